/*
 * Wire format naming one player: a single UUID, written and read with writeUUID and readUUID. It
 * is identified by the wunderstats server_resync_packet location.
 */
package com.renralor.wunderstats.network.server.packets;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("unused")
public record ServerReSyncPacket(UUID uuid) implements CustomPacketPayload {
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("wunderstats", "server_resync_packet");
    /**
     * The same TYPE instance is used when registering and in type(), so sender and receiver match.
     */
    public static final Type<ServerReSyncPacket> TYPE = new Type<>(ID);
    public static final StreamCodec<RegistryFriendlyByteBuf, ServerReSyncPacket> STREAM_CODEC =
            StreamCodec.of(
                    (buf, pkt) -> {
                        // writeUUID writes the most and then the least significant 64 bits, a
                        // fixed 16 bytes.
                        buf.writeUUID(pkt.uuid);
                    },
                    buf -> new ServerReSyncPacket(
                            buf.readUUID()
                    )
            );
    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
