/*
 * Hands out the rewards when a Dissonance fight ends, through a hook registered with LocalFights;
 * hooks for other fight kinds are ignored. Each qualified player gets shards, credits, a stage and
 * a per-player win counter, and the first win also gives the Tuner Key. After that it records the
 * win in the world data once per fight and announces it to the server, loudly only when the server
 * had no Dissonance wins before. It ends with a ring of fireworks at the fight position.
 */
package com.valvomex.piglinresonance.boss;

import com.valvomex.piglinresonance.PiglinResonance;
import com.valvomex.piglinresonance.ResonanceConfig;
import com.valvomex.piglinresonance.chat.Announce;
import com.valvomex.piglinresonance.compat.StageBridge;
import com.valvomex.piglinresonance.compat.TeamBridge;
import com.valvomex.piglinresonance.registry.ModItems;
import com.valvomex.piglinresonance.rift.LocalFightData;
import com.valvomex.piglinresonance.rift.LocalFights;
import com.valvomex.piglinresonance.rift.RiftManager;
import com.valvomex.piglinresonance.world.ResonanceWorldData;

import java.util.List;
import java.util.StringJoiner;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.items.ItemHandlerHelper;

/**
 * Награды за Диссонанс: осколки, кредиты, стадии и счётчик побед каждому участнику,
 * Ключ Наладчика за первую победу игрока.
 *
 * Громко объявляем лишь <b>первую</b> победу на сервере, дальше — короткое сообщение.
 * {@link LocalFights}
 */
public final class DissonanceRewards {

    /**
     * Stage given to every qualified participant of a won fight; VETERAN is added once the
     * player's own counter reaches 5.
     */
    public static final String STAGE = "resonance_dissonance_slain";
    public static final String VETERAN = "resonance_dissonance_veteran";

    /**
     * Per-player win counter key, kept inside the player's persisted sub-tag rather than the top
     * level of the persistent data.
     */
    private static final String NBT_KILLS = "piglinresonanceDissonanceKills";

    /**
     * Must run during setup, otherwise onFinish is never called and no rewards are given.
     */
    public static void register() {
        LocalFights.addHook(DissonanceRewards::onFinish);
    }

    private static void onFinish(MinecraftServer server, LocalFightData.Fight fight,
            LivingEntity boss, ServerPlayer killer, List<ServerPlayer> qualified) {
        if (fight.kind != LocalFightData.Kind.DISSONANCE) return;

        ResonanceWorldData data = ResonanceWorldData.get(server);
        // Read before noteDissonance is called below, so it reflects the state before this win.
        boolean firstEver = data.totalDissonanceKills() == 0;

        int minS = ResonanceConfig.DISSONANCE_SHARDS_MIN.get();
        // Clamps a misconfigured range: with min 5 and max 3 both become 5, the random bound is 1
        // and every player gets exactly 5.
        int maxS = Math.max(minS, ResonanceConfig.DISSONANCE_SHARDS_MAX.get());
        StringJoiner names = new StringJoiner(", ");

        for (ServerPlayer p : qualified) {
            names.add(p.m_36316_().getName());
            boolean isKiller = killer != null && killer.m_20148_().equals(p.m_20148_());
            // Base amount plus a random bonus from 0 to max−min, plus 3 for the killer; with min 4
            // and max 8 the killer gets 7 to 11 shards.
            int shards = minS + p.m_217043_().m_188503_(maxS - minS + 1) + (isKiller ? 3 : 0);

            ItemHandlerHelper.giveItemToPlayer(p,
                    new ItemStack(ModItems.DISSONANCE_SHARD.get(), shards));
            LocalFights.credits(server, p, ResonanceConfig.DISSONANCE_CREDITS.get());
            StageBridge.add(p, STAGE);

            CompoundTag persisted = persisted(p);
            // A missing key reads as 0, so the first win stores 1.
            int kills = persisted.m_128451_(NBT_KILLS) + 1;
            persisted.m_128405_(NBT_KILLS, kills);

            p.m_213846_(Component.m_237113_("§d§lАккорд удержан. §r§7Осколков Диссонанса: §f" + shards
                    + (kills > 1 ? "§7 · побед: §f" + kills : "")));
            if (kills >= 5) StageBridge.add(p, VETERAN);
            // Only the win that takes the counter to exactly 1 gives the key, so later wins never
            // give another one.
            if (kills == 1) {
                ItemHandlerHelper.giveItemToPlayer(p, new ItemStack(ModItems.TUNER_KEY.get()));
                p.m_213846_(Component.m_237113_(
                        "§6Ключ Наладчика твой. Его не купить и не выбить второй раз."));
            }
        }
        // With nobody qualified, nothing is recorded or announced, so the world total stays
        // unchanged.
        if (qualified.isEmpty()) return;

        // The killer leads only if they qualified; otherwise the first qualified player does, and
        // their team and name stand in for the group.
        ServerPlayer lead = killer != null && qualified.contains(killer) ? killer : qualified.get(0);
        UUID teamId = fight.team != null ? fight.team : TeamBridge.teamId(lead);
        String teamName = TeamBridge.name(teamId, lead.m_36316_().getName());

        // Warmup ticks are not counted; 2700 ticks with a 200-tick warmup give 2500 / 20 = 125
        // seconds, and a negative result is clamped to 0.
        int fightSeconds = Math.max(0, (fight.ticks - fight.warmup) / 20);
        // The returned team win count is used below to add "n-th time" to the short message.
        int teamKills = data.noteDissonance(teamId, teamName, names.toString(), fightSeconds);

        // Formats as minutes:seconds with two-digit seconds, so 125 seconds prints as 2:05.
        String time = (fightSeconds / 60) + ":" + String.format("%02d", fightSeconds % 60);

        if (firstEver) {
            RiftManager.broadcast(server, Announce.rule(ChatFormatting.GOLD));
            RiftManager.broadcast(server, Announce.header("ДИССОНАНС РАССЕЯН",
                    ChatFormatting.GOLD, teamName));
            RiftManager.broadcast(server, Announce.line(
                    "§7Первые на сервере §8· §7за §f" + time));
            RiftManager.broadcast(server, Announce.line("§7Состав: §f" + names));
            RiftManager.broadcast(server, Announce.rule(ChatFormatting.GOLD));
        } else {
            RiftManager.broadcast(server, Announce.note(ChatFormatting.LIGHT_PURPLE,
                    "§f" + teamName + " §7рассеяли Диссонанс за §f" + time
                            + (teamKills > 1 ? "§7, уже §f" + teamKills + "§7-й раз" : "")));
        }

        if (boss.m_9236_() instanceof ServerLevel level) fireworks(level, fight.pos);

        PiglinResonance.LOGGER.info(
                "Диссонанс рассеян: команда {}, участники [{}], {} с",
                teamName, names, fightSeconds);
    }

    /**
     * Creates the persisted sub-tag when it is absent, so the returned tag is the one stored in
     * the player and writes to it are kept.
     */
    private static CompoundTag persisted(Player p) {
        CompoundTag root = p.getPersistentData();
        if (!root.m_128441_(Player.PERSISTED_NBT_TAG)) {
            root.m_128365_(Player.PERSISTED_NBT_TAG, new CompoundTag());
        }
        return root.m_128469_(Player.PERSISTED_NBT_TAG);
    }

    /** Шесть ракет по кругу радиусом 5 блоков вокруг точки боя. */
    private static void fireworks(ServerLevel level, BlockPos pos) {
        // Pairs of explosion colours; rocket i uses pair i % 3, so each pair appears twice across
        // the six rockets.
        int[][] palette = {{0x9A6BEF, 0xF25BC9}, {0x3FD1C4, 0xFFFFFF}, {0xE0B24A, 0xF68A79}};
        for (int i = 0; i < 6; i++) {
            int[] colors = palette[i % palette.length];
            CompoundTag expl = new CompoundTag();
            // Explosion type and flight duration alternate between even and odd rockets.
            expl.m_128344_("Type", (byte) (i % 2 == 0 ? 1 : 4));
            expl.m_128365_("Colors", new IntArrayTag(colors));
            expl.m_128365_("FadeColors", new IntArrayTag(new int[]{0x1A1A22}));
            expl.m_128379_("Trail", true);
            expl.m_128379_("Flicker", true);
            ListTag list = new ListTag();
            list.add(expl);
            CompoundTag fire = new CompoundTag();
            fire.m_128344_("Flight", (byte) (1 + i % 2));
            fire.m_128365_("Explosions", list);
            ItemStack rocket = new ItemStack(Items.f_42688_);
            rocket.m_41784_().m_128365_("Fireworks", fire);
            // Angles step by 60°, so rocket 0 starts 5 blocks east of the block centre and rocket
            // 3 starts 5 blocks west, one block above the fight position.
            double ang = i * Math.PI / 3;
            level.m_7967_(new FireworkRocketEntity(level,
                    pos.m_123341_() + 0.5 + Math.cos(ang) * 5,
                    pos.m_123342_() + 1.0,
                    pos.m_123343_() + 0.5 + Math.sin(ang) * 5, rocket));
        }
    }

    private DissonanceRewards() {}
}
