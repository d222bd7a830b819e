// Stand-in for Minecraft's client (not Mojang's code): the local player, the open screen (GUI 427 x 240), keys and
// clicks, queued tasks, and one game tick: the client's packets, tasks and ClientTickEvent, then the integrated
// server's tick, then the player's level synced to the client.
package net.minecraft.client;

import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.Queue;
import java.util.UUID;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public class Minecraft {
    /**
     * Fixed here; Minecraft derives the scaled GUI size from the window size and GUI scale.
     */
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;
    private static Minecraft instance;
    public final Font font = new Font();
    public LocalPlayer player;
    public Screen screen;
    private final MinecraftServer server;
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private Connection connection;
    private ClientPacketListener listener;
    private int mouseX = -1;
    private int mouseY = -1;

    public Minecraft(MinecraftServer server) {
        this.server = server;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public ClientPacketListener getConnection() {
        return listener;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, GUI_WIDTH, GUI_HEIGHT);
    }

    public void tell(Runnable task) {
        tasks.add(task);
    }

    public void joinWorld(UUID uuid, String name) {
        connection = new Connection();
        ServerPlayer serverPlayer = server.placeNewPlayer(connection, uuid, name);
        player = new LocalPlayer(server.getLevel(), uuid, name);
        player.experienceLevel = serverPlayer.experienceLevel;
        listener = new ClientPacketListener(connection);
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
    }

    public void leaveWorld() {
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        server.removePlayer(player.getUUID());
        setScreen(null);
        player = null;
        listener = null;
        connection = null;
    }

    public void respawn() {
        ServerPlayer serverPlayer = server.respawn(player.getUUID());
        player = new LocalPlayer(server.getLevel(), serverPlayer.getUUID(), serverPlayer.getScoreboardName());
        player.setCreative(serverPlayer.isCreative());
    }

    /** A key goes to the open screen, or else counts as a click of the key mappings bound to it. */
    public void pressKey(int keyCode) {
        if (screen != null) {
            screen.keyPressed(keyCode, 0, 0);
        } else {
            KeyMapping.click(keyCode);
        }
    }

    public boolean click(int x, int y) {
        mouseX = x;
        mouseY = y;
        return screen != null && screen.mouseClicked(x, y, 0);
    }

    public void runTick() {
        if (connection != null) {
            NetworkRegistry.Packet packet;
            while ((packet = connection.toClient.poll()) != null) NetworkRegistry.handle(packet, player);
        }
        for (int n = tasks.size(); n > 0; n--) tasks.poll().run();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        // Runs inline on this thread after the client's work; Minecraft's integrated server ticks
        // on a thread of its own.
        server.tick();
        // Copied straight from the server object each tick; in Minecraft the client learns its
        // level from a packet.
        if (player != null) player.experienceLevel = server.getPlayer(player.getUUID()).experienceLevel;
    }

    /** The window (854 x 480, GUI scale 2) with the open screen drawn, the mouse where it last clicked. */
    public BufferedImage screenshot() {
        BufferedImage image = new BufferedImage(GUI_WIDTH * 2, GUI_HEIGHT * 2, BufferedImage.TYPE_INT_RGB);
        GuiGraphics graphics = new GuiGraphics(image, 2);
        graphics.fill(0, 0, GUI_WIDTH, GUI_HEIGHT, 0xFF6E9BD2);
        if (screen != null) screen.render(graphics, mouseX, mouseY, 0);
        return image;
    }
}
