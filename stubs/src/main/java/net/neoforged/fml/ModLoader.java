// Stand-in for NeoForge's mod loading (not NeoForge's code): reads META-INF/neoforge.mods.toml from the classpath,
// constructs each mod's @Mod class with (IEventBus, ModContainer), registers its client-side @EventBusSubscriber
// classes on the bus each names, then posts the registration and setup events on the mod bus.
package net.neoforged.fml;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public class ModLoader {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static List<ModContainer> mods;

    public static synchronized List<ModContainer> loadMods() throws IOException, ReflectiveOperationException, URISyntaxException {
        if (mods != null) return mods;
        mods = new ArrayList<>();
        ClassLoader loader = ModLoader.class.getClassLoader();
        for (URL toml : Collections.list(loader.getResources(MODS_TOML))) {
            String text;
            try (InputStream in = toml.openStream()) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            Path root = Path.of(toml.toURI()).getParent().getParent();
            for (String modId : modIds(text)) {
                mods.add(construct(modId, root, loader));
            }
        }
        for (ModContainer mod : mods) {
            // One RegisterEvent goes to each mod bus here, whereas NeoForge posts one per
            // registry; all four events run in this fixed order on one thread.
            mod.getEventBus().post(new RegisterEvent());
            mod.getEventBus().post(new RegisterPayloadHandlersEvent());
            mod.getEventBus().post(new RegisterKeyMappingsEvent());
            mod.getEventBus().post(new FMLCommonSetupEvent());
        }
        return mods;
    }

    // The modId lines of the [[mods]] tables (those of [[dependencies.*]] name other mods).
    private static List<String> modIds(String toml) {
        List<String> ids = new ArrayList<>();
        boolean inMods = false;
        for (String line : toml.split("\n")) {
            line = line.trim();
            if (line.startsWith("[")) inMods = line.equals("[[mods]]");
            if (inMods && line.startsWith("modId")) ids.add(line.substring(line.indexOf('"') + 1, line.lastIndexOf('"')));
        }
        return ids;
    }

    private static ModContainer construct(String modId, Path root, ClassLoader loader) throws IOException, ReflectiveOperationException {
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, loader));
            }
        }
        ModContainer container = new ModContainer(modId);
        Class<?> modClass = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(modId))
                .findFirst().orElseThrow(() -> new IllegalStateException("No @Mod class for " + modId));
        // Only a public constructor taking exactly (IEventBus, ModContainer) is found here,
        // whereas NeoForge also accepts other parameter sets.
        modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(container.getEventBus(), container);
        for (Class<?> cls : classes) {
            EventBusSubscriber subscriber = cls.getAnnotation(EventBusSubscriber.class);
            // A subscriber is registered only when its modid matches exactly and it lists the
            // client side, whereas NeoForge fills an empty modid from the mod.
            if (subscriber != null && subscriber.modid().equals(modId) && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                (subscriber.bus() == EventBusSubscriber.Bus.MOD ? container.getEventBus() : NeoForge.EVENT_BUS).register(cls);
            }
        }
        return container;
    }
}
