/*
 * Lets the client lower the player's experience level to a requested value. setXP sends the target
 * level. The server handler registered by onRegisterPayloads subtracts the current level from the
 * target and applies the result only when it is negative or zero.
 */
package com.renralor.wunderstats.network.client;

import com.renralor.wunderstats.network.client.packets.ClientXPPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class ClientXPHandler {

    public static void onRegisterPayloads(RegisterPayloadHandlersEvent event) {
        final PayloadRegistrar registrar = event.registrar("wunderstats");
        registrar.playToServer(
                ClientXPPacket.TYPE,
                ClientXPPacket.STREAM_CODEC,
                ClientXPHandler::handleClientXPPacket
        );
    }

    private static void handleClientXPPacket(final ClientXPPacket data, final IPayloadContext context) {
        // The level is changed as queued work on the main thread, not on the network thread.
        context.enqueueWork(
            () -> {
                // Get default player instance on server side
                final ServerPlayer player = (ServerPlayer) context.player();

                // Difference between the requested and the current level
                int difference = (data.level() - player.experienceLevel);

                // Add difference to player's levels: the client only spends levels, it never gains them
                player.giveExperienceLevels(Math.min(difference, 0));
            }
        );
    }

    public static void setXP(int level) {
        // Without an active connection the request is dropped.
        ClientPacketListener conn = Minecraft.getInstance().getConnection();

        if (conn != null) {
            conn.send(new ClientXPPacket(level));
        }
    }
}
