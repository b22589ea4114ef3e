// Stand-in for Minecraft's CollectionTag: a list-like NBT value (list and arrays).
package net.minecraft.nbt;

import java.util.AbstractList;

public abstract class CollectionTag<T extends Tag> extends AbstractList<T> implements Tag {
    protected CollectionTag() {
    }

    /** setTag: false when the tag's type does not fit */
    public abstract boolean m_7614_(int index, Tag tag);

    /** addTag: false when the tag's type does not fit */
    public abstract boolean m_7615_(int index, Tag tag);

    /** getElementType */
    public abstract byte m_7264_();

    @Override
    public String toString() {
        return m_7916_();
    }
}
