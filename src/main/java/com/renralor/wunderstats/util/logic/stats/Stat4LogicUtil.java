/*
 * Runs a fourth stat's perks for server players: a prone toggle before each tick, and Jump Boost
 * and Dolphin's Grace after it. Prone state lives in a per-UUID in-memory map. Each pre-tick reads
 * a GO_PRONE click to flip it, sends the state through ServerProneHandler, and forces the swimming
 * pose or restores standing once there is room. Perks 2 and 3 follow the same
 * grant-then-remove-once pattern, each with its own log of whether the perk was on.
 */
package com.renralor.wunderstats.util.logic.stats;

import com.renralor.wunderstats.data.attachment.ModDataAttachments;
import com.renralor.wunderstats.keymapping.ModKeyMappings;
import com.renralor.wunderstats.network.server.ServerProneHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Pose;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "wunderstats")
public class Stat4LogicUtil {
    private static final Map<UUID, Boolean> isProneLog = new HashMap<>();
    private static final Map<UUID, Boolean> hadPerk2Log = new HashMap<>();
    private static final Map<UUID, Boolean> hadPerk3Log = new HashMap<>();

    @SubscribeEvent
    private static void onTick(PlayerTickEvent.Post event) {
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            handlePerk2(serverPlayer);
            handlePerk3(serverPlayer);
        }
    }

    @SubscribeEvent
    private static void preTick(PlayerTickEvent.Pre event) {
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            handlePerk1(serverPlayer);
        }
    }

    private static void handlePerk1(ServerPlayer serverPlayer) {
        final UUID id = serverPlayer.getUUID();
        boolean isProne = isProneLog.computeIfAbsent(id, k -> false);

        // With the perk off, a prone player is sent a false state and stood up once; a player who
        // is not prone is left alone.
        if (!serverPlayer.getData(ModDataAttachments.STAT_4_PERK_1)) {
            if (isProne) {
                ServerProneHandler.sendServerPronePacket(serverPlayer, false);
                serverPlayer.setPose(Pose.STANDING);
                serverPlayer.setForcedPose(null);
                isProneLog.put(id, false);
            }
            return;
        }

        if (ModKeyMappings.GO_PRONE.consumeClick()) {
            isProne = !isProne;
            isProneLog.put(id, isProne);
        }

        // Sent on every tick the perk is on, whether or not the state changed.
        ServerProneHandler.sendServerPronePacket(serverPlayer, isProne);

        if (isProne) {
            serverPlayer.setPose(Pose.SWIMMING);
            serverPlayer.setForcedPose(Pose.SWIMMING);
            serverPlayer.setJumping(false);
            serverPlayer.setOnGround(false);
        } else {
            // Stay prone while there is no room to stand up
            if (serverPlayer.getForcedPose() == Pose.SWIMMING && !serverPlayer.level().noCollision(
                    serverPlayer,
                    serverPlayer.getBoundingBox().move(0, 1, 0)
            )) {
                // Example: in a one-block-high tunnel, the swimming box moved up by 1 overlaps the
                // roof block. The toggle is undone, the state is sent as prone again on the next
                // tick, and refreshDimensions is skipped for this tick.
                isProneLog.put(id, true);
                return;
            }
            serverPlayer.setPose(Pose.STANDING);
            serverPlayer.setForcedPose(null);
        }
        // Recomputes the bounding box for the pose just set.
        serverPlayer.refreshDimensions();
    }

    private static void handlePerk2(ServerPlayer serverPlayer) {
        final UUID id = serverPlayer.getUUID();
        boolean hadPerk2 = hadPerk2Log.computeIfAbsent(id, k -> false);

        if (serverPlayer.getData(ModDataAttachments.STAT_4_PERK_2)) {
            if (!serverPlayer.hasEffect(MobEffects.JUMP)) {
                serverPlayer.addEffect(new MobEffectInstance(MobEffects.JUMP, -1, 0, true, false));
            }
            hadPerk2Log.put(id, true);
        }
        // The log is read before the grant, so this branch fires on the first tick the flag reads
        // false after being true; the effect is removed only if present, and the log is cleared
        // either way.
        if (!serverPlayer.getData(ModDataAttachments.STAT_4_PERK_2) && hadPerk2) {
            if (serverPlayer.hasEffect(MobEffects.JUMP)) {
                serverPlayer.removeEffect(MobEffects.JUMP);
            }
            hadPerk2Log.put(id, false);
        }
    }

    private static void handlePerk3(ServerPlayer serverPlayer) {
        final UUID id = serverPlayer.getUUID();
        boolean hadPerk3 = hadPerk3Log.computeIfAbsent(id, k -> false);

        if (serverPlayer.getData(ModDataAttachments.STAT_4_PERK_3)) {
            if (!serverPlayer.hasEffect(MobEffects.DOLPHINS_GRACE)) {
                serverPlayer.addEffect(new MobEffectInstance(MobEffects.DOLPHINS_GRACE, -1, 0, true, false));
            }
            hadPerk3Log.put(id, true);
        }
        if (!serverPlayer.getData(ModDataAttachments.STAT_4_PERK_3) && hadPerk3) {
            if (serverPlayer.hasEffect(MobEffects.DOLPHINS_GRACE)) {
                serverPlayer.removeEffect(MobEffects.DOLPHINS_GRACE);
            }
            hadPerk3Log.put(id, false);
        }
    }
}
