/*
 * Receives a full stat and perk state from the client and copies it onto the sending player's data
 * attachments. sendClientSyncPacket sends a UUID, a stats array and a perks array. Once
 * onRegisterPayloads has registered the packet, the server hands each arrival to
 * handleClientSyncPacket. That handler drops the packet unless followsStatRules accepts the
 * numbers. It then writes stats index 0 to POINTS, indices 1 to 5 to the five stat attachments,
 * and the perks in blocks of three per stat. The packet's UUID is only null-checked; the target is
 * always the sender.
 */
package com.renralor.wunderstats.network.client;

import static com.renralor.wunderstats.data.attachment.ModDataAttachments.*;

import com.renralor.wunderstats.WunderStats;
import com.renralor.wunderstats.network.client.packets.ClientSyncPacket;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Serverside handler for payload registrations and queued actions.  Mostly used for client-to-server syncs
 */
public class ClientSyncHandler {

    public static void onRegisterPayloads(RegisterPayloadHandlersEvent event) {
        final PayloadRegistrar registrar = event.registrar("wunderstats");
        registrar.playToServer(
                ClientSyncPacket.TYPE,
                ClientSyncPacket.STREAM_CODEC,
                ClientSyncHandler::handleClientSyncPacket
        );
    }

    private static void handleClientSyncPacket(final ClientSyncPacket data, final IPayloadContext context) {
        // Validation and writes both run as main-thread work, so all fifteen perks and six point
        // values land together, between game ticks.
        context.enqueueWork(
            () -> {
                // Ignore incomplete packets, and points, stats or perks that the stat rules never give
                if (data.uuid() == null || data.stats() == null || data.perks() == null || !followsStatRules(data.stats(), data.perks())) {
                    return;
                }

                // Get default player instance on server side
                final ServerPlayer player = (ServerPlayer) context.player();

                // Index 0 is the pool of points and indices 1 to 5 are the per-stat counts, the
                // same layout followsStatRules checked.
                player.setData(POINTS, data.stats()[0]);
                player.setData(STAT_1_POINTS, data.stats()[1]);
                player.setData(STAT_2_POINTS, data.stats()[2]);
                player.setData(STAT_3_POINTS, data.stats()[3]);
                player.setData(STAT_4_POINTS, data.stats()[4]);
                player.setData(STAT_5_POINTS, data.stats()[5]);

                // Set the perk attachments
                player.setData(STAT_1_PERK_1, data.perks()[0]);
                player.setData(STAT_1_PERK_2, data.perks()[1]);
                player.setData(STAT_1_PERK_3, data.perks()[2]);
                // Stat n takes perk indices 3(n-1) to 3n-1, so stat 2 uses indices 3, 4 and 5.
                player.setData(STAT_2_PERK_1, data.perks()[3]);
                player.setData(STAT_2_PERK_2, data.perks()[4]);
                player.setData(STAT_2_PERK_3, data.perks()[5]);
                player.setData(STAT_3_PERK_1, data.perks()[6]);
                player.setData(STAT_3_PERK_2, data.perks()[7]);
                player.setData(STAT_3_PERK_3, data.perks()[8]);
                player.setData(STAT_4_PERK_1, data.perks()[9]);
                player.setData(STAT_4_PERK_2, data.perks()[10]);
                player.setData(STAT_4_PERK_3, data.perks()[11]);
                player.setData(STAT_5_PERK_1, data.perks()[12]);
                player.setData(STAT_5_PERK_2, data.perks()[13]);
                player.setData(STAT_5_PERK_3, data.perks()[14]);

            }
        );
    }

    // At most 100 points, at most 20 in a stat and no more than the points hold, 10 of a stat's points for each of its perks
    private static boolean followsStatRules(int[] stats, boolean[] perks) {
        // Arrays that are too short are rejected before any indexing, so the reads below stay in
        // range. Longer arrays pass, and their extra entries are ignored.
        if (stats.length < 6 || perks.length < 15) return false;
        int spent = 0;
        for (int stat = 1; stat < 6; stat++) {
            int perkCount = 0;
            // Counts the enabled perks in this stat's block, for example indices 3 to 5 when stat
            // is 2.
            for (int perk = (stat - 1) * 3; perk < stat * 3; perk++) {
                if (perks[perk]) perkCount++;
            }
            // A stat with two enabled perks needs at least 2 * PERK_POINT_COST points, and no stat
            // may exceed STAT_CAP.
            if (stats[stat] < perkCount * WunderStats.PERK_POINT_COST || stats[stat] > WunderStats.STAT_CAP) return false;
            spent += stats[stat];
        }
        // For stats {30, 10, 10, 5, 0, 0}, spent is 25, which fits within 30. The packet then
        // passes if 30 is within TOTAL_STAT_CAP.
        return spent <= stats[0] && stats[0] <= WunderStats.TOTAL_STAT_CAP;
    }

    /**
     * The arrays are sent as given. The server alone applies followsStatRules and drops a rejected
     * state without replying.
     */
    public static void sendClientSyncPacket(UUID uuid, int[] stats, boolean[] perks) {
        ClientPacketListener conn = Minecraft.getInstance().getConnection();

        if (conn != null) {
            conn.send(new ClientSyncPacket(uuid, stats, perks));
        }
    }

}
