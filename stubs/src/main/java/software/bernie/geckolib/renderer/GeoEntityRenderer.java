// Stand-in: software.bernie.geckolib.renderer.GeoEntityRenderer (to be filled).
package software.bernie.geckolib.renderer;

public class GeoEntityRenderer {
}
