// Stand-in for Minecraft's DoubleTag: a double NBT value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/**
 * Read as an int or long, -1.5 gives -1 here; Minecraft floors doubles and gives -2.
 */
public class DoubleTag extends NumericTag {
    private final double data;

    DoubleTag(double data) {
        this.data = data;
    }

    /** valueOf */
    public static DoubleTag m_128500_(double data) {
        return new DoubleTag(data);
    }

    @Override
    public void m_6434_(DataOutput out) throws IOException {
        out.writeDouble(data);
    }

    @Override
    public byte m_7060_() {
        return 6;
    }

    @Override
    public DoubleTag m_6426_() {
        return this;
    }

    @Override
    public String m_7916_() {
        return data + "d";
    }

    @Override
    public Number m_8103_() {
        return data;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof DoubleTag t && Double.compare(t.data, data) == 0);
    }

    @Override
    public int hashCode() {
        return Double.hashCode(data);
    }
}
