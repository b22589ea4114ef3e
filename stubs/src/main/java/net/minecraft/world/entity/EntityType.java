// Stand-in for Minecraft's EntityType: factory and size of a kind of entity; creates and
// spawns entities (firing Forge's MobSpawnEvent.FinalizeSpawn for mobs). The vanilla types the mod
// names are made here and registered under their vanilla ids.
package net.minecraft.world.entity;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.MobSpawnEvent;

/**
 * Imitates the game's entity type: a factory plus size and fire immunity. Each type is registered
 * under its game id as the class loads, and spawning creates the entity, places it, posts Forge's
 * FinalizeSpawn for mobs and adds it to the level. Skeletons, withers and the other listed
 * monsters are built as a monster with no behaviour of its own, unlike the game's own classes.
 */
public class EntityType<T extends Entity> {
    /** AREA_EFFECT_CLOUD */
    public static final EntityType<AreaEffectCloud> f_20476_ = register("area_effect_cloud",
            Builder.<AreaEffectCloud>m_20704_(AreaEffectCloud::new, MobCategory.MISC).m_20719_().m_20699_(6.0F, 0.5F));
    /** ARMOR_STAND */
    public static final EntityType<ArmorStand> f_20529_ = register("armor_stand",
            Builder.<ArmorStand>m_20704_(ArmorStand::new, MobCategory.MISC).m_20699_(0.5F, 1.975F));
    /** CREEPER */
    public static final EntityType<Creeper> f_20558_ = register("creeper",
            Builder.<Creeper>m_20704_(Creeper::new, MobCategory.MONSTER).m_20699_(0.6F, 1.7F));
    /** FIREWORK_ROCKET */
    public static final EntityType<FireworkRocketEntity> f_20451_ = register("firework_rocket",
            Builder.<FireworkRocketEntity>m_20704_(FireworkRocketEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F));
    /** ITEM */
    public static final EntityType<ItemEntity> f_20461_ = register("item",
            Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F));
    /** ITEM_FRAME */
    public static final EntityType<ItemFrame> f_20462_ = register("item_frame",
            Builder.<ItemFrame>m_20704_(ItemFrame::new, MobCategory.MISC).m_20699_(0.5F, 0.5F));
    /** PIG */
    public static final EntityType<Pig> f_20510_ = register("pig",
            Builder.<Pig>m_20704_(Pig::new, MobCategory.CREATURE).m_20699_(0.9F, 0.9F));
    /** SKELETON */
    public static final EntityType<Monster> f_20524_ = register("skeleton",
            Builder.<Monster>m_20704_(PlainMonster::new, MobCategory.MONSTER).m_20699_(0.6F, 1.99F));
    /** WITHER */
    public static final EntityType<Monster> f_20496_ = register("wither",
            Builder.<Monster>m_20704_(PlainMonster::new, MobCategory.MONSTER).m_20719_().m_20699_(0.9F, 3.5F));
    /** ZOMBIE */
    public static final EntityType<Zombie> f_20501_ = register("zombie",
            Builder.<Zombie>m_20704_(Zombie::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F));
    /** PLAYER (players are not made by a factory) */
    public static final EntityType<Player> f_20532_ = register("player",
            Builder.<Player>m_20704_(null, MobCategory.MISC).m_20699_(0.6F, 1.8F));

    /** Vanilla monsters the mod's configuration names by id; they are plain monsters here. */
    private static final List<EntityType<Monster>> PLAIN_MONSTERS = List.of(
            f_20524_, f_20496_,
            register("blaze", Builder.<Monster>m_20704_(PlainMonster::new, MobCategory.MONSTER).m_20719_().m_20699_(0.6F, 1.8F)),
            register("enderman", Builder.<Monster>m_20704_(PlainMonster::new, MobCategory.MONSTER).m_20699_(0.6F, 2.9F)),
            register("evoker", Builder.<Monster>m_20704_(PlainMonster::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F)),
            register("phantom", Builder.<Monster>m_20704_(PlainMonster::new, MobCategory.MONSTER).m_20699_(0.9F, 0.5F)),
            register("vex", Builder.<Monster>m_20704_(PlainMonster::new, MobCategory.MONSTER).m_20719_().m_20699_(0.4F, 0.8F)),
            register("wither_skeleton", Builder.<Monster>m_20704_(PlainMonster::new, MobCategory.MONSTER).m_20719_().m_20699_(0.7F, 2.4F)));

    private final EntityFactory<T> factory;
    private final float width;
    private final float height;
    private final boolean fireImmune;
    private final String builderId;
    private String descriptionId;

    /**
     * The mob category is accepted but not kept, so unlike the game there is no way to read it
     * back from the type.
     */
    public EntityType(EntityFactory<T> factory, MobCategory category, float width, float height, boolean fireImmune,
                      String builderId) {
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.fireImmune = fireImmune;
        this.builderId = builderId;
    }

    private static <T extends Entity> EntityType<T> register(String id, Builder<T> builder) {
        EntityType<T> type = builder.m_20712_(id);
        RegistryHook.register(new ResourceLocation(id), type);
        return type;
    }

    /** The vanilla monster types that are plain monsters here (for their default attributes). */
    public static List<EntityType<Monster>> plainMonsterTypes() {
        return PLAIN_MONSTERS;
    }

    float width() {
        return width;
    }

    float height() {
        return height;
    }

    /** fireImmune */
    public boolean m_20672_() {
        return fireImmune;
    }

    /** create: a new entity of this type in the level (null for types without a factory). */
    public T m_20615_(Level level) {
        return factory == null ? null : factory.m_20721_(this, level);
    }

    /** spawn at a block, for the given reason */
    public T m_262496_(ServerLevel level, BlockPos pos, MobSpawnType reason) {
        return spawn(level, null, pos, reason, false, false);
    }

    /** spawn at a block, as from an item (the stack's custom name names the entity) */
    public T m_20592_(ServerLevel level, ItemStack stack, Player player, BlockPos pos, MobSpawnType reason,
                      boolean alignToBottom, boolean offsetUp) {
        Consumer<T> naming = null;
        if (stack != null && stack.m_41788_()) {
            Component name = stack.m_41786_();
            // Only the stack's custom name is applied. The game's item spawn also copies the
            // stack's entity data onto the new entity.
            naming = entity -> entity.m_6593_(name);
        }
        return spawn(level, naming, pos, reason, alignToBottom, offsetUp);
    }

    private T spawn(ServerLevel level, Consumer<T> configure, BlockPos pos, MobSpawnType reason,
                    boolean alignToBottom, boolean offsetUp) {
        T entity = m_20615_(level);
        if (entity == null) return null;
        // Only offsetUp matters here, adding a flat 1.0, and alignToBottom is ignored. The game
        // uses its spawn flags to work out a height offset from the block's collision shape.
        double y = pos.m_123342_() + (offsetUp ? 1.0 : 0.0);
        entity.m_7678_(pos.m_123341_() + 0.5, y, pos.m_123343_() + 0.5, level.f_46441_.m_188501_() * 360.0F, 0.0F);
        if (entity instanceof Mob mob) {
            mob.f_20885_ = mob.m_146908_();
            mob.f_20883_ = mob.m_146908_();
            MobSpawnEvent.FinalizeSpawn event = new MobSpawnEvent.FinalizeSpawn(mob, level, entity.m_20185_(),
                    entity.m_20186_(), entity.m_20189_(), reason);
            // Only the Forge event is posted. The game's creation of a mob also calls the mob's
            // own finalizeSpawn with the local difficulty, which never happens here.
            MinecraftForge.EVENT_BUS.post(event);
            if (event.isSpawnCancelled()) mob.setSpawnCancelled(true);
        }
        if (configure != null) configure.accept(entity);
        if (entity instanceof Mob mob && mob.isSpawnCancelled()) return null;
        level.m_7967_(entity);
        return entity;
    }

    /** getDescriptionId: "entity.<namespace>.<path>" */
    public String m_20675_() {
        if (descriptionId == null) {
            ResourceLocation key = RegistryHook.key(this);
            String id = key != null ? key.m_135827_() + "." + key.m_135815_()
                    : builderId != null ? builderId.replace(':', '.') : "unregistered";
            descriptionId = "entity." + id;
        }
        return descriptionId;
    }

    /** getDescription */
    public Component m_20676_() {
        return Component.m_237115_(m_20675_());
    }

    /** toShortString: the registry path */
    public String m_147048_() {
        ResourceLocation key = RegistryHook.key(this);
        return key != null ? key.m_135815_() : String.valueOf(builderId);
    }

    /** is: whether this type is in the tag */
    public boolean m_204039_(TagKey<EntityType<?>> tag) {
        return RegistryHook.isIn(this, tag);
    }

    @Override
    public String toString() {
        return m_20675_();
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        /** create */
        T m_20721_(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F;
        private float height = 1.8F;
        private boolean fireImmune;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        /** of */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        /** sized */
        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** fireImmune */
        public Builder<T> m_20719_() {
            this.fireImmune = true;
            return this;
        }

        /** clientTrackingRange (chunks) */
        public Builder<T> m_20702_(int range) {
            // The range is ignored. The game's builder stores it as the type's client tracking
            // range.
            return this;
        }

        /** updateInterval (ticks) */
        public Builder<T> m_20717_(int interval) {
            // The interval is ignored. The game's builder stores it as the type's update interval.
            return this;
        }

        /** build */
        public EntityType<T> m_20712_(String id) {
            return new EntityType<>(factory, category, width, height, fireImmune, id);
        }
    }

    /** A vanilla monster with no behaviour of its own beyond the plain monster's. */
    static final class PlainMonster extends Monster {
        PlainMonster(EntityType<? extends Monster> type, Level level) {
            super(type, level);
        }
    }

    /** Registry access for entity types, kept in one place. */
    static final class RegistryHook {
        static void register(ResourceLocation id, EntityType<?> type) {
            Registry.m_122965_(BuiltInRegistries.f_256780_, id, type);
        }

        static ResourceLocation key(EntityType<?> type) {
            return BuiltInRegistries.f_256780_.m_7854_(type).map(ResourceKey::m_135782_).orElse(null);
        }

        static boolean isIn(EntityType<?> type, TagKey<EntityType<?>> tag) {
            return BuiltInRegistries.f_256780_.tagContains(tag, type);
        }
    }
}
