// Stand-in for Minecraft's ByteTag: a byte NBT value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ByteTag extends NumericTag {
    private final byte data;

    ByteTag(byte data) {
        this.data = data;
    }

    /** valueOf */
    public static ByteTag m_128266_(byte data) {
        // Makes a new tag each call here, unlike Minecraft, which returns one cached tag per byte
        // value.
        return new ByteTag(data);
    }

    /** valueOf (a boolean as 1 or 0) */
    public static ByteTag m_128273_(boolean value) {
        return new ByteTag((byte) (value ? 1 : 0));
    }

    @Override
    public void m_6434_(DataOutput out) throws IOException {
        out.writeByte(data);
    }

    @Override
    public byte m_7060_() {
        return 1;
    }

    @Override
    public ByteTag m_6426_() {
        return this;
    }

    @Override
    public String m_7916_() {
        return data + "b";
    }

    @Override
    public Number m_8103_() {
        return data;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof ByteTag t && t.data == data);
    }

    @Override
    public int hashCode() {
        return Byte.hashCode(data);
    }
}
