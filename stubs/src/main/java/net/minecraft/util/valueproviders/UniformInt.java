// Stand-in for Minecraft's UniformInt: an evenly distributed integer between two bounds (inclusive).
package net.minecraft.util.valueproviders;

/**
 * Holds inclusive bounds but, unlike Minecraft's UniformInt, offers no way to sample them.
 */
public class UniformInt extends IntProvider {
    private final int minInclusive;
    private final int maxInclusive;

    private UniformInt(int minInclusive, int maxInclusive) {
        this.minInclusive = minInclusive;
        this.maxInclusive = maxInclusive;
    }

    /** of */
    public static UniformInt m_146622_(int minInclusive, int maxInclusive) {
        if (maxInclusive < minInclusive) {
            throw new IllegalArgumentException("Upper bound " + maxInclusive
                    + " is below lower bound " + minInclusive);
        }
        return new UniformInt(minInclusive, maxInclusive);
    }

    @Override
    public String toString() {
        return "[" + minInclusive + "-" + maxInclusive + "]";
    }
}
