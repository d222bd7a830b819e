package com.renralor.wunderstats.network.server;

import com.renralor.wunderstats.network.client.ClientSyncHandler;
import com.renralor.wunderstats.network.server.packets.ServerReSyncPacket;
import com.renralor.wunderstats.util.data.ClientPlayerDataUtil;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@SuppressWarnings("unused")
public class ServerReSyncHandler {

    // Register the packet
    public static void onRegisterPayloads(final RegisterPayloadHandlersEvent event) {
        final PayloadRegistrar registrar = event.registrar("wunderstats");
        registrar.playToClient(
                ServerReSyncPacket.TYPE,
                ServerReSyncPacket.STREAM_CODEC,
                ServerReSyncHandler::handleServerReSyncPacket
        );
    }

    // If client receives re-sync packet, send back to server with current local data
    private static void handleServerReSyncPacket(final ServerReSyncPacket packet, final IPayloadContext context) {
        // Runs on the client main thread before reading local data.
        context.enqueueWork(() -> {
            // get the player UUID sent along with packet
            UUID playerUUID = packet.uuid();

            // No UUID means no player to answer for, so nothing is sent back.
            if (playerUUID == null) {
                return;
            }

            // grab all relevant data
            int[] stats = ClientPlayerDataUtil.getOrCreateLocalPlayerStats(playerUUID);
            boolean[] perks = ClientPlayerDataUtil.getOrCreatePlayerPerks(playerUUID);

            // Send back ClientSyncPacket with this data
            ClientSyncHandler.sendClientSyncPacket(
                    playerUUID,
                    stats,
                    perks
            );
        });
    }

    // Custom re-sync packet server to client (own POJO)
    public static void sendServerReSyncPacket(ServerPlayer player) {
        // Carries the receiver's own UUID, which the client echoes back with its local stats and
        // perks.
        player.connection.send(new ServerReSyncPacket(player.getUUID()));
    }
}
