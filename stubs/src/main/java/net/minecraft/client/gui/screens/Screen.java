// Stand-in for Minecraft's Screen: keeps widgets, draws them, and routes mouse, key and typed-character events to them.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

/**
 * Holds a list of input children and a list of drawn widgets, with at most one focused child, and
 * laying out clears both and runs init again. Clicks, releases, drags, scrolls, keys and typed
 * characters go to the child under the pointer or to the focused one. Unlike Minecraft's Screen,
 * tab and the arrow keys never move the focus here.
 */
public abstract class Screen implements GuiEventListener, Renderable {
    protected final Component f_96539_;
    protected Minecraft f_96541_;
    public int f_96543_;
    public int f_96544_;
    protected Font f_96547_;
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<Renderable> renderables = new ArrayList<>();
    private GuiEventListener focused;
    private boolean dragging;

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    /** Lays the screen out for the given size: widgets are built anew by init. */
    public final void m_6575_(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        m_232761_();
    }

    public void m_6574_(Minecraft minecraft, int width, int height) {
        m_6575_(minecraft, width, height);
    }

    protected void m_7856_() {
    }

    protected void m_232761_() {
        m_169413_();
        m_7522_(null);
        m_7856_();
    }

    public void m_86600_() {
    }

    public void m_7861_() {
    }

    public void m_7379_() {
        f_96541_.m_91152_(null);
    }

    public boolean m_7043_() {
        return true;
    }

    public boolean m_6913_() {
        return true;
    }

    protected <T extends GuiEventListener & Renderable> T m_142416_(T widget) {
        renderables.add(widget);
        children.add(widget);
        return widget;
    }

    protected void m_169411_(GuiEventListener widget) {
        if (widget instanceof Renderable renderable) renderables.remove(renderable);
        children.remove(widget);
        if (focused == widget) m_7522_(null);
    }

    protected void m_169413_() {
        renderables.clear();
        children.clear();
    }

    public List<? extends GuiEventListener> m_6702_() {
        return Collections.unmodifiableList(children);
    }

    public GuiEventListener m_7222_() {
        return focused;
    }

    public void m_7522_(GuiEventListener listener) {
        if (focused != null && focused != listener) focused.m_93692_(false);
        if (listener != null) listener.m_93692_(true);
        focused = listener;
    }

    protected void m_264313_(GuiEventListener listener) {
        m_7522_(listener);
    }

    public void m_7897_(boolean dragging) {
        this.dragging = dragging;
    }

    @Override
    public boolean m_93696_() {
        return false;
    }

    @Override
    public void m_93692_(boolean focused) {
    }

    public static boolean m_96638_() {
        var keys = Minecraft.m_91087_().f_91068_;
        return keys.isDown(340) || keys.isDown(344);
    }

    /**
     * Only left and right control count here on every system, whereas Minecraft checks the command
     * keys instead on macOS.
     */
    public static boolean m_96637_() {
        var keys = Minecraft.m_91087_().f_91068_;
        return keys.isDown(341) || keys.isDown(345);
    }

    public void m_280273_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101010);
    }

    /** The background comes first, then the widgets, as the game draws a screen. */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics, mouseX, mouseY, partialTick);
        for (Renderable renderable : new ArrayList<>(renderables)) renderable.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    public Optional<GuiEventListener> m_94729_(double mouseX, double mouseY) {
        for (GuiEventListener child : children) if (child.m_5953_(mouseX, mouseY)) return Optional.of(child);
        return Optional.empty();
    }

    /** The first child that takes the click gets the focus, and a left click starts a drag. */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (GuiEventListener child : new ArrayList<>(children)) {
            if (child.m_6375_(mouseX, mouseY, button)) {
                m_7522_(child);
                if (button == 0) m_7897_(true);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        m_7897_(false);
        return m_94729_(mouseX, mouseY).filter(child -> child.m_6348_(mouseX, mouseY, button)).isPresent();
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return focused != null && dragging && button == 0 && focused.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double scrollX, double scrollY) {
        return m_94729_(mouseX, mouseY).filter(child -> child.m_6050_(mouseX, mouseY, scrollX, scrollY)).isPresent();
    }

    @Override
    public boolean m_7933_(int key, int scanCode, int modifiers) {
        if (key == 256 && m_6913_()) {
            m_7379_();
            return true;
        }
        return focused != null && focused.m_7933_(key, scanCode, modifiers);
    }

    @Override
    public boolean m_7920_(int key, int scanCode, int modifiers) {
        return focused != null && focused.m_7920_(key, scanCode, modifiers);
    }

    @Override
    public boolean m_5534_(char character, int modifiers) {
        return focused != null && focused.m_5534_(character, modifiers);
    }
}
