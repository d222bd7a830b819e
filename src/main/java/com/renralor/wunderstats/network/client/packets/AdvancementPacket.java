package com.renralor.wunderstats.network.client.packets;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

/**
 * Client packet to send a string to the server. This can be used for advancements
 *
 * @param advancementID The string representation of the advancement ID
 */
public record AdvancementPacket(String advancementID) implements CustomPacketPayload {

    /**
     * This names the payload channel and must match on client and server; it is separate from the
     * advancement ID the packet carries.
     */
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("wunderstats", "advancement_packet");

    public static final Type<AdvancementPacket> TYPE = new Type<>(ID);

    /**
     * The string is written with a length prefix using the default maximum length, and the decoder
     * must read exactly what the encoder writes.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, AdvancementPacket> STREAM_CODEC = StreamCodec.of(
            (buf, pkt) -> buf.writeUtf(pkt.advancementID),
            buf -> new AdvancementPacket(buf.readUtf())
    );

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
