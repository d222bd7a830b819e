package com.renralor.wunderstats.util.logic.stats;

import com.renralor.wunderstats.data.attachment.ModDataAttachments;
import com.renralor.wunderstats.util.logic.AttributeLogicUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "wunderstats")
public class Stat3LogicUtil {
    private static final Map<UUID, Boolean> hadPerk2Log = new HashMap<>();

    @SubscribeEvent
    private static void onTick(PlayerTickEvent.Post event) {
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            handlePerk2(serverPlayer);
            handlePerk3(serverPlayer);
        }
    }

    private static void handlePerk2(ServerPlayer serverPlayer) {
        final UUID id = serverPlayer.getUUID();
        boolean hadPerk2 = hadPerk2Log.computeIfAbsent(id, k -> false);

        if (serverPlayer.getData(ModDataAttachments.STAT_3_PERK_2)) {
            if (!serverPlayer.hasEffect(MobEffects.FIRE_RESISTANCE)) {
                serverPlayer.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, -1, 0, true, false));
            }
            hadPerk2Log.put(id, true);
        }
        // Takes the effect away whatever its source, then clears the log so later ticks skip this
        // branch.
        if (!serverPlayer.getData(ModDataAttachments.STAT_3_PERK_2) && hadPerk2) {
            if (serverPlayer.hasEffect(MobEffects.FIRE_RESISTANCE)) {
                serverPlayer.removeEffect(MobEffects.FIRE_RESISTANCE);
            }
            hadPerk2Log.put(id, false);
        }
    }

    private static void handlePerk3(ServerPlayer serverPlayer) {
        // Written every tick, so clearing the flag restores 1 on the next tick.
        if (serverPlayer.getData(ModDataAttachments.STAT_3_PERK_3)) {
            AttributeLogicUtil.setResistancePerkMultiplierValue(serverPlayer, 2);
        } else {
            AttributeLogicUtil.setResistancePerkMultiplierValue(serverPlayer, 1);
        }
    }
}
