/*
 * Applies one feature packet action to a backpack's BagFeatures and returns the updated value.
 * Installs check materials in the player's 36 main inventory slots with require before pay removes
 * them, so a failed check takes nothing. Lock actions write to the stack through BagAccess. Every
 * failure is an IllegalArgumentException whose message is a translation key suffix.
 */
package dev.elterel;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Executes the server side of feature actions; failures throw with a translation key suffix. */
public final class BagFeatureActions {
    private BagFeatureActions() {}

    /**
     * Takes items from matching slots in slot order until the amount is met; it does not count
     * first, which is why callers run require beforehand.
     */
    private static void pay(ServerPlayer player,
            Predicate<ItemStack> matches, int amount) {
        for (int i = 0; i < 36 && amount > 0; i++) {
            var stack = player.m_150109_().m_8020_(i);
            if (matches.test(stack)) {
                int used = Math.min(amount, stack.m_41613_());
                stack.m_41774_(used);
                amount -= used;
            }
        }
        player.m_150109_().m_6596_();
    }

    private static void require(ServerPlayer player,
            Predicate<ItemStack> matches, int amount) {
        int available = 0;
        for (int i = 0; i < 36; i++) {
            var stack = player.m_150109_().m_8020_(i);
            if (matches.test(stack)) available += stack.m_41613_();
        }
        if (available < amount) throw new IllegalArgumentException("feature_materials");
    }

    public static BagFeatures apply(BagFeatures features, BagGroups groups,
                                    BagFeaturePackets.Action action, ServerPlayer player,
                                    ItemStack stack) {
        return switch (action.operation()) {
            case BagFeaturePackets.FILTER -> {
                // A non-negative scope is looked up in groups before the filter is built; negative
                // scopes skip the lookup.
                if (action.scope() >= 0) groups.group(action.scope());
                // Values are split on whitespace, commas or semicolons, with empty pieces dropped,
                // so "minecraft:stone, #minecraft:logs" gives two values.
                var values = action.value().isBlank() ? List.<String>of()
                    : Arrays.stream(action.value().split("[\\s,;]+", -1))
                        .filter(value -> !value.isEmpty()).toList();
                var filter = new BagFilter(action.mode(), values);
                for (var value : values) {
                    // Entries starting with # are taken as tags and skip the registry check; all
                    // others must be registered item IDs other than air.
                    if (value.startsWith("#")) continue;
                    if (!BuiltInRegistries.f_257033_.m_7804_(new ResourceLocation(value))
                            || value.equals("minecraft:air"))
                        throw new IllegalArgumentException("feature_filter_invalid");
                }
                yield features.filter(action.scope(), filter);
            }
            case BagFeaturePackets.INSTALL_MAGNET -> {
                // Installing a second time returns the features unchanged and charges nothing.
                if (features.magnetInstalled()) yield features;
                require(player, value -> value.m_150930_(Items.f_42790_), 1);
                pay(player, value -> value.m_150930_(Items.f_42790_), 1);
                yield features.modules(true, true, features.pickup(), features.bedroll());
            }
            case BagFeaturePackets.MAGNET -> {
                // Toggling a magnet that is not installed reports the materials error.
                if (!features.magnetInstalled()) throw new IllegalArgumentException("feature_materials");
                yield features.modules(true, !features.magnetEnabled(), features.pickup(), features.bedroll());
            }
            case BagFeaturePackets.PICKUP -> features.modules(features.magnetInstalled(), features.magnetEnabled(),
                                       !features.pickup(), features.bedroll());
            case BagFeaturePackets.INSTALL_BEDROLL -> {
                if (features.bedroll()) yield features;
                // Both requirements are checked before either payment, so a player short of one
                // material loses neither.
                require(player, value -> value.m_204117_(ItemTags.f_13167_), 3);
                require(player, value -> value.m_150930_(Items.f_42454_), 3);
                pay(player, value -> value.m_204117_(ItemTags.f_13167_), 3);
                pay(player, value -> value.m_150930_(Items.f_42454_), 3);
                yield features.modules(features.magnetInstalled(), features.magnetEnabled(),
                                       features.pickup(), true);
            }
            case BagFeaturePackets.LOCK -> {
                BagAccess.change(player, stack, action.value());
                // The module flags are rebuilt unchanged, because the lock change lives in the
                // stack's metadata.
                yield features.modules(features.magnetInstalled(), features.magnetEnabled(),
                                       features.pickup(), features.bedroll());
            }
            case BagFeaturePackets.REMOVE_LOCK -> {
                BagAccess.remove(player, stack);
                yield features.modules(features.magnetInstalled(), features.magnetEnabled(),
                                       features.pickup(), features.bedroll());
            }
            default -> throw new IllegalArgumentException("feature_invalid");
        };
    }
}
