// Stand-in for NeoForge's RegisterEvent (not NeoForge's code): when deferred registers fill their registries.
package net.neoforged.neoforge.registries;

import net.neoforged.bus.api.Event;

public class RegisterEvent extends Event {
}
