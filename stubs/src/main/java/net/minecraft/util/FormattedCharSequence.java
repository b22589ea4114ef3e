// Stand-in: net.minecraft.util.FormattedCharSequence (to be filled).
package net.minecraft.util;

public class FormattedCharSequence {
}
