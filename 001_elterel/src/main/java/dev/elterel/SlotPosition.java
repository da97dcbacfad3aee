/*
 * Declares a single method that accepts an x and y integer pair.
 */
package dev.elterel;

public interface SlotPosition {
    void elterel$position(int x, int y);
}
