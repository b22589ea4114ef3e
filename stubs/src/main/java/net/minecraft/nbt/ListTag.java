// Stand-in for Minecraft's ListTag: an NBT list whose elements all have one type.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends CollectionTag<Tag> {
    private final List<Tag> list;
    private byte type;

    public ListTag() {
        this(new ArrayList<>(), (byte) TAG_END);
    }

    ListTag(List<Tag> list, byte type) {
        this.list = list;
        this.type = type;
    }

    @Override
    public void m_6434_(DataOutput out) throws IOException {
        type = list.isEmpty() ? (byte) TAG_END : list.get(0).m_7060_();
        out.writeByte(type);
        out.writeInt(list.size());
        for (Tag t : list) {
            t.m_6434_(out);
        }
    }

    @Override
    public byte m_7060_() {
        return TAG_LIST;
    }

    @Override
    public String m_7916_() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) {
            sb.append(i == 0 ? "" : ",").append(list.get(i));
        }
        return sb.append(']').toString();
    }

    private boolean fits(Tag tag) {
        if (tag.m_7060_() == TAG_END) {
            return false;
        }
        if (type == TAG_END) {
            type = tag.m_7060_();
            return true;
        }
        return type == tag.m_7060_();
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public Tag get(int index) {
        return list.get(index);
    }

    @Override
    public Tag set(int index, Tag tag) {
        Tag old = list.get(index);
        if (!m_7614_(index, tag)) {
            throw new UnsupportedOperationException("ListTag of type " + type + " cannot hold a tag of type " + tag.m_7060_());
        }
        return old;
    }

    @Override
    public void add(int index, Tag tag) {
        if (!m_7615_(index, tag)) {
            throw new UnsupportedOperationException("ListTag of type " + type + " cannot hold a tag of type " + tag.m_7060_());
        }
    }

    @Override
    public Tag remove(int index) {
        Tag old = list.remove(index);
        if (list.isEmpty()) {
            type = TAG_END;
        }
        return old;
    }

    @Override
    public void clear() {
        list.clear();
        type = TAG_END;
    }

    @Override
    public boolean m_7614_(int index, Tag tag) {
        if (fits(tag)) {
            list.set(index, tag);
            return true;
        }
        return false;
    }

    @Override
    public boolean m_7615_(int index, Tag tag) {
        if (fits(tag)) {
            list.add(index, tag);
            return true;
        }
        return false;
    }

    @Override
    public byte m_7264_() {
        return type;
    }

    /** getCompound: the compound at the index, or an empty one */
    public CompoundTag m_128728_(int index) {
        if (index >= 0 && index < list.size() && list.get(index) instanceof CompoundTag c) {
            return c;
        }
        return new CompoundTag();
    }

    @Override
    public ListTag m_6426_() {
        List<Tag> copy = new ArrayList<>(list.size());
        for (Tag t : list) {
            copy.add(t.m_6426_());
        }
        return new ListTag(copy, type);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof ListTag l && l.list.equals(list));
    }

    @Override
    public int hashCode() {
        return list.hashCode();
    }
}
