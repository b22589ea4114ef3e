// Stand-in: net.minecraft.network.chat.ClickEvent (to be filled).
package net.minecraft.network.chat;

public class ClickEvent {
}
