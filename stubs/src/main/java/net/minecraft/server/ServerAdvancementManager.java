// Stand-in for Minecraft's ServerAdvancementManager: advancements read from data/<ns>/advancements/*.json on the class path.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.ClassPathPack;

/**
 * Reads every data/<namespace>/advancements JSON on the class path once, when built, rather than
 * from data packs on each reload as the game does, and keeps only each id with its criterion
 * names.
 */
public class ServerAdvancementManager {
    private final Map<ResourceLocation, AdvancementHolder> advancements = new LinkedHashMap<>();

    public ServerAdvancementManager(ClassLoader loader) {
        for (String name : ClassPathPack.list("data")) {
            if (!name.matches("data/[^/]+/advancements/.+\\.json")) continue;
            String[] parts = name.split("/");
            String path = name.substring(("data/" + parts[1] + "/advancements/").length(), name.length() - ".json".length());
            ResourceLocation id = new ResourceLocation(parts[1], path);
            try (InputStream in = loader.getResourceAsStream(name)) {
                if (in == null) continue;
                JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                List<String> criteria = json.has("criteria") ? new ArrayList<>(json.getAsJsonObject("criteria").keySet()) : List.of();
                advancements.put(id, new AdvancementHolder(id, criteria));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public AdvancementHolder m_294099_(ResourceLocation id) { return advancements.get(id); }
}
