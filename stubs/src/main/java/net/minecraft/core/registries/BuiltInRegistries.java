// Stand-in for Minecraft's BuiltInRegistries (not Mojang's code): the item registry, with the few vanilla items used here.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>();

    static {
        ITEM.register(ResourceLocation.parse("book"), Items.BOOK);
        ITEM.register(ResourceLocation.parse("nether_star"), Items.NETHER_STAR);
        ITEM.register(ResourceLocation.parse("diamond_sword"), Items.DIAMOND_SWORD);
    }
}
