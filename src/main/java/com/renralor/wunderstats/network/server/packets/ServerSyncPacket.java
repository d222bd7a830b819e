/*
 * Wire format for a full player snapshot: a UUID, a stats int array and a perks boolean array.
 * Fields are written in that order and read back in the same order, and the two arrays may have
 * different lengths.
 */
package com.renralor.wunderstats.network.server.packets;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public record ServerSyncPacket(UUID uuid, int[] stats, boolean[] perks) implements CustomPacketPayload {

    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("wunderstats", "server_sync_packet");

    public static final Type<ServerSyncPacket> TYPE = new Type<>(ID);

    public static final StreamCodec<RegistryFriendlyByteBuf, ServerSyncPacket> STREAM_CODEC =
            StreamCodec.of(
                    (buf, pkt) -> {
                        buf.writeUUID(pkt.uuid);
                        // writeVarIntArray writes the array length as a VarInt, then each element
                        // as a VarInt.
                        buf.writeVarIntArray(pkt.stats);

                        // Perks are packed one byte per entry: [true, false, true] becomes the
                        // bytes 1, 0, 1 after a length prefix of 3.
                        byte[] perkBytes = new byte[pkt.perks.length];
                        for (int i = 0; i < pkt.perks.length; i++) {
                            perkBytes[i] = (byte) (pkt.perks[i] ? 1 : 0);
                        }
                        buf.writeByteArray(perkBytes);
                    },
                    buf -> {
                        UUID uuid = buf.readUUID();
                        int[] stats = buf.readVarIntArray();
                        // readByteArray reads the length prefix written by writeByteArray, so the
                        // array comes back at its sent size.
                        byte[] perkBytes = buf.readByteArray();

                        boolean[] perks = new boolean[perkBytes.length];
                        for (int i = 0; i < perkBytes.length; i++) {
                            // Any non-zero byte decodes as true, not just 1.
                            perks[i] = perkBytes[i] != 0;
                        }
                        return new ServerSyncPacket(uuid, stats, perks);
                    }
            );

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
