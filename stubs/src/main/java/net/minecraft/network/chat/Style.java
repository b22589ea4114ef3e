// Stand-in: net.minecraft.network.chat.Style (to be filled).
package net.minecraft.network.chat;

public class Style {
}
