// Stand-in for the game's built-in resource pack: lists and reads resources on the class path, folders and jars alike.
package net.minecraft.server.packs;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.TreeSet;
import java.util.jar.JarFile;
import java.util.stream.Stream;

public final class ClassPathPack {
    private ClassPathPack() {
    }

    /** Every resource path below the folder (e.g. "data/elterel/advancements"), sorted. */
    public static TreeSet<String> list(String folder) {
        return list(folder, folder);
    }

    /** Every resource path in the class path roots that hold the marker file (e.g. "META-INF/mods.toml"), sorted. */
    public static TreeSet<String> rootsOf(String marker) {
        return list(marker, "");
    }

    private static TreeSet<String> list(String lookup, String folder) {
        TreeSet<String> found = new TreeSet<>();
        String prefix = folder.isEmpty() ? "" : folder + "/";
        try {
            Enumeration<URL> roots = Thread.currentThread().getContextClassLoader().getResources(lookup);
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if (root.getProtocol().equals("file")) {
                    Path base = Path.of(root.toURI());
                    for (int up = lookup.split("/").length - (folder.isEmpty() ? 0 : folder.split("/").length); up > 0; up--) {
                        base = base.getParent();
                    }
                    Path start = base;
                    try (Stream<Path> files = Files.walk(start)) {
                        files.filter(Files::isRegularFile)
                                .forEach(file -> found.add(prefix + start.relativize(file).toString().replace('\\', '/')));
                    }
                } else if (root.getProtocol().equals("jar")) {
                    try (JarFile jar = new JarFile(Path.of(((JarURLConnection) root.openConnection()).getJarFileURL().toURI()).toFile())) {
                        jar.stream().filter(entry -> !entry.isDirectory() && entry.getName().startsWith(prefix))
                                .forEach(entry -> found.add(entry.getName()));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }
}
