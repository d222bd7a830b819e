// Stand-in for NeoForge's OnlyIn (not NeoForge's code): here only a marker.
package net.neoforged.api.distmarker;

public @interface OnlyIn {
    Dist value();
}
