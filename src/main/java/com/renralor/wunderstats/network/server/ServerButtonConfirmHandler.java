/*
 * Delivers the server's confirmation of a button action to the client. The server calls
 * sendConfirmPacket with a button id, which travels as a ServerButtonConfirmPacket. On the client,
 * the registered handler first tells the button queue that the server confirmed an action, then
 * runs the button's click logic with that id and the local player.
 */
package com.renralor.wunderstats.network.server;

import com.renralor.wunderstats.network.server.packets.ServerButtonConfirmPacket;
import com.renralor.wunderstats.util.logic.ClientButtonLogicUtil;
import com.renralor.wunderstats.util.queue.ClientButtonQueueUtil;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@SuppressWarnings("unused")
public class ServerButtonConfirmHandler {

    // Register the packet
    public static void onRegisterPayloads(final RegisterPayloadHandlersEvent event) {
        final PayloadRegistrar registrar = event.registrar("wunderstats");
        // playToClient means the payload only flows from server to client, so handleConfirmPacket
        // runs on the receiving client.
        registrar.playToClient(
                ServerButtonConfirmPacket.TYPE,
                ServerButtonConfirmPacket.STREAM_CODEC,
                ServerButtonConfirmHandler::handleConfirmPacket
        );
    }

    // If client receives confirm packet
    private static void handleConfirmPacket(final ServerButtonConfirmPacket packet, final IPayloadContext context) {
        // enqueueWork runs the body on the game's main thread, where player and client state can
        // be touched.
        context.enqueueWork(() -> {
            Player player = context.player();

            // The queue is acknowledged before the click logic runs, and that acknowledgement
            // takes no button id: only the click logic gets the confirmed id.
            ClientButtonQueueUtil.onServerConfirmedAction();
            ClientButtonLogicUtil.handleButtonClick(packet.value(), player);

        });
    }

    // If server sends confirm packet
    public static void sendConfirmPacket(ServerPlayer player, String buttonId) {
        // Sent on this player's own connection, so only that one client receives it.
        player.connection.send(new ServerButtonConfirmPacket(buttonId));
    }
}
