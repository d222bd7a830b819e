/*
 * Each server player tick, grants or strips vanilla effects according to three boolean perk flags
 * stored as data attachments on the player. Perk 1 gives hidden, endless Water Breathing only
 * while the player is in water. It uses two per-UUID maps to remember whether it handed out the
 * effect and whether the perk was on, so it can take the effect back when either ends. Perks 2 and
 * 3 clear Hunger and Poison on every tick their flag is set.
 */
package com.renralor.wunderstats.util.logic.stats;

import com.renralor.wunderstats.data.attachment.ModDataAttachments;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "wunderstats")
public class Stat1LogicUtil {
    /**
     * Per-UUID marks, held only in memory, of whether perk 1 granted Water Breathing on entering
     * water; a player who enters water already holding the effect is not marked, so leaving water
     * does not strip it.
     */
    private static final Map<UUID, Boolean> wasInWaterLog = new HashMap<>();
    private static final Map<UUID, Boolean> hadPerk1Log = new HashMap<>();

    @SubscribeEvent
    private static void onTick(PlayerTickEvent.Post event) {
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            handlePerk1(serverPlayer);
            handlePerk2(serverPlayer);
            handlePerk3(serverPlayer);
        }
    }

    private static void handlePerk1(ServerPlayer serverPlayer) {
        final UUID id = serverPlayer.getUUID();
        // Read before the branches run, so turning the perk off is caught on the first tick the
        // flag reads false.
        boolean hadPerk1 = hadPerk1Log.computeIfAbsent(id, k -> false);

        if (serverPlayer.getData(ModDataAttachments.STAT_1_PERK_1)) {
            // Only the block at the player's feet is checked.
            FluidState fluidState = serverPlayer.level().getFluidState(serverPlayer.blockPosition());
            boolean inWater = fluidState.is(FluidTags.WATER);
            boolean wasInWater = wasInWaterLog.computeIfAbsent(id, k -> false);

            if (inWater && !serverPlayer.hasEffect(MobEffects.WATER_BREATHING)) {
                // A duration of -1 makes the effect endless; amplifier 0 is level I, ambient is on
                // and particles are hidden.
                serverPlayer.addEffect(new MobEffectInstance(MobEffects.WATER_BREATHING, -1, 0, true, false));
                wasInWaterLog.put(id, true);
            }
            if (wasInWater && !inWater) {
                serverPlayer.removeEffect(MobEffects.WATER_BREATHING);
                wasInWaterLog.put(id, false);
            }
            hadPerk1Log.put(id, true);
        }
        if (!serverPlayer.getData(ModDataAttachments.STAT_1_PERK_1) && hadPerk1) {
            serverPlayer.removeEffect(MobEffects.WATER_BREATHING);
            wasInWaterLog.put(id, false);
            hadPerk1Log.put(id, false);
        }
    }

    private static void handlePerk2(ServerPlayer serverPlayer) {
        if (serverPlayer.getData(ModDataAttachments.STAT_1_PERK_2)) {
            if (serverPlayer.hasEffect(MobEffects.HUNGER)) {
                serverPlayer.removeEffect(MobEffects.HUNGER);
            }
        }
    }

    private static void handlePerk3(ServerPlayer serverPlayer) {
        if (serverPlayer.getData(ModDataAttachments.STAT_1_PERK_3)) {
            if (serverPlayer.hasEffect(MobEffects.POISON)) {
                serverPlayer.removeEffect(MobEffects.POISON);
            }
        }
    }
}
