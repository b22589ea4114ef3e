// Stand-in: software.bernie.geckolib.model.DefaultedBlockGeoModel (to be filled).
package software.bernie.geckolib.model;

public class DefaultedBlockGeoModel {
}
