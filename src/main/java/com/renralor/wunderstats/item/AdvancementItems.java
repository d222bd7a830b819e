/*
 * Declares twelve plain items under the mod namespace through one deferred register, and attaches
 * that register to the mod event bus so the items are created when the item registry event fires.
 * Each item has default properties and no behaviour of its own; the class only gives them registry
 * ids.
 */
package com.renralor.wunderstats.item;

import com.renralor.wunderstats.WunderStats;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class AdvancementItems {
    /**
     * Item register for the mod namespace; every name passed to register below becomes the id
     * wunderstats:<name>.
     */
    public static final DeferredRegister.Items ADVANCEMENT_ITEMS = DeferredRegister.createItems(WunderStats.MOD_ID);

    // Define all the advancement items as separate DeferredItems
    public static final DeferredItem<Item> LEVELING_UP = ADVANCEMENT_ITEMS.register("leveling_up",
            () -> new Item(new Item.Properties()));

    /**
     * Each supplier runs only during registration, so a DeferredItem's value cannot be read before
     * the registry event has fired.
     */
    public static final DeferredItem<Item> PUMPING_UP = ADVANCEMENT_ITEMS.register("pumping_up",
            () -> new Item(new Item.Properties()));

    public static final DeferredItem<Item> STRENGTH_TRAINING = ADVANCEMENT_ITEMS.register("strength_training",
            () -> new Item(new Item.Properties()));

    public static final DeferredItem<Item> HARDBODY = ADVANCEMENT_ITEMS.register("hardbody",
            () -> new Item(new Item.Properties()));

    public static final DeferredItem<Item> FASTER_FASTER = ADVANCEMENT_ITEMS.register("faster_faster",
            () -> new Item(new Item.Properties()));

    /**
     * Registry names must be unique lowercase paths; adding an item takes one more register call
     * with a new name.
     */
    public static final DeferredItem<Item> MY_LUCKY_PENNY = ADVANCEMENT_ITEMS.register("my_lucky_penny",
            () -> new Item(new Item.Properties()));

    public static final DeferredItem<Item> HARD_TO_KILL = ADVANCEMENT_ITEMS.register("hard_to_kill",
            () -> new Item(new Item.Properties()));

    public static final DeferredItem<Item> FIGHTING_SPIRIT = ADVANCEMENT_ITEMS.register("fighting_spirit",
            () -> new Item(new Item.Properties()));

    public static final DeferredItem<Item> TOUGH_AS_NAILS = ADVANCEMENT_ITEMS.register("tough_as_nails",
            () -> new Item(new Item.Properties()));

    public static final DeferredItem<Item> OLYMPIC_ATHLETE = ADVANCEMENT_ITEMS.register("olympic_athlete",
            () -> new Item(new Item.Properties()));

    public static final DeferredItem<Item> FORTUNATE_ONE = ADVANCEMENT_ITEMS.register("fortunate_one",
            () -> new Item(new Item.Properties()));

    public static final DeferredItem<Item> FIRST_TASTE_OF_POWER = ADVANCEMENT_ITEMS.register("first_taste_of_power",
            () -> new Item(new Item.Properties()));


    /**
     * Must be called while the mod is loading, as the WunderStats constructor does, before
     * registry events fire; otherwise none of these items are registered.
     */
    public static void register(IEventBus eventBus) {
        ADVANCEMENT_ITEMS.register(eventBus);
    }
}
