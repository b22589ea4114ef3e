// Stand-in for Minecraft's DamageSources: builds damage sources from the level's damage-type registry.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Builds damage sources from a damage-type registry; where the access has none, this stub makes an
 * empty one instead of throwing as Minecraft does, fills in the vanilla types itself, and builds a
 * new source on each call where Minecraft returns cached ones for fixed kinds such as generic.
 */
public class DamageSources {
    private static final ResourceKey<DamageType> GENERIC = key("generic");
    private static final ResourceKey<DamageType> MAGIC = key("magic");
    private static final ResourceKey<DamageType> INDIRECT_MAGIC = key("indirect_magic");
    private static final ResourceKey<DamageType> THROWN = key("thrown");
    private static final ResourceKey<DamageType> WITHER = key("wither");
    private static final ResourceKey<DamageType> FELL_OUT_OF_WORLD = key("fell_out_of_world");
    private static final ResourceKey<DamageType> FALL = key("fall");

    private final Registry<DamageType> damageTypes;

    public DamageSources(RegistryAccess access) {
        // A registry access without a damage-type registry (a bare one) gets a registry of its own.
        this.damageTypes = access.<DamageType>m_6632_(Registries.f_268580_)
                .orElseGet(() -> new MappedRegistry<>(Registries.f_268580_));
        DamageTypes.registerVanilla(damageTypes);
    }

    private static ResourceKey<DamageType> key(String id) {
        return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation(id));
    }

    private Holder<DamageType> holder(ResourceKey<DamageType> key) {
        return damageTypes.m_246971_(key);
    }

    private DamageSource source(ResourceKey<DamageType> key) {
        return new DamageSource(holder(key));
    }

    private DamageSource source(ResourceKey<DamageType> key, Entity direct, Entity causing) {
        return new DamageSource(holder(key), direct, causing);
    }

    /** generic */
    public DamageSource m_269264_() {
        return source(GENERIC);
    }

    /** magic */
    public DamageSource m_269425_() {
        return source(MAGIC);
    }

    /** wither */
    public DamageSource m_269251_() {
        return source(WITHER);
    }

    /** fellOutOfWorld (what /kill deals) */
    public DamageSource m_269341_() {
        return source(FELL_OUT_OF_WORLD);
    }

    /** indirectMagic */
    public DamageSource m_269104_(Entity direct, Entity causing) {
        return source(INDIRECT_MAGIC, direct, causing);
    }

    /** thrown */
    public DamageSource m_269299_(Entity direct, Entity causing) {
        return source(THROWN, direct, causing);
    }

    /** playerAttack */
    public DamageSource m_269075_(Player player) {
        return source(DamageTypes.f_268464_, player, player);
    }

    /** mobAttack, used when a mob hits its target */
    public DamageSource mobAttack(LivingEntity mob) {
        return source(DamageTypes.f_268566_, mob, mob);
    }

    /** fall, used when an entity lands */
    public DamageSource fall() {
        return source(FALL);
    }
}
