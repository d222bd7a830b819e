/*
 * Wire format for a single perk update: an int key followed by a boolean value. It is encoded as a
 * VarInt and then one boolean byte, and decoded in the same order.
 */
package com.renralor.wunderstats.network.server.packets;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ServerPerkDataPacket(
        int key,
        boolean value
) implements CustomPacketPayload {

    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("wunderstats", "server_perk_data_packet");
    public static final Type<ServerPerkDataPacket> TYPE = new Type<>(ID);

    public static final StreamCodec<RegistryFriendlyByteBuf, ServerPerkDataPacket> STREAM_CODEC =
            StreamCodec.of(
                    (buf, pkt) -> {
                        // A VarInt key from 0 to 127 takes one byte, while a negative key always
                        // takes five bytes.
                        buf.writeVarInt(pkt.key);
                        buf.writeBoolean(pkt.value);
                    },
                    buf -> new ServerPerkDataPacket(
                            buf.readVarInt(),
                            buf.readBoolean()
                    )
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        // Returns the shared TYPE, so every instance reports the same payload id.
        return TYPE;

    }
}
