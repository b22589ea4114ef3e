// Stand-in for Minecraft's FireworkRocketEntity: a rocket that rises for its flight time and
// then bursts (harmlessly here) and is gone.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Firework rocket stub whose flight time and per-tick speed-up follow Minecraft.
 */
public class FireworkRocketEntity extends Projectile implements ItemSupplier {
    private ItemStack stack = ItemStack.f_41583_;
    private int life;
    private int lifetime;

    public FireworkRocketEntity(EntityType<? extends FireworkRocketEntity> type, Level level) {
        super(type, level);
    }

    public FireworkRocketEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.f_20451_, level);
        m_6034_(x, y, z);
        int flight = 1;
        if (!stack.m_41619_()) {
            this.stack = stack.m_41777_();
            CompoundTag tag = stack.m_41783_();
            if (tag != null && tag.m_128441_("Fireworks")) flight += tag.m_128469_("Fireworks").m_128445_("Flight");
        }
        m_20334_((f_19796_.m_188500_() - 0.5) * 0.005, 0.05, (f_19796_.m_188500_() - 0.5) * 0.005);
        this.lifetime = 10 * flight + f_19796_.m_188503_(6) + f_19796_.m_188503_(7);
    }

    @Override
    public ItemStack m_7846_() {
        return stack.m_41619_() ? new ItemStack(net.minecraft.world.item.Items.f_42688_) : stack;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        var motion = m_20184_();
        m_20334_(motion.f_82479_ * 1.15, motion.f_82480_ + 0.04, motion.f_82481_ * 1.15);
        m_6034_(m_20185_() + motion.f_82479_, m_20186_() + motion.f_82480_, m_20189_() + motion.f_82481_);
        // Minecraft moves the rocket with block collision and at the end explodes it, hurting
        // nearby entities if the stack holds explosions; this stub ignores blocks and only removes
        // it.
        if (!m_9236_().m_5776_() && ++life > lifetime) m_146870_();
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Life", life);
        tag.m_128405_("LifeTime", lifetime);
        if (!stack.m_41619_()) tag.m_128365_("FireworksItem", stack.m_41739_(new CompoundTag()));
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        life = tag.m_128451_("Life");
        lifetime = tag.m_128451_("LifeTime");
        if (tag.m_128441_("FireworksItem")) stack = ItemStack.m_41712_(tag.m_128469_("FireworksItem"));
    }
}
