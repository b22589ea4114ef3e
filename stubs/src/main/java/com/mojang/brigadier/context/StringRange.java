// Stand-in for Brigadier's StringRange: a start/end span of the command line.
package com.mojang.brigadier.context;

/**
 * Without Brigadier's equals override, equal spans compare by identity here.
 */
public class StringRange {

    private final int start;
    private final int end;

    public StringRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public static StringRange at(int pos) {
        return new StringRange(pos, pos);
    }

    public static StringRange between(int start, int end) {
        return new StringRange(start, end);
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public boolean isEmpty() {
        return start == end;
    }
}
