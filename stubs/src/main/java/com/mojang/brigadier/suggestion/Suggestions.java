// Stand-in for Brigadier's Suggestions: the completions offered for the input being typed (none are kept here).
package com.mojang.brigadier.suggestion;

import java.util.List;

public class Suggestions {

    /**
     * Both arguments are dropped, unlike Brigadier.
     */
    public Suggestions(int start, List<String> list) {
    }
}
