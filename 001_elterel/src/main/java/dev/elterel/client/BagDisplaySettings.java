package dev.elterel.client;

import dev.elterel.BagLayout;

import java.util.Objects;

/**
 * The bag screen layout chosen by the player; it starts at the defaults and lasts only while the
 * client runs.
 */
public final class BagDisplaySettings {
    private static BagLayout layout = BagLayout.defaults();

    private BagDisplaySettings() {
    }

    public static BagLayout get() {
        return layout;
    }

    public static void set(BagLayout value) {
        // Null is rejected with a NullPointerException naming layout, and the previous layout is
        // kept.
        layout = Objects.requireNonNull(value, "layout");
    }
}
