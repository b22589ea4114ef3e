// Stand-in for Minecraft's ObjectiveCriteria: what feeds an objective's scores (only the plain "dummy" one here).
package net.minecraft.world.scores.criteria;

public class ObjectiveCriteria {

    /** DUMMY: scores change only when set by commands or code. */
    public static final ObjectiveCriteria f_83588_ = new ObjectiveCriteria("dummy");

    public ObjectiveCriteria(String name) {
    }

    /** How a score is shown in the list. */
    public enum RenderType {
        /**
         * Only INTEGER exists here; the game also has HEARTS.
         */
        INTEGER
    }
}
