// Stand-in for DataFixerUpper's Codec: only the type and the unit codec (a fixed value) are kept; nothing is serialised.
package com.mojang.serialization;

public interface Codec<A> {
    /** The value a unit codec stands for, or null. */
    A unitValue();

    /** A codec for one fixed value. */
    static <A> Codec<A> unit(A value) {
        return () -> value;
    }
}
