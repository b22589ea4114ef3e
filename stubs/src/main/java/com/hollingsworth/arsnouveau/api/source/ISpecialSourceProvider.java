// Stand-in for Ars Nouveau's ISpecialSourceProvider: a source tile found in the level, and whether it is still there.
package com.hollingsworth.arsnouveau.api.source;

public interface ISpecialSourceProvider {

    ISourceTile getSource();

    /** Whether the tile still stands where it was found. */
    boolean isValid();
}
