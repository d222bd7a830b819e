/*
 * Holds two client-only key bindings that share one category translation key. Each binding has its
 * own translation key and defaults to a keyboard symbol code rather than a scancode or mouse
 * button.
 */
package com.renralor.wunderstats.keymapping;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class ModKeyMappings {
    public static final String CATEGORY = "key.categories.wunderstats.gui";
    public static final KeyMapping OPEN_STATS = new KeyMapping("key.wunderstats.open_stats", InputConstants.Type.KEYSYM, 80, CATEGORY);
    public static final  KeyMapping GO_PRONE = new KeyMapping("key.wunderstats.go_prone", InputConstants.Type.KEYSYM, 86, CATEGORY);
}
