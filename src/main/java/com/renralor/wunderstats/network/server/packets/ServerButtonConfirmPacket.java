/*
 * Wire format for a button confirmation: a single string id, written with writeUtf and read back
 * with readUtf. It is identified by the wunderstats button_confirm_packet location, which both
 * sides must register with the same TYPE.
 */
package com.renralor.wunderstats.network.server.packets;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("unused")
public record ServerButtonConfirmPacket(String value) implements CustomPacketPayload {
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("wunderstats", "button_confirm_packet");
    /**
     * TYPE wraps ID; registration and type() both use this one instance.
     */
    public static final Type<ServerButtonConfirmPacket> TYPE = new Type<>(ID);
    public static final StreamCodec<RegistryFriendlyByteBuf, ServerButtonConfirmPacket> STREAM_CODEC =
            StreamCodec.of(
                    (buf, pkt) -> {
                        // writeUtf uses the default maximum of 32767 characters, so a longer id
                        // fails to encode.
                        buf.writeUtf(pkt.value);
                    },
                    buf -> new ServerButtonConfirmPacket(
                            buf.readUtf()
                    )
            );

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
