// Stand-in for Minecraft's LongTag: a long NBT value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class LongTag extends NumericTag {
    private final long data;

    LongTag(long data) {
        this.data = data;
    }

    /** valueOf */
    public static LongTag m_128882_(long data) {
        // This stub always makes a new tag; Minecraft reuses cached tags for small values, so
        // compare them with equals.
        return new LongTag(data);
    }

    @Override
    public void m_6434_(DataOutput out) throws IOException {
        out.writeLong(data);
    }

    @Override
    public byte m_7060_() {
        return 4;
    }

    @Override
    public LongTag m_6426_() {
        return this;
    }

    @Override
    public String m_7916_() {
        return data + "L";
    }

    @Override
    public Number m_8103_() {
        return data;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof LongTag t && t.data == data);
    }

    @Override
    public int hashCode() {
        return Long.hashCode(data);
    }
}
