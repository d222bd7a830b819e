// Stand-in for NeoForge's ModConfig (not NeoForge's code).
package net.neoforged.fml.config;

public class ModConfig {
    public enum Type { COMMON, CLIENT, SERVER }
}
