/*
 * Starts the game through TestGame.join, then checks what loading the mod registered. It checks
 * the mod id, the counts of wunderstats attachment types, items and network payloads, a
 * COMMON-only config, exactly two key mappings and the common setup log line.
 */
package com.renralor.wunderstats;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renralor.wunderstats.data.attachment.ModDataAttachments;

import java.util.Set;

import net.minecraft.client.KeyMapping;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.junit.jupiter.api.Test;

class ModLoadTest {
    @Test
    void theModLoadsWithEverythingRegistered() throws Exception {
        TestGame.join();
        ModContainer mod = ModLoader.loadMods().get(0);

        assertEquals("wunderstats", mod.getModId());
        // The 21 attachment types are one points counter, five stat counters and fifteen perk
        // flags, three per stat.
        assertEquals(21, NeoForgeRegistries.ATTACHMENT_TYPES.keySet().stream().filter(id -> id.getNamespace().equals("wunderstats")).count());
        // A new player's stat 5 is expected to read 0.
        assertEquals(0, TestGame.player().getData(ModDataAttachments.STAT_5_POINTS));
        assertEquals(12, BuiltInRegistries.ITEM.keySet().stream().filter(id -> id.getNamespace().equals("wunderstats")).count());
        assertEquals(8, NetworkRegistry.getPayloadIds().stream().filter(id -> id.getNamespace().equals("wunderstats")).count());
        assertTrue(NetworkRegistry.getPayloadIds().contains(ResourceLocation.fromNamespaceAndPath("wunderstats", "server_prone_packet")));
        assertEquals(Set.of(ModConfig.Type.COMMON), mod.getConfigs().keySet());
        // KeyMapping.ALL must hold exactly the open-stats and go-prone keys and nothing else.
        assertEquals(Set.of("key.wunderstats.open_stats", "key.wunderstats.go_prone"), KeyMapping.ALL.keySet());
        assertTrue(TestGame.OUTPUT.toString().contains("[WunderStats] Running Common Setup..."));
    }
}
