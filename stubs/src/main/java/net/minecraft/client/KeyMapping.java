// Stand-in for Minecraft's KeyMapping (not Mojang's code): a registered key counts its presses until they are consumed.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.LinkedHashMap;
import java.util.Map;

public class KeyMapping {
    public static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();
    private final String name;
    private final int keyCode;
    private int clickCount;

    /**
     * Minecraft's constructor adds the mapping to ALL; this one does not and ignores type and
     * category.
     */
    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.keyCode = keyCode;
    }

    public static void click(int keyCode) {
        for (KeyMapping key : ALL.values()) {
            if (key.keyCode == keyCode) key.clickCount++;
        }
    }

    public String getName() {
        return name;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public boolean matches(int keyCode, int scanCode) {
        return keyCode == this.keyCode;
    }
}
