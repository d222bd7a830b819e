// The start, a stand-in for the game's launcher (not Mojang's code): loads the mods, joins a survival world as one
// player ("Dev") with the integrated server, then reads the player's actions, one per line, and runs 5 game ticks
// after each. End of input saves the world (run/world) and quits.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class Main {
    private static final UUID PLAYER_UUID = UUID.nameUUIDFromBytes("OfflinePlayer:Dev".getBytes(StandardCharsets.UTF_8));
    private static final Map<String, Integer> KEYS = Map.of("P", 80, "V", 86, "ESC", 256);
    private static final BlockPos FEET = new BlockPos(0, 64, 0);
    private static final BlockPos ABOVE_HEAD = new BlockPos(0, 65, 0);
    private static final BlockPos TUNNEL_ROOF = new BlockPos(0, 66, 0);
    private static Minecraft minecraft;
    private static MinecraftServer server;

    /**
     * The game's Main parses launch options and opens the game window. This one ignores args and
     * drives one offline player from lines on standard input.
     */
    public static void main(String[] args) throws Exception {
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        ModLoader.loadMods();
        server = new MinecraftServer(Path.of("run", "world"), new Level());
        minecraft = new Minecraft(server);
        minecraft.joinWorld(PLAYER_UUID, "Dev");
        ticks(5);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            System.out.println("> " + line);
            try {
                act(line.trim().split("\\s+", 2));
                ticks(5);
            } catch (IllegalArgumentException | IllegalStateException e) {
                System.out.println("error: " + e.getMessage());
            }
        }
        if (minecraft.player != null) minecraft.leaveWorld();
        System.out.println("Saved the world to run/world");
    }

    private static void ticks(int count) {
        for (int i = 0; i < count; i++) minecraft.runTick();
    }

    private static void act(String[] words) throws Exception {
        String arg = words.length > 1 ? words[1] : "";
        if (minecraft.player == null && !words[0].equals("login") && !words[0].equals("tick")) {
            throw new IllegalStateException("not in the world: type login");
        }
        switch (words[0]) {
            case "key" -> minecraft.pressKey(lookup(KEYS, arg.toUpperCase(), "key"));
            case "click" -> {
                String[] xy = arg.split("\\s+");
                if (xy.length != 2) throw new IllegalArgumentException("click takes X Y");
                if (!minecraft.click(number(xy[0]), number(xy[1]))) System.out.println("(nothing there)");
            }
            case "screenshot" -> {
                if (arg.isEmpty()) throw new IllegalArgumentException("screenshot takes FILE.png");
                ImageIO.write(minecraft.screenshot(), "png", new File(arg));
                System.out.println("Saved screenshot to " + arg);
            }
            case "xp" -> player().giveExperienceLevels(number(arg));
            case "creative" -> {
                boolean on = onOff(arg);
                player().setCreative(on);
                minecraft.player.setCreative(on);
            }
            case "command" -> server.runCommand(new CommandSourceStack(player(), 0, System.out::println), arg.replaceFirst("^/", ""));
            case "console" -> server.runCommand(new CommandSourceStack(null, 4, text -> System.out.println("[Server] " + text)), arg.replaceFirst("^/", ""));
            case "effect" -> player().addEffect(new MobEffectInstance(lookup(MobEffect.BY_NAME, arg, "effect"), 600, 0));
            case "hurt" -> {
                String[] type = arg.split("\\s+");
                if (type.length != 2) throw new IllegalArgumentException("hurt takes MSGID AMOUNT");
                ServerPlayer player = player();
                float before = player.getHealth() + player.getAbsorptionAmount();
                player.hurt(new DamageSource(new DamageType(type[0]), null), number(type[1]));
                System.out.println("Dev took " + (before - player.getHealth() - player.getAbsorptionAmount()) + " damage" + (player.isDeadOrDying() ? " and died" : ""));
            }
            case "attack" -> {
                LivingEntity zombie = new LivingEntity(server.getLevel(), UUID.randomUUID(), "Zombie");
                zombie.hurt(new DamageSource(new DamageType("player"), player()), (float) player().getAttributes().getValue(Attributes.ATTACK_DAMAGE));
                System.out.println("Zombie: effects " + zombie.getActiveEffects() + ", fire ticks " + zombie.getRemainingFireTicks() + ", frozen ticks " + zombie.getTicksFrozen());
            }
            case "water" -> {
                if (onOff(arg)) server.getLevel().water.add(FEET);
                else server.getLevel().water.remove(FEET);
            }
            case "ceiling" -> {
                if (onOff(arg)) server.getLevel().solid.add(ABOVE_HEAD);
                else server.getLevel().solid.remove(ABOVE_HEAD);
            }
            case "tunnel" -> {
                if (onOff(arg)) server.getLevel().solid.add(TUNNEL_ROOF);
                else server.getLevel().solid.remove(TUNNEL_ROOF);
            }
            case "tooltip" -> new ItemStack(Items.DIAMOND_SWORD).getTooltipLines(minecraft.player).forEach(line -> System.out.println("  " + line.getString()));
            case "die" -> {
                player().hurt(new DamageSource(new DamageType("genericKill"), null), Float.MAX_VALUE);
                System.out.println(player().isDeadOrDying() ? "Dev died (type respawn)" : "Dev lives, health " + player().getHealth());
            }
            case "respawn" -> {
                if (!player().isDeadOrDying()) throw new IllegalStateException("Dev is alive");
                minecraft.respawn();
            }
            case "logout" -> minecraft.leaveWorld();
            case "login" -> {
                if (minecraft.player != null) throw new IllegalStateException("already in the world");
                minecraft.joinWorld(PLAYER_UUID, "Dev");
            }
            case "tick" -> ticks(number(arg));
            case "status" -> status();
            default -> throw new IllegalArgumentException("unknown word '" + words[0] + "'");
        }
    }

    private static ServerPlayer player() {
        return server.getPlayer(PLAYER_UUID);
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("not a whole number: '" + text + "'");
        }
    }

    private static boolean onOff(String text) {
        if (!text.equals("on") && !text.equals("off")) throw new IllegalArgumentException("say on or off");
        return text.equals("on");
    }

    private static <T> T lookup(Map<String, T> known, String name, String what) {
        T value = known.get(name);
        if (value == null) throw new IllegalArgumentException("unknown " + what + " '" + name + "', known: " + known.keySet());
        return value;
    }

    @SuppressWarnings("unchecked")
    private static void status() throws Exception {
        ServerPlayer player = player();
        Map<String, Object> stored = new LinkedHashMap<>();
        for (var id : NeoForgeRegistries.ATTACHMENT_TYPES.keySet()) {
            AttachmentType<Object> type = (AttachmentType<Object>) NeoForgeRegistries.ATTACHMENT_TYPES.get(id);
            Object value = player.getData(() -> type);
            if (!Boolean.FALSE.equals(value)) stored.put(id.getPath(), value);
        }
        System.out.println("server data: " + stored);
        Class<?> data = Class.forName("com.renralor.wunderstats.util.data.ClientPlayerDataUtil");
        int[] stats = (int[]) data.getMethod("getOrCreateLocalPlayerStats", UUID.class).invoke(null, PLAYER_UUID);
        boolean[] perks = (boolean[]) data.getMethod("getOrCreatePlayerPerks", UUID.class).invoke(null, PLAYER_UUID);
        System.out.println("client data: points " + stats[0] + ", stats " + Arrays.toString(Arrays.copyOfRange(stats, 1, stats.length))
                + ", perks " + Arrays.toString(perks).replace("true", "1").replace("false", "0").replace(", ", ""));
        System.out.println("level " + player.experienceLevel + " (client " + minecraft.player.experienceLevel + "), creative " + player.isCreative());
        System.out.println("attributes: " + Arrays.stream(Attributes.class.getFields()).map(field -> {
            try {
                Attribute attribute = (Attribute) field.get(null);
                return attribute.name() + " " + (float) player.getAttributes().getValue(attribute);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }).collect(Collectors.joining(", ")));
        System.out.println("effects: " + player.getActiveEffects());
        System.out.println("pose: server " + player.getPose() + " (forced " + player.getForcedPose() + "), client " + minecraft.player.getPose()
                + " (forced " + minecraft.player.getForcedPose() + ")");
        System.out.println("health " + player.getHealth() + ", absorption " + player.getAbsorptionAmount());
        System.out.println("advancements: " + server.getPlayerAdvancements(player).getDone());
        System.out.println("screen: " + (minecraft.screen == null ? "none" : minecraft.screen.getTitle().getString()));
    }
}
