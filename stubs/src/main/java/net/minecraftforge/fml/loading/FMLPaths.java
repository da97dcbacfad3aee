// Stand-in for Forge's FMLPaths: the config folder, chosen by the run (system property forge.configDir, else ./config).
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR;

    public Path get() {
        return Path.of(System.getProperty("forge.configDir", "config")).toAbsolutePath();
    }
}
