package com.renralor.wunderstats.network.client.packets;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Client packet to send a single stat upgrade to the server.
 *
 * @param key The stat to be upgraded
 * @param value The resulting value of the upgraded stat
 */
public record ClientStatPointPacket(int key, int value) implements CustomPacketPayload {

    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("wunderstats", "client_stat_points_packet");

    public static final Type<ClientStatPointPacket> TYPE = new Type<>(ID);

    /**
     * Both fields are VarInts, so small values take one byte and negative values take five.
     * Left-to-right argument evaluation keeps the read order matching the write order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ClientStatPointPacket> STREAM_CODEC = StreamCodec.of(
            (buf, pkt) -> {
                buf.writeVarInt(pkt.key); // Write the key
                buf.writeVarInt(pkt.value); // Write the value
            },
            buf -> new ClientStatPointPacket(buf.readVarInt(), buf.readVarInt())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
