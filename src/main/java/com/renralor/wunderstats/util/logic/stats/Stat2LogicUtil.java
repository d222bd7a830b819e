package com.renralor.wunderstats.util.logic.stats;

import com.renralor.wunderstats.data.attachment.ModDataAttachments;
import com.renralor.wunderstats.util.logic.AttributeLogicUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "wunderstats")
public class Stat2LogicUtil {
    private static final Map<UUID, Boolean> hadPerk1Log = new HashMap<>();
    private static final Map<UUID, Boolean> hadPerk2Log = new HashMap<>();
    /**
     * The fixed id lets later ticks find, replace or remove the same modifier instead of stacking
     * new ones.
     */
    private static final ResourceLocation KNOCKBACK_ID = ResourceLocation.fromNamespaceAndPath("wunderstats", "knockback_bonus");
    /**
     * Added straight to the attribute (ADD_VALUE), so a base knockback of 0 becomes 0.1.
     */
    private static final double KNOCKBACK_MODIFIER_VALUE = 0.1;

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
        boolean hadPerk1 = hadPerk1Log.computeIfAbsent(id, k -> false);

        // The modifier is transient: a respawned or rejoined player has lost it, so look for it rather than at the log
        if (serverPlayer.getData(ModDataAttachments.STAT_2_PERK_1)
                && !Objects.requireNonNull(serverPlayer.getAttributes().getInstance(Attributes.ATTACK_KNOCKBACK)).hasModifier(KNOCKBACK_ID)) {
            AttributeModifier knockbackModifier =
                    new AttributeModifier(KNOCKBACK_ID, KNOCKBACK_MODIFIER_VALUE, AttributeModifier.Operation.ADD_VALUE);
            Objects.requireNonNull(serverPlayer.getAttributes().getInstance(Attributes.ATTACK_KNOCKBACK))
                    .addOrUpdateTransientModifier(knockbackModifier);
            hadPerk1Log.put(id, true);
        }

        // hadPerk1 was read before the grant above, so this runs only when the flag is false now
        // but was true on an earlier tick.
        if (!serverPlayer.getData(ModDataAttachments.STAT_2_PERK_1) && hadPerk1) {
            Objects.requireNonNull(serverPlayer.getAttributes().getInstance(Attributes.ATTACK_KNOCKBACK))
                    .removeModifier(KNOCKBACK_ID);
            hadPerk1Log.put(id, false);
        }
    }

    private static void handlePerk2(ServerPlayer serverPlayer) {
        final UUID id = serverPlayer.getUUID();
        boolean hadPerk2 = hadPerk2Log.computeIfAbsent(id, k -> false);

        if (serverPlayer.getData(ModDataAttachments.STAT_2_PERK_2)) {
            if (!serverPlayer.hasEffect(MobEffects.DIG_SPEED)) {
                serverPlayer.addEffect(new MobEffectInstance(MobEffects.DIG_SPEED, -1, 0, true, false));
            }
            hadPerk2Log.put(id, true);
        }
        // Removal also needs the effect to be present; if it is already gone, the log stays true
        // and this check repeats on later ticks without doing anything.
        if (!serverPlayer.getData(ModDataAttachments.STAT_2_PERK_2) && hadPerk2
                && serverPlayer.hasEffect(MobEffects.DIG_SPEED)) {
            serverPlayer.removeEffect(MobEffects.DIG_SPEED);
            hadPerk2Log.put(id, false);
        }
    }

    private static void handlePerk3(ServerPlayer serverPlayer) {
        // Set on every tick either way, so the multiplier falls back to 1 as soon as the flag
        // clears.
        if (serverPlayer.getData(ModDataAttachments.STAT_2_PERK_3)) {
            AttributeLogicUtil.setStrengthPerkMultiplierValue(serverPlayer, 2);
        } else {
            AttributeLogicUtil.setStrengthPerkMultiplierValue(serverPlayer, 1);
        }
    }
}
