// Stand-in: software.bernie.geckolib.model.GeoModel (to be filled).
package software.bernie.geckolib.model;

public class GeoModel {
}
