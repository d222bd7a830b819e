package com.renralor.wunderstats.network.client.packets;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

/**
 * Client packet to send a string to the server. This can be used for strings like an enum
 *
 * @param value The string representation of the enum value
 */
public record ClientButtonQueuePacket(String value) implements CustomPacketPayload {

    /**
     * Channel name for this payload; both sides must register the same ID for the packet to be
     * recognised.
     */
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("wunderstats", "client_button_packet");

    public static final Type<ClientButtonQueuePacket> TYPE = new Type<>(ID);

    /**
     * The value travels as a single length-prefixed UTF-8 string, and the server interprets it
     * after decoding.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ClientButtonQueuePacket> STREAM_CODEC = StreamCodec.of(
            (buf, pkt) -> buf.writeUtf(pkt.value),
            buf -> new ClientButtonQueuePacket(buf.readUtf())
    );

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
