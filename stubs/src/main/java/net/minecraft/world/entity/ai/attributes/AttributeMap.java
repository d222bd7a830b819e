// Stand-in for Minecraft's AttributeMap (not Mojang's code).
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

public class AttributeMap {
    private final Map<Attribute, AttributeInstance> instances = new HashMap<>();

    /**
     * Creates an instance for any attribute, while Minecraft's gives null for one the entity
     * lacks.
     */
    public AttributeInstance getInstance(Attribute attribute) {
        return instances.computeIfAbsent(attribute, AttributeInstance::new);
    }

    public double getValue(Attribute attribute) {
        return getInstance(attribute).getValue();
    }
}
