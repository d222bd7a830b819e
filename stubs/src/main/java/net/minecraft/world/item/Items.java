// Stand-in for Minecraft's Items (not Mojang's code): the vanilla items used here (diamond sword: 7 damage, 1.6 speed).
package net.minecraft.world.item;

public class Items {
    public static final Item BOOK = new Item(new Item.Properties());
    public static final Item NETHER_STAR = new Item(new Item.Properties());
    public static final Item DIAMOND_SWORD = new TieredItem(7, 1.6, new Item.Properties());
}
