// Stand-in for Minecraft's MutableComponent: a component whose style and siblings can be changed.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final ComponentContents contents;
    private final List<Component> siblings;
    private Style style;

    MutableComponent(ComponentContents contents, List<Component> siblings, Style style) {
        this.contents = contents;
        this.siblings = siblings;
        this.style = style;
    }

    /** create */
    public static MutableComponent m_237204_(ComponentContents contents) {
        return new MutableComponent(contents, new ArrayList<>(), Style.f_131099_);
    }

    @Override
    public ComponentContents m_214077_() {
        return contents;
    }

    @Override
    public List<Component> m_7360_() {
        return siblings;
    }

    /** setStyle */
    public MutableComponent m_6270_(Style newStyle) {
        this.style = newStyle;
        return this;
    }

    /** append */
    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /** withStyle (an update of the style) */
    public MutableComponent m_130938_(UnaryOperator<Style> update) {
        return m_6270_(update.apply(style));
    }

    /** withStyle (formatting codes) */
    public MutableComponent m_130944_(ChatFormatting... formats) {
        // Uses this stub's m_131152_, so codes after a RESET still apply, unlike Minecraft.
        return m_6270_(style.m_131152_(formats));
    }

    /** withStyle (one formatting code) */
    public MutableComponent m_130940_(ChatFormatting format) {
        return m_6270_(style.m_131157_(format));
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof MutableComponent m && contents.equals(m.contents) && style.equals(m.style)
                && siblings.equals(m.siblings));
    }

    @Override
    public int hashCode() {
        return Objects.hash(contents, style, siblings);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(contents.toString());
        boolean hasStyle = !style.m_131179_();
        boolean hasSiblings = !siblings.isEmpty();
        if (hasStyle || hasSiblings) {
            sb.append('[');
            if (hasSiblings) {
                sb.append("siblings=").append(siblings);
            }
            if (hasStyle) {
                sb.append(hasSiblings ? ", " : "").append("style=").append(style);
            }
            sb.append(']');
        }
        return sb.toString();
    }
}
