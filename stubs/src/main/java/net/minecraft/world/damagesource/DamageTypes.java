// Stand-in for Minecraft's DamageTypes: keys of vanilla damage types, and the vanilla types with
// their vanilla tags, put into a level's damage-type registry when its DamageSources is made.
package net.minecraft.world.damagesource;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/**
 * Holds vanilla damage-type keys and registers part of the vanilla types with their tags in code,
 * where Minecraft loads both from data packs; types such as trident or fireball are never
 * registered here, so tags like is_projectile lack members Minecraft gives them.
 */
public interface DamageTypes {
    /** IN_WALL */
    ResourceKey<DamageType> f_268612_ = key("in_wall");
    /** CRAMMING */
    ResourceKey<DamageType> f_268613_ = key("cramming");
    /** MOB_ATTACK */
    ResourceKey<DamageType> f_268566_ = key("mob_attack");
    /** PLAYER_ATTACK */
    ResourceKey<DamageType> f_268464_ = key("player_attack");
    /** OUTSIDE_BORDER */
    ResourceKey<DamageType> f_268585_ = key("outside_border");

    private static ResourceKey<DamageType> key(String id) {
        return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation(id));
    }

    /**
     * Puts the vanilla damage types into a damage-type registry (those not there yet) and adds
     * them to the vanilla damage-type tags they belong to.
     */
    static void registerVanilla(Registry<DamageType> registry) {
        Map<String, String> types = new LinkedHashMap<>();
        types.put("in_fire", "inFire");
        types.put("on_fire", "onFire");
        types.put("lava", "lava");
        types.put("hot_floor", "hotFloor");
        types.put("in_wall", "inWall");
        types.put("cramming", "cramming");
        types.put("drown", "drown");
        types.put("starve", "starve");
        types.put("cactus", "cactus");
        types.put("fall", "fall");
        types.put("fly_into_wall", "flyIntoWall");
        types.put("fell_out_of_world", "outOfWorld");
        types.put("generic", "generic");
        types.put("magic", "magic");
        types.put("wither", "wither");
        types.put("freeze", "freeze");
        types.put("stalagmite", "stalagmite");
        types.put("mob_attack", "mob");
        types.put("player_attack", "player");
        types.put("arrow", "arrow");
        types.put("thrown", "thrown");
        types.put("indirect_magic", "indirectMagic");
        types.put("thorns", "thorns");
        types.put("explosion", "explosion");
        types.put("player_explosion", "explosion.player");
        types.put("fireworks", "fireworks");
        types.put("sonic_boom", "sonic_boom");
        types.put("outside_border", "outsideBorder");
        types.put("generic_kill", "genericKill");
        for (Map.Entry<String, String> e : types.entrySet()) {
            ResourceKey<DamageType> k = key(e.getKey());
            if (!registry.m_142003_(k)) {
                float exhaustion = switch (e.getKey()) {
                    case "starve", "fell_out_of_world", "outside_border", "generic_kill" -> 0.0F;
                    default -> 0.1F;
                };
                Registry.m_194579_(registry, k, new DamageType(e.getValue(), exhaustion));
            }
        }
        tag(registry, "bypasses_invulnerability", "fell_out_of_world", "generic_kill");
        tag(registry, "bypasses_armor", "on_fire", "in_wall", "cramming", "drown", "fly_into_wall", "generic",
                "wither", "starve", "fall", "freeze", "stalagmite", "magic", "indirect_magic", "fell_out_of_world",
                "generic_kill", "sonic_boom", "outside_border");
        tag(registry, "is_fire", "in_fire", "on_fire", "lava", "hot_floor");
        tag(registry, "is_fall", "fall", "stalagmite");
        tag(registry, "is_drowning", "drown");
        tag(registry, "is_freezing", "freeze");
        tag(registry, "is_explosion", "fireworks", "explosion", "player_explosion");
        tag(registry, "is_projectile", "arrow", "thrown");
        tag(registry, "witch_resistant_to", "magic", "indirect_magic", "sonic_boom", "thorns");
    }

    private static void tag(Registry<DamageType> registry, String tag, String... ids) {
        List<DamageType> values = new ArrayList<>();
        for (String id : ids) {
            DamageType type = registry.m_6246_(key(id));
            if (type != null) values.add(type);
        }
        registry.addToTag(TagKey.m_203882_(Registries.f_268580_, new ResourceLocation(tag)), values);
    }
}
