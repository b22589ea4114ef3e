// Stand-in: net.minecraft.client.Camera (to be filled).
package net.minecraft.client;

public class Camera {
}
