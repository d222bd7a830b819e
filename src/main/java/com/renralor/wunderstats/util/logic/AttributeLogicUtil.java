/*
 * Converts the stored stat points into attribute bonuses each server tick and rewrites weapon
 * tooltips to show those bonuses. Each tick reads the five point attachments and scales them
 * linearly. Strength and resistance are also scaled by per-player integer multipliers set from
 * outside, defaulting to 1. The results are applied as transient ADD_VALUE modifiers with fixed
 * ids, so each tick replaces the previous value rather than stacking. The strength and agility
 * attack values are cached per UUID. The tooltip handler reads that cache to add the bonus to the
 * number shown in the Attack Damage and Attack Speed lines of tiered items.
 */
package com.renralor.wunderstats.util.logic;

import com.renralor.wunderstats.WunderStats;
import com.renralor.wunderstats.data.attachment.ModDataAttachments;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TieredItem;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import org.jetbrains.annotations.NotNull;

@EventBusSubscriber(modid = "wunderstats")
public class AttributeLogicUtil {

    //ids for attribute modifiers used by our stats
    private static final ResourceLocation FORTITUDE_ID = ResourceLocation.fromNamespaceAndPath("wunderstats", "fortitude_bonus");
    private static final ResourceLocation STRENGTH_ID = ResourceLocation.fromNamespaceAndPath("wunderstats", "strength_bonus");
    private static final ResourceLocation RESISTANCE_ID = ResourceLocation.fromNamespaceAndPath("wunderstats", "resistance_bonus");
    private static final ResourceLocation AGILITY_MOVE_ID = ResourceLocation.fromNamespaceAndPath("wunderstats", "agility_move_bonus");
    private static final ResourceLocation AGILITY_ATTACK_ID = ResourceLocation.fromNamespaceAndPath("wunderstats", "agility_attack_bonus");
    private static final ResourceLocation LUCK_ID = ResourceLocation.fromNamespaceAndPath("wunderstats", "luck_bonus");

    //scale values for our stats!
    private static final double FORTITUDE_MODIFIER_SCALE = 1;
    private static final double STRENGTH_MODIFIER_SCALE = 0.1;
    private static final double RESISTANCE_MODIFIER_SCALE = 0.25;
    /**
     * Example: 50 agility points add 0.05 movement speed.
     */
    private static final double AGILITY_MOVEMENT_MODIFIER_SCALE = 0.001;
    private static final double AGILITY_ATTACK_MODIFIER_SCALE = 0.1;
    private static final double LUCK_MODIFIER_SCALE = 0.1;

    /**
     * Integer factors set through the setters below; a player with no entry gets 1, which
     * computeIfAbsent also stores. Entries are never removed in this class.
     */
    private static final Map<UUID, Integer> strengthPerkMultiplierValues = new HashMap<>();
    private static final Map<UUID, Integer> resistancePerkMultiplierValues = new HashMap<>();

    public static void setStrengthPerkMultiplierValue(ServerPlayer player, int value) {
        strengthPerkMultiplierValues.put(player.getUUID(), value);
    }
    public static void setResistancePerkMultiplierValue(ServerPlayer player, int value) {
        resistancePerkMultiplierValues.put(player.getUUID(), value);
    }

    /**
     * Skips anything that is not a server player, so the modifiers are only applied server-side.
     * Each manage method touches different attributes, so their order does not matter.
     */
    @SubscribeEvent //on tick, apply the relevant attributes
    public static void onTick(PlayerTickEvent.Post event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            manageFortitude(player);
            manageStrength(player);
            manageResistance(player);
            manageAgility(player);
            manageLuck(player);
        }
    }

    //create a new attribute modifier with a calculated value
    //requires the server player
    private static void manageFortitude(ServerPlayer player){
        //points stored in the fortitude data attachment
        int points = player.getData(ModDataAttachments.STAT_1_POINTS);
        // Example: 8 points give +8.0 max health.
        double fortitudeModifierValue = points * FORTITUDE_MODIFIER_SCALE;
        // Because the id is fixed, addOrUpdateTransientModifier replaces the previous tick's
        // modifier instead of adding a second one.
        AttributeModifier fortitudeModifier = new AttributeModifier(
            FORTITUDE_ID,
            fortitudeModifierValue,
            AttributeModifier.Operation.ADD_VALUE
        );
        //get the attribute map of the player
        AttributeMap attMap = player.getAttributes();
        //find the health instance in the attribute map and add the attribute modifier to it, throws if it can't be found
        Objects.requireNonNull(attMap.getInstance(Attributes.MAX_HEALTH)).addOrUpdateTransientModifier(fortitudeModifier);
    }
    private static void manageStrength(ServerPlayer player){
        int points = player.getData(ModDataAttachments.STAT_2_POINTS);
        // Example: 20 points * 0.1 * multiplier 2 = +4.0 attack damage.
        double strengthModifierValue = points * STRENGTH_MODIFIER_SCALE * strengthPerkMultiplierValues.computeIfAbsent(player.getUUID(), k -> 1);
        AttributeModifier strengthModifier = new AttributeModifier(
                STRENGTH_ID,
                strengthModifierValue,
                AttributeModifier.Operation.ADD_VALUE
        );
        Objects.requireNonNull(player.getAttributes().getInstance(Attributes.ATTACK_DAMAGE)).addOrUpdateTransientModifier(strengthModifier);
        // Cached so onTooltip can show the strength bonus.
        strengthModifierValues.put(player.getUUID(), strengthModifierValue);
    }
    private static void manageResistance(ServerPlayer player){
        int points = player.getData(ModDataAttachments.STAT_3_POINTS);
        // Example: 12 points * 0.25 * multiplier 1 = +3.0 armor.
        double resistanceModifierValue = points * RESISTANCE_MODIFIER_SCALE * resistancePerkMultiplierValues.computeIfAbsent(player.getUUID(), k -> 1);
        AttributeModifier resistanceModifier = new AttributeModifier(
            RESISTANCE_ID,
            resistanceModifierValue,
            AttributeModifier.Operation.ADD_VALUE
        );
        Objects.requireNonNull(player.getAttributes().getInstance(Attributes.ARMOR)).addOrUpdateTransientModifier(resistanceModifier);
    }
    // read by the tooltip on the client thread while the server thread writes it
    private static final Map<UUID, Double> agilityAttackModifierValues = new ConcurrentHashMap<>();
    /**
     * One stat feeds two attributes. Example: 30 points give +0.03 movement speed and +3.0 attack
     * speed.
     */
    private static void manageAgility(ServerPlayer player){
        int points = player.getData(ModDataAttachments.STAT_4_POINTS);
        double agilityMovementModifierValue = points * AGILITY_MOVEMENT_MODIFIER_SCALE;
        double agilityAttackModifierValue = points * AGILITY_ATTACK_MODIFIER_SCALE;

        AttributeModifier agilityMovementModifier = new AttributeModifier(
            AGILITY_MOVE_ID,
                agilityMovementModifierValue,
            AttributeModifier.Operation.ADD_VALUE
        );

        AttributeModifier agilityAttackModifier = new AttributeModifier(
                AGILITY_ATTACK_ID,
                agilityAttackModifierValue,
                AttributeModifier.Operation.ADD_VALUE
        );

        Objects.requireNonNull(player.getAttributes().getInstance(Attributes.MOVEMENT_SPEED)).addOrUpdateTransientModifier(agilityMovementModifier);

        Objects.requireNonNull(player.getAttributes().getInstance(Attributes.ATTACK_SPEED)).addOrUpdateTransientModifier(agilityAttackModifier);

        // Only the attack speed bonus is cached, because the tooltip shows attack speed but not
        // movement.
        agilityAttackModifierValues.put(player.getUUID(), agilityAttackModifierValue);
    }
    private static void manageLuck(ServerPlayer player){
        int points = player.getData(ModDataAttachments.STAT_5_POINTS);
        // Example: 10 points give +1.0 luck.
        double luckModifierValue = points * LUCK_MODIFIER_SCALE;

        AttributeModifier luckModifier = new AttributeModifier(
            LUCK_ID,
            luckModifierValue,
            AttributeModifier.Operation.ADD_VALUE
        );

        Objects.requireNonNull(player.getAttributes().getInstance(Attributes.LUCK)).addOrUpdateTransientModifier(luckModifier);
    }

    /**
     * Declared after manageStrength uses it, which is fine: static fields are initialized when the
     * class loads, before any handler runs.
     */
    private static final Map<UUID, Double> strengthModifierValues = new ConcurrentHashMap<>();
    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event){

        // The event may carry no player, in which case the tooltip is left as is.
        Player player = event.getEntity();
        if(player == null) {
            return;
        }

        // Retrieve stored values
        double agilityAttackModifierValue = agilityAttackModifierValues.computeIfAbsent(player.getUUID(), k -> 0.0);
        // A player with no cached value gets 0.0, which fails the > 0 checks below and leaves the
        // tooltip untouched.
        double strengthModifierValue = strengthModifierValues.computeIfAbsent(player.getUUID(), k -> 0.0);

        // Get the item being hovered over
        ItemStack stack = event.getItemStack();
        if (!(stack.getItem() instanceof TieredItem)) {
                return;
        }

        // Get the list of lines in the tooltip
        List<Component> lines = event.getToolTip();

        // Loop through and check all lines
        for (int i = 0; i < lines.size(); i++) {
                // One line can match both checks, in which case the second check still tests the
                // original text held in raw.
                Component line = lines.get(i);
                String raw = line.getString();

                // Check for Attack Speed modification
                if (agilityAttackModifierValue > 0 && raw.contains("Attack Speed")) {
                // Parse or index failures from getTooltipString are logged, and the original line
                // is kept.
                try {
                    String newTooltip = getTooltipString(raw, "Attack Speed", agilityAttackModifierValue, "§2%.1f Attack Speed §7[%s%s", "§2%.1f Attack Speed");
                    // Replaces the line with plain literal text, so the original component's
                    // styling is replaced by the section-sign colour codes in the format string.
                    lines.set(i, Component.literal(newTooltip));
                } catch (Exception e) {
                    WunderStats.LOGGER.warn("[WunderStats] Could not update attack speed tooltip.", e);
                }
            }

                // Check for Attack Damage modification
                if (strengthModifierValue > 0 && raw.contains("Attack Damage")) {
                try {
                    String newTooltip = getTooltipString(raw, "Attack Damage", strengthModifierValue, "§2%.1f Attack Damage §7[%s%s", "§2%.1f Attack Damage");
                    lines.set(i, Component.literal(newTooltip));
                } catch (Exception e) {
                    WunderStats.LOGGER.warn("[WunderStats] Could not update attack damage tooltip.", e);
                }
            }
        }
    }

    @NotNull
    private static String getTooltipString(String raw, String attribute, double modifierValue, String bracketFormat, String plainFormat) {
        // The caller has already checked that raw contains attribute, so indexOf is never -1 here.
        String prefix = raw.substring(0, raw.indexOf(attribute)).trim();
        double baseValue = Double.parseDouble(prefix);
        double newValue = baseValue + modifierValue;

        String newTooltip;
        if (raw.contains("[") && raw.contains("]")) {
            // Uses the first '[' and the first ']'; if ']' comes first, substring throws.
            int start = raw.indexOf('['), end = raw.indexOf(']');

            String right = raw.substring(start + 1, end).trim();
            // The suffix starts at ']' itself, so the closing bracket and anything after it are
            // kept.
            String suffix = raw.substring(end);

            // Example: "1.6 Attack Speed [base 1.6]" with bonus 3.0 becomes "§24.6 Attack Speed
            // §7[base 1.6 + §b3.0§7]". The bonus is shown in aqua, and the text switches back to
            // gray after it.
            right += String.format(" + §b%.1f§7", modifierValue);
            newTooltip = String.format(bracketFormat, newValue, right, suffix);
        } else {
            newTooltip = String.format(plainFormat, newValue);
        }
        return newTooltip;
    }
}
