// Stand-in for Minecraft's EndTag: the end marker of a compound.
package net.minecraft.nbt;

import java.io.DataOutput;

public final class EndTag implements Tag {
    /** INSTANCE */
    public static final EndTag f_128534_ = new EndTag();

    private EndTag() {
    }

    @Override
    public void m_6434_(DataOutput out) {
    }

    @Override
    public byte m_7060_() {
        return TAG_END;
    }

    @Override
    public EndTag m_6426_() {
        return this;
    }

    @Override
    public String m_7916_() {
        return "END";
    }
}
