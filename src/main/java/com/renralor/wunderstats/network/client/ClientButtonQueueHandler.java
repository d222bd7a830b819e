package com.renralor.wunderstats.network.client;

import com.renralor.wunderstats.network.client.packets.ClientButtonQueuePacket;
import com.renralor.wunderstats.network.server.ServerButtonConfirmHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Acts as a "queue" handler for the ClientButtonQueuePacket, which packages the logic and processing of
 * interactive button clicks in the client in order to modify respective server side data.
 */
public class ClientButtonQueueHandler {

    /**
     * Client-to-server payload whose handler runs on the server thread through enqueueWork.
     */
    public static void onRegisterPayloads(RegisterPayloadHandlersEvent event) {
        final PayloadRegistrar registrar = event.registrar("wunderstats");
        registrar.playToServer(
                ClientButtonQueuePacket.TYPE,
                ClientButtonQueuePacket.STREAM_CODEC,
                ClientButtonQueueHandler::handleButtonPacket
        );
    }

    private static void handleButtonPacket(final ClientButtonQueuePacket data, final IPayloadContext context) {
        context.enqueueWork(
            () -> {
                // Get default player instance on server side
                final ServerPlayer player = (ServerPlayer) context.player();

                // The raw string is passed on unchanged, and the reply goes back to the same
                // player who clicked.
                ServerButtonConfirmHandler.sendConfirmPacket(player, data.value());
            }
        );
    }

    /**
     * Send the button queue packet to the server
     *
     * @param value The button value read by the server
     */
    public static void sendButtonPacket(String value) {
        // With no server connection the click is dropped and nothing reaches the server.
        ClientPacketListener conn = Minecraft.getInstance().getConnection();

        if (conn != null) {
            conn.send(new ClientButtonQueuePacket(value));
        }
    }
}
