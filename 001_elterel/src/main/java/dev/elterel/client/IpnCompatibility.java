/*
 * Reflectively hooks into IPN's sorting-button widgets, if that mod is loaded, and moves its eight
 * sort and move buttons to fixed spots on a BagScreen. discover() resolves every class, method and
 * enum constant once and caches them in static fields. configure() finds the widget collection
 * that belongs to the given bag and wraps its rehint callback in a proxy. The proxy runs IPN's own
 * callback and then position(), so the layout is reapplied. Any reflective or runtime error sets
 * failed, which shuts the adapter off for the rest of the session.
 */
package dev.elterel.client;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.LoggerFactory;

public final class IpnCompatibility {
    /**
     * Set before any lookup, so discovery runs at most once; a lookup that throws leaves later
     * fields null, and configure then calls fail.
     */
    private static boolean discovered;
    /**
     * Once true, configure returns at once and installed callbacks run only IPN's original rehint.
     */
    private static boolean failed;
    private static Object handler;
    private static Object unit;
    private static Class<?> function;
    private static Class<?> collection;
    private static Method widgets;
    private static Method screen;
    private static Method init;
    private static Method rehint;
    private static Method setRehint;
    private static Method hintable;
    private static Method getHints;
    private static Method hintFor;
    private static Method buttonHint;
    private static Method place;
    /**
     * Insertion order sets each button's index in position: the first four go in the container
     * column and the last four in the player column.
     */
    private static final Map<String, Object> BUTTONS = new LinkedHashMap<>();
    /**
     * Holds only the most recently wrapped collection, so repeated configure calls don't wrap it
     * again, without keeping it alive after its screen is gone.
     */
    private static WeakReference<Object> installed = new WeakReference<>(null);

    private IpnCompatibility() {
    }

    private static void discover() throws ReflectiveOperationException {
        if (discovered) return;
        discovered = true;
        Class<?> events;
        // A missing handler class means IPN isn't present; handler stays null and configure does
        // nothing from then on.
        try { events = Class.forName("org.anti_ad.mc.ipnext.gui.inject.ContainerScreenEventHandler"); }
        catch (ClassNotFoundException absent) { return; }
        handler = events.getField("INSTANCE").get(null);
        widgets = events.getMethod("getCurrentWidgets");
        collection = Class.forName("org.anti_ad.mc.ipnext.gui.inject.SortingButtonCollectionWidget");
        // The rehint property is a Kotlin no-argument function, so Function0 is the proxy
        // interface and Unit is its return value.
        function = Class.forName("kotlin.jvm.functions.Function0");
        unit = Class.forName("kotlin.Unit").getField("INSTANCE").get(null);
        screen = collection.getMethod("getScreen");
        init = collection.getMethod("init");
        rehint = collection.getMethod("getRehint");
        setRehint = collection.getMethod("setRehint", function);
        hintable = collection.getMethod("getHintableList");
        getHints = collection.getMethod("getHints");
        Class<?> widget = Class.forName("org.anti_ad.mc.common.gui.widgets.Widget");
        place = Class.forName("org.anti_ad.mc.common.gui.layout.WidgetExtensionsKt").getMethod("setTopLeft", widget, int.class, int.class);
        Class<?> button = Class.forName("org.anti_ad.mc.ipnext.gui.inject.base.SortButtonWidget");
        buttonHint = button.getMethod("getHints");
        Class<? extends Enum> ids = (Class<? extends Enum>) Class.forName("org.anti_ad.mc.ipn.api.IPNButton");
        hintFor = Class.forName("org.anti_ad.mc.ipnext.integration.HintClassData").getMethod("hintFor", ids);
        // Each name must be an IPNButton constant; an unknown one throws IllegalArgumentException,
        // which configure turns into fail.
        for (String name : List.of("SORT", "SORT_COLUMNS", "SORT_ROWS", "MOVE_TO_PLAYER", "SORT_PLAYER", "SORT_COLUMNS_PLAYER", "SORT_ROWS_PLAYER", "MOVE_TO_CONTAINER"))
            BUTTONS.put(name, Enum.valueOf(ids, name));
    }

    public static void configure(BagScreen bag) {
        if (failed) return;
        try {
            discover();
            if (handler == null) return;
            List<?> current = (List<?>) widgets.invoke(handler);
            if (current == null) return;
            for (Object root : current) {
                // Skips widgets that aren't button collections, collections whose screen is a
                // different object from bag, and the collection already wrapped.
                if (!collection.isInstance(root) || screen.invoke(root) != bag || installed.get() == root) continue;
                init.invoke(root);
                Object original = rehint.invoke(root);
                Method invoke = function.getMethod("invoke");
                // Wraps IPN's rehint callback so the custom layout is reapplied after IPN repositions its buttons
                Object callback = Proxy.newProxyInstance(function.getClassLoader(), new Class<?>[] { function }, (proxy, method, args) -> {
                    if (method.getName().equals("invoke")) {
                        invoke.invoke(original);
                        // After a failure only the original callback runs; an error in position
                        // here disables the adapter instead of propagating into IPN.
                        if (!failed) try {
                            position(root, bag);
                        } catch (ReflectiveOperationException | RuntimeException error) {
                            fail(error);
                        }
                        return unit;
                    }
                    if (method.getName().equals("toString")) return "BackpackIPNLayout";
                    // Identity-based hashCode and equals let the proxy behave correctly in
                    // hash-based collections; any other Object method gets null.
                    if (method.getName().equals("hashCode")) return System.identityHashCode(proxy);
                    if (method.getName().equals("equals")) return proxy == args[0];
                    return null;
                });
                setRehint.invoke(root, callback);
                installed = new WeakReference<>(root);
                // Positions the buttons at once rather than waiting for IPN's next rehint.
                position(root, bag);
            }
        } catch (ReflectiveOperationException | RuntimeException | LinkageError error) {
            fail(error);
        }
    }

    /**
     * For each id in BUTTONS order, this fetches the expected hint object and moves every hintable
     * SortButtonWidget whose hints are that same object. Example: SORT_ROWS has index 2, so it
     * goes to x 41, y 16 + 2*14 = 44. SORT_COLUMNS_PLAYER has index 5, so with 3 visible rows it
     * goes to x 77 + 3*18 = 131, y 222 + 1*14 = 236.
     */
    private static void position(Object root, BagScreen bag) throws ReflectiveOperationException {
        Object hints = getHints.invoke(root);
        int index = 0;
        for (Map.Entry<String, Object> entry : BUTTONS.entrySet()) {
            Object expected = hintFor.invoke(hints, entry.getValue());
            for (Object button : (List<?>) hintable.invoke(root)) {
                // Matches by identity against the hint object, not by equality.
                if (!buttonHint.getDeclaringClass().isInstance(button) || buttonHint.invoke(button) != expected) continue;
                boolean player = index >= 4;
                place.invoke(null, button, player ? 77 + bag.displayLayout().visibleRows() * 18 : 41, player ? 222 + (index - 4) * 14 : 16 + index * 14);
            }
            // The index advances even when no button matched, so each id keeps a fixed slot.
            index++;
        }
    }

    private static void fail(Throwable error) {
        failed = true;
        LoggerFactory.getLogger("ElteRel").warn("IPN layout adapter disabled: {}", error.toString());
    }
}
