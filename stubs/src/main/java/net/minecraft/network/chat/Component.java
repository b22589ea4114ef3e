// Stand-in for Minecraft's Component: chat text made of its own contents, a style and sibling parts.
package net.minecraft.network.chat;

import java.util.List;

import com.mojang.brigadier.Message;

import net.minecraft.network.chat.contents.LiteralContents;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.util.FormattedCharSequence;

public interface Component extends Message, FormattedText {
    /** getStyle */
    Style m_7383_();

    /** getContents */
    ComponentContents m_214077_();

    /** getSiblings */
    List<Component> m_7360_();

    /** The contents' text followed by every sibling's text (translations resolved now). */
    @Override
    default String getString() {
        StringBuilder sb = new StringBuilder(m_214077_().text());
        for (Component sibling : m_7360_()) {
            sb.append(sibling.getString());
        }
        return sb.toString();
    }

    /** plainCopy: the same contents, no style, no siblings */
    default MutableComponent m_6879_() {
        return MutableComponent.m_237204_(m_214077_());
    }

    /** copy: contents, style and siblings */
    default MutableComponent m_6881_() {
        MutableComponent c = MutableComponent.m_237204_(m_214077_()).m_6270_(m_7383_());
        for (Component sibling : m_7360_()) {
            c.m_7220_(sibling.m_6881_());
        }
        return c;
    }

    /** getVisualOrderText: the styled characters, each part in its style over its parent's */
    default FormattedCharSequence m_7532_() {
        return visual(this, Style.f_131099_);
    }

    private static FormattedCharSequence visual(Component c, Style parent) {
        Style style = c.m_7383_().m_131146_(parent);
        FormattedCharSequence seq = FormattedCharSequence.m_13714_(c.m_214077_().text(), style);
        for (Component sibling : c.m_7360_()) {
            seq = FormattedCharSequence.m_13696_(seq, visual(sibling, style));
        }
        return seq;
    }

    /** literal */
    static MutableComponent m_237113_(String text) {
        return MutableComponent.m_237204_(new LiteralContents(text));
    }

    /** translatable */
    static MutableComponent m_237115_(String key) {
        return MutableComponent.m_237204_(new TranslatableContents(key, null, null));
    }

    /** translatable (with arguments) */
    static MutableComponent m_237110_(String key, Object... args) {
        return MutableComponent.m_237204_(new TranslatableContents(key, null, args));
    }

    /** empty */
    static MutableComponent m_237119_() {
        return MutableComponent.m_237204_(ComponentContents.f_237124_);
    }
}
