// Stand-in: software.bernie.geckolib.model.DefaultedEntityGeoModel (to be filled).
package software.bernie.geckolib.model;

public class DefaultedEntityGeoModel {
}
