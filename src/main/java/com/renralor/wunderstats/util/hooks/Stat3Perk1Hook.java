/*
 * Server-side damage listener that cancels the damage from falling blocks, anvils and falling
 * stalactites for players whose STAT_3_PERK_1 attachment flag is true.
 */
package com.renralor.wunderstats.util.hooks;

import com.renralor.wunderstats.data.attachment.ModDataAttachments;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

//This Perk makes the player immune to falling block damage.
@EventBusSubscriber(modid = "wunderstats", bus = EventBusSubscriber.Bus.GAME)
public class Stat3Perk1Hook {
    @SubscribeEvent
    private static void onDamage(LivingDamageEvent.Pre event) {
        // Only server players are handled, so client-side entities are never touched.
        if (event.getEntity() instanceof ServerPlayer player) {
                if (!player.getData(ModDataAttachments.STAT_3_PERK_1)) return;
                String dStr = event.getSource().type().msgId();
                // Damage types are matched by their message id strings; any other type passes
                // through unchanged.
                if (dStr.equals("fallingBlock") || dStr.equals("anvil") || dStr.equals("fallingStalactite")) {
                    event.setNewDamage(0.0f);
                }
            }
        }
}
