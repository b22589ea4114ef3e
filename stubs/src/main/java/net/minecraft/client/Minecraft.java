// Stand-in: net.minecraft.client.Minecraft (to be filled).
package net.minecraft.client;

public class Minecraft {
}
