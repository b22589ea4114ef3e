// Stand-in for GeckoLib's RawAnimation: an ordered list of animation stages (name and loop type).
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.List;

/**
 * Each then call appends one stage and returns the same builder, so calls chain; two animations
 * are equal when their stage lists are.
 */
public final class RawAnimation {
    private final List<Stage> animationList = new ArrayList<>();

    private RawAnimation() {}

    public static RawAnimation begin() {
        return new RawAnimation();
    }

    public RawAnimation thenPlay(String animName) {
        return then(animName, LoopType.PLAY_ONCE);
    }

    public RawAnimation thenLoop(String animName) {
        return then(animName, LoopType.LOOP);
    }

    public RawAnimation thenPlayAndHold(String animName) {
        return then(animName, LoopType.HOLD_ON_LAST_FRAME);
    }

    public RawAnimation then(String animName, LoopType loopType) {
        animationList.add(new Stage(animName, loopType));
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RawAnimation other && animationList.equals(other.animationList);
    }

    @Override
    public int hashCode() {
        return animationList.hashCode();
    }

    @Override
    public String toString() {
        return "RawAnimation" + animationList;
    }

    public enum LoopType {
        PLAY_ONCE,
        HOLD_ON_LAST_FRAME,
        LOOP
    }

    public record Stage(String animationName, LoopType loopType) {}
}
