// Stand-in: net.minecraft.client.multiplayer.ClientLevel (to be filled).
package net.minecraft.client.multiplayer;

public class ClientLevel {
}
