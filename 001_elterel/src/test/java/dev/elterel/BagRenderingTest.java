/*
 * Renders bags through the real client into a proxy vertex sink that records each vertex position
 * by texture path. It checks vertex counts and how BagTransforms adjustments move the recorded
 * points, for a worn bag, the tuning screen preview and a held bag item. Other checks swap the
 * thread's context class loader for a temporary folder of mesh files. They show that a reload
 * bakes the item model from the current resources and that malformed meshes are refused.
 */
package dev.elterel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.elterel.client.BagRenderer;
import dev.elterel.client.BagTransforms;
import dev.elterel.client.BagTransforms.Context;
import dev.elterel.client.BagTuningScreen;

import host.Session;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BagRenderingTest {
    /**
     * JUnit creates a fresh temporary folder for each test, so mesh files written in one test do
     * not leak into another.
     */
    @TempDir Path assets;
    /** Vertex positions drawn, per texture path. */
    final Map<String, List<Vector3f>> drawn = new HashMap<>();

    MultiBufferSource buffers() {
        // Each buffer request gets a new proxy. Default methods run their real code, m_5483_ calls
        // record their first three Double arguments, and non-void calls return the proxy so
        // chained calls keep working.
        return type -> (VertexConsumer) Proxy.newProxyInstance(VertexConsumer.class.getClassLoader(),
                new Class<?>[] {VertexConsumer.class}, (proxy, method, args) -> {
                    if (method.isDefault()) return InvocationHandler.invokeDefault(proxy, method, args);
                    if (method.getName().equals("m_5483_")) drawn.computeIfAbsent(type.texture().m_135815_(), k -> new ArrayList<>())
                            .add(new Vector3f(((Double) args[0]).floatValue(), ((Double) args[1]).floatValue(), ((Double) args[2]).floatValue()));
                    return method.getReturnType() == void.class ? null : proxy;
                });
    }

    List<Vector3f> drawn(String texture) {
        // A texture that drew nothing gives an empty list. The size checks then read 0, while
        // get(0) still throws.
        return drawn.getOrDefault("textures/entity/backpack/" + texture + ".png", List.of());
    }

    @Test
    void wornBagsAndBackpackItemsAreDrawnWithTheirPoses() throws Exception {
        Session session = Session.start();
        Minecraft client = session.client;
        session.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ElteRel.ITEMS.get("red")));
        ElteRel.ITEMS.get("red").m_7203_(session.player.m_9236_(), session.player, InteractionHand.MAIN_HAND);
        session.tick(2);

        // Each run draws with a new PoseStack and new buffers, so one run's transforms and
        // vertices cannot carry into the next.
        Runnable drawPlayer = () -> client.m_91290_().m_114384_(client.f_91074_, 0, 0, 0, 0, 0, new PoseStack(), buffers(), 0xF000F0);
        drawPlayer.run();
        // 24 and 16 vertices are 6 and 4 whole quads.
        assertEquals(24, drawn("variant_red").size());
        assertEquals(16, drawn("straps/strap").size());
        Vector3f body = drawn("variant_red").get(0), strap = drawn("straps/strap").get(0);
        // Adjusting the worn OFFSET on axis 1 by 8 moves the body's first vertex by 0.5, while the
        // strap's vertex stays put. The reset runs before the asserts so later draws use the
        // default pose.
        BagTransforms.adjust(Context.WORN, Pose.Group.OFFSET, 1, 8);
        drawn.clear();
        drawPlayer.run();
        BagTransforms.reset(Context.WORN);
        assertEquals(0.5f, drawn("variant_red").get(0).distance(body), 1e-5);
        assertEquals(strap, drawn("straps/strap").get(0));

        // the tuning preview draws the worn bag in the colour it shows
        client.m_91152_(new BagTuningScreen(null));
        MultiBufferSource.BufferSource gui = client.m_91269_().m_110104_();
        int before = gui.vertices();
        List<Boolean> fills = new ArrayList<>();
        client.f_91080_.m_88315_(new GuiGraphics(client, gui) {
            // Records, for each fill, whether it starts at the screen origin.
            @Override public void m_280509_(int l, int t, int r, int b, int c) { fills.add(l == 0 && t == 0); }
        }, 0, 0, 0);
        // Only the first fill starts at the origin.
        assertEquals(0, fills.lastIndexOf(true));
        // The preview adds 40 vertices and draws the worn bag in the blue variant.
        assertEquals(40, gui.vertices() - before);
        assertTrue(gui.drawnTypes().stream().anyMatch(t -> t.texture().m_135815_().endsWith("variant_blue.png")));
        client.m_91152_(null);

        // items: the extension draws the baked model, placed by the context's pose
        ItemRenderer items = client.m_91291_();
        ItemStack stack = new ItemStack(ElteRel.ITEMS.get("green"));
        Runnable render = () -> items.m_115143_(stack, ItemDisplayContext.THIRD_PERSON_LEFT_HAND, true, new PoseStack(),
                buffers(), 0xF000F0, 0, items.m_174264_(stack, null, null, 0));
        render.run();
        Vector3f first = drawn("variant_green").get(0);
        BagTransforms.adjust(Context.THIRD_PERSON_LEFT_HAND, Pose.Group.OFFSET, 0, 8);
        drawn.clear();
        render.run();
        BagTransforms.reset(Context.THIRD_PERSON_LEFT_HAND);
        // Offsetting the left-hand item context on axis 0 by 8 lowers the first vertex's x by 0.5.
        assertEquals(first.x - 0.5f, drawn("variant_green").get(0).x, 1e-5);

        // a resource reload bakes the item model again from the current resources
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        try (URLClassLoader swapped = resources(QUAD)) {
            drawn.clear();
            render.run();
            // Before the reload the previously baked model still draws 24 vertices. After it, the
            // single quad from the swapped folder gives 4.
            assertEquals(24, drawn("variant_green").size());
            client.m_91391_();
            drawn.clear();
            render.run();
            assertEquals(4, drawn("variant_green").size());
        } finally {
            Thread.currentThread().setContextClassLoader(loader);
            // Restores the loader, reloads and renders once more so later tests see the model
            // baked from the normal resources.
            client.m_91391_();
            render.run();
        }
    }

    /**
     * One quad: four rows of eight numbers.
     */
    static final String QUAD = "[[0,0,0,0,0,0,0,1],[1,0,0,0,0,0,0,1],[1,1,0,0,0,0,0,1],[0,1,0,0,0,0,0,1]]";

    /** Serves the client's resources from a folder holding only a green item and these mesh vertices. */
    URLClassLoader resources(String vertices) throws Exception {
        // The same material list serves as both the mesh and the straps file.
        String mesh = "{\"materials\":[{\"texture\":\"variant\",\"vertices\":" + vertices + "}]}";
        Files.createDirectories(assets.resolve("assets/elterel/items"));
        Files.createDirectories(assets.resolve("assets/elterel/backpack"));
        Files.writeString(assets.resolve("assets/elterel/items/backpack_green.json"), "{\"model\":{\"model\":{\"type\":\"elterel:backpack\",\"color\":\"green\"}}}");
        Files.writeString(assets.resolve("assets/elterel/backpack/mesh.json"), mesh);
        Files.writeString(assets.resolve("assets/elterel/backpack/straps.json"), mesh);
        // The null parent means only this folder's resources are visible. The caller must restore
        // the previous context loader.
        URLClassLoader swapped = new URLClassLoader(new URL[] {assets.toUri().toURL()}, null);
        Thread.currentThread().setContextClassLoader(swapped);
        return swapped;
    }

    @Test
    void meshesMustHoldWholeQuadsOfFiniteVertices() throws Exception {
        // No mesh for "orange" can be loaded, so construction is refused.
        assertThrows(IllegalArgumentException.class, () -> new BagRenderer("orange"));
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        try {
            // The three bad meshes have three vertices, seven numbers per row, or a NaN
            // coordinate.
            for (String bad : new String[] {QUAD.substring(0, QUAD.lastIndexOf(",[")) + "]", QUAD.replace(",0,0,1]", ",0,1]"),
                    QUAD.replace("[1,1,0,", "[1,NaN,0,")}) {
                try (URLClassLoader swapped = resources(bad)) {
                    assertThrows(IllegalArgumentException.class, () -> new BagRenderer("green"), bad);
                }
            }
        } finally {
            Thread.currentThread().setContextClassLoader(loader);
        }
    }
}
