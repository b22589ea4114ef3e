// Stand-in for Minecraft's AgeableMob: a mob with an age; negative means a baby growing up.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

public abstract class AgeableMob extends PathfinderMob {
    private int age;

    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) {
        super(type, level);
    }

    /** getAge */
    public int m_146764_() {
        return age;
    }

    /** setAge */
    public void m_146762_(int age) {
        this.age = age;
    }

    /** ageUp: a baby grows the given seconds (never past grown-up); a grown mob's cooldown shortens. */
    public void m_146740_(int seconds, boolean forced) {
        // forced is ignored in this stub; Minecraft also tracks forced growth separately.
        int ticks = seconds * 20;
        if (age < 0) {
            age = Math.min(0, age + ticks);
        } else if (age > 0) {
            age = Math.max(0, age - ticks);
        }
    }

    @Override
    public boolean m_6162_() {
        return age < 0;
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        if (m_6084_()) {
            if (age < 0) ++age;
            else if (age > 0) --age;
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Age", age);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        age = tag.m_128451_("Age");
    }
}
