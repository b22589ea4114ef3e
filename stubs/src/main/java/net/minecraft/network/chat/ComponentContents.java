// Stand-in for Minecraft's ComponentContents: the own text of a component (literal or translated).
package net.minecraft.network.chat;

public interface ComponentContents {
    /** EMPTY */
    ComponentContents f_237124_ = new ComponentContents() {
        @Override
        public String text() {
            return "";
        }

        @Override
        public String toString() {
            return "empty";
        }
    };

    /** The text these contents show now (a translation is looked up each time). */
    String text();
}
