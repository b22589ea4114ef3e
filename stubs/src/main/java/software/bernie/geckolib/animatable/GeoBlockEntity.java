// Stand-in: software.bernie.geckolib.animatable.GeoBlockEntity (to be filled).
package software.bernie.geckolib.animatable;

public interface GeoBlockEntity {
}
