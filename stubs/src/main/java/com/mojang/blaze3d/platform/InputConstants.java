// Stand-in for Mojang's InputConstants (not Mojang's code): the kinds of input a key mapping listens to.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static final int KEY_ESCAPE = 256;

    public enum Type { KEYSYM }
}
