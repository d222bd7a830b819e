/*
 * Lets the client ask the server to complete one of the mod's advancements by name.
 * sendAdvancementPacket sends an AdvancementPacket over the current connection. onRegisterPayloads
 * must be hooked to the payload registration event so the server decodes that packet and routes it
 * to handleAdvancementPacket. That handler resolves the name under the wunderstats namespace on
 * the main thread and awards every criterion the sender still lacks.
 */
package com.renralor.wunderstats.network.client;

import com.renralor.wunderstats.WunderStats;
import com.renralor.wunderstats.network.client.packets.AdvancementPacket;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class AdvancementTriggerHandler {

    /**
     * Declares the packet as client-to-server, with the same type and codec the client uses to
     * encode it, and names the receiving method.
     */
    public static void onRegisterPayloads(RegisterPayloadHandlersEvent event) {
        final PayloadRegistrar registrar = event.registrar("wunderstats");
        registrar.playToServer(
                AdvancementPacket.TYPE,
                AdvancementPacket.STREAM_CODEC,
                AdvancementTriggerHandler::handleAdvancementPacket
        );
    }

    private static void handleAdvancementPacket(final AdvancementPacket data, final IPayloadContext context) {
        // The award runs as queued work on the main thread, so advancement state is never changed
        // from the network thread.
        context.enqueueWork(() -> {
            // get default player instance on server side
            final ServerPlayer player = (ServerPlayer) context.player();

            if (player == null) {
                WunderStats.LOGGER.warn("[WunderStats] No player detected with packet...");
                return;
            }

            MinecraftServer server = player.getServer();

            if (server == null) {
                WunderStats.LOGGER.warn("[WunderStats] Player server instance is null.");
                return;
            }

            String advancementName = data.advancementID();
            // Only the path travels in the packet, so a name like "first_stat" becomes
            // wunderstats:first_stat, and advancements in other namespaces cannot be reached this
            // way.
            ResourceLocation advancementID = ResourceLocation.fromNamespaceAndPath("wunderstats", advancementName);
            // Unknown ids come back as null, which falls through to the warning branch.
            AdvancementHolder advancement = server.getAdvancements().get(advancementID);
            if (advancement != null) {
                // getOrStartProgress creates an empty progress record when the player has none
                // yet, so progress here is never null.
                AdvancementProgress progress = player.getAdvancements().getOrStartProgress(advancement);
                // Only grant the criterion if the advancement isn't done yet.
                if (!progress.isDone()) {
                    // Award each remaining criterion.
                    for (String criterion : progress.getRemainingCriteria()) {
                        // Every remaining criterion is awarded in one request, whatever the
                        // advancement would normally require to trigger.
                        player.getAdvancements().award(advancement, criterion);
                    }
                }
            } else {
                WunderStats.LOGGER.warn("[WunderStats] Advancement '{}' not found.", advancementName);
            }
        });
    }

    /**
     * Send an advancement packet to the server.
     *
     * @param advancementID The string representation of the advancement ID
     */
    public static void sendAdvancementPacket(String advancementID) {
        // getConnection is null when the client is not connected to a server, and then the request
        // is dropped without notice.
        ClientPacketListener conn = Minecraft.getInstance().getConnection();

        if (conn != null) {
            conn.send(new AdvancementPacket(advancementID));
        }
    }
}
