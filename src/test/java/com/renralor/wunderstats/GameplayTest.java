/*
 * Drives the mod through TestGame's helpers as a player would. Each key press or click at fixed
 * screen coordinates is followed by ticks. The tests then check the server player's stored
 * attachments, attributes, effects and advancements, and the client's cached data. The @BeforeEach
 * join gives each test a fresh player with a random UUID and clears the level's water and solid
 * blocks, so no test depends on another. Most tests buy points in creative through buyPoints or
 * spend, then use openPerks on a stat's perk screen, because a perk needs ten unspent points in
 * its stat.
 */
package com.renralor.wunderstats;

import static com.renralor.wunderstats.TestGame.*;
import static com.renralor.wunderstats.data.attachment.ModDataAttachments.*;
import static org.junit.jupiter.api.Assertions.*;

import com.renralor.wunderstats.network.client.ClientSyncHandler;
import com.renralor.wunderstats.network.client.ClientXPHandler;
import com.renralor.wunderstats.util.data.ClientPlayerDataUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** One test for each thing the mod offers the player (loading is ModLoadTest), played as the player would. */
class GameplayTest {
    @BeforeEach
    void join() throws Exception {
        TestGame.join();
    }

    @Test
    void statsScreenOpensAndCloses() {
        key(KEY_P);
        assertEquals("Player Stats", screenTitle());
        assertTrue(done().contains("Looking Within"));
        key(KEY_P);
        assertNull(screenTitle());
        // Reopens the screen so that escape, not P, is what closes it this time.
        key(KEY_P);
        key(KEY_ESC);
        assertNull(screenTitle());
    }

    @Test
    void pointsAreBoughtRefundedAndReset() {
        // A point costs ten levels, so 30 levels become 20 after one purchase.
        player().giveExperienceLevels(30);
        key(KEY_P);
        click(ADD_POINT);
        assertEquals(1, stored(POINTS));
        assertEquals(20, player().experienceLevel);
        assertTrue(done().contains("Leveling Up"));
        // Buying a second point and refunding it brings the count back to 1.
        click(ADD_POINT);
        click(REMOVE_POINT);
        assertEquals(1, stored(POINTS));
        click(ADD_STAT[0]);
        // POINTS counts every bought point, spent or not, so resetting stat 1 leaves it at 1 while
        // the stat drops to 0.
        click(RESET_POINTS);
        assertEquals(0, stored(STAT_1_POINTS));
        assertEquals(1, stored(POINTS));
        // A sync from the client claiming 1000 points and 1000 in stat 1 must not overwrite the
        // server's stored values, checked after one tick.
        ClientSyncHandler.sendClientSyncPacket(player().getUUID(), new int[]{1000, 1000, 0, 0, 0, 0}, new boolean[15]);
        ticks(1);
        assertEquals(1, stored(POINTS));
        assertEquals(0, stored(STAT_1_POINTS));
    }

    @Test
    void pointsOnTheFiveStatsBecomeAttributes() {
        buyPoints(5);
        // One point in each of the five stats changes six attributes by a single point's worth,
        // for example vanilla's 20 max health becoming 21 and attack damage 1 becoming 1.1.
        for (int[] stat : ADD_STAT) click(stat);
        assertEquals(21, attribute(Attributes.MAX_HEALTH), 1e-9);
        assertEquals(1.1, attribute(Attributes.ATTACK_DAMAGE), 1e-9);
        assertEquals(0.25, attribute(Attributes.ARMOR), 1e-9);
        assertEquals(0.101, attribute(Attributes.MOVEMENT_SPEED), 1e-9);
        assertEquals(4.1, attribute(Attributes.ATTACK_SPEED), 1e-9);
        assertEquals(0.1, attribute(Attributes.LUCK), 1e-9);
        assertTrue(done().containsAll(List.of("Pumping Up", "Strength Training", "Hardbody", "Faster Faster", "My Lucky Penny")));
    }

    @Test
    void perkScreenUnlocksAndResetsAPerk() {
        spend(1, 10);
        click(OPEN_STAT[0]);
        assertEquals("Fortitude", screenTitle());
        // Ten points in stat 1 pay for exactly one perk, which uses them up, so the display value
        // falls from 10 to 0 while the perk flag is stored.
        click(ADD_PERK[0]);
        assertTrue(stored(STAT_1_PERK_1));
        assertEquals(0, ClientPlayerDataUtil.getStatPointDisplayValue(player().getUUID(), 1));
        assertTrue(done().contains("First Taste of Power"));
        click(RESET_PERK[0]);
        assertFalse(stored(STAT_1_PERK_1));
        // On the perk screen, P leads back to the stats screen instead of closing it, and BACK
        // does the same.
        key(KEY_P);
        assertEquals("Player Stats", screenTitle());
        click(OPEN_STAT[0]);
        click(BACK);
        assertEquals("Player Stats", screenTitle());
    }

    @Test
    void fortitudePerksGuardAgainstWaterHungerAndPoison() {
        // Twenty points allow two perks at once, so perk 2 is tested only after perk 1 is reset to
        // free its ten points.
        spend(1, 20);
        openPerks(1, 1, 3);
        // Water at this block is expected to give water breathing within one tick, and clearing it
        // takes the effect away again.
        server.getLevel().water.add(new BlockPos(0, 64, 0));
        ticks(1);
        assertTrue(player().hasEffect(MobEffects.WATER_BREATHING));
        server.getLevel().water.clear();
        ticks(1);
        assertFalse(player().hasEffect(MobEffects.WATER_BREATHING));
        // Poison lasting 600 ticks is expected to be gone after a single tick.
        player().addEffect(new MobEffectInstance(MobEffects.POISON, 600, 0));
        ticks(1);
        assertFalse(player().hasEffect(MobEffects.POISON));
        click(RESET_PERK[0]);
        click(ADD_PERK[1]);
        player().addEffect(new MobEffectInstance(MobEffects.HUNGER, 600, 0));
        ticks(1);
        assertFalse(player().hasEffect(MobEffects.HUNGER));
    }

    @Test
    void strengthPerksAddKnockbackHasteAndDoubleTheBonus() {
        // Twenty points in stat 2 add 20 × 0.1 = 2 attack damage, giving 3. Perk 3 later raises
        // this to 5, the bonus doubled to 4.
        spend(2, 20);
        openPerks(2, 1, 2);
        assertEquals(0.1, attribute(Attributes.ATTACK_KNOCKBACK), 1e-9);
        assertTrue(player().hasEffect(MobEffects.DIG_SPEED));
        assertEquals(3, attribute(Attributes.ATTACK_DAMAGE), 1e-9);
        // Dying and respawning must keep the knockback bonus.
        hurt("genericKill", 1000);
        minecraft.respawn();
        ticks(5);
        assertEquals(0.1, attribute(Attributes.ATTACK_KNOCKBACK), 1e-9);
        // Resetting perk 1 drops knockback to 0, which shows that bonus belongs to perk 1.
        click(RESET_PERK[0]);
        click(ADD_PERK[2]);
        assertEquals(0, attribute(Attributes.ATTACK_KNOCKBACK), 1e-9);
        assertEquals(5, attribute(Attributes.ATTACK_DAMAGE), 1e-9);
    }

    @Test
    void resistancePerksBlockFallingBlocksFireAndDoubleTheArmor() {
        // Twenty points in stat 3 give 20 × 0.25 = 5 armor, which perk 3 doubles to 10.
        spend(3, 20);
        openPerks(3, 1, 2);
        // hurt returns the health plus absorption lost. The three falling-block kinds deal nothing
        // with perk 1, while ordinary fall damage still deals all 4.
        assertEquals(0, hurt("fallingBlock", 4));
        assertEquals(0, hurt("anvil", 4));
        assertEquals(0, hurt("fallingStalactite", 4));
        assertEquals(4, hurt("fall", 4));
        assertTrue(player().hasEffect(MobEffects.FIRE_RESISTANCE));
        click(RESET_PERK[0]);
        click(ADD_PERK[2]);
        // Without perk 1 the anvil hits for the full 4 again.
        assertEquals(4, hurt("anvil", 4));
        assertEquals(10, attribute(Attributes.ARMOR), 1e-9);
    }

    @Test
    void agilityPerksGoProneJumpAndSwim() {
        spend(4, 20);
        openPerks(4, 1, 2);
        // Escape closes the perk screen first so that V reaches the game and toggles prone, seen
        // as the swimming pose on both the server and client players.
        key(KEY_ESC);
        key(KEY_V);
        assertEquals(Pose.SWIMMING, player().getPose());
        assertEquals(Pose.SWIMMING, minecraft.player.getPose());
        key(KEY_V);
        assertEquals(Pose.STANDING, player().getPose());
        assertEquals(Pose.STANDING, minecraft.player.getPose());
        // Leaving prone must also clear the forced pose on both sides.
        assertNull(player().getForcedPose());
        assertNull(minecraft.player.getForcedPose());
        // A block placed at y 66 must not make the player leave the standing pose.
        server.getLevel().solid.add(new BlockPos(0, 66, 0));
        ticks(5);
        assertEquals(Pose.STANDING, player().getPose());
        assertTrue(player().hasEffect(MobEffects.JUMP));
        // With perk 2 a 4-point fall costs only 2.
        assertEquals(2, hurt("fall", 4));
        server.getLevel().solid.clear();
        // The player goes prone again under the block at y 65. Resetting perk 1 from the perk
        // screen must still drop the forced pose while that block stays.
        key(KEY_V);
        server.getLevel().solid.add(new BlockPos(0, 65, 0));
        key(KEY_P);
        click(OPEN_STAT[3]);
        click(RESET_PERK[0]);
        assertNull(player().getForcedPose());
        assertNull(minecraft.player.getForcedPose());
        click(ADD_PERK[2]);
        assertTrue(player().hasEffect(MobEffects.DOLPHINS_GRACE));
    }

    @Test
    void luckPerksBlessHexAndGiveAnExtraLife() {
        spend(5, 20);
        openPerks(5, 1, 2);
        // With perk 1, wither is expected to be removed within one tick.
        player().addEffect(new MobEffectInstance(MobEffects.WITHER, 600, 0));
        ticks(1);
        assertFalse(player().hasEffect(MobEffects.WITHER));
        // A zombie hurt by the player gets exactly one hex, counted as an effect, burning or
        // freezing.
        LivingEntity zombie = new LivingEntity(server.getLevel(), UUID.randomUUID(), "Zombie");
        zombie.hurt(new DamageSource(new DamageType("player"), player()), 1);
        int hexes = zombie.getActiveEffects().size() + (zombie.getRemainingFireTicks() > 0 ? 1 : 0) + (zombie.getTicksFrozen() > 0 ? 1 : 0);
        assertEquals(1, hexes);
        click(RESET_PERK[0]);
        click(ADD_PERK[2]);
        // With perk 3 a lethal hit leaves the player alive at 10 health with 4 absorption, and the
        // level records the totem animation event.
        hurt("genericKill", 1000);
        assertFalse(player().isDeadOrDying());
        assertEquals(10, player().getHealth());
        assertEquals(4, player().getAbsorptionAmount());
        assertTrue(server.getLevel().entityEvents.contains("Dev plays the totem animation"));
    }

    @Test
    void swordTooltipShowsTheStatBonus() {
        // One point each in stats 2 and 4 adds 0.1 to a diamond sword's 7 attack damage and 1.6
        // attack speed. These show as 7.1 and 1.7 after the §2 color code.
        buyPoints(2);
        click(ADD_STAT[1]);
        click(ADD_STAT[3]);
        List<String> lines = new ItemStack(Items.DIAMOND_SWORD).getTooltipLines(minecraft.player).stream().map(Component::getString).toList();
        assertTrue(lines.contains("§27.1 Attack Damage"), lines.toString());
        assertTrue(lines.contains("§21.7 Attack Speed"), lines.toString());
    }

    @Test
    void clearStatsResetsAndRefundsForPlayersOnly() {
        // Twenty levels buy two points and leave 0 levels. Clearstats refunds both at ten levels
        // each, back to 20, and also clears the client's cached stat.
        player().giveExperienceLevels(20);
        key(KEY_P);
        click(ADD_POINT, 2);
        click(ADD_STAT[0]);
        List<String> replies = new ArrayList<>();
        server.runCommand(new CommandSourceStack(player(), 0, replies::add), "clearstats");
        ticks(5);
        assertEquals(0, stored(POINTS));
        assertEquals(0, stored(STAT_1_POINTS));
        assertEquals(20, player().experienceLevel);
        assertEquals(0, ClientPlayerDataUtil.getLocalStatPoint(player().getUUID(), 0));
        // A source with no player gets the player-only reply. The first run must have added one
        // reply, so this one is the second.
        server.runCommand(new CommandSourceStack(null, 4, replies::add), "clearstats");
        assertEquals("This command can only be used by a player.", replies.get(1));
    }

    @Test
    void storedDataReachesAFreshClientAndQueuedClicksAreDropped() {
        buyPoints(3);
        click(ADD_STAT[0]);
        UUID uuid = player().getUUID();
        // Two clicks without ticks stay queued when the player leaves. The client cache is then
        // removed so that only data sent on rejoining can fill it.
        minecraft.click(ADD_POINT[0], ADD_POINT[1]);
        minecraft.click(ADD_POINT[0], ADD_POINT[1]);
        minecraft.leaveWorld();
        ClientPlayerDataUtil.LOCAL_PLAYER_POINTS_DATA.remove(uuid);
        minecraft.joinWorld(uuid, "Dev");
        ticks(5);
        // The rejoined client holds 3 points with 1 in stat 1, and one more purchase gives 4, so
        // the two queued clicks were dropped.
        assertArrayEquals(new int[]{3, 1, 0, 0, 0, 0}, ClientPlayerDataUtil.getOrCreateLocalPlayerStats(uuid));
        buyPoints(1);
        assertEquals(4, stored(POINTS));
    }

    @Test
    void respawnRestoresPointsFromTheClient() {
        buyPoints(2);
        click(ADD_STAT[0]);
        // A lethal hit kills the player. After respawn, the two points, the one in stat 1 and its
        // 21 max health must all be back.
        hurt("genericKill", 1000);
        assertTrue(player().isDeadOrDying());
        minecraft.respawn();
        ticks(5);
        assertEquals(2, stored(POINTS));
        assertEquals(1, stored(STAT_1_POINTS));
        assertEquals(21, attribute(Attributes.MAX_HEALTH), 1e-9);
    }

    @Test
    void everyAdvancementLoadsAndIsGrantedOnce() {
        // All 16 advancement ids must be registered under the wunderstats namespace.
        for (String name : List.of("looking_within", "leveling_up", "pumping_up", "hard_to_kill", "to_the_max", "strength_training",
                "fighting_spirit", "hardbody", "tough_as_nails", "faster_faster", "olympic_athlete", "my_lucky_penny", "fortunate_one",
                "first_taste_of_power", "overpowered", "maxed_out")) {
            assertNotNull(server.getAdvancements().get(ResourceLocation.fromNamespaceAndPath("wunderstats", name)), name);
        }
        // Chat output is counted only from this offset. Opening, closing and reopening the screen
        // must announce Looking Within just once.
        int since = OUTPUT.length();
        key(KEY_P);
        key(KEY_P);
        key(KEY_P);
        assertEquals(1, count("has made the advancement [Looking Within]", since));
    }

    @Test
    void clientLevelIsSetOnTheServer() {
        player().giveExperienceLevels(30);
        // setXP(7) lowers the server level from 30 to 7, but setXP(50) is refused and the level
        // stays 7.
        ClientXPHandler.setXP(7);
        ticks(1);
        assertEquals(7, player().experienceLevel);
        ClientXPHandler.setXP(50);
        ticks(1);
        assertEquals(7, player().experienceLevel);
    }
}
