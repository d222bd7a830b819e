/*
 * Watches the stats key binding after each client tick; when no screen is open, every pending
 * press opens the stats screen and, if a player exists, asks the server to grant the
 * looking_within advancement.
 */
package com.renralor.wunderstats.event.client;

import com.renralor.wunderstats.WunderStats;
import com.renralor.wunderstats.keymapping.ModKeyMappings;
import com.renralor.wunderstats.network.client.AdvancementTriggerHandler;
import com.renralor.wunderstats.screen.custom.WunderStatsScreen;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

@OnlyIn(Dist.CLIENT)
@EventBusSubscriber(modid = WunderStats.MOD_ID, bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public class ModClientGameEvents {

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        // While any screen is open the loop is skipped and pending clicks stay in the mapping for
        // a later tick.
        if (Minecraft.getInstance().screen == null) {
            // consumeClick uses up one press per call, so the loop drains every press since the
            // last tick; each one replaces the screen and sends the packet again.
            while (ModKeyMappings.OPEN_STATS.consumeClick()) {
                Minecraft.getInstance().setScreen(new WunderStatsScreen());
                // Without a player there is no connection to send the packet over, so only the
                // screen opens.
                if (Minecraft.getInstance().player != null) {
                    AdvancementTriggerHandler.sendAdvancementPacket("looking_within");
                }
            }
        }
    }
}
