// Stand-in: software.bernie.geckolib.core.animatable.GeoAnimatable (to be filled).
package software.bernie.geckolib.core.animatable;

public class GeoAnimatable {
}
