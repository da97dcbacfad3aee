// Stand-in for the game's resource packs: a resource manager over one root folder ("assets" or "data") of every class path entry.
package net.minecraft.server.packs.resources;

import java.net.URL;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.BiConsumer;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.ClassPathPack;

public class ClassPathResources implements ResourceManager {
    private final String root;

    public ClassPathResources(String root) {
        this.root = root;
    }

    private static ClassLoader loader() {
        ClassLoader context = Thread.currentThread().getContextClassLoader();
        return context != null ? context : ClassPathResources.class.getClassLoader();
    }

    @Override
    public Optional<Resource> m_213713_(ResourceLocation location) {
        URL url = loader().getResource(root + "/" + location.m_135827_() + "/" + location.m_135815_());
        return Optional.ofNullable(url).map(Resource::new);
    }

    @Override
    public Map<ResourceLocation, Resource> m_214159_(String path, Predicate<ResourceLocation> filter) {
        Map<String, ResourceLocation> ids = new TreeMap<>();
        String folder = path.endsWith("/") ? path : path + "/";
        visit((namespace, file) -> {
            if (!file.startsWith(folder)) return;
            ResourceLocation id;
            try {
                id = new ResourceLocation(namespace, file);
            } catch (RuntimeException invalid) {
                return; // the game skips files whose names are no valid location
            }
            if (filter.test(id)) ids.putIfAbsent(id.toString(), id);
        });
        Map<ResourceLocation, Resource> result = new java.util.LinkedHashMap<>();
        ids.values().forEach(id -> m_213713_(id).ifPresent(resource -> result.put(id, resource)));
        return result;
    }

    @Override
    public Set<String> m_7187_() {
        return namespaces(root);
    }

    /** The namespaces that have a folder under root anywhere on the class path. */
    public static Set<String> namespaces(String root) {
        Set<String> result = new TreeSet<>();
        new ClassPathResources(root).visit((namespace, file) -> result.add(namespace));
        return result;
    }

    /** Calls back with (namespace, path inside the namespace) for every file under root. */
    private void visit(BiConsumer<String, String> files) {
        for (String file : ClassPathPack.list(root)) {
            int slash = file.indexOf('/', root.length() + 1);
            if (slash > 0) files.accept(file.substring(root.length() + 1, slash), file.substring(slash + 1));
        }
    }
}
