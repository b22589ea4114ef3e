// Stand-in for Minecraft's GameTestSequence: steps of a game test run one per tick, waits retried until they pass.
package net.minecraft.gametest.framework;

import java.util.ArrayList;
import java.util.List;

public class GameTestSequence {

    private record Step(Runnable action, boolean retry) {
    }

    private final GameTestHelper helper;
    private final List<Step> steps = new ArrayList<>();
    private int next;

    GameTestSequence(GameTestHelper helper) {
        this.helper = helper;
    }

    /** thenExecute: runs once, on the tick after the previous step. */
    public GameTestSequence m_177562_(Runnable action) {
        steps.add(new Step(action, false));
        return this;
    }

    /** thenWaitUntil: retried each tick until it no longer fails a check. */
    public GameTestSequence m_177552_(Runnable check) {
        steps.add(new Step(check, true));
        return this;
    }

    /** thenSucceed */
    public void m_177543_() {
        steps.add(new Step(helper::m_177412_, false));
    }

    /** Runs the current step; a step that passes or is not retried hands on to the next one. */
    void tick() {
        // One step a tick here; the game goes on to later steps within the same tick.
        if (next < steps.size()) {
            Step step = steps.get(next);
            if (helper.attempt(step.action(), step.retry()) || !step.retry()) next++;
        }
    }
}
