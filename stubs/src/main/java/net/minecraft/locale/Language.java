// Stand-in: net.minecraft.locale.Language (to be filled).
package net.minecraft.locale;

public class Language {
}
