// Stand-in for Brigadier's Suggestions: the completion texts offered for the part of the input being typed.
package com.mojang.brigadier.suggestion;

import java.util.List;

public class Suggestions {

    private final int start;
    private final List<String> list;

    public Suggestions(int start, List<String> list) {
        this.start = start;
        this.list = List.copyOf(list);
    }
}
