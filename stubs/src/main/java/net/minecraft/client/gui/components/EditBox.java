// Stand-in for Minecraft's EditBox: a text field with a cursor, a length limit, a responder and a display formatter.
package net.minecraft.client.gui.components;

import java.util.function.BiFunction;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

/**
 * A one-line text field whose cursor, length limit and responder work on the whole value, and the
 * responder hears every edit. There is no selection, so control-A only moves the cursor to the end
 * and control-C and control-X take the whole text, where Minecraft's EditBox works on the selected
 * part. It also draws no cursor and does not scroll long text.
 */
public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private int cursor;
    private boolean editable = true;
    private Consumer<String> responder;
    private BiFunction<String, Integer, FormattedCharSequence> formatter =
            (text, start) -> FormattedCharSequence.m_13714_(text, Style.f_131099_);
    private Component hint;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void m_94151_(Consumer<String> responder) {
        this.responder = responder;
    }

    public void m_94149_(BiFunction<String, Integer, FormattedCharSequence> formatter) {
        this.formatter = formatter;
    }

    public void m_257771_(Component hint) {
        this.hint = hint;
    }

    public void m_94186_(boolean editable) {
        this.editable = editable;
    }

    public void m_94199_(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) {
            value = value.substring(0, maxLength);
            changed();
        }
    }

    public String m_94155_() {
        return value;
    }

    public void m_94144_(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        cursor = value.length();
        changed();
    }

    /** Inserts at the cursor what fits and is allowed. */
    public void m_94164_(String text) {
        StringBuilder clean = new StringBuilder();
        for (char c : text.toCharArray()) if (allowed(c)) clean.append(c);
        int room = maxLength - value.length();
        if (room <= 0 || clean.isEmpty()) return;
        String inserted = clean.length() > room ? clean.substring(0, room) : clean.toString();
        value = value.substring(0, cursor) + inserted + value.substring(cursor);
        cursor += inserted.length();
        changed();
    }

    private void delete(int offset) {
        int from = Math.max(0, Math.min(cursor, cursor + offset));
        int to = Math.min(value.length(), Math.max(cursor, cursor + offset));
        if (from == to) return;
        value = value.substring(0, from) + value.substring(to);
        cursor = from;
        changed();
    }

    private void changed() {
        if (responder != null) responder.accept(value);
    }

    private static boolean allowed(char c) {
        return c != '\u00a7' && c >= ' ' && c != 127;
    }

    private boolean canConsumeInput() {
        return f_93624_ && m_93696_() && editable;
    }

    @Override
    public boolean m_7933_(int key, int scanCode, int modifiers) {
        if (!canConsumeInput()) return false;
        if (Screen.m_96637_()) {
            switch (key) {
                case 65 -> { cursor = value.length(); return true; }
                case 67 -> { Minecraft.m_91087_().f_91068_.m_90911_(value); return true; }
                case 86 -> { m_94164_(Minecraft.m_91087_().f_91068_.m_90876_()); return true; }
                case 88 -> { Minecraft.m_91087_().f_91068_.m_90911_(value); m_94144_(""); return true; }
                default -> { }
            }
        }
        // With control held, the arrow keys still move one character here rather than a word as in
        // Minecraft's EditBox.
        switch (key) {
            case 259 -> delete(-1);
            case 261 -> delete(1);
            case 262 -> cursor = Math.min(value.length(), cursor + 1);
            case 263 -> cursor = Math.max(0, cursor - 1);
            case 268 -> cursor = 0;
            case 269 -> cursor = value.length();
            default -> { return false; }
        }
        return true;
    }

    @Override
    public boolean m_5534_(char character, int modifiers) {
        if (!canConsumeInput() || !allowed(character)) return false;
        m_94164_(String.valueOf(character));
        return true;
    }

    @Override
    public void m_5716_(double mouseX, double mouseY) {
        // Puts the cursor at the character boundary nearest the click.
        int offset = (int) mouseX - m_252754_() - 4;
        int position = 0;
        while (position < value.length() && font.m_92895_(value.substring(0, position + 1)) <= offset) position++;
        cursor = position;
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int x = m_252754_(), y = m_252907_();
        graphics.m_280509_(x - 1, y - 1, x + f_93618_ + 1, y + f_93619_ + 1, m_93696_() ? 0xFFFFFFFF : 0xFFA0A0A0);
        graphics.m_280509_(x, y, x + f_93618_, y + f_93619_, 0xFF000000);
        int textY = y + (f_93619_ - 8) / 2;
        if (value.isEmpty() && hint != null && !m_93696_())
            graphics.m_280614_(font, hint, x + 4, textY, 0xFF707070, true);
        else
            graphics.m_280649_(font, formatter.apply(value, 0), x + 4, textY, editable ? 0xFFE0E0E0 : 0xFF707070, true);
    }
}
