/*
 * Registers a /clearstats command with which any player resets their own stat allocation. The
 * handler refunds experience levels for the POINTS total (unless the player is in creative), sets
 * every stat attachment to 0 and every perk attachment to false, and then sends a sync packet with
 * all-zero arrays so the client shows the cleared state. Registration happens whenever the game
 * fires RegisterCommandsEvent.
 */
package com.renralor.wunderstats.command;

import com.mojang.brigadier.CommandDispatcher;
import com.renralor.wunderstats.WunderStats;
import com.renralor.wunderstats.data.attachment.ModDataAttachments;
import com.renralor.wunderstats.network.server.ServerSyncHandler;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * No bus given, so this subscribes on the game bus, where RegisterCommandsEvent is fired.
 */
@EventBusSubscriber(modid = WunderStats.MOD_ID)
public class ModCommands {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Permission level 0 lets every player run the command.
        dispatcher.register(Commands.literal("clearstats")
            .requires(source -> source.hasPermission(0))
            .executes(context -> {
                // Get the source that executed the command (which should be a player)
                CommandSourceStack source = context.getSource();
                // getPlayer gives null when the source is not a player, such as the server console
                // or a command block, which takes the failure branch.
                ServerPlayer player = source.getPlayer();

                // Check if the player is valid
                if (player != null) {
                    // The refund is based on the POINTS total alone, not on the sum of the
                    // per-stat values.
                    int totalStatPoints = player.getData(ModDataAttachments.POINTS);
                    // Creative players get no levels back, but their data is still reset below.
                    if (!player.isCreative()) {
                        // Example: 4 points × 10 = 40 levels, added on top of the player's current
                        // level.
                        int levelsToGive = totalStatPoints * WunderStats.STAT_POINT_XP_COST;
                        player.giveExperienceLevels(levelsToGive);
                    }
                    // Reset the player's stat points to 0
                    player.setData(ModDataAttachments.POINTS, 0);
                    player.setData(ModDataAttachments.STAT_1_POINTS, 0);
                    player.setData(ModDataAttachments.STAT_2_POINTS, 0);
                    player.setData(ModDataAttachments.STAT_3_POINTS, 0);
                    player.setData(ModDataAttachments.STAT_4_POINTS, 0);
                    player.setData(ModDataAttachments.STAT_5_POINTS, 0);
                    player.setData(ModDataAttachments.STAT_1_PERK_1, false);
                    player.setData(ModDataAttachments.STAT_1_PERK_2, false);
                    player.setData(ModDataAttachments.STAT_1_PERK_3, false);
                    player.setData(ModDataAttachments.STAT_2_PERK_1, false);
                    player.setData(ModDataAttachments.STAT_2_PERK_2, false);
                    player.setData(ModDataAttachments.STAT_2_PERK_3, false);
                    player.setData(ModDataAttachments.STAT_3_PERK_1, false);
                    player.setData(ModDataAttachments.STAT_3_PERK_2, false);
                    player.setData(ModDataAttachments.STAT_3_PERK_3, false);
                    player.setData(ModDataAttachments.STAT_4_PERK_1, false);
                    player.setData(ModDataAttachments.STAT_4_PERK_2, false);
                    player.setData(ModDataAttachments.STAT_4_PERK_3, false);
                    player.setData(ModDataAttachments.STAT_5_PERK_1, false);
                    player.setData(ModDataAttachments.STAT_5_PERK_2, false);
                    player.setData(ModDataAttachments.STAT_5_PERK_3, false);

                    // Zeroed arrays of the same lengths the login sync uses (six ints, fifteen
                    // booleans) tell the client its new state without a relog.
                    ServerSyncHandler.sendServerSyncPacket(player, player.getUUID(), new int[6], new boolean[15]);

                    // false keeps the message from being broadcast to operators.
                    source.sendSuccess(() -> Component.literal("Your stat points have been reset to 0. Perks have been removed. Experience has been refunded."), false);
                    // Brigadier treats the returned count as the result: 1 for the reset, 0 when
                    // no player ran it.
                    return 1;
                } else {
                    source.sendFailure(Component.literal("This command can only be used by a player."));
                    return 0;
                }
            }));
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        register(event.getDispatcher());
    }
}
