/*
 * When a player respawns on the server side, it sends that player a resync packet through
 * ServerReSyncHandler.
 */
package com.renralor.wunderstats.util.logic;

import com.renralor.wunderstats.network.server.ServerReSyncHandler;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

@EventBusSubscriber(modid = "wunderstats")
public class PlayerRespawnSyncLogic {

    @SubscribeEvent
    private static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        // Client-side players fail this check, so they are ignored.
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            ServerReSyncHandler.sendServerReSyncPacket(serverPlayer);
        }
    }

}
