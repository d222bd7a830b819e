/*
 * Turns a button id clicked in the stat screens into changes to the client's local record of the
 * player's stat points and perk flags, screen changes, and advancement ids sent to the server.
 * handleButtonClick reads every point value once, then applies exactly one case. After any case
 * that does not throw, it counts owned perks and capped stats for the two combined advancements.
 * It then sends the whole stats array and perk array in a sync packet. Slots 1 to 5 of the stats
 * array are the five stats, and each stat owns three consecutive perk indices.
 */
package com.renralor.wunderstats.util.logic;

import com.renralor.wunderstats.WunderStats;
import com.renralor.wunderstats.network.client.AdvancementTriggerHandler;
import com.renralor.wunderstats.network.client.ClientSyncHandler;
import com.renralor.wunderstats.network.client.ClientXPHandler;
import com.renralor.wunderstats.screen.custom.Stat1Screen;
import com.renralor.wunderstats.screen.custom.Stat2Screen;
import com.renralor.wunderstats.screen.custom.Stat3Screen;
import com.renralor.wunderstats.screen.custom.Stat4Screen;
import com.renralor.wunderstats.screen.custom.Stat5Screen;
import com.renralor.wunderstats.screen.custom.WunderStatsScreen;
import com.renralor.wunderstats.util.data.ClientPlayerDataUtil;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * The OnlyIn marker limits the class to the client distribution, which fits its use of
 * Minecraft.getInstance and the screen classes.
 */
@OnlyIn(Dist.CLIENT)
public class ClientButtonLogicUtil {

    /**
     * buttonId must match one of the cases, or the method throws IllegalStateException and sends
     * nothing. The locals are read before the switch, so each case compares against the values
     * from before the click.
     */
    public static void handleButtonClick(String buttonId, Player clientPlayer) {
        UUID playerUUID = clientPlayer.getUUID();
        // Slot 0 is read as the pool. The perk cases do not use these locals; they call
        // getStatPointDisplayValue instead.
        int points = ClientPlayerDataUtil.getLocalStatPoint(playerUUID, 0);
        int totalPoints = ClientPlayerDataUtil.getTotalPointsDisplayValue(playerUUID);
        int fortPoints = ClientPlayerDataUtil.getLocalStatPoint(playerUUID, 1);
        int strenPoints = ClientPlayerDataUtil.getLocalStatPoint(playerUUID, 2);
        int resPoints = ClientPlayerDataUtil.getLocalStatPoint(playerUUID, 3);
        int aglPoints = ClientPlayerDataUtil.getLocalStatPoint(playerUUID, 4);
        int luckPoints = ClientPlayerDataUtil.getLocalStatPoint(playerUUID, 5);

        switch (buttonId) {

            case "addPoint" -> {
                // Because && binds tighter than ||, this reads as (not creative and level below
                // STAT_POINT_COST) or pool at or above TOTAL_STAT_CAP. Creative players skip the
                // XP test but still hit the cap, so a creative player whose pool equals the cap
                // gets nothing.
                if (!clientPlayer.isCreative() && clientPlayer.experienceLevel < WunderStats.STAT_POINT_XP_COST || points >= WunderStats.TOTAL_STAT_CAP) break;
                if (!clientPlayer.isCreative()) {
                    // A negative amount subtracts levels, and setXP is passed the level read after
                    // that subtraction. For example, if the cost were 5, level 12 drops to 7 and 7
                    // is sent.
                    clientPlayer.giveExperienceLevels(-WunderStats.STAT_POINT_XP_COST);
                    ClientXPHandler.setXP(clientPlayer.experienceLevel);
                }
                ClientPlayerDataUtil.setLocalStatPoint(0, points + 1, playerUUID);
                // leveling_up is sent on every successful purchase, in creative mode too.
                AdvancementTriggerHandler.sendAdvancementPacket("leveling_up");
            }

            case "removePoint" -> {
                // Both the pool and the total display value must be positive. If either is zero,
                // the click changes nothing but still leads to the checks and sync below.
                if (points <= 0 || totalPoints <= 0) break;
                ClientPlayerDataUtil.setLocalStatPoint(0, points - 1, playerUUID);
            }

            // Only slots 1 to 5 are zeroed, so the pool in slot 0 keeps its value. Every perk is
            // then revoked, whatever the stat levels were.
            case "resetPoints" -> {
                for (int i = 1; i < 6; i ++) {
                    ClientPlayerDataUtil.setLocalStatPoint(i, 0, playerUUID);
                }
                ClientPlayerDataUtil.revokeAllLocalPlayerPerks(playerUUID);
            }

            // All five add-stat cases follow this pattern: they need a positive totalPoints and a
            // stat below STAT_CAP, then write only the stat slot. Slot 0 is not changed here. The
            // threshold ids are sent on every click at or above the threshold, not only when it is
            // crossed. For example, going from 9 to 10 sends pumping_up and hard_to_kill, and
            // going from 11 to 12 sends both again.
            case "addFortitude" -> {
                if (totalPoints <= 0 || fortPoints >= WunderStats.STAT_CAP) break;
                fortPoints += 1;
                ClientPlayerDataUtil.setLocalStatPoint(1, fortPoints, playerUUID);
                AdvancementTriggerHandler.sendAdvancementPacket("pumping_up");
                if(fortPoints >= 10) AdvancementTriggerHandler.sendAdvancementPacket("hard_to_kill");
                if(fortPoints >= WunderStats.STAT_CAP) AdvancementTriggerHandler.sendAdvancementPacket("to_the_max");
            }

            // tell queues the screen change as a task on the client's main executor. The "close"
            // case sets the screen directly instead.
            case "openFortitude" -> Minecraft.getInstance().tell(() -> Minecraft.getInstance().setScreen(new Stat1Screen()));

            // Perk index is 3 × (stat − 1) + (perk number − 1). For example, Strength (stat 2)
            // perk 3 gives 3 + 2 = 5. Each of a stat's three perks tests the same PERK_POINT_COST
            // threshold against the stat's display value, and nothing is deducted here. So once
            // the threshold is met, all three can be taken.
            case "addFortitudePerk1" -> {
                if (ClientPlayerDataUtil.getStatPointDisplayValue(playerUUID, 1) < WunderStats.PERK_POINT_COST) break;
                // An owned perk makes the click a no-op, so first_taste_of_power is not sent again
                // for it.
                if (ClientPlayerDataUtil.hasPerk(playerUUID, 0)) break;
                ClientPlayerDataUtil.giveLocalPlayerPerk(playerUUID, 0);
                AdvancementTriggerHandler.sendAdvancementPacket("first_taste_of_power");
            }
            case "addFortitudePerk2" -> {
                if (ClientPlayerDataUtil.getStatPointDisplayValue(playerUUID, 1) < WunderStats.PERK_POINT_COST) break;
                if (ClientPlayerDataUtil.hasPerk(playerUUID, 1)) break;
                ClientPlayerDataUtil.giveLocalPlayerPerk(playerUUID, 1);
                AdvancementTriggerHandler.sendAdvancementPacket("first_taste_of_power");
            }
            case "addFortitudePerk3" -> {
                if (ClientPlayerDataUtil.getStatPointDisplayValue(playerUUID, 1) < WunderStats.PERK_POINT_COST) break;
                if (ClientPlayerDataUtil.hasPerk(playerUUID, 2)) break;
                ClientPlayerDataUtil.giveLocalPlayerPerk(playerUUID, 2);
                AdvancementTriggerHandler.sendAdvancementPacket("first_taste_of_power");
            }

            // The reset cases revoke by index without checking ownership or stat level.
            case "resetFortitudePerk1" -> ClientPlayerDataUtil.revokeLocalPlayerPerk(playerUUID, 0);
            case "resetFortitudePerk2" -> ClientPlayerDataUtil.revokeLocalPlayerPerk(playerUUID, 1);
            case "resetFortitudePerk3" -> ClientPlayerDataUtil.revokeLocalPlayerPerk(playerUUID, 2);

            case "addStrength" -> {
                if (totalPoints <= 0 || strenPoints >= WunderStats.STAT_CAP) break;
                strenPoints += 1;
                ClientPlayerDataUtil.setLocalStatPoint(2, strenPoints, playerUUID);
                AdvancementTriggerHandler.sendAdvancementPacket("strength_training");
                if(strenPoints >= 10) AdvancementTriggerHandler.sendAdvancementPacket("fighting_spirit");
                if(strenPoints >= WunderStats.STAT_CAP) AdvancementTriggerHandler.sendAdvancementPacket("to_the_max");
            }

            case "openStrength" -> Minecraft.getInstance().tell(() -> Minecraft.getInstance().setScreen(new Stat2Screen()));

            case "addStrengthPerk1" -> {
                if (ClientPlayerDataUtil.getStatPointDisplayValue(playerUUID, 2) < WunderStats.PERK_POINT_COST) break;
                if (ClientPlayerDataUtil.hasPerk(playerUUID, 3)) break;
                ClientPlayerDataUtil.giveLocalPlayerPerk(playerUUID, 3);
                AdvancementTriggerHandler.sendAdvancementPacket("first_taste_of_power");
            }
            case "addStrengthPerk2" -> {
                if (ClientPlayerDataUtil.getStatPointDisplayValue(playerUUID, 2) < WunderStats.PERK_POINT_COST) break;
                if (ClientPlayerDataUtil.hasPerk(playerUUID, 4)) break;
                ClientPlayerDataUtil.giveLocalPlayerPerk(playerUUID, 4);
                AdvancementTriggerHandler.sendAdvancementPacket("first_taste_of_power");
            }
            case "addStrengthPerk3" -> {
                if (ClientPlayerDataUtil.getStatPointDisplayValue(playerUUID, 2) < WunderStats.PERK_POINT_COST) break;
                if (ClientPlayerDataUtil.hasPerk(playerUUID, 5)) break;
                ClientPlayerDataUtil.giveLocalPlayerPerk(playerUUID, 5);
                AdvancementTriggerHandler.sendAdvancementPacket("first_taste_of_power");
            }

            case "resetStrengthPerk1" -> ClientPlayerDataUtil.revokeLocalPlayerPerk(playerUUID, 3);
            case "resetStrengthPerk2" -> ClientPlayerDataUtil.revokeLocalPlayerPerk(playerUUID, 4);
            case "resetStrengthPerk3" -> ClientPlayerDataUtil.revokeLocalPlayerPerk(playerUUID, 5);

            case "addResistance" -> {
                if (totalPoints <= 0 || resPoints >= WunderStats.STAT_CAP) break;
                resPoints += 1;
                ClientPlayerDataUtil.setLocalStatPoint(3, resPoints, playerUUID);
                AdvancementTriggerHandler.sendAdvancementPacket("hardbody");
                if(resPoints >= 10) AdvancementTriggerHandler.sendAdvancementPacket("tough_as_nails");
                if(resPoints >= WunderStats.STAT_CAP) AdvancementTriggerHandler.sendAdvancementPacket("to_the_max");
            }

            case "openResistance" -> Minecraft.getInstance().tell(() -> Minecraft.getInstance().setScreen(new Stat3Screen()));

            case "addResistancePerk1" -> {
                if (ClientPlayerDataUtil.getStatPointDisplayValue(playerUUID, 3) < WunderStats.PERK_POINT_COST) break;
                if (ClientPlayerDataUtil.hasPerk(playerUUID, 6)) break;
                ClientPlayerDataUtil.giveLocalPlayerPerk(playerUUID, 6);
                AdvancementTriggerHandler.sendAdvancementPacket("first_taste_of_power");
            }
            case "addResistancePerk2" -> {
                if (ClientPlayerDataUtil.getStatPointDisplayValue(playerUUID, 3) < WunderStats.PERK_POINT_COST) break;
                if (ClientPlayerDataUtil.hasPerk(playerUUID, 7)) break;
                ClientPlayerDataUtil.giveLocalPlayerPerk(playerUUID, 7);
                AdvancementTriggerHandler.sendAdvancementPacket("first_taste_of_power");
            }
            case "addResistancePerk3" -> {
                if (ClientPlayerDataUtil.getStatPointDisplayValue(playerUUID, 3) < WunderStats.PERK_POINT_COST) break;
                if (ClientPlayerDataUtil.hasPerk(playerUUID, 8)) break;
                ClientPlayerDataUtil.giveLocalPlayerPerk(playerUUID, 8);
                AdvancementTriggerHandler.sendAdvancementPacket("first_taste_of_power");
            }

            case "resetResistancePerk1" -> ClientPlayerDataUtil.revokeLocalPlayerPerk(playerUUID, 6);
            case "resetResistancePerk2" -> ClientPlayerDataUtil.revokeLocalPlayerPerk(playerUUID, 7);
            case "resetResistancePerk3" -> ClientPlayerDataUtil.revokeLocalPlayerPerk(playerUUID, 8);

            case "addAgility" -> {
                if (totalPoints <= 0 || aglPoints >= WunderStats.STAT_CAP) break;
                aglPoints += 1;
                ClientPlayerDataUtil.setLocalStatPoint(4, aglPoints, playerUUID);
                AdvancementTriggerHandler.sendAdvancementPacket("faster_faster");
                if(aglPoints >= 10) AdvancementTriggerHandler.sendAdvancementPacket("olympic_athlete");
                if(aglPoints >= WunderStats.STAT_CAP) AdvancementTriggerHandler.sendAdvancementPacket("to_the_max");
            }

            case "openAgility" -> Minecraft.getInstance().tell(() -> Minecraft.getInstance().setScreen(new Stat4Screen()));

            case "addAgilityPerk1" -> {
                if (ClientPlayerDataUtil.getStatPointDisplayValue(playerUUID, 4) < WunderStats.PERK_POINT_COST) break;
                if (ClientPlayerDataUtil.hasPerk(playerUUID, 9)) break;
                ClientPlayerDataUtil.giveLocalPlayerPerk(playerUUID, 9);
                AdvancementTriggerHandler.sendAdvancementPacket("first_taste_of_power");
            }
            case "addAgilityPerk2" -> {
                if (ClientPlayerDataUtil.getStatPointDisplayValue(playerUUID, 4) < WunderStats.PERK_POINT_COST) break;
                if (ClientPlayerDataUtil.hasPerk(playerUUID, 10)) break;
                ClientPlayerDataUtil.giveLocalPlayerPerk(playerUUID, 10);
                AdvancementTriggerHandler.sendAdvancementPacket("first_taste_of_power");
            }
            case "addAgilityPerk3" -> {
                if (ClientPlayerDataUtil.getStatPointDisplayValue(playerUUID, 4) < WunderStats.PERK_POINT_COST) break;
                if (ClientPlayerDataUtil.hasPerk(playerUUID, 11)) break;
                ClientPlayerDataUtil.giveLocalPlayerPerk(playerUUID, 11);
                AdvancementTriggerHandler.sendAdvancementPacket("first_taste_of_power");
            }

            case "resetAgilityPerk1" -> ClientPlayerDataUtil.revokeLocalPlayerPerk(playerUUID, 9);
            case "resetAgilityPerk2" -> ClientPlayerDataUtil.revokeLocalPlayerPerk(playerUUID, 10);
            case "resetAgilityPerk3" -> ClientPlayerDataUtil.revokeLocalPlayerPerk(playerUUID, 11);

            case "addLuck" -> {
                if (totalPoints <= 0 || luckPoints >= WunderStats.STAT_CAP) break;
                luckPoints += 1;
                ClientPlayerDataUtil.setLocalStatPoint(5, luckPoints, playerUUID);
                AdvancementTriggerHandler.sendAdvancementPacket("my_lucky_penny");
                if(luckPoints >= 10) AdvancementTriggerHandler.sendAdvancementPacket("fortunate_one");
                if(luckPoints >= WunderStats.STAT_CAP) AdvancementTriggerHandler.sendAdvancementPacket("to_the_max");
            }

            case "openLuck" -> Minecraft.getInstance().tell(() -> Minecraft.getInstance().setScreen(new Stat5Screen()));

            case "addLuckPerk1" -> {
                if (ClientPlayerDataUtil.getStatPointDisplayValue(playerUUID, 5) < WunderStats.PERK_POINT_COST) break;
                if (ClientPlayerDataUtil.hasPerk(playerUUID, 12)) break;
                ClientPlayerDataUtil.giveLocalPlayerPerk(playerUUID, 12);
                AdvancementTriggerHandler.sendAdvancementPacket("first_taste_of_power");
            }
            case "addLuckPerk2" -> {
                if (ClientPlayerDataUtil.getStatPointDisplayValue(playerUUID, 5) < WunderStats.PERK_POINT_COST) break;
                if (ClientPlayerDataUtil.hasPerk(playerUUID, 13)) break;
                ClientPlayerDataUtil.giveLocalPlayerPerk(playerUUID, 13);
                AdvancementTriggerHandler.sendAdvancementPacket("first_taste_of_power");
            }
            case "addLuckPerk3" -> {
                if (ClientPlayerDataUtil.getStatPointDisplayValue(playerUUID, 5) < WunderStats.PERK_POINT_COST) break;
                if (ClientPlayerDataUtil.hasPerk(playerUUID, 14)) break;
                ClientPlayerDataUtil.giveLocalPlayerPerk(playerUUID, 14);
                AdvancementTriggerHandler.sendAdvancementPacket("first_taste_of_power");
            }

            case "resetLuckPerk1" -> ClientPlayerDataUtil.revokeLocalPlayerPerk(playerUUID, 12);
            case "resetLuckPerk2" -> ClientPlayerDataUtil.revokeLocalPlayerPerk(playerUUID, 13);
            case "resetLuckPerk3" -> ClientPlayerDataUtil.revokeLocalPlayerPerk(playerUUID, 14);

            case "back" -> Minecraft.getInstance().tell(() -> Minecraft.getInstance().setScreen(new WunderStatsScreen()));

            case "close" -> Minecraft.getInstance().setScreen(null);

            // Reached for any unknown id. It throws before the advancement checks and the sync
            // packet.
            default -> throw new IllegalStateException("Unexpected value: " + buttonId);
        }

        // A break inside an arrow case only leaves the switch, so this code runs after a no-op
        // click too. That means the sync packet goes out even when nothing changed.
        int perkSum = 0;
        // Counts every true flag across all perk indices. Reaching ten owned perks sends
        // overpowered, and it is sent again on every later click while the count stays at ten or
        // more.
        for(boolean bool : ClientPlayerDataUtil.getOrCreatePlayerPerks(playerUUID)) {
            if (bool) perkSum++;
        }
        if (perkSum >= 10) AdvancementTriggerHandler.sendAdvancementPacket("overpowered");

        int statSum = 0;
        // The copy lets slot 0 be zeroed for counting without changing the array that is read
        // again for the sync packet below.
        int[] statArray = ClientPlayerDataUtil.getOrCreateLocalPlayerStats(playerUUID).clone();
        // slot 0 is the point pool, not a stat, so it is left out of the count
        statArray[0] = 0;
        for(int value : statArray) {
            if (value >= WunderStats.STAT_CAP) statSum++;
        }
        // Five slots must be at or above STAT_CAP. With slot 0 zeroed, that means all of slots 1
        // to 5, as long as STAT_CAP is positive.
        if (statSum >= 5) AdvancementTriggerHandler.sendAdvancementPacket("maxed_out");

        // Sends the stored stats and perk arrays as they stand after this click, not the local
        // copies used above.
        ClientSyncHandler.sendClientSyncPacket(playerUUID, ClientPlayerDataUtil.getOrCreateLocalPlayerStats(playerUUID), ClientPlayerDataUtil.getOrCreatePlayerPerks(playerUUID));
    }
}
