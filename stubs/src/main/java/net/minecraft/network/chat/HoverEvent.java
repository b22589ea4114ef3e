// Stand-in: net.minecraft.network.chat.HoverEvent (to be filled).
package net.minecraft.network.chat;

public class HoverEvent {
}
