// Stand-in for NeoForge's ModConfigSpec (not NeoForge's code): a config with no entries.
package net.neoforged.neoforge.common;

public class ModConfigSpec {
    public static class Builder {
        public ModConfigSpec build() {
            return new ModConfigSpec();
        }
    }
}
