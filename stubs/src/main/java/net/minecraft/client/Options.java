// Stand-in for Minecraft's Options: the vanilla key mappings the client handles itself, plus the registered ones.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

/**
 * Only two vanilla mappings exist here.
 */
public class Options {
    public final KeyMapping f_92092_ = new KeyMapping("key.inventory", 69, "key.categories.inventory");
    public final KeyMapping f_92093_ = new KeyMapping("key.drop", 81, "key.categories.inventory");
    /** Every mapping in the controls list; RegisterKeyMappingsEvent adds the mods' ones here. */
    public final List<KeyMapping> keyMappings = new ArrayList<>(List.of(f_92092_, f_92093_));
}
