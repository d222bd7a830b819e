package com.renralor.wunderstats;

import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.level.Level;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.attachment.AttachmentType;

/**
 * Starts the game (the stand-in of stubs/) with the mod once per test run, joins a new player for each test,
 * and acts as that player would: keys, clicks at the buttons' GUI coordinates, damage, ticks.
 */
final class TestGame {
    /**
     * GLFW key codes for P, V and Escape.
     */
    static final int KEY_P = 80, KEY_V = 86, KEY_ESC = 256;
    /**
     * These are the GUI coordinates clicked for each button, and they must follow any layout
     * change in the screens.
     */
    static final int[] ADD_POINT = {168, 192}, REMOVE_POINT = {168, 201}, RESET_POINTS = {279, 196};
    static final int[][] ADD_STAT = {{142, 82}, {142, 102}, {142, 122}, {142, 142}, {142, 162}};
    static final int[][] OPEN_STAT = {{279, 84}, {279, 104}, {279, 124}, {279, 144}, {279, 164}};
    static final int[][] ADD_PERK = {{153, 90}, {153, 120}, {153, 150}};
    static final int[][] RESET_PERK = {{279, 88}, {279, 118}, {279, 148}};
    static final int[] BACK = {279, 44};
    /** What the game printed (log and chat) since it started. */
    static final StringBuffer OUTPUT = new StringBuffer();
    static Minecraft minecraft;
    static MinecraftServer server;

    /**
     * The first call redirects output, loads the mod and starts the server, and later calls only
     * leave the world. Every call clears water and blocks and joins a player with a new UUID.
     */
    static synchronized Minecraft join() throws Exception {
        if (minecraft == null) {
            System.setOut(tee(System.out));
            System.setErr(tee(System.err));
            ModLoader.loadMods();
            server = new MinecraftServer(Files.createTempDirectory("world"), new Level());
            minecraft = new Minecraft(server);
        } else if (minecraft.player != null) {
            minecraft.leaveWorld();
        }
        server.getLevel().water.clear();
        server.getLevel().solid.clear();
        minecraft.joinWorld(UUID.randomUUID(), "Dev");
        // Five ticks let the join finish before the test acts.
        ticks(5);
        return minecraft;
    }

    private static PrintStream tee(PrintStream out) {
        return new PrintStream(new OutputStream() {
            // Every byte goes to OUTPUT and on to the original stream.
            public void write(int b) {
                OUTPUT.append((char) b);
                out.write(b);
            }
        }, true);
    }

    static void ticks(int count) {
        for (int i = 0; i < count; i++) minecraft.runTick();
    }

    /**
     * Each key press and click is followed by five ticks, and the tests rely on the server having
     * answered by then.
     */
    static void key(int keyCode) {
        minecraft.pressKey(keyCode);
        ticks(5);
    }

    static void click(int[] button) {
        minecraft.click(button[0], button[1]);
        ticks(5);
    }

    static void click(int[] button, int times) {
        for (int i = 0; i < times; i++) click(button);
    }

    /** Opens the stats screen and buys points in creative mode, which costs no levels. */
    static void buyPoints(int points) {
        player().setCreative(true);
        minecraft.player.setCreative(true);
        // The screen is opened only when none is shown, so when a perk screen is open the clicks
        // land there.
        if (minecraft.screen == null) key(KEY_P);
        click(ADD_POINT, points);
    }

    /** Buys the points and spends them on stat 1..5 from the stats screen. */
    static void spend(int stat, int points) {
        buyPoints(points);
        click(ADD_STAT[stat - 1], points);
    }

    /** From the stats screen: opens stat 1..5's perk screen and clicks the given perks 1..3. */
    static void openPerks(int stat, int... perks) {
        click(OPEN_STAT[stat - 1]);
        for (int perk : perks) click(ADD_PERK[perk - 1]);
    }

    /**
     * This is the server's player with the client player's UUID.
     */
    static ServerPlayer player() {
        return server.getPlayer(minecraft.player.getUUID());
    }

    static <T> T stored(Supplier<AttachmentType<T>> type) {
        return player().getData(type);
    }

    static java.util.List<String> done() {
        return server.getPlayerAdvancements(player()).getDone();
    }

    static double attribute(Attribute attribute) {
        return player().getAttributes().getValue(attribute);
    }

    /**
     * Returns the health plus absorption lost, and the damage source has no attacker.
     */
    static float hurt(String msgId, float amount) {
        float before = player().getHealth() + player().getAbsorptionAmount();
        player().hurt(new DamageSource(new DamageType(msgId), null), amount);
        return before - player().getHealth() - player().getAbsorptionAmount();
    }

    static String screenTitle() {
        return minecraft.screen == null ? null : minecraft.screen.getTitle().getString();
    }

    static int count(String text, int since) {
        String out = OUTPUT.substring(since);
        // Limit -1 keeps trailing empties, so a match at the very end still counts. Quoting keeps
        // the brackets literal.
        return out.split(java.util.regex.Pattern.quote(text), -1).length - 1;
    }
}
