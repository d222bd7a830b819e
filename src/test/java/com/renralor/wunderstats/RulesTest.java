/*
 * Checks the limits behind the gameplay, grouped into nested classes for points, stats and perks,
 * and networking. The outer @BeforeEach runs before every nested test, so each starts with a fresh
 * player through TestGame.join. Most tests act through the GUI helpers and read the server's
 * stored data. The network tests also call codecs and a private handler directly.
 */
package com.renralor.wunderstats;

import static com.renralor.wunderstats.TestGame.*;
import static com.renralor.wunderstats.data.attachment.ModDataAttachments.*;
import static org.junit.jupiter.api.Assertions.*;

import com.renralor.wunderstats.network.client.ClientSyncHandler;
import com.renralor.wunderstats.network.client.packets.AdvancementPacket;
import com.renralor.wunderstats.network.client.packets.ClientSyncPacket;
import com.renralor.wunderstats.network.client.packets.ClientXPPacket;
import com.renralor.wunderstats.network.server.packets.ServerSyncPacket;
import com.renralor.wunderstats.util.data.ClientPlayerDataUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

/** The rules and branches the gameplay rests on, grouped by what they guard. */
class RulesTest {
    @BeforeEach
    void join() throws Exception {
        TestGame.join();
    }

    @Nested
    class Points {
        @Test
        void aPointCostsTenLevelsAndIsRefusedBelowTen() {
            // With 19 levels the first click buys a point and leaves 9, so the second click is
            // refused for lacking ten levels.
            player().giveExperienceLevels(19);
            key(KEY_P);
            click(ADD_POINT, 2);
            assertEquals(1, stored(POINTS));
            assertEquals(9, player().experienceLevel);
        }

        @Test
        void creativeBuysFreeUpToTheCapOf100() {
            // In creative, 101 clicks stop at 100 points and no levels are taken, so the level
            // stays 0.
            buyPoints(101);
            assertEquals(100, stored(POINTS));
            assertEquals(0, player().experienceLevel);
        }

        @Test
        void refundIsRefusedWithoutAFreePoint() {
            // The only point sits in stat 1, so there is no free point to refund and POINTS stays
            // 1.
            buyPoints(1);
            click(ADD_STAT[0]);
            click(REMOVE_POINT);
            assertEquals(1, stored(POINTS));
        }

        @Test
        void resetReturnsSpentPointsAndRemovesPerks() {
            // Resetting points also drops the perk bought with stat 1's ten points, and POINTS
            // keeps all 10.
            spend(1, 10);
            openPerks(1, 1);
            click(BACK);
            click(RESET_POINTS);
            assertEquals(0, stored(STAT_1_POINTS));
            assertFalse(stored(STAT_1_PERK_1));
            assertEquals(10, stored(POINTS));
        }

        @Test
        void clearStatsRefundsNothingInCreative() {
            buyPoints(2);
            // The reply sink discards output. Buying in creative cost no levels, so clearstats
            // gives none back.
            server.runCommand(new CommandSourceStack(player(), 0, reply -> { }), "clearstats");
            assertEquals(0, stored(POINTS));
            assertEquals(0, player().experienceLevel);
        }
    }

    @Nested
    class StatsAndPerks {
        @Test
        void aStatStopsAt20AndNeedsAFreePoint() {
            // With 22 points, the 21 clicks on stat 1 stop at 20 and leave 2 free, so only two of
            // the three clicks on stat 2 land.
            buyPoints(22);
            click(ADD_STAT[0], 21);
            click(ADD_STAT[1], 3);
            assertEquals(20, stored(STAT_1_POINTS));
            assertEquals(2, stored(STAT_2_POINTS));
            assertTrue(done().containsAll(List.of("Hard to Kill", "To the Max")));
        }

        @Test
        void aPerkNeedsTenUnspentPointsInItsStat() {
            // Nine points are one short of a perk. Ten more make 19, and perk 1 takes ten, leaving
            // a display value of 9, too few for perk 2.
            spend(1, 9);
            openPerks(1, 1);
            assertFalse(stored(STAT_1_PERK_1));
            key(KEY_P);
            spend(1, 10);
            openPerks(1, 1, 2);
            assertTrue(stored(STAT_1_PERK_1));
            assertFalse(stored(STAT_1_PERK_2));
            assertEquals(9, ClientPlayerDataUtil.getStatPointDisplayValue(player().getUUID(), 1));
        }

        @Test
        void allStatsAt20AndTenPerksAreMaxedOutAndOverpowered() {
            // 100 points fill all five stats to 20. Overpowered appears only after perks 1 and 2
            // in each stat make ten perks.
            buyPoints(100);
            for (int stat = 0; stat < 5; stat++) click(ADD_STAT[stat], 20);
            assertFalse(done().contains("Overpowered"));
            for (int stat = 0; stat < 5; stat++) {
                openPerks(stat + 1, 1, 2);
                click(BACK);
            }
            assertTrue(done().containsAll(List.of("Maxed Out", "Overpowered")));
        }

        @Test
        void extraLifeSavesOncePerLife() {
            // Perk 3 of stat 5 saves the player from the first lethal hit but not the second in
            // the same life, and it works again after respawn.
            spend(5, 10);
            openPerks(5, 3);
            hurt("genericKill", 1000);
            assertFalse(player().isDeadOrDying());
            hurt("genericKill", 1000);
            assertTrue(player().isDeadOrDying());
            minecraft.respawn();
            ticks(5);
            hurt("genericKill", 1000);
            assertFalse(player().isDeadOrDying());
        }

        @Test
        void proneStaysOnUnderACeiling() {
            spend(4, 10);
            openPerks(4, 1);
            key(KEY_ESC);
            key(KEY_V);
            // With a block at y 65 above the prone player, V must not stand them up. Once the
            // block is cleared, V stands them again.
            server.getLevel().solid.add(new BlockPos(0, 65, 0));
            key(KEY_V);
            assertEquals(Pose.SWIMMING, player().getPose());
            assertEquals(Pose.SWIMMING, minecraft.player.getPose());
            server.getLevel().solid.clear();
            key(KEY_V);
            assertEquals(Pose.STANDING, player().getPose());
            assertEquals(Pose.STANDING, minecraft.player.getPose());
        }

        @Test
        void tooltipRewritesBracketedAndPlainLinesOfTieredItemsOnly() {
            buyPoints(1);
            click(ADD_STAT[1]);
            // The bracketed sword line gains the 0.1 from stat 2's one point, both in the total
            // and as a new colored term inside the brackets.
            List<Component> sword = new ArrayList<>(List.of(Component.literal(" 7 Attack Damage [1 + 6]")));
            NeoForge.EVENT_BUS.post(new ItemTooltipEvent(new ItemStack(Items.DIAMOND_SWORD), minecraft.player, sword));
            assertEquals("§27.1 Attack Damage §7[1 + 6 + §b0.1§7]", sword.get(0).getString());
            // A book's line must be left untouched.
            List<Component> book = new ArrayList<>(List.of(Component.literal(" 7 Attack Damage")));
            NeoForge.EVENT_BUS.post(new ItemTooltipEvent(new ItemStack(Items.BOOK), minecraft.player, book));
            assertEquals(" 7 Attack Damage", book.get(0).getString());
        }
    }

    @Nested
    class Network {
        @Test
        void clicksGoToTheServerOneAtATime() {
            // buyPoints(0) only sets creative and opens the screen. Three clicks are queued
            // without ticks. After two ticks only one point is stored, and all three are stored
            // after four more.
            buyPoints(0);
            for (int i = 0; i < 3; i++) minecraft.click(ADD_POINT[0], ADD_POINT[1]);
            ticks(2);
            assertEquals(1, stored(POINTS));
            ticks(4);
            assertEquals(3, stored(POINTS));
        }

        /**
         * Encodes into one buffer and decodes from a new buffer built from its bytes, as a packet
         * crossing the connection would be.
         */
        private static <T> T roundTrip(StreamCodec<RegistryFriendlyByteBuf, T> codec, T value) {
            RegistryFriendlyByteBuf out = new RegistryFriendlyByteBuf();
            codec.encode(out, value);
            return codec.decode(new RegistryFriendlyByteBuf(out.toByteArray()));
        }

        @Test
        void payloadsSurviveTheirCodecs() {
            UUID uuid = UUID.randomUUID();
            // Six stat values and fifteen perk flags, the sizes the sync packets carry.
            int[] stats = {100, 20, 0, 3, 19, 7};
            boolean[] perks = {true, false, false, true, false, false, false, false, true, false, false, false, false, false, true};
            ClientSyncPacket client = roundTrip(ClientSyncPacket.STREAM_CODEC, new ClientSyncPacket(uuid, stats, perks));
            assertEquals(uuid, client.uuid());
            assertArrayEquals(stats, client.stats());
            assertArrayEquals(perks, client.perks());
            ServerSyncPacket server = roundTrip(ServerSyncPacket.STREAM_CODEC, new ServerSyncPacket(uuid, stats, perks));
            assertArrayEquals(stats, server.stats());
            assertArrayEquals(perks, server.perks());
            assertEquals(300, roundTrip(ClientXPPacket.STREAM_CODEC, new ClientXPPacket(300)).level());
            assertEquals("first_taste_of_power", roundTrip(AdvancementPacket.STREAM_CODEC, new AdvancementPacket("first_taste_of_power")).advancementID());
        }

        @Test
        void anIncompleteSyncPacketIsIgnored() throws Exception {
            buyPoints(2);
            // The handler is private, so the test reaches it by reflection. The context runs the
            // queued work at once, so the result can be checked right away.
            Method handler = ClientSyncHandler.class.getDeclaredMethod("handleClientSyncPacket", ClientSyncPacket.class, IPayloadContext.class);
            handler.setAccessible(true);
            // A sync with null stats must leave the two stored points unchanged.
            handler.invoke(null, new ClientSyncPacket(player().getUUID(), null, new boolean[15]), new IPayloadContext() {
                public Player player() {
                    return TestGame.player();
                }

                public CompletableFuture<Void> enqueueWork(Runnable task) {
                    task.run();
                    return CompletableFuture.completedFuture(null);
                }
            });
            assertEquals(2, stored(POINTS));
        }
    }
}
