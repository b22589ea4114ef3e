// Stand-in for FTB Quests' QuestObjectBase: anything in a quest file with a 64-bit id.
package dev.ftb.mods.ftbquests.quest;

import java.util.Optional;

public abstract class QuestObjectBase {

    public final long id;

    protected QuestObjectBase(long id) {
        this.id = id;
    }

    /** Parses an id written in hex (an optional leading '#' allowed); empty when it is not one. */
    public static Optional<Long> parseHexId(String text) {
        if (text == null) {
            return Optional.empty();
        }
        String hex = text.trim();
        if (hex.startsWith("#")) {
            hex = hex.substring(1);
        }
        if (hex.isEmpty() || hex.length() > 16) {
            return Optional.empty();
        }
        try {
            return Optional.of(Long.parseUnsignedLong(hex, 16));
        } catch (NumberFormatException e) {
            return Optional.empty();
        }
    }

    @Override
    public String toString() {
        return String.format("%016X", id);
    }
}
