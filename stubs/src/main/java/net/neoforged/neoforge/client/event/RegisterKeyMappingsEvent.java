// Stand-in for NeoForge's RegisterKeyMappingsEvent (not NeoForge's code).
package net.neoforged.neoforge.client.event;

import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    public void register(KeyMapping key) {
        KeyMapping.ALL.put(key.getName(), key);
    }
}
