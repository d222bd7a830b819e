/*
 * Carries a full snapshot of one player's stat and perk arrays from server to client.
 * sendServerSyncPacket wraps a UUID and the two arrays in a ServerSyncPacket and sends it on the
 * given player's connection. On the client, the handler writes the stats and then the perks into
 * ClientPlayerDataUtil, keyed by that UUID.
 */
package com.renralor.wunderstats.network.server;

import com.renralor.wunderstats.network.server.packets.ServerSyncPacket;
import com.renralor.wunderstats.util.data.ClientPlayerDataUtil;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@SuppressWarnings("unused")
public class ServerSyncHandler {

    // Register the packet
    public static void onRegisterPayloads(final RegisterPayloadHandlersEvent event) {
        final PayloadRegistrar registrar = event.registrar("wunderstats");
        // playToClient restricts this payload to the server-to-client direction, so the handler
        // only runs on clients.
        registrar.playToClient(
                ServerSyncPacket.TYPE,
                ServerSyncPacket.STREAM_CODEC,
                ServerSyncHandler::handleServerSyncPacket
        );
    }


    // If client receives sync packet
    private static void handleServerSyncPacket(final ServerSyncPacket packet, final IPayloadContext context) {
        // Deferred to the main thread so the client-side stores are updated there rather than from
        // the network.
        context.enqueueWork(() -> {
            // if data within packets is null, don't do anything
            if (packet.uuid() == null || packet.stats() == null || packet.perks() == null) {
                return;
            }
            // Both calls use the same UUID, so stats and perks for one player are replaced
            // together from one packet.
            ClientPlayerDataUtil.setLocalStatPoints(packet.uuid(), packet.stats());
            ClientPlayerDataUtil.updateLocalPlayerPerks(packet.uuid(), packet.perks());
        });
    }

    // Custom sync packet server to client (own POJO)
    public static void sendServerSyncPacket(ServerPlayer player, UUID uuid, int[] stats, boolean[] perks) {
        // The uuid argument is separate from the receiving player, so one client can be sent
        // another player's data.
        player.connection.send(new ServerSyncPacket(uuid, stats, perks));
    }
}
