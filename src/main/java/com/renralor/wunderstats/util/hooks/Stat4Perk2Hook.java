/*
 * Server-side damage listener that halves fall damage for players whose STAT_4_PERK_2 attachment
 * flag is true.
 */
package com.renralor.wunderstats.util.hooks;

import com.renralor.wunderstats.data.attachment.ModDataAttachments;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

@SuppressWarnings("unused")
@EventBusSubscriber(modid = "wunderstats", bus = EventBusSubscriber.Bus.GAME)
public class Stat4Perk2Hook {
    @SubscribeEvent
    public static void onFallDamage(LivingDamageEvent.Pre event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            if (!player.getData(ModDataAttachments.STAT_4_PERK_2)) return;
            String dStr = event.getSource().type().msgId();
            if (dStr.equals("fall")) {
                // Scales the damage as already adjusted by earlier listeners rather than the
                // original amount, so it combines with other changes. Example: 6.0 becomes 3.0.
                event.setNewDamage(event.getNewDamage() * 0.5f);
            }
        }
    }
}
