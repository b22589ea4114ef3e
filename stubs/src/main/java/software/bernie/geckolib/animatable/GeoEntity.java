// Stand-in: software.bernie.geckolib.animatable.GeoEntity (to be filled).
package software.bernie.geckolib.animatable;

public interface GeoEntity {
}
