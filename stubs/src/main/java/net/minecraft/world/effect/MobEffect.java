// Stand-in for Minecraft's MobEffect (not Mojang's code): an effect known by its registry name.
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;

public class MobEffect {
    public static final Map<String, MobEffect> BY_NAME = new LinkedHashMap<>();
    private final String name;

    MobEffect(String name) {
        this.name = name;
        BY_NAME.put(name, this);
    }

    @Override
    public String toString() {
        return name;
    }
}
