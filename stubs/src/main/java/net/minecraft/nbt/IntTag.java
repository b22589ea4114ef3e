// Stand-in for Minecraft's IntTag: a int NBT value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class IntTag extends NumericTag {
    private final int data;

    IntTag(int data) {
        this.data = data;
    }

    /** valueOf */
    public static IntTag m_128679_(int data) {
        // This stub always makes a new tag; Minecraft reuses cached tags for small values, so
        // compare them with equals.
        return new IntTag(data);
    }

    @Override
    public void m_6434_(DataOutput out) throws IOException {
        out.writeInt(data);
    }

    @Override
    public byte m_7060_() {
        return 3;
    }

    @Override
    public IntTag m_6426_() {
        return this;
    }

    @Override
    public String m_7916_() {
        return data + "";
    }

    @Override
    public Number m_8103_() {
        return data;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof IntTag t && t.data == data);
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(data);
    }
}
