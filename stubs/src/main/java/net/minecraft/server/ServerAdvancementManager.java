// Stand-in for Minecraft's ServerAdvancementManager: advancements read from data/<ns>/advancements/*.json on the class path.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, AdvancementHolder> advancements = new LinkedHashMap<>();

    public ServerAdvancementManager(ClassLoader loader) {
        for (String name : resourceNames(loader)) {
            String[] parts = name.split("/");
            String path = name.substring(("data/" + parts[1] + "/advancements/").length(), name.length() - ".json".length());
            ResourceLocation id = new ResourceLocation(parts[1], path);
            try (InputStream in = loader.getResourceAsStream(name)) {
                if (in == null) continue;
                JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                ResourceLocation parent = json.has("parent") ? new ResourceLocation(json.get("parent").getAsString()) : null;
                List<String> criteria = json.has("criteria") ? new ArrayList<>(json.getAsJsonObject("criteria").keySet()) : List.of();
                advancements.put(id, new AdvancementHolder(id, parent, criteria));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public AdvancementHolder m_294099_(ResourceLocation id) { return advancements.get(id); }

    public Collection<AdvancementHolder> m_297686_() { return advancements.values(); }

    /** Every data/<ns>/advancements/**.json under each class-path root (directory or jar) that holds a data folder. */
    private static TreeSet<String> resourceNames(ClassLoader loader) {
        TreeSet<String> names = new TreeSet<>();
        try {
            Enumeration<URL> roots = loader.getResources("data");
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if (url.getProtocol().equals("file")) {
                    Path data = Path.of(url.toURI());
                    try (Stream<Path> files = Files.walk(data)) {
                        files.filter(Files::isRegularFile)
                            .map(p -> "data/" + data.relativize(p).toString().replace('\\', '/'))
                            .forEach(names::add);
                    }
                } else if (url.getProtocol().equals("jar")) {
                    try (JarFile jar = new JarFile(Path.of(((JarURLConnection) url.openConnection()).getJarFileURL().toURI()).toFile())) {
                        jar.stream().map(JarEntry::getName).filter(n -> n.startsWith("data/") && !n.endsWith("/")).forEach(names::add);
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        names.removeIf(n -> !n.matches("data/[^/]+/advancements/.+\\.json"));
        return names;
    }
}
