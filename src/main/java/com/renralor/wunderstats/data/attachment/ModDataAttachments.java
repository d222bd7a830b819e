/*
 * Declares the mod's per-player attachment types in one deferred register: one integer POINTS
 * counter, an integer points count for each of five stats, and three boolean perk flags per stat,
 * twenty-one types in all. Each type starts at 0 or false when a player has no stored value. Each
 * also carries a codec, so its value is written and read with the player's saved data. The public
 * fields are suppliers that resolve only after register has hooked the deferred register to the
 * mod event bus and registration has run; callers then pass them to getData and setData on a
 * player.
 */
package com.renralor.wunderstats.data.attachment;

import com.mojang.serialization.Codec;
import com.renralor.wunderstats.WunderStats;

import java.util.function.Supplier;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * The player's stored ability points (POINTS), the points spent on each stat and the unlocked perks.
 * All are saved with the player; after death the respawn re-sync restores them from the client.
 */
public class ModDataAttachments {
    /**
     * Each entry's id is the mod id plus the name given below, and that id is also the key its
     * saved value is stored under, so renaming one leaves existing saved values unread.
     */
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES = DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, WunderStats.MOD_ID);

    public static final Supplier<AttachmentType<Integer>> POINTS = registerPoints("points");
    public static final Supplier<AttachmentType<Integer>> STAT_1_POINTS = registerPoints("stat_1_points");
    public static final Supplier<AttachmentType<Integer>> STAT_2_POINTS = registerPoints("stat_2_points");
    public static final Supplier<AttachmentType<Integer>> STAT_3_POINTS = registerPoints("stat_3_points");
    public static final Supplier<AttachmentType<Integer>> STAT_4_POINTS = registerPoints("stat_4_points");
    public static final Supplier<AttachmentType<Integer>> STAT_5_POINTS = registerPoints("stat_5_points");

    public static final Supplier<AttachmentType<Boolean>> STAT_1_PERK_1 = registerPerk("stat_1_perk_1");
    public static final Supplier<AttachmentType<Boolean>> STAT_1_PERK_2 = registerPerk("stat_1_perk_2");
    public static final Supplier<AttachmentType<Boolean>> STAT_1_PERK_3 = registerPerk("stat_1_perk_3");
    public static final Supplier<AttachmentType<Boolean>> STAT_2_PERK_1 = registerPerk("stat_2_perk_1");
    public static final Supplier<AttachmentType<Boolean>> STAT_2_PERK_2 = registerPerk("stat_2_perk_2");
    public static final Supplier<AttachmentType<Boolean>> STAT_2_PERK_3 = registerPerk("stat_2_perk_3");
    public static final Supplier<AttachmentType<Boolean>> STAT_3_PERK_1 = registerPerk("stat_3_perk_1");
    public static final Supplier<AttachmentType<Boolean>> STAT_3_PERK_2 = registerPerk("stat_3_perk_2");
    public static final Supplier<AttachmentType<Boolean>> STAT_3_PERK_3 = registerPerk("stat_3_perk_3");
    public static final Supplier<AttachmentType<Boolean>> STAT_4_PERK_1 = registerPerk("stat_4_perk_1");
    public static final Supplier<AttachmentType<Boolean>> STAT_4_PERK_2 = registerPerk("stat_4_perk_2");
    public static final Supplier<AttachmentType<Boolean>> STAT_4_PERK_3 = registerPerk("stat_4_perk_3");
    public static final Supplier<AttachmentType<Boolean>> STAT_5_PERK_1 = registerPerk("stat_5_perk_1");
    public static final Supplier<AttachmentType<Boolean>> STAT_5_PERK_2 = registerPerk("stat_5_perk_2");
    public static final Supplier<AttachmentType<Boolean>> STAT_5_PERK_3 = registerPerk("stat_5_perk_3");

    /**
     * The builder runs lazily inside the supplier when registration fires; Codec.INT makes the
     * value persist, and 0 is what a player without a stored value reads.
     */
    private static Supplier<AttachmentType<Integer>> registerPoints(String name) {
        return ATTACHMENT_TYPES.register(name, () -> AttachmentType.builder(() -> 0).serialize(Codec.INT).build());
    }

    private static Supplier<AttachmentType<Boolean>> registerPerk(String name) {
        return ATTACHMENT_TYPES.register(name, () -> AttachmentType.builder(() -> false).serialize(Codec.BOOL).build());
    }

    /**
     * Call once with the mod event bus during mod construction; reading any supplier before
     * registration has run fails.
     */
    public static void register(IEventBus eventBus) {
        ATTACHMENT_TYPES.register(eventBus);
    }
}
