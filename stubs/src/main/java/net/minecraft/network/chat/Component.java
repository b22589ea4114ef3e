// Stand-in: net.minecraft.network.chat.Component (to be filled).
package net.minecraft.network.chat;

public class Component {
}
