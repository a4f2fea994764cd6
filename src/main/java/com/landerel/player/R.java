package com.landerel.player;

/**
 * Minimal R class for the player module.
 */
public final class R {

    private R() {}

    public static final class layout {
        private layout() {}
        public static int player_texture_view = 2131558500;
    }
}
