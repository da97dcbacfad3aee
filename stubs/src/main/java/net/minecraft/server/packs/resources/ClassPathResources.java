// Host: a resource manager over one root folder ("assets" or "data") of every class path entry, as the game's packs.
package net.minecraft.server.packs.resources;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.BiConsumer;
import java.util.function.Predicate;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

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
        String prefix = root + "/";
        for (Path entry : classPath()) {
            try {
                if (Files.isDirectory(entry)) {
                    Path base = entry.resolve(root);
                    if (!Files.isDirectory(base)) continue;
                    try (Stream<Path> walk = Files.walk(base)) {
                        walk.filter(Files::isRegularFile).forEach(file -> {
                            Path relative = base.relativize(file);
                            if (relative.getNameCount() < 2) return;
                            files.accept(relative.getName(0).toString(),
                                    relative.subpath(1, relative.getNameCount()).toString().replace(File.separatorChar, '/'));
                        });
                    }
                } else if (Files.isRegularFile(entry)) {
                    try (JarFile jar = new JarFile(entry.toFile())) {
                        for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements();) {
                            JarEntry item = e.nextElement();
                            String name = item.getName();
                            if (item.isDirectory() || !name.startsWith(prefix)) continue;
                            int slash = name.indexOf('/', prefix.length());
                            if (slash < 0) continue;
                            files.accept(name.substring(prefix.length(), slash), name.substring(slash + 1));
                        }
                    }
                }
            } catch (IOException error) {
                throw new UncheckedIOException(error);
            }
        }
    }

    /** The class path entries, with a lone manifest-only jar (as test runners use) expanded. */
    private static List<Path> classPath() {
        Set<Path> result = new LinkedHashSet<>();
        for (String item : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
            if (item.isEmpty()) continue;
            Path path = Path.of(item).toAbsolutePath();
            result.add(path);
            if (item.endsWith(".jar") && Files.isRegularFile(path)) {
                try (JarFile jar = new JarFile(path.toFile())) {
                    Manifest manifest = jar.getManifest();
                    String refs = manifest == null ? null : manifest.getMainAttributes().getValue(Attributes.Name.CLASS_PATH);
                    if (refs != null) for (String ref : refs.trim().split("\\s+")) {
                        if (!ref.isEmpty()) result.add(Path.of(path.toUri().resolve(ref)));
                    }
                } catch (IOException | IllegalArgumentException error) {
                    // An unreadable jar holds no resources.
                }
            }
        }
        return new ArrayList<>(result);
    }
}
