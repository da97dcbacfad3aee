/*
 * Keeps one bag pose per display context and turns it into the item transform the renderer asks
 * for. Default poses come from a bundled preset, which is parsed and checked when the class loads.
 * On first access, overrides are read from a config file. Edits are stored as overrides and bump a
 * revision counter. While a BagTuningScreen is open, GUI renders show the context being edited and
 * apply its preview orbit. json() writes out the effective pose of every context, and save()
 * persists it through a temporary file.
 */
package dev.elterel.client;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.elterel.Pose;
import dev.elterel.calibration.PreviewOrbit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.model.ItemTransform;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraftforge.fml.loading.FMLPaths;

import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.slf4j.LoggerFactory;

/** Unified editor state projected into third-/first-person and GUI item transforms. */
public final class BagTransforms {
    /**
     * WORN, LEFT_STRAP and RIGHT_STRAP carry no display context, so worn() is true exactly for
     * them. key() is the lowercase name used as the JSON key, e.g. FIRST_PERSON_LEFT_HAND becomes
     * "first_person_left_hand".
     */
    public enum Context {
        WORN(null), LEFT_STRAP(null), RIGHT_STRAP(null),
        THIRD_PERSON_RIGHT_HAND(ItemDisplayContext.THIRD_PERSON_RIGHT_HAND),
        THIRD_PERSON_LEFT_HAND(ItemDisplayContext.THIRD_PERSON_LEFT_HAND),
        FIRST_PERSON_RIGHT_HAND(ItemDisplayContext.FIRST_PERSON_RIGHT_HAND),
        FIRST_PERSON_LEFT_HAND(ItemDisplayContext.FIRST_PERSON_LEFT_HAND),
        GUI(ItemDisplayContext.GUI), GROUND(ItemDisplayContext.GROUND), FIXED(ItemDisplayContext.FIXED), HEAD(ItemDisplayContext.HEAD);

        public final ItemDisplayContext display;
        Context(ItemDisplayContext display) { this.display = display; }
        public boolean worn() { return display == null; }
        public boolean strap() { return this == LEFT_STRAP || this == RIGHT_STRAP; }
        public String key() { return name().toLowerCase(Locale.ROOT); }
    }
    /**
     * Both maps hold only overrides. A context with no entry falls back to the preset, so an empty
     * map means the defaults apply everywhere.
     */
    private static final EnumMap<Context,Pose> VALUES = new EnumMap<>(Context.class);
    private static final EnumMap<Context,Boolean> FLIPS = new EnumMap<>(Context.class);
    /**
     * Set before the file is read, so a missing or rejected file is not read again this session.
     */
    private static boolean loaded;
    private static long revision;
    private BagTransforms() {}
    public static Path path() { return FMLPaths.CONFIGDIR.get().resolve("elterel-poses.json"); }
    /**
     * Because preset() decodes every context, a missing or malformed preset entry fails class
     * initialisation instead of a later lookup.
     */
    private static final JsonObject PRESET = preset();
    private static JsonObject preset() {
        try (InputStream stream = BagTransforms.class.getResourceAsStream("/assets/elterel/backpack/default-poses.json")) {
            if (stream == null) throw new IllegalStateException("Missing release backpack preset");
            JsonObject root = JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject();
            if (root.get("schema").getAsInt() != 1) throw new IllegalArgumentException("Invalid release preset");
            for (Context context : Context.values()) decode(root.getAsJsonObject("poses").getAsJsonObject(context.key()));
            return root;
        } catch (IOException error) { throw new UncheckedIOException(error); }
    }
    public static Pose defaults(Context context) { return decode(PRESET.getAsJsonObject("poses").getAsJsonObject(context.key())); }
    /**
     * Non-strap contexts return false without reading the preset. For straps the preset entry must
     * contain a boolean "flip".
     */
    public static boolean defaultMirrored(Context context) { return context.strap() && PRESET.getAsJsonObject("poses").getAsJsonObject(context.key()).get("flip").getAsBoolean(); }
    /**
     * Exactly three elements, read as x, y, z. Any other length is rejected.
     */
    private static Pose.Vector vector(JsonArray array) { if (array == null || array.size() != 3) throw new IllegalArgumentException("Invalid vector"); return new Pose.Vector(array.get(0).getAsFloat(), array.get(1).getAsFloat(), array.get(2).getAsFloat()); }
    private static Pose decode(JsonObject object) { return new Pose(vector(object.getAsJsonArray("rotation")), vector(object.getAsJsonArray("translation")), vector(object.getAsJsonArray("scale"))); }
    private static JsonArray encode(Pose.Vector v) { JsonArray array = new JsonArray(); array.add(v.x()); array.add(v.y()); array.add(v.z()); return array; }
    /**
     * The pose's offset is stored under the "translation" key, matching decode.
     */
    private static JsonObject encode(Pose p) { JsonObject object = new JsonObject(); object.add("rotation", encode(p.rotation())); object.add("translation", encode(p.offset())); object.add("scale", encode(p.scale())); return object; }

    /**
     * A missing file leaves the defaults in place, and contexts missing from the file keep theirs.
     * Any read or parse failure, including a non-boolean strap flip, clears every override read so
     * far, so the file is applied all or nothing. "flip" is only read for strap contexts.
     */
    private static void load() {
        if (loaded) return;
        loaded = true;
        if (!Files.exists(path())) return;
        try (BufferedReader reader = Files.newBufferedReader(path())) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            if (root.get("schema").getAsInt() != 1) throw new IllegalArgumentException("Unsupported schema");
            JsonObject poses = root.getAsJsonObject("poses");
            for (Context context : Context.values()) {
                if (!poses.has(context.key())) continue;
                JsonObject object = poses.getAsJsonObject(context.key());
                VALUES.put(context, decode(object));
                if (context.strap() && object.has("flip")) {
                    JsonElement value = object.get("flip");
                    if (!value.isJsonPrimitive() || !value.getAsJsonPrimitive().isBoolean()) throw new IllegalArgumentException("Invalid strap flip");
                    FLIPS.put(context, value.getAsBoolean());
                }
            }
        } catch (IOException | RuntimeException error) { VALUES.clear(); FLIPS.clear(); LoggerFactory.getLogger("ElteRel").warn("Pose configuration ignored: {}", error.getMessage()); }
    }


    /**
     * Always false for non-strap contexts. For a strap, an override wins over the preset flag.
     */
    public static boolean mirrored(Context context) { load(); return context.strap() && FLIPS.getOrDefault(context, defaultMirrored(context)); }
    /**
     * Stores the negation of the current effective value, override or default, as a new override.
     */
    public static void toggleFlip(Context context) { if (!context.strap()) throw new IllegalArgumentException("Flip requires a strap"); FLIPS.put(context, !mirrored(context)); revision++; }
    /**
     * defaults(context) is evaluated on every call, so the preset entry is decoded even when an
     * override exists.
     */
    public static Pose get(Context context) { load(); return VALUES.getOrDefault(context, defaults(context)); }
    /**
     * The adjusted pose is stored as an override even if it ends up equal to the default.
     */
    public static void adjust(Context context, Pose.Group group, int axis, float delta) { VALUES.put(context, get(context).adjusted(group, axis, delta)); revision++; }
    /**
     * load() runs first so that a later lazy load cannot bring back the entries removed here.
     */
    public static void reset(Context context) { load(); VALUES.remove(context); FLIPS.remove(context); revision++; }

    public static long revision() { return revision; }

    /**
     * With a tuning screen open and a non-worn context selected, GUI renders use the edited
     * context. Otherwise the first context whose display matches is used, falling back to GUI.
     * Translation is divided by 16, so an x of 8 gives 0.5.
     */
    public static ItemTransform itemTransform(ItemDisplayContext display) {
        BagTuningScreen preview = ClientPlatform.screen(Minecraft.m_91087_()) instanceof BagTuningScreen screen ? screen : null;
        Context context = preview != null && !preview.context().worn() && display == ItemDisplayContext.GUI
            ? preview.context()
            : Arrays.stream(Context.values()).filter(c -> c.display == display).findFirst().orElse(Context.GUI);
        Pose pose = get(context); Pose.Vector r = pose.rotation(), t = pose.offset(), s = pose.scale();
        // Mirroring applies only to previewed left-hand contexts in the GUI. It negates the Y and
        // Z rotation and the X translation.
        boolean mirror = preview != null && display == ItemDisplayContext.GUI && LegacyDisplay.leftHand(context.display);
        Vector3f rotation = new Vector3f(r.x(), mirror ? -r.y() : r.y(), mirror ? -r.z() : r.z());
        if (preview != null && display == ItemDisplayContext.GUI) {
            PreviewOrbit.View view = preview.previewView();
            float radiansPerDegree = (float) Math.PI / 180f;
            // Applies orbit pitch, then yaw, then the pose rotation, and writes the combined XYZ
            // Euler angles back into rotation, converting radians to degrees in place.
            new Quaternionf().rotateX(view.pitch() * radiansPerDegree).rotateY(view.yaw() * radiansPerDegree).rotateXYZ(rotation.x * radiansPerDegree, rotation.y * radiansPerDegree, rotation.z * radiansPerDegree).getEulerAnglesXYZ(rotation).mul(1f / radiansPerDegree);
        }
        return new ItemTransform(rotation, new Vector3f((mirror ? -t.x() : t.x()) / 16f, t.y() / 16f, t.z() / 16f), new Vector3f(s.x(), s.y(), s.z()));
    }

    public static String json() {
        load();
        JsonObject root = new JsonObject(); root.addProperty("schema", 1);
        JsonObject poses = new JsonObject();
        // Every context is written with its effective pose, defaults included. Strap entries also
        // get their effective flip.
        for (Context context : Context.values()) { JsonObject object = encode(get(context)); if (context.strap()) object.addProperty("flip", mirrored(context)); poses.add(context.key(), object); }
        root.add("poses", poses);
        return new GsonBuilder().setPrettyPrinting().create().toJson(root);
    }

    public static void save() throws IOException {
        Files.createDirectories(path().getParent());
        // Writing to a sibling ".tmp" file and then moving it over the config means a failed write
        // leaves the previous file untouched.
        Path temp = path().resolveSibling(path().getFileName() + ".tmp");
        Files.writeString(temp, json() + '\n');
        Files.move(temp, path(), StandardCopyOption.REPLACE_EXISTING);
    }
}
