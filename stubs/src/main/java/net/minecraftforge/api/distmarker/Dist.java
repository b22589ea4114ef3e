// Stand-in: net.minecraftforge.api.distmarker.Dist (to be filled).
package net.minecraftforge.api.distmarker;

public class Dist {
}
