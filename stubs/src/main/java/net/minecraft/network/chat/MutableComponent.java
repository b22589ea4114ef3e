// Stand-in: net.minecraft.network.chat.MutableComponent (to be filled).
package net.minecraft.network.chat;

public class MutableComponent {
}
