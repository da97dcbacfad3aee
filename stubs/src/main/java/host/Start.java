// Host stand-in: the start — loads the mod as Forge would, runs the integrated game a few ticks and prints what the mod registered.
package host;

import java.util.List;
import java.util.stream.StreamSupport;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.CreativeModeTabs;

public final class Start {
    private Start() {
    }

    public static void main(String[] args) {
        Session session = Session.start();
        session.tick(20);
        System.out.println("Loaded mods: " + session.mods.mods.keySet());
        for (Registry<?> registry : BuiltInRegistries.all()) {
            print(registry);
        }
        CreativeModeTabs.m_257388_().forEach(tab -> System.out.println("Creative tab " + tab.key().m_135782_() + ": "
                + tab.m_260957_().stream().map(stack -> String.valueOf(BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()))).toList()));
        System.out.println("Key mappings: " + session.client.f_91066_.keyMappings.stream().map(key -> key.m_90860_()).toList());
        System.out.println("Players: " + session.server.m_6846_().m_11314_().stream().map(player -> player.m_20148_()).toList()
                + ", client player " + session.client.f_91074_.m_20148_() + ", server ticks " + session.server.m_129921_());
    }

    private static <T> void print(Registry<T> registry) {
        List<String> mine = StreamSupport.stream(registry.spliterator(), false).map(registry::m_7981_)
                .filter(id -> !id.m_135827_().equals("minecraft")).map(String::valueOf).toList();
        System.out.println(registry.m_123023_().m_135782_() + ": " + mine);
    }
}
