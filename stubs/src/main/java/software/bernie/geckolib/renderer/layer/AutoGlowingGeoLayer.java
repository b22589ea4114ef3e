// Stand-in: software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer (to be filled).
package software.bernie.geckolib.renderer.layer;

public class AutoGlowingGeoLayer {
}
