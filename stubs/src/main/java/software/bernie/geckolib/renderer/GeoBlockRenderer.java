// Stand-in: software.bernie.geckolib.renderer.GeoBlockRenderer (to be filled).
package software.bernie.geckolib.renderer;

public class GeoBlockRenderer {
}
