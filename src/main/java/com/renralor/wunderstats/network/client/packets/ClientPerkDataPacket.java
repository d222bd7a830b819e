package com.renralor.wunderstats.network.client.packets;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Client packet to send a single perk to the server
 *
 * @param key The perk to be modified
 * @param value The resulting value of the perk
 */
public record ClientPerkDataPacket(int key, boolean value) implements CustomPacketPayload {

    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("wunderstats", "client_perk_data_packet");

    public static final Type<ClientPerkDataPacket> TYPE = new Type<>(ID);

    /**
     * The key goes first as a VarInt and the value as one byte. Java evaluates constructor
     * arguments left to right, so the decoder reads them in the same order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ClientPerkDataPacket> STREAM_CODEC = StreamCodec.of(
            (buf, pkt) -> {
                buf.writeVarInt(pkt.key); // Write the key
                buf.writeBoolean(pkt.value); // Write the value
            },
            buf -> new ClientPerkDataPacket(buf.readVarInt(), buf.readBoolean())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
