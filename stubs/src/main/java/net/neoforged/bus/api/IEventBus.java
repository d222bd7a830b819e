// Stand-in for NeoForge's IEventBus (not NeoForge's code).
package net.neoforged.bus.api;

import java.util.function.Consumer;

public interface IEventBus {
    void register(Object target);

    <T extends Event> void addListener(Consumer<T> listener);

    <T extends Event> T post(T event);
}
