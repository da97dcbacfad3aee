// Stand-in for Minecraft's ServerStatsCounter: a player's statistic values.
package net.minecraft.stats;

import java.util.LinkedHashMap;
import java.util.Map;

public class ServerStatsCounter {
    private final Map<Stat<?>, Integer> values = new LinkedHashMap<>();

    /**
     * Adds the amount directly, with no clamp at Integer.MAX_VALUE, which the game's counter
     * applies when it increments.
     */
    public void m_13023_(Stat<?> stat, int amount) {
        values.merge(stat, amount, Integer::sum);
    }

    public int m_13015_(Stat<?> stat) { return values.getOrDefault(stat, 0); }
}
