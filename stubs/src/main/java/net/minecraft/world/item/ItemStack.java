// Stand-in for Minecraft's ItemStack (not Mojang's code): one item and its tooltip, which mods may change.
package net.minecraft.world.item;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

public class ItemStack {
    private static final DecimalFormat FORMAT = new DecimalFormat("#.##");
    private final Item item;

    public ItemStack(Item item) {
        this.item = item;
    }

    public Item getItem() {
        return item;
    }

    public List<Component> getTooltipLines(Player player) {
        List<Component> lines = new ArrayList<>();
        // The first line is the registry path here, whereas Minecraft's tooltip begins with the
        // stack's display name.
        lines.add(Component.literal(BuiltInRegistries.ITEM.getKey(item).getPath()));
        if (item instanceof TieredItem tiered) {
            lines.add(Component.literal(""));
            lines.add(Component.literal("When in Main Hand:"));
            lines.add(Component.literal(" " + FORMAT.format(tiered.getAttackDamage()) + " Attack Damage"));
            lines.add(Component.literal(" " + FORMAT.format(tiered.getAttackSpeed()) + " Attack Speed"));
        }
        return NeoForge.EVENT_BUS.post(new ItemTooltipEvent(this, player, lines)).getToolTip();
    }
}
