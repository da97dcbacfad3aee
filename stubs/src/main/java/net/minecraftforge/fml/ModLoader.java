// Stand-in for Forge's mod loading: finds the @Mod class, constructs it with its loading context and posts the loading events.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.packs.ClassPathPack;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;

public final class ModLoader {
    private static ModLoader loaded;
    public final Map<String, Object> mods = new LinkedHashMap<>();
    public final IEventBus modBus = new EventBus();

    private ModLoader() {
    }

    /** Loads every mod on the class path once per JVM, as Forge does at game start. */
    public static synchronized ModLoader load() {
        if (loaded == null) {
            loaded = new ModLoader();
            loaded.run();
        }
        return loaded;
    }

    private void run() {
        for (String name : modClasses()) {
            try {
                Class<?> type = Class.forName(name, true, Thread.currentThread().getContextClassLoader());
                String id = type.getAnnotation(net.minecraftforge.fml.common.Mod.class).value();
                // Unlike Forge, which gives each mod its own mod event bus and also accepts a
                // no-argument constructor, every mod here shares modBus and must declare a public
                // constructor that takes the loading context.
                mods.put(id, type.getConstructor(FMLJavaModLoadingContext.class).newInstance(new FMLJavaModLoadingContext(modBus)));
            } catch (InvocationTargetException e) {
                throw new IllegalStateException("Mod " + name + " failed to construct", e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Mod " + name + " cannot be constructed", e);
            }
        }
        BuiltInRegistries.all().forEach(registry -> modBus.post(new RegisterEvent(registry)));
        for (CreativeModeTab tab : CreativeModeTabs.m_257388_()) {
            modBus.post(new BuildCreativeModeTabContentsEvent(tab.key(), tab.m_260957_()));
        }
        // Forge dispatches its setup events to mods in parallel, but here each event is posted on
        // the calling thread, one listener after another.
        modBus.post(new FMLCommonSetupEvent());
        Minecraft client = Minecraft.m_91087_();
        modBus.post(new RegisterKeyMappingsEvent(client.f_91066_.keyMappings));
        FMLClientSetupEvent clientSetup = new FMLClientSetupEvent();
        modBus.post(clientSetup);
        clientSetup.runEnqueuedWork();
        modBus.post(new RegisterClientReloadListenersEvent(client.reloadListeners()));
    }

    /** Classes annotated with @Mod, read with ASM from the class files without loading them. */
    private static List<String> modClasses() {
        List<String> found = new ArrayList<>();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        for (String file : ClassPathPack.rootsOf("META-INF/mods.toml")) {
            if (!file.endsWith(".class")) {
                continue;
            }
            try (InputStream in = loader.getResourceAsStream(file)) {
                new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                    @Override
                    public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                        if (descriptor.equals("Lnet/minecraftforge/fml/common/Mod;")) {
                            found.add(file.substring(0, file.length() - 6).replace('/', '.'));
                        }
                        return null;
                    }
                }, ClassReader.SKIP_CODE);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return found;
    }
}
