package com.renralor.wunderstats;

import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.fml.ModLoader;

/** Starts the game (the stand-in of stubs/) with the mod once per test run, and joins a new player for each test. */
final class TestGame {
    static final StringBuilder LOG = new StringBuilder();
    static Minecraft minecraft;
    static MinecraftServer server;

    static synchronized Minecraft join() throws Exception {
        if (minecraft == null) {
            PrintStream err = System.err;
            System.setErr(new PrintStream(new OutputStream() {
                public void write(int b) {
                    LOG.append((char) b);
                    err.write(b);
                }
            }, true));
            ModLoader.loadMods();
            server = new MinecraftServer(Files.createTempDirectory("world"), new Level());
            minecraft = new Minecraft(server);
        } else if (minecraft.player != null) {
            minecraft.leaveWorld();
        }
        server.getLevel().water.clear();
        server.getLevel().solid.clear();
        minecraft.joinWorld(UUID.randomUUID(), "Dev");
        ticks(5);
        return minecraft;
    }

    static void ticks(int count) {
        for (int i = 0; i < count; i++) minecraft.runTick();
    }

    static ServerPlayer serverPlayer() {
        return server.getPlayer(minecraft.player.getUUID());
    }
}
