/*
 * Drives backpack pose tuning through a live tuning screen and through direct calls. Buttons edit
 * BagTransforms, and the preview orbits, pans and zooms through PreviewOrbit. Closing the screen
 * saves the poses as JSON under the directory named by forge.configDir. BagTransforms keeps its
 * poses and a loaded flag in static state, so each test resets every context afterwards and
 * nextRun clears the flag to force a fresh read from disk.
 */
package dev.elterel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.elterel.Pose.Group;
import dev.elterel.calibration.PreviewMouse;
import dev.elterel.calibration.PreviewOrbit;
import dev.elterel.calibration.PreviewOrbit.Button;
import dev.elterel.client.BagTransforms;
import dev.elterel.client.BagTransforms.Context;
import dev.elterel.client.BagTuningScreen;
import dev.elterel.client.LegacyInput;

import host.Session;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PoseTuningTest {
    @TempDir Path config;
    final String configDir = System.getProperty("forge.configDir");

    @AfterEach
    void restore() {
        System.setProperty("forge.configDir", configDir);
        System.clearProperty("elterel.calibration");
        // The poses are static, so without this the edits would carry into the next test.
        for (Context context : Context.values()) BagTransforms.reset(context);
    }

    /**
     * Matches by label prefix, so "Flip" finds "Flip: On"; orElseThrow fails the test when nothing
     * matches, and the click lands 2 pixels inside the top-left corner.
     */
    static void click(Screen screen, String label) {
        AbstractWidget button = screen.m_6702_().stream().map(AbstractWidget.class::cast)
                .filter(w -> w.m_6035_().getString().startsWith(label)).findFirst().orElseThrow();
        double x = button.m_252754_() + 2, y = button.m_252907_() + 2;
        screen.m_6375_(x, y, 0);
        screen.m_6348_(x, y, 0);
    }

    static boolean has(Screen screen, String label) {
        return screen.m_6702_().stream().anyMatch(w -> ((AbstractWidget) w).m_6035_().getString().equals(label));
    }

    @Test
    void tuneKeyEditsThePoseOrbitsThePreviewAndSavesOnClose() throws Exception {
        Session session = Session.start();
        Minecraft client = session.client;
        System.setProperty("forge.configDir", config.toString());
        nextRun();
        client.f_91068_.keyPress(298, 0, 0);
        session.tick(1);
        BagTuningScreen screen = assertInstanceOf(BagTuningScreen.class, client.f_91080_);
        assertSame(Context.WORN, screen.context());

        // Clicking the color button moves it to another color, so the label that read "Blue" now
        // reads "Green".
        click(screen, "Blue");
        assertTrue(has(screen, "Green"));
        // Each click on the context button leaves the context it names for the next: Worn to Left
        // Strap, Left Strap to Right Strap, Right Strap to the third-person right hand.
        click(screen, "Worn");
        click(screen, "Left Strap");
        assertSame(Context.RIGHT_STRAP, screen.context());
        assertTrue(has(screen, "Flip: On"));
        click(screen, "Flip");
        assertTrue(has(screen, "Flip: Off"));
        assertFalse(BagTransforms.mirrored(Context.RIGHT_STRAP));
        click(screen, "Right Strap");
        assertSame(Context.THIRD_PERSON_RIGHT_HAND, screen.context());

        // In the Offset group, one "+" before and one after "Step" changes the step size bring x
        // to 1.1 together; Reset then restores this context's preset.
        click(screen, "Offset");
        click(screen, "+");
        click(screen, "Step");
        click(screen, "+");
        assertEquals(1.1f, BagTransforms.get(Context.THIRD_PERSON_RIGHT_HAND).offset().x(), 1e-4);
        click(screen, "Reset");
        assertEquals(BagTransforms.defaults(Context.THIRD_PERSON_RIGHT_HAND), BagTransforms.get(Context.THIRD_PERSON_RIGHT_HAND));
        // A "−" in the Rotation group yields a value shown as 70.0 in the JSON, and Copy hands the
        // keyboard handler the same text as BagTransforms.json().
        click(screen, "Rotation");
        click(screen, "−");
        click(screen, "Copy");
        assertEquals(BagTransforms.json(), client.f_91068_.m_90876_());
        assertTrue(client.f_91068_.m_90876_().contains("70.0"));

        // orbit, pan, zoom, angle and double-click reset in the preview
        screen.m_6375_(100, 100, 0);
        // A left drag of (10, 5) turns the view to View(5, 10, 1, 0, 0): the x move becomes yaw
        // 10, the y move pitch 5, fields running pitch, yaw, zoom, pan x, pan y.
        screen.m_7979_(110, 105, 0, 10, 5);
        screen.m_6348_(110, 105, 0);
        assertEquals(new PreviewOrbit.View(5, 10, 1, 0, 0), screen.previewView());
        // A right drag of (3, 4) pans by the same amounts, one scroll notch makes zoom 1.1, and
        // Angle adds a quarter turn, yaw 10 + 90 = 100.
        screen.m_6375_(150, 150, 1);
        screen.m_7979_(153, 154, 1, 3, 4);
        screen.m_6348_(153, 154, 1);
        screen.m_6050_(150, 150, 0, 1);
        click(screen, "Angle");
        assertEquals(new PreviewOrbit.View(5, 100, 1.1f, 3, 4), screen.previewView());
        // With key 340 held, the left drag edits the pose's rotation instead of moving the view.
        client.f_91068_.keyPress(340, 0, 0);
        screen.m_6375_(200, 200, 0);
        screen.m_7979_(204, 202, 0, 4, 2);
        screen.m_6348_(204, 202, 0);
        client.f_91068_.keyRelease(340, 0, 0);
        assertEquals(new Pose.Vector(71, 47, 0), BagTransforms.get(Context.THIRD_PERSON_RIGHT_HAND).rotation());
        // Two quick left clicks at the same spot act as a double-click and return the view to its
        // default.
        screen.m_6375_(120, 120, 0);
        screen.m_6348_(120, 120, 0);
        screen.m_6375_(120, 120, 0);
        screen.m_6348_(120, 120, 0);
        assertEquals(new PreviewOrbit.View(0, 0, 1, 0, 0), screen.previewView());

        // a close that cannot save keeps the screen; a close that can writes the file
        Files.writeString(config.resolve("file"), "");
        // A regular file in place of the config directory leaves nowhere to write the pose file,
        // so the close key cannot save and the screen stays open.
        System.setProperty("forge.configDir", config.resolve("file").toString());
        client.f_91068_.keyPress(256, 0, 0);
        assertSame(screen, client.f_91080_);
        System.setProperty("forge.configDir", config.toString());
        // With a usable directory the tuning key closes the screen, and the file holds the JSON
        // plus a trailing newline.
        client.f_91068_.keyPress(298, 0, 0);
        assertNull(client.f_91080_);
        assertEquals(BagTransforms.json() + "\n", Files.readString(config.resolve("elterel-poses.json")));

        // with calibration controls on, the inventory screen opens it too and gets it back on close
        System.setProperty("elterel.calibration", "true");
        // The calibration property adds an "Adjust Pose" button to the inventory, and closing the
        // tuning screen opened from it returns that same inventory instance.
        client.f_91068_.keyPress(69, 0, 0);
        session.tick(1);
        InventoryScreen inventory = assertInstanceOf(InventoryScreen.class, client.f_91080_);
        click(inventory, "Adjust Pose");
        assertInstanceOf(BagTuningScreen.class, client.f_91080_);
        client.f_91068_.keyPress(256, 0, 0);
        assertSame(inventory, client.f_91080_);
    }

    /** Forgets the edits and lets the pose file be read again, as a new start of the game does. */
    static void nextRun() throws Exception {
        for (Context context : Context.values()) BagTransforms.reset(context);
        // The field is private and static, so reflection with a null target is the way to clear it
        // here; the name must match the field in BagTransforms.
        Field loaded = BagTransforms.class.getDeclaredField("loaded");
        loaded.setAccessible(true);
        loaded.setBoolean(null, false);
    }

    @Test
    void posesStayWithinTheirBoundsAndClamp() {
        // Arguments run rotation x, y, z, offset x, y, z, then one scale; adjusted clamps, so
        // offset 78 + 5 stops at 80, rotation 0 − 400 at −360, scale 0.02 − 1 at 0.01 on x alone.
        Pose pose = Pose.of(0, 0, 0, 78, 0, 0, 0.02f);
        assertEquals(80, pose.adjusted(Group.OFFSET, 0, 5).offset().x());
        assertEquals(-360, pose.adjusted(Group.ROTATION, 2, -400).rotation().z());
        assertEquals(new Pose.Vector(0.01f, 0.02f, 0.02f), pose.adjusted(Group.SCALE, 0, -1).scale());
        // adjusted refuses a NaN amount or an axis past 2, while Pose.of and Vector refuse
        // out-of-range values instead of clamping: rotation 361, offset −81, scale 0, infinity.
        assertThrows(IllegalArgumentException.class, () -> pose.adjusted(Group.OFFSET, 0, Float.NaN));
        assertThrows(IllegalArgumentException.class, () -> pose.adjusted(Group.OFFSET, 3, 1));
        assertThrows(IllegalArgumentException.class, () -> Pose.of(361, 0, 0, 0, 0, 0, 1));
        assertThrows(IllegalArgumentException.class, () -> Pose.of(0, 0, 0, 0, -81, 0, 1));
        assertThrows(IllegalArgumentException.class, () -> Pose.of(0, 0, 0, 0, 0, 0, 0));
        assertThrows(IllegalArgumentException.class, () -> new Pose.Vector(0, Float.POSITIVE_INFINITY, 0));
    }

    @Test
    void posesAreSavedLoadedResetFlippedAndFallBackToThePreset() throws Exception {
        System.setProperty("forge.configDir", config.toString());
        nextRun();
        assertEquals(BagTransforms.defaults(Context.WORN), BagTransforms.get(Context.WORN));
        assertTrue(BagTransforms.mirrored(Context.RIGHT_STRAP));
        assertFalse(BagTransforms.mirrored(Context.GUI));
        assertThrows(IllegalArgumentException.class, () -> BagTransforms.toggleFlip(Context.GUI));
        BagTransforms.adjust(Context.WORN, Group.SCALE, 1, 0.5f);
        BagTransforms.toggleFlip(Context.LEFT_STRAP);
        Pose edited = BagTransforms.get(Context.WORN);
        BagTransforms.save();
        // Reset after save changes only memory; the reload below brings back the saved scale edit
        // and left strap flip.
        BagTransforms.reset(Context.LEFT_STRAP);
        assertFalse(BagTransforms.mirrored(Context.LEFT_STRAP));

        nextRun();
        assertEquals(edited, BagTransforms.get(Context.WORN));
        assertTrue(BagTransforms.mirrored(Context.LEFT_STRAP));

        Path file = BagTransforms.path();
        // A schema 1 file naming only gui loads that pose, while the missing worn entry falls back
        // to its preset.
        Files.writeString(file, "{\"schema\":1,\"poses\":{\"gui\":{\"rotation\":[1,2,3],\"translation\":[0,0,0],\"scale\":[1,1,1]}}}");
        nextRun();
        assertEquals(Pose.of(1, 2, 3, 0, 0, 0, 1), BagTransforms.get(Context.GUI));
        assertEquals(BagTransforms.defaults(Context.WORN), BagTransforms.get(Context.WORN));
        // A wrong schema, broken JSON, a numeric flip or a number swapped for 9 must each leave
        // GUI at its preset; bad becomes the failure message.
        for (String bad : new String[] {"{\"schema\":2,\"poses\":{}}", "[", BagTransforms.json().replace("\"flip\": true", "\"flip\": 1"),
                BagTransforms.json().replace("0.625,", "9,")}) {
            Files.writeString(file, bad);
            nextRun();
            assertEquals(BagTransforms.defaults(Context.GUI), BagTransforms.get(Context.GUI), bad);
        }
    }

    @Test
    void theOrbitTurnsPansZoomsAndResets() {
        PreviewOrbit orbit = new PreviewOrbit();
        orbit.bounds(0, 0, 100, 50);
        // The area spans 0 to 100 across and 0 to 50 down, so x 100 on the far edge is outside,
        // and a null button is refused.
        assertFalse(orbit.press(100, 10, Button.LEFT, false));
        assertFalse(orbit.press(10, 10, null, false));
        assertTrue(orbit.press(10, 10, Button.LEFT, false));
        // Only the pressed button drags; a left drag of (−30, 200) wraps yaw to 330 and clamps
        // pitch to 90, and a NaN move counts as handled but changes nothing.
        assertFalse(orbit.drag(Button.RIGHT, 5, 5));
        assertTrue(orbit.drag(Button.LEFT, -30, 200));
        assertTrue(orbit.drag(Button.LEFT, Double.NaN, 1));
        assertEquals(new PreviewOrbit.View(90, 330, 1, 0, 0), orbit.view());
        assertFalse(orbit.release(Button.RIGHT));
        assertTrue(orbit.release(Button.LEFT));
        assertFalse(orbit.drag(Button.LEFT, 1, 1));

        // Editing applies to the left button alone, so this middle drag pans, and (500, −500)
        // clamps to (50, −25), half the area's width and height.
        assertTrue(orbit.press(10, 10, Button.MIDDLE, true));
        assertFalse(orbit.editing(Button.MIDDLE));
        orbit.drag(Button.MIDDLE, 500, -500);
        // y 50 is off the area; two notches give zoom 1.1 × 1.1 = 1.21, NaN is ignored, and the
        // quarter turn wraps yaw 330 + 90 to 60.
        assertFalse(orbit.scroll(10, 50, 1));
        assertTrue(orbit.scroll(10, 10, 2));
        assertTrue(orbit.scroll(10, 10, Double.NaN));
        orbit.quarterTurn();
        assertEquals(new PreviewOrbit.View(90, 60, 1.21f, 50, -25), orbit.view());
        orbit.scroll(10, 10, -50);
        assertEquals(0.25f, orbit.view().zoom());

        // An editing drag survives reset: the view goes back to default while the left drag stays
        // live and, being an edit, leaves the view unchanged.
        assertTrue(orbit.press(10, 10, Button.LEFT, true));
        assertTrue(orbit.editing(Button.LEFT));
        assertTrue(orbit.drag(Button.LEFT, 20, 20));
        orbit.reset();
        assertTrue(orbit.drag(Button.LEFT, 20, 20));
        assertEquals(new PreviewOrbit.View(0, 0, 1, 0, 0), orbit.view());
    }

    static LegacyInput.MouseButtonEvent mouse(int button, int modifiers) {
        return new LegacyInput.MouseButtonEvent(10, 10, new LegacyInput.MouseButtonInfo(button, modifiers));
    }

    @Test
    void mouseButtonsMapToTheOrbitAndADoubleClickResetsIt() {
        // Buttons 0, 1 and 2 map to left, right and middle; button 3 has no orbit button, so its
        // press below is refused.
        assertEquals(Button.LEFT, PreviewMouse.button(mouse(0, 0)));
        assertEquals(Button.RIGHT, PreviewMouse.button(mouse(1, 0)));
        assertEquals(Button.MIDDLE, PreviewMouse.button(mouse(2, 0)));
        PreviewOrbit orbit = new PreviewOrbit();
        orbit.bounds(0, 0, 100, 50);
        assertFalse(PreviewMouse.press(orbit, mouse(3, 0), true));
        orbit.quarterTurn();
        assertTrue(PreviewMouse.press(orbit, mouse(1, 0), true));
        assertTrue(PreviewMouse.press(orbit, mouse(0, 1), true));
        assertTrue(orbit.editing(Button.LEFT));
        assertEquals(90, orbit.view().yaw());
        // A second left press straight after the first acts as a double-click: yaw resets to 0 and
        // editing ends, yet a drag is still under way.
        assertTrue(PreviewMouse.press(orbit, mouse(0, 0), true));
        assertFalse(orbit.editing(Button.LEFT));
        assertEquals(0, orbit.view().yaw());
        assertTrue(orbit.drag(Button.LEFT, 10, 0));
    }
}
