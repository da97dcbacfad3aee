package dev.elterel.client;

/**
 * A bag colour slot carried by a render state or entity view; null means no bag is drawn.
 */
public interface BackpackState {
    String elterel$color();

    /**
     * Passing null empties the slot, so no bag is drawn.
     */
    void elterel$color(String color);
}
