// Stand-in for Minecraft's ByteArrayTag: an array of byte as one NBT value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class ByteArrayTag extends CollectionTag<ByteTag> {
    private byte[] data;

    public ByteArrayTag(byte[] data) {
        this.data = data;
    }

    public ByteArrayTag(List<Byte> data) {
        this.data = new byte[data.size()];
        for (int i = 0; i < this.data.length; i++) {
            this.data[i] = data.get(i);
        }
    }

    @Override
    public void m_6434_(DataOutput out) throws IOException {
        out.writeInt(data.length);
        out.write(data);
    }

    @Override
    public byte m_7060_() {
        return TAG_BYTE_ARRAY;
    }

    @Override
    public ByteArrayTag m_6426_() {
        return new ByteArrayTag(data.clone());
    }

    @Override
    public String m_7916_() {
        StringBuilder sb = new StringBuilder("[B;");
        for (int i = 0; i < data.length; i++) {
            // Each element ends in a lowercase b in this stub, unlike Minecraft's text form, which
            // ends each byte-array element in an uppercase B.
            sb.append(i == 0 ? "" : ",").append(data[i]).append("b");
        }
        return sb.append(']').toString();
    }

    @Override
    public int size() {
        return data.length;
    }

    @Override
    public ByteTag get(int index) {
        return ByteTag.m_128266_(data[index]);
    }

    @Override
    public ByteTag set(int index, ByteTag tag) {
        byte old = data[index];
        data[index] = tag.m_7063_();
        return ByteTag.m_128266_(old);
    }

    @Override
    public void add(int index, ByteTag tag) {
        byte[] next = Arrays.copyOf(data, data.length + 1);
        System.arraycopy(data, index, next, index + 1, data.length - index);
        next[index] = tag.m_7063_();
        data = next;
    }

    @Override
    public ByteTag remove(int index) {
        byte old = data[index];
        byte[] next = new byte[data.length - 1];
        System.arraycopy(data, 0, next, 0, index);
        System.arraycopy(data, index + 1, next, index, data.length - index - 1);
        data = next;
        return ByteTag.m_128266_(old);
    }

    @Override
    public boolean m_7614_(int index, Tag tag) {
        if (tag instanceof NumericTag n) {
            data[index] = n.m_7063_();
            return true;
        }
        return false;
    }

    @Override
    public boolean m_7615_(int index, Tag tag) {
        if (tag instanceof NumericTag n) {
            add(index, ByteTag.m_128266_(n.m_7063_()));
            return true;
        }
        return false;
    }

    @Override
    public byte m_7264_() {
        return TAG_BYTE;
    }

    @Override
    public void clear() {
        data = new byte[0];
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof ByteArrayTag t && Arrays.equals(t.data, data));
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }
}
