// Stand-in for Minecraft's Item (not Mojang's code).
package net.minecraft.world.item;

public class Item {
    /**
     * Properties are ignored.
     */
    public Item(Properties properties) {
    }

    public static class Properties {
    }
}
