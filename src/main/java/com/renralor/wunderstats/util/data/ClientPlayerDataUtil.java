/*
 * Client-side cache of each player's six stat point values and fifteen perk flags, keyed by player
 * UUID in two static maps. The get-or-create methods lazily store zero-filled arrays and return
 * the stored reference, so every setter writes into the same array that the getters read. The
 * display helpers derive shown numbers from this cache. A stat's display value is its raw points
 * minus the perk cost for each unlocked perk in that stat's group of three. The total display
 * value is slot 0 minus slots 1 to 5.
 */
package com.renralor.wunderstats.util.data;

import com.renralor.wunderstats.WunderStats;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class ClientPlayerDataUtil {

    //holds the data for our stat points and perks
    //perks: index 0 corresponds to perk1 parent of stat 1,
    //index 1 corresponds to perk2 parent of stat 1,
    public static Map<UUID, int[]> LOCAL_PLAYER_POINTS_DATA = new HashMap<>();
    /**
     * Fifteen flags, three per stat: stat n (1 to 5) owns perk indices 3(n-1) to 3(n-1)+2, which
     * is the grouping getStatPointDisplayValue relies on.
     */
    public static Map<UUID, boolean[]> LOCAL_PLAYER_PERKS_DATA = new HashMap<>();

    // method to return values
    public static int getLocalStatPoint(UUID owner, int statPt) {
        // For arrays created by this class, valid indices are 0 to 5; anything else throws
        // ArrayIndexOutOfBoundsException.
        return getOrCreateLocalPlayerStats(owner)[statPt];
    }

    //method to return or create a new local data bundle
    public static int[] getOrCreateLocalPlayerStats(UUID owner) {
        // computeIfAbsent stores the new zeroed array in the map, so writes through the returned
        // reference are visible to later reads.
        return LOCAL_PLAYER_POINTS_DATA.computeIfAbsent(owner, o -> new int[6]);
    }

    //use this locally to update points value so we can get it live on client
    public static void setLocalStatPoint(int point, int val, UUID owner) {
        int[] data = getOrCreateLocalPlayerStats(owner);
        data[point] = val;
        LOCAL_PLAYER_POINTS_DATA.put(owner, data);
    }

    //initialises the local data bundle
    public static void setLocalStatPoints(UUID owner, int[] data) {
        // Stores the caller's array by reference, so later setLocalStatPoint calls write into that
        // same array; its length is not checked here.
        LOCAL_PLAYER_POINTS_DATA.put(owner, data);
    }

    //each unlocked perk of a stat takes 10 points off the displayed value
    public static int getStatPointDisplayValue(UUID owner, int statPointIndex){
        // Example with perk cost C: stat 2 has 35 raw points and perks 3 and 5 unlocked, so the
        // result is 35 - 2C. An index above 5 throws here, before the switch is reached.
        int rawPoints = getLocalStatPoint(owner, statPointIndex);
        int subtract = 0;
        switch (statPointIndex) {
            case 1 : {
                if (hasPerk(owner, 0)) subtract += WunderStats.PERK_POINT_COST;
                if (hasPerk(owner, 1)) subtract += WunderStats.PERK_POINT_COST;
                if (hasPerk(owner, 2)) subtract += WunderStats.PERK_POINT_COST;
                return rawPoints - subtract;
            }
            case 2 : {
                if (hasPerk(owner, 3)) subtract += WunderStats.PERK_POINT_COST;
                if (hasPerk(owner, 4)) subtract += WunderStats.PERK_POINT_COST;
                if (hasPerk(owner, 5)) subtract += WunderStats.PERK_POINT_COST;
                return rawPoints - subtract;
            }
            case 3 : {
                if (hasPerk(owner, 6)) subtract += WunderStats.PERK_POINT_COST;
                if (hasPerk(owner, 7)) subtract += WunderStats.PERK_POINT_COST;
                if (hasPerk(owner, 8)) subtract += WunderStats.PERK_POINT_COST;
                return rawPoints - subtract;
            }
            case 4 : {
                if (hasPerk(owner, 9)) subtract += WunderStats.PERK_POINT_COST;
                if (hasPerk(owner, 10)) subtract += WunderStats.PERK_POINT_COST;
                if (hasPerk(owner, 11)) subtract += WunderStats.PERK_POINT_COST;
                return rawPoints - subtract;
            }
            case 5 : {
                if (hasPerk(owner, 12)) subtract += WunderStats.PERK_POINT_COST;
                if (hasPerk(owner, 13)) subtract += WunderStats.PERK_POINT_COST;
                if (hasPerk(owner, 14)) subtract += WunderStats.PERK_POINT_COST;
                return rawPoints - subtract;
            }
        }
        // Reached for index 0, the total slot, which has no perks of its own.
        return -1;
    }

    public static int getTotalPointsDisplayValue(UUID owner){
        // Slot 0 holds the total, and subtracting slots 1 to 5 leaves the unspent points. Example:
        // [20,5,3,0,2,1] gives 20 - 11 = 9. The result goes negative if the stats sum to more than
        // the total.
        int points = getLocalStatPoint(owner, 0);

        for (int i = 1; i < 6; i++){
            points -= getLocalStatPoint(owner, i);
        }

        return points;
    }

    public static boolean hasPerk(UUID owner, int perk){
        boolean[] data = getOrCreatePlayerPerks(owner);
        // Valid perk indices are 0 to 14 for arrays created here; an absent player reads false.
        return data[perk];
    }

    //method to return or create a new local data bundle
    public static boolean[] getOrCreatePlayerPerks(UUID owner) {
        return LOCAL_PLAYER_PERKS_DATA.computeIfAbsent(owner, o -> new boolean[15]);
    }

    public static void giveLocalPlayerPerk(UUID owner, int perk){
        // Same lazy creation as getOrCreatePlayerPerks, so granting a perk to an unknown player
        // first creates an all-false array.
        boolean[] data = LOCAL_PLAYER_PERKS_DATA.computeIfAbsent(owner, o -> new boolean[15]);
        data[perk] = true;
        LOCAL_PLAYER_PERKS_DATA.put(owner, data);
    }

    public static void revokeLocalPlayerPerk(UUID owner, int perk){
        boolean[] data = LOCAL_PLAYER_PERKS_DATA.computeIfAbsent(owner, o -> new boolean[15]);
        data[perk] = false;
        LOCAL_PLAYER_PERKS_DATA.put(owner, data);
    }

    //initialises the local perks data bundle
    public static void updateLocalPlayerPerks(UUID owner, boolean[] data) {
        // Replaces the whole array reference; the length is not checked against the 15 indices
        // used elsewhere.
        LOCAL_PLAYER_PERKS_DATA.put(owner, data);
    }

    public static void revokeAllLocalPlayerPerks(UUID owner){
        // Clears each index through revokeLocalPlayerPerk, which creates the entry if absent; a
        // stored array shorter than 15 would throw partway through.
        for (int i = 0; i < 15; i++){
            revokeLocalPlayerPerk(owner, i);
        }
    }

}
