/*
 * Applies a fifth stat's perks through three event handlers keyed on boolean flags in the player's
 * data attachments. After each server player tick, perk 1 clears Wither. After a server player
 * deals damage, perk 2 gives the damaged entity one random affliction. On a server player's death,
 * perk 3 cancels every other death and leaves the player at 10 health with 4 absorption, tracked
 * in a per-UUID in-memory map.
 */
package com.renralor.wunderstats.util.logic.stats;

import com.renralor.wunderstats.data.attachment.ModDataAttachments;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "wunderstats")
public class Stat5LogicUtil {
    private static final Map<UUID, Boolean> usedPerk3Log = new HashMap<>();
    /**
     * Templates of 200 ticks (10 seconds) at amplifier 0; they are copied before use, so the
     * shared instances never go to a target.
     */
    private static final MobEffectInstance[] NEGATIVE_EFFECTS = new MobEffectInstance[] {
            new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 200, 0),
            new MobEffectInstance(MobEffects.POISON, 200, 0),
            new MobEffectInstance(MobEffects.BLINDNESS, 200, 0),
            new MobEffectInstance(MobEffects.WEAKNESS, 200, 0),
            new MobEffectInstance(MobEffects.WITHER, 200, 0),
            new MobEffectInstance(MobEffects.DARKNESS, 200, 0),
            new MobEffectInstance(MobEffects.HUNGER, 200, 0),
            new MobEffectInstance(MobEffects.LEVITATION, 200, 0)
    };

    @SubscribeEvent
    private static void onTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer serverPlayer)) return;
        handlePerk1(serverPlayer);
    }

    private static void handlePerk1(ServerPlayer serverPlayer) {
        if (serverPlayer.getData(ModDataAttachments.STAT_5_PERK_1)) {
            if (serverPlayer.hasEffect(MobEffects.WITHER)) {
                serverPlayer.removeEffect(MobEffects.WITHER);
            }
        }
    }

    @SubscribeEvent
    public static void onAttack(LivingDamageEvent.Post event) {
        if (!(event.getSource().getEntity() instanceof ServerPlayer serverPlayer)) { return; }

        if (serverPlayer.getData(ModDataAttachments.STAT_5_PERK_2)) {
            LivingEntity target = event.getEntity();
            // The two extra slots past the effect list stand for fire and freezing
            int idx = serverPlayer.getRandom().nextInt(NEGATIVE_EFFECTS.length + 2);
            if (idx == NEGATIVE_EFFECTS.length) {
                target.setRemainingFireTicks(200);
            } else if (idx == NEGATIVE_EFFECTS.length + 1) {
                target.setTicksFrozen(200);
            } else {
                MobEffectInstance effect = NEGATIVE_EFFECTS[idx];
                target.addEffect(new MobEffectInstance(effect));
            }
        }
    }

    @SubscribeEvent
    private static void onDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer serverPlayer)) { return; }

        if (!serverPlayer.getData(ModDataAttachments.STAT_5_PERK_3)) { return; }

        final UUID id = serverPlayer.getUUID();
        // Flips on each death while the perk is set: the first death is prevented, the next goes
        // through and re-arms the save, and so on; the map is held only in memory, so it starts at
        // false again after a restart.
        boolean usedRespawn = usedPerk3Log.computeIfAbsent(id, k -> false);

        if (usedRespawn) {
            usedPerk3Log.put(id, false);
        } else {
            // Cancelling the death event keeps the player alive; health and absorption are then
            // set directly.
            event.setCanceled(true);
            serverPlayer.setHealth(10f);
            serverPlayer.setAbsorptionAmount(4f);
            serverPlayer.level().broadcastEntityEvent(serverPlayer, (byte)35);
            usedPerk3Log.put(id, true);
        }
    }
}
