// Stand-in for Minecraft's ClickEvent: what clicking a piece of chat does (command, URL, copy...).
package net.minecraft.network.chat;

import java.util.Objects;

public class ClickEvent {
    private final Action action;
    private final String value;

    public ClickEvent(Action action, String value) {
        this.action = action;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof ClickEvent c && c.action == action && Objects.equals(c.value, value));
    }

    @Override
    public int hashCode() {
        return Objects.hash(action, value);
    }

    @Override
    public String toString() {
        return "ClickEvent{action=" + action + ", value='" + value + "'}";
    }

    /**
     * Two actions only, names dropped; Minecraft's enum has more and keeps each name.
     */
    public enum Action {
        RUN_COMMAND("run_command"),
        COPY_TO_CLIPBOARD("copy_to_clipboard");

        Action(String name) {
        }
    }
}
