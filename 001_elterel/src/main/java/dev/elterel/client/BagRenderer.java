/*
 * Loads the backpack body and strap meshes from JSON resources and draws them, either as an item
 * model through LegacyModel or as worn geometry through the static worn method. Each color gets
 * one instance holding the quads of both meshes. Building an instance registers it in CACHE, and
 * renderer reuses a cached instance or builds a new one. Each mesh material becomes a Group of a
 * texture location and 8-float vertex rows, drawn four rows to a quad, with X mirrored wherever
 * BagTransforms.mirrored asks for it.
 */
package dev.elterel.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import dev.elterel.ElteRel;
import dev.elterel.Pose;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3f;

public final class BagRenderer implements LegacyModel<Void> {
    /**
     * texture resolves to a PNG under textures/entity/backpack; each vertices row holds x, y, z,
     * u, v and a normal, read in groups of four as quads.
     */
    private record Group(ResourceLocation texture, float[][] vertices) {}

    /**
     * Shared by worn and bake; each constructor call overwrites the entry for its color.
     */
    private static final Map<String, BagRenderer> CACHE = new HashMap<>();

    private final List<Group> bag;
    private final List<Group> straps;

    public BagRenderer(final String color) {
        // Colors outside ElteRel.COLORS are rejected before any resource is read.
        if (!ElteRel.COLORS.contains(color)) {
            throw new IllegalArgumentException("Invalid color");
        }
        this.bag = load("mesh.json", color, false);
        this.straps = load("straps.json", color, true);
        CACHE.put(color, this);
    }

    /**
     * Reads the mesh materials as quads. Each vertex row holds position, UV and
     * normal in that order.
     */
    private static List<Group> load(final String mesh, final String color, final boolean strap) {
        final ArrayList<Group> result = new ArrayList<>();
        // orElseThrow fails with NoSuchElementException when the resource is absent; only an
        // IOException from reading becomes the IllegalStateException below.
        try (BufferedReader reader = Minecraft.m_91087_().m_91098_()
                .m_213713_(ElteRel.id("backpack/" + mesh)).orElseThrow().m_215508_()) {
            final JsonArray materials = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("materials");
            for (final JsonElement element : materials) {
                final JsonObject material = element.getAsJsonObject();
                String texture = material.get("texture").getAsString();
                // Only body textures starting with vari get the color suffix, e.g. texture variant
                // with color red becomes variant_red; strap textures are never recolored.
                if (!strap && texture.startsWith("vari")) {
                    texture += "_" + color;
                }
                final JsonArray data = material.getAsJsonArray("vertices");
                // Every quad needs exactly four rows, so a material with 10 rows is rejected.
                if (data.size() % 4 != 0) {
                    throw new IllegalArgumentException("Invalid mesh winding");
                }
                final float[][] vertices = new float[data.size()][8];
                for (int i = 0; i < vertices.length; i++) {
                    final JsonArray row = data.get(i).getAsJsonArray();
                    if (row.size() != 8) {
                        throw new IllegalArgumentException("Invalid vertex");
                    }
                    for (int component = 0; component < 8; component++) {
                        vertices[i][component] = row.get(component).getAsFloat();
                        // NaN or infinite components fail at load time instead of reaching the
                        // draw loop.
                        if (!Float.isFinite(vertices[i][component])) {
                            throw new IllegalArgumentException("Nonfinite vertex");
                        }
                    }
                }
                result.add(new Group(
                        ElteRel.id("textures/entity/backpack/" + (strap ? "straps/" : "") + texture + ".png"),
                        vertices));
            }
        } catch (final IOException error) {
            throw new IllegalStateException("Backpack mesh unavailable", error);
        }
        return List.copyOf(result);
    }

    private static BagRenderer renderer(final String color) {
        final BagRenderer cached = CACHE.get(color);
        // On a miss a new renderer is built, and the constructor stores it in CACHE.
        return cached != null ? cached : new BagRenderer(color);
    }

    private static void apply(final PoseStack poses, final Pose pose) {
        final Pose.Vector t = pose.offset();
        final Pose.Vector r = pose.rotation();
        final Pose.Vector s = pose.scale();
        // Offsets are in sixteenths of a block, so 8 becomes 0.5; rotations are then applied about
        // X, then Y, then Z, and scaling comes last.
        poses.m_252880_(t.x() / 16.0F, t.y() / 16.0F, t.z() / 16.0F);
        poses.m_252781_(Axis.f_252529_.m_252977_(r.x()));
        poses.m_252781_(Axis.f_252436_.m_252977_(r.y()));
        poses.m_252781_(Axis.f_252403_.m_252977_(r.z()));
        poses.m_85841_(s.x(), s.y(), s.z());
    }

    private static void geometry(final List<Group> groups, final PoseStack poses,
            final MultiBufferSource collector, final int light, final int overlay, final boolean mirror) {
        for (final Group group : groups) {
            LegacyGeometry.draw(poses, collector, RenderType.m_110452_(group.texture),
                    (pose, buffer) -> {
                        // When mirrored, each quad's winding is reversed so it
                        // keeps facing outward.
                        for (int i = 0; i < group.vertices.length; i++) {
                            // Within each quad, i / 4 * 4 is the first row and 3 - i % 4 reverses
                            // the order, so rows 0,1,2,3 are read as 3,2,1,0 and row 5 is read as
                            // row 6.
                            final float[] v = group.vertices[mirror ? i / 4 * 4 + 3 - i % 4 : i];
                            // Mirroring negates X in both the position and the normal, so lighting
                            // flips along with the shape.
                            buffer.m_252986_(pose.m_252922_(), mirror ? -v[0] : v[0], v[1], v[2])
                                    .m_193479_(-1).m_7421_(v[3], v[4]).m_86008_(overlay)
                                    .m_85969_(light).m_252939_(pose.m_252943_(), mirror ? -v[5] : v[5], v[6], v[7])
                                    .m_5752_();
                        }
                    });
        }
    }

    /**
     * Draws the backpack body and both straps, each with its worn transform.
     */
    public static void worn(final String color, final PoseStack poses,
            final MultiBufferSource collector, final int light, final int overlay) {
        final BagRenderer renderer = renderer(color);
        // Three passes, each wrapped in push and pop so that one transform does not carry into the
        // next: the body mesh for WORN, the strap mesh for both strap contexts.
        for (final BagTransforms.Context context : new BagTransforms.Context[] {
                BagTransforms.Context.WORN, BagTransforms.Context.LEFT_STRAP,
                BagTransforms.Context.RIGHT_STRAP }) {
            poses.m_85836_();
            apply(poses, BagTransforms.get(context));
            geometry(context == BagTransforms.Context.WORN ? renderer.bag : renderer.straps,
                    poses, collector, light, overlay, BagTransforms.mirrored(context));
            poses.m_85849_();
        }
    }

    @Override
    public Void extractArgument(final ItemStack stack) {
        return null;
    }

    @Override
    public void render(final Void argument, final ItemDisplayContext displayContext, final PoseStack poses,
            final MultiBufferSource collector, final int light, final int overlay, final boolean foil) {
        poses.m_85836_();
        // Shifts by half a block on each axis and flips Y, then draws only the body; the item form
        // has no straps.
        poses.m_85837_(0.5, 0.5, 0.5);
        poses.m_85841_(1.0F, -1.0F, 1.0F);
        geometry(this.bag, poses, collector, light, overlay, false);
        poses.m_85849_();
    }

    /**
     * Adds the eight corners of a box from (-0.1, -0.15, -0.1) to (1.1, 1.1, 0.9); each bit of i
     * picks min or max on one axis, so i = 5 gives (1.1, -0.15, 0.9).
     */
    public void getExtents(final Set<Vector3f> output) {
        for (int i = 0; i < 8; i++) {
            output.add(new Vector3f((i & 1) == 0 ? -0.1F : 1.1F, (i & 2) == 0 ? -0.15F : 1.1F,
                    (i & 4) == 0 ? -0.1F : 0.9F));
        }
    }

    public record Unbaked(String color) implements LegacyModel.Unbaked {
        /**
         * Serialized as a single color string field.
         */
        public static final MapCodec<BagRenderer.Unbaked> CODEC = Codec.STRING
                .fieldOf("color").xmap(BagRenderer.Unbaked::new, BagRenderer.Unbaked::color);

        @Override
        public MapCodec<BagRenderer.Unbaked> type() {
            return CODEC;
        }

        @Override
        public LegacyModel<Void> bake(final EntityModelSet entityModels) {
            // Each bake builds a new renderer, rereading both meshes and replacing the cached
            // entry for the color.
            return new BagRenderer(this.color);
        }
    }
}
