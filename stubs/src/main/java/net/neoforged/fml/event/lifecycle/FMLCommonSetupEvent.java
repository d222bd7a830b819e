// Stand-in for NeoForge's FMLCommonSetupEvent (not NeoForge's code).
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;

public class FMLCommonSetupEvent extends Event {
}
