// Stand-in for Ars Nouveau's ISourceTile: a block entity that stores Source up to a maximum.
package com.hollingsworth.arsnouveau.api.source;

public interface ISourceTile {

    int getSource();

    int getMaxSource();

    /** Sets the stored Source; returns the amount now stored. */
    int setSource(int source);

    /** Takes Source away, down to zero; returns the amount now stored. */
    default int removeSource(int source) {
        return setSource(Math.max(0, getSource() - source));
    }
}
