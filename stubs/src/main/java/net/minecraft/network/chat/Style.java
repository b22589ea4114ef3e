// Stand-in for Minecraft's Style: colour, bold/italic/... flags, click and hover events of a text part.
package net.minecraft.network.chat;

import java.util.Objects;

import net.minecraft.ChatFormatting;
import net.minecraft.resources.ResourceLocation;

public final class Style {
    /** EMPTY */
    public static final Style f_131099_ = new Style(null, null, null, null, null, null, null, null, null, null);
    /** DEFAULT_FONT */
    public static final ResourceLocation f_131100_ = new ResourceLocation("minecraft", "default");

    private final TextColor color;
    private final Boolean bold;
    private final Boolean italic;
    private final Boolean underlined;
    private final Boolean strikethrough;
    private final Boolean obfuscated;
    private final ClickEvent clickEvent;
    private final HoverEvent hoverEvent;
    private final String insertion;
    private final ResourceLocation font;

    private Style(TextColor color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough,
            Boolean obfuscated, ClickEvent clickEvent, HoverEvent hoverEvent, String insertion, ResourceLocation font) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
        this.insertion = insertion;
        this.font = font;
    }

    /** getColor */
    public TextColor m_131135_() {
        return color;
    }

    /** isBold */
    public boolean m_131154_() {
        return bold == Boolean.TRUE;
    }

    /** isItalic */
    public boolean m_131161_() {
        return italic == Boolean.TRUE;
    }

    /** isStrikethrough */
    public boolean m_131168_() {
        return strikethrough == Boolean.TRUE;
    }

    /** isUnderlined */
    public boolean m_131171_() {
        return underlined == Boolean.TRUE;
    }

    /** isObfuscated */
    public boolean m_131176_() {
        return obfuscated == Boolean.TRUE;
    }

    /** isEmpty */
    public boolean m_131179_() {
        return this == f_131099_ || equals(f_131099_);
    }

    /** getClickEvent */
    public ClickEvent m_131182_() {
        return clickEvent;
    }

    /** getHoverEvent */
    public HoverEvent m_131186_() {
        return hoverEvent;
    }

    /** getInsertion */
    public String m_131191_() {
        return insertion;
    }

    /** getFont */
    public ResourceLocation m_131192_() {
        return font != null ? font : f_131100_;
    }

    /** withColor */
    public Style m_131148_(TextColor c) {
        return new Style(c, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion, font);
    }

    /** withColor */
    public Style m_131140_(ChatFormatting format) {
        return m_131148_(format != null ? TextColor.m_131270_(format) : null);
    }

    /** withColor */
    public Style m_178520_(int rgb) {
        return m_131148_(TextColor.m_131266_(rgb));
    }

    /** withBold */
    public Style m_131136_(Boolean value) {
        return new Style(color, value, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion, font);
    }

    /** withItalic */
    public Style m_131155_(Boolean value) {
        return new Style(color, bold, value, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion, font);
    }

    /** withUnderlined */
    public Style m_131162_(Boolean value) {
        return new Style(color, bold, italic, value, strikethrough, obfuscated, clickEvent, hoverEvent, insertion, font);
    }

    /** withStrikethrough */
    public Style m_178522_(Boolean value) {
        return new Style(color, bold, italic, underlined, value, obfuscated, clickEvent, hoverEvent, insertion, font);
    }

    /** withObfuscated */
    public Style m_178524_(Boolean value) {
        return new Style(color, bold, italic, underlined, strikethrough, value, clickEvent, hoverEvent, insertion, font);
    }

    /** withClickEvent */
    public Style m_131142_(ClickEvent event) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, event, hoverEvent, insertion, font);
    }

    /** withHoverEvent */
    public Style m_131144_(HoverEvent event) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, event, insertion, font);
    }

    /** withInsertion */
    public Style m_131138_(String value) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, value, font);
    }

    /** withFont */
    public Style m_131150_(ResourceLocation value) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion, value);
    }

    /** applyFormat: a colour code sets the colour, a style code its flag, reset clears all */
    public Style m_131157_(ChatFormatting format) {
        if (format == ChatFormatting.RESET) {
            return f_131099_;
        }
        return switch (format) {
            case OBFUSCATED -> m_178524_(true);
            case BOLD -> m_131136_(true);
            case STRIKETHROUGH -> m_178522_(true);
            case UNDERLINE -> m_131162_(true);
            case ITALIC -> m_131155_(true);
            default -> m_131140_(format);
        };
    }

    /** applyFormats */
    public Style m_131152_(ChatFormatting... formats) {
        Style s = this;
        for (ChatFormatting f : formats) {
            s = s.m_131157_(f);
        }
        return s;
    }

    /** applyTo: this style over a parent: unset values come from the parent */
    public Style m_131146_(Style parent) {
        if (this == f_131099_) {
            return parent;
        }
        if (parent == f_131099_) {
            return this;
        }
        return new Style(color != null ? color : parent.color, bold != null ? bold : parent.bold,
                italic != null ? italic : parent.italic, underlined != null ? underlined : parent.underlined,
                strikethrough != null ? strikethrough : parent.strikethrough,
                obfuscated != null ? obfuscated : parent.obfuscated, clickEvent != null ? clickEvent : parent.clickEvent,
                hoverEvent != null ? hoverEvent : parent.hoverEvent, insertion != null ? insertion : parent.insertion,
                font != null ? font : parent.font);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof Style s && Objects.equals(color, s.color) && Objects.equals(bold, s.bold)
                && Objects.equals(italic, s.italic) && Objects.equals(underlined, s.underlined)
                && Objects.equals(strikethrough, s.strikethrough) && Objects.equals(obfuscated, s.obfuscated)
                && Objects.equals(clickEvent, s.clickEvent) && Objects.equals(hoverEvent, s.hoverEvent)
                && Objects.equals(insertion, s.insertion) && Objects.equals(font, s.font));
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Style{");
        if (color != null) {
            sb.append(" color=").append(color);
        }
        if (bold != null) {
            sb.append(" bold=").append(bold);
        }
        if (italic != null) {
            sb.append(" italic=").append(italic);
        }
        if (underlined != null) {
            sb.append(" underlined=").append(underlined);
        }
        if (strikethrough != null) {
            sb.append(" strikethrough=").append(strikethrough);
        }
        if (obfuscated != null) {
            sb.append(" obfuscated=").append(obfuscated);
        }
        if (clickEvent != null) {
            sb.append(" clickEvent=").append(clickEvent);
        }
        if (hoverEvent != null) {
            sb.append(" hoverEvent=").append(hoverEvent);
        }
        return sb.append(" }").toString();
    }
}
