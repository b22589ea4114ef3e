// Stand-in: software.bernie.geckolib.core.object.PlayState (to be filled).
package software.bernie.geckolib.core.object;

public class PlayState {
}
