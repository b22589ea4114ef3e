// Stand-in for Minecraft's NumericTag: a number tag readable as any primitive type (each a plain narrowing of its value).
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    protected NumericTag() {
    }

    /** getAsLong */
    public long m_7046_() {
        return m_8103_().longValue();
    }

    /** getAsInt */
    public int m_7047_() {
        // Truncates; Minecraft floors float and double values.
        return m_8103_().intValue();
    }

    /** getAsByte */
    public byte m_7063_() {
        return m_8103_().byteValue();
    }

    /** getAsDouble */
    public double m_7061_() {
        return m_8103_().doubleValue();
    }

    /** getAsFloat */
    public float m_7057_() {
        return m_8103_().floatValue();
    }

    /** getAsNumber */
    public abstract Number m_8103_();

    @Override
    public String toString() {
        return m_7916_();
    }
}
