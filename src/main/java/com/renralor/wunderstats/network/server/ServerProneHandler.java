/*
 * Forces the client-side player into a crawl pose, or releases it, on the server's order.
 * ServerPronePacket carries one boolean. onRegisterPayloads binds it to handleServerPronePacket
 * for server-to-client delivery, and sendServerPronePacket sends it to one player. On true, the
 * handler pins the swimming pose. On false, it always releases the forced pose, but only sets
 * standing when the space above is free. The hitbox is refreshed in every case except the blocked
 * one.
 */
package com.renralor.wunderstats.network.server;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("unused")
public class ServerProneHandler {

    /**
     * true asks the client to go prone; false asks it to leave the prone pose.
     */
    public record ServerPronePacket(boolean value) implements CustomPacketPayload {
        public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("wunderstats", "server_prone_packet");
        public static final Type<ServerPronePacket> TYPE = new Type<>(ID);
        public static final StreamCodec<RegistryFriendlyByteBuf, ServerPronePacket> STREAM_CODEC =
                StreamCodec.of(
                        (buf, pkt) -> {
                            // Encodes as a single boolean byte; the decoder below reads exactly
                            // one boolean back, so both sides must stay in step.
                            buf.writeBoolean(pkt.value);
                        },
                        buf -> new ServerPronePacket(
                                buf.readBoolean()
                        )
                );

        @Override
        public @NotNull Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    // Register the packet
    public static void onRegisterPayloads(final RegisterPayloadHandlersEvent event) {
        final PayloadRegistrar registrar = event.registrar("wunderstats");
        registrar.playToClient(
                ServerPronePacket.TYPE,
                ServerPronePacket.STREAM_CODEC,
                ServerProneHandler::handleServerPronePacket
        );
    }


    // If client receives prone packet
    private static void handleServerPronePacket(final ServerPronePacket packet, final IPayloadContext context) {
        context.enqueueWork(() -> {
            Player player = context.player();
            boolean value = packet.value();

            if (value) {
                // setPose changes the pose at once, while setForcedPose keeps the game from
                // recomputing it back to another pose on later updates.
                player.setPose(Pose.SWIMMING);
                player.setForcedPose(Pose.SWIMMING);
                player.setJumping(false);
                player.setOnGround(false);
            } else {
                // True only if the current bounding box, moved up by one block, collides with
                // nothing in the level.
                boolean isSpaceOpen = player.level()
                        .noCollision(player, player.getBoundingBox().move(0, 1, 0));

                if (isSpaceOpen) {
                    player.setPose(Pose.STANDING);
                    // Clearing the forced pose hands pose control back to the game's own pose
                    // updates.
                    player.setForcedPose(null);
                } else {
                    // No room to stand: release the forced pose, the game keeps the player crawling until there is
                    player.setForcedPose(null);
                    // Returning here skips refreshDimensions below, so the hitbox keeps its
                    // current size.
                    return;
                }
            }
            // Recomputes the player's hitbox from the pose just set, for example the short
            // swimming box when going prone.
            player.refreshDimensions();
        });
    }

    // Custom prone packet server to client (own POJO)
    public static void sendServerPronePacket(ServerPlayer player, boolean value) {
        // Only this player's client receives the order.
        player.connection.send(new ServerPronePacket(value));
    }
}
