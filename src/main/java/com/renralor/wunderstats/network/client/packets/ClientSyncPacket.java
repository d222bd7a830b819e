package com.renralor.wunderstats.network.client.packets;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

/**
 * Full stat-perk sync packet, sending data from the client and syncing it with the server's player data profile
 *
 * @param uuid The UUID of the player to sync data to
 * @param stats int[] containing raw stat information (0-index points, 1-5 stat levels)
 * @param perks bool[] containing perk information
 */
public record ClientSyncPacket(UUID uuid, int[] stats, boolean[] perks) implements CustomPacketPayload {

    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("wunderstats", "client_sync_packet");

    public static final Type<ClientSyncPacket> TYPE = new Type<>(ID);

    /**
     * Wire order is UUID, stats, perks, and the decoder must read in that same order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ClientSyncPacket> STREAM_CODEC = StreamCodec.of(
            (buf, pkt) -> {
                // Write the UUID of the player syncing
                buf.writeUUID(pkt.uuid);
                // Write the stats int[] as a VarInt array
                buf.writeVarIntArray(pkt.stats);
                // Write the perks boolean[] as a byte array
                byte[] perks = new byte[pkt.perks.length];

                // Each perk becomes one byte, 1 for true and 0 for false, so {true, false} is sent
                // as {1, 0}.
                for (int i = 0; i < pkt.perks.length; i++) {
                    perks[i] = (byte) (pkt.perks[i] ? 1 : 0);
                }

                buf.writeByteArray(perks);
            },
            buf -> {
                UUID uuid = buf.readUUID();
                // Array lengths come from the wire and may differ from six stats and fifteen
                // perks; the server-side handler checks them.
                int[] stats = buf.readVarIntArray();

                // Convert the perks byte array back to a boolean array
                byte[] perks = buf.readByteArray();
                boolean[] perksArray = new boolean[perks.length];

                for (int i = 0; i < perks.length; i++) {
                    // Any nonzero byte decodes as true, not only 1.
                    perksArray[i] = perks[i] != 0;
                }

                return new ClientSyncPacket(uuid, stats, perksArray);
            }
    );

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
