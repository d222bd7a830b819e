// Stand-in for Minecraft's (integrated) MinecraftServer (not Mojang's code): players and their packets, the
// server tick, commands, advancements, respawn, and player data saved under the world folder.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public class MinecraftServer {
    private final Path worldDir;
    private final Level level;
    private final Map<UUID, ServerPlayer> players = new LinkedHashMap<>();
    private final Map<UUID, PlayerAdvancements> advancements = new HashMap<>();
    private final ServerAdvancementManager advancementManager = new ServerAdvancementManager();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public MinecraftServer(Path worldDir, Level level) {
        this.worldDir = worldDir;
        this.level = level;
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    public Level getLevel() {
        return level;
    }

    public ServerAdvancementManager getAdvancements() {
        return advancementManager;
    }

    public PlayerAdvancements getPlayerAdvancements(ServerPlayer player) {
        return advancements.computeIfAbsent(player.getUUID(), uuid -> new PlayerAdvancements(player.getScoreboardName()));
    }

    public ServerPlayer getPlayer(UUID uuid) {
        return players.get(uuid);
    }

    public ServerPlayer placeNewPlayer(Connection connection, UUID uuid, String name) {
        ServerPlayer player = new ServerPlayer(this, uuid, name);
        player.connection = new ServerGamePacketListenerImpl(connection);
        Path file = playerFile(uuid);
        if (Files.exists(file)) {
            try {
                JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
                // Only the level and attachments come back; Minecraft's player file also holds
                // position, inventory, health and more.
                player.experienceLevel = json.get("XpLevel").getAsInt();
                player.deserializeAttachments(json.getAsJsonObject("attachments"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        players.put(uuid, player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void removePlayer(UUID uuid) {
        ServerPlayer player = players.remove(uuid);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        save(player);
    }

    private Path playerFile(UUID uuid) {
        // Player data is JSON here; Minecraft writes it as NBT in playerdata/<uuid>.dat.
        return worldDir.resolve("playerdata").resolve(uuid + ".json");
    }

    private void save(ServerPlayer player) {
        JsonObject json = new JsonObject();
        json.addProperty("XpLevel", player.experienceLevel);
        json.add("attachments", player.serializeAttachments());
        try {
            Files.createDirectories(playerFile(player.getUUID()).getParent());
            Files.writeString(playerFile(player.getUUID()), json.toString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A new player with the same UUID, connection and game mode and default data, as after death. */
    public ServerPlayer respawn(UUID uuid) {
        ServerPlayer old = players.get(uuid);
        ServerPlayer player = new ServerPlayer(this, uuid, old.getScoreboardName());
        player.connection = old.connection;
        player.setCreative(old.isCreative());
        players.put(uuid, player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
        return player;
    }

    public int runCommand(CommandSourceStack source, String command) {
        try {
            return dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
            return 0;
        }
    }

    /**
     * No autosave here, so player data is written only when removePlayer runs; Minecraft also
     * saves players periodically.
     */
    public void tick() {
        for (ServerPlayer player : List.copyOf(players.values())) {
            NetworkRegistry.Packet packet;
            while ((packet = player.connection.connection.toServer.poll()) != null) {
                NetworkRegistry.handle(packet, players.get(player.getUUID()));
            }
        }
        for (ServerPlayer player : List.copyOf(players.values())) {
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(player));
            player.tickEffects();
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
        }
    }
}
