// Stand-in for Forge's event bus: resolves a listener's event type with typetools and delivers posted events to it.
package net.minecraftforge.eventbus.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;

public class EventBus implements IEventBus {
    private final Map<Class<?>, List<Consumer<Event>>> listeners = new ConcurrentHashMap<>();

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, listener.getClass());
        if (type == TypeResolver.Unknown.class || !Event.class.isAssignableFrom(type)) {
            throw new IllegalArgumentException("Cannot resolve the event type of " + listener);
        }
        listeners.computeIfAbsent(type, ignored -> new ArrayList<>()).add((Consumer<Event>) listener);
    }

    @Override
    public boolean post(Event event) {
        for (Class<?> type = event.getClass(); type != Object.class; type = type.getSuperclass()) {
            List<Consumer<Event>> filed = listeners.get(type);
            if (filed != null) {
                List.copyOf(filed).forEach(listener -> listener.accept(event));
            }
        }
        // Always false here, whereas Forge's post returns true when a cancelable event was
        // canceled.
        return false;
    }
}
