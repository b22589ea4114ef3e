// Stand-in for Minecraft's Style: colour, bold/italic/... flags, click and hover events of a text part.
package net.minecraft.network.chat;

import java.util.Objects;

import net.minecraft.ChatFormatting;
import net.minecraft.resources.ResourceLocation;

public final class Style {
    /** EMPTY */
    public static final Style f_131099_ = new Style(null, null, null, null, null, null, null, null, null, null);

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

    /** isEmpty */
    public boolean m_131179_() {
        // Also counts any style equal to the empty one as empty, where Minecraft checks only
        // identity with f_131099_.
        return this == f_131099_ || equals(f_131099_);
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
        // Each code is applied in turn, so a RESET only clears what came before it: (RESET, BOLD)
        // gives a bold style here, while Minecraft stops at RESET and returns the empty style.
        for (ChatFormatting f : formats) {
            s = s.m_131157_(f);
        }
        return s;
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
