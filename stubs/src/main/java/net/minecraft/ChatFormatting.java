// Stand-in: net.minecraft.ChatFormatting (to be filled).
package net.minecraft;

public class ChatFormatting {
}
