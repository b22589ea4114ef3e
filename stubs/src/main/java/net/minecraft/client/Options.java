// Stand-in: net.minecraft.client.Options (to be filled).
package net.minecraft.client;

public class Options {
}
