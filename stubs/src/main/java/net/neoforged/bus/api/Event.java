// Stand-in for NeoForge's Event (not NeoForge's code): the base of everything posted on a bus.
package net.neoforged.bus.api;

public abstract class Event {
    boolean canceled;
}
