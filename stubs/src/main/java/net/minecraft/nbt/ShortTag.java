// Stand-in for Minecraft's ShortTag: a short NBT value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ShortTag extends NumericTag {
    private final short data;

    ShortTag(short data) {
        this.data = data;
    }

    /** valueOf */
    public static ShortTag m_129258_(short data) {
        // This stub always makes a new tag; Minecraft reuses cached tags for small values, so
        // compare them with equals.
        return new ShortTag(data);
    }

    @Override
    public void m_6434_(DataOutput out) throws IOException {
        out.writeShort(data);
    }

    @Override
    public byte m_7060_() {
        return 2;
    }

    @Override
    public ShortTag m_6426_() {
        return this;
    }

    @Override
    public String m_7916_() {
        return data + "s";
    }

    @Override
    public Number m_8103_() {
        return data;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof ShortTag t && t.data == data);
    }

    @Override
    public int hashCode() {
        return Short.hashCode(data);
    }
}
