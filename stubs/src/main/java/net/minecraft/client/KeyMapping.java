// Stand-in: net.minecraft.client.KeyMapping (to be filled).
package net.minecraft.client;

public class KeyMapping {
}
