package com.renralor.wunderstats.network.client.packets;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

/**
 * Client packet to send an int to the server. This can be used for setting XP
 *
 * @param level value of xp level to be set
 */
public record ClientXPPacket(int level) implements CustomPacketPayload {

    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("wunderstats", "client_xp_packet");

    public static final Type<ClientXPPacket> TYPE = new Type<>(ID);

    /**
     * The level is sent as a VarInt, and the server treats it as a target level rather than an
     * amount to add.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ClientXPPacket> STREAM_CODEC = StreamCodec.of(
            (buf, pkt) -> buf.writeVarInt(pkt.level),
            buf -> new ClientXPPacket(buf.readVarInt())
    );

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
