/*
 * Wire format for a single stat update: an int key and an int value, both encoded as VarInts, so
 * small numbers take fewer bytes.
 */
package com.renralor.wunderstats.network.server.packets;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ServerStatPointPacket(
        int key,
        int value
) implements CustomPacketPayload {

    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("wunderstats", "server_stat_points_packet");
    public static final Type<ServerStatPointPacket> TYPE = new Type<>(ID);
    public static final StreamCodec<RegistryFriendlyByteBuf, ServerStatPointPacket> STREAM_CODEC =
            StreamCodec.of(
                    (buf, pkt) -> {
                        buf.writeVarInt(pkt.key);
                        // Sizes follow the magnitude: key 3 with value 200 takes 1 plus 2 bytes,
                        // because 200 is above 127.
                        buf.writeVarInt(pkt.value);
                    },
                    buf -> new ServerStatPointPacket(
                            buf.readVarInt(),
                            buf.readVarInt()
                    )
            );
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;

    }
}
