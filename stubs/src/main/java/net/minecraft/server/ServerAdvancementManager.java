// Stand-in for Minecraft's ServerAdvancementManager (not Mojang's code): reads data/<ns>/advancement/<path>.json
// from the classpath; an icon item that is not registered fails the load, as in vanilla.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerAdvancementManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(ServerAdvancementManager.class);
    private final Map<ResourceLocation, Optional<AdvancementHolder>> advancements = new HashMap<>();

    public AdvancementHolder get(ResourceLocation id) {
        // Each advancement is read on its first lookup and the result, failures included, is
        // cached; Minecraft loads all advancements when data packs load.
        return advancements.computeIfAbsent(id, ServerAdvancementManager::load).orElse(null);
    }

    private static Optional<AdvancementHolder> load(ResourceLocation id) {
        String path = "data/" + id.getNamespace() + "/advancement/" + id.getPath() + ".json";
        try (InputStream in = ServerAdvancementManager.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return Optional.empty();
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject display = json.getAsJsonObject("display");
            String icon = display.getAsJsonObject("icon").get("id").getAsString();
            if (BuiltInRegistries.ITEM.get(ResourceLocation.parse(icon)) == null) {
                LOGGER.error("Couldn't load advancement {}: unknown item '{}'", id, icon);
                return Optional.empty();
            }
            JsonElement title = display.get("title");
            String text = title.isJsonPrimitive() ? title.getAsString() : title.getAsJsonObject().get("text").getAsString();
            return Optional.of(new AdvancementHolder(id, text, new ArrayList<>(json.getAsJsonObject("criteria").keySet())));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
