/*
 * Registers the shop and Credits commands and carries out the two that do more than one call.
 * /shop opens the shop for whoever runs it. /credits give turns a name into a UUID through
 * ResonanceWorldData, then pays the player at once if online or adds the amount to that player's
 * record if not. /credits top ranks everyone whose Credits in the world data are above zero. A
 * player who runs top gets a screen packet, and any other source gets chat lines.
 */
package com.valvomex.piglinresonance.shop;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.valvomex.piglinresonance.chat.Announce;
import com.valvomex.piglinresonance.economy.Credits;
import com.valvomex.piglinresonance.network.CreditsTopPacket;
import com.valvomex.piglinresonance.network.ModNetwork;
import com.valvomex.piglinresonance.world.ResonanceWorldData;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** Команды лавки и Кредитов: /shop, /credits give, /credits top. */
public final class ShopCommands {

    private ShopCommands() {}

    /**
     * The amount must be at least 1, so give never takes Credits away; the player argument is one
     * word with no spaces.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("shop")
                .executes(ctx -> {
                    ShopService.open(ctx.getSource().m_81375_());
                    return 1;
                }));
        // give needs permission 2, so the console command of the rift and Dissonance rewards can
        // pay players through it.
        dispatcher.register(Commands.m_82127_("credits")
                .then(Commands.m_82127_("give")
                        .requires(s -> s.m_6761_(2))
                        .then(Commands.m_82129_("player", StringArgumentType.word())
                                .then(Commands.m_82129_("amount", IntegerArgumentType.integer(1))
                                        .executes(ctx -> give(ctx.getSource(), StringArgumentType.getString(ctx, "player"),
                                                IntegerArgumentType.getInteger(ctx, "amount"))))))
                .then(Commands.m_82127_("top")
                        .executes(ctx -> top(ctx.getSource()))));
    }

    /**
     * Pays a player by name: at once when online, at the next login when offline (the world data
     * keeps the amount, see CreditsEvents). A name nobody has logged in with is refused.
     */
    private static int give(CommandSourceStack source, String name, int amount) {
        ResonanceWorldData data = ResonanceWorldData.get(source.m_81377_());
        // Null means the world data has no player recorded under this name.
        UUID id = data.playerNamed(name);
        if (id == null) {
            source.m_81352_(Component.m_237113_("Игрок " + name + " ещё не заходил на сервер"));
            return 0;
        }
        ServerPlayer target = source.m_81377_().m_6846_().m_11259_(id);
        if (target == null) {
            // The return value is shown as the total now waiting for the player, and it also
            // becomes the command's result.
            int kept = data.keepCredits(id, amount);
            source.m_288197_(() -> Component.m_237113_("§7" + name + " не в сети: +" + amount
                    + " Кредитов ждут входа (всего " + kept + ")"), true);
            return kept;
        }
        // The returned balance is shown to the player, echoed to the sender and returned as the
        // command's result.
        int now = Credits.give(target, amount);
        target.m_213846_(Component.m_237113_("§6+" + Announce.number(amount)
                + " Кредитов §7(на счету §f" + Announce.number(now) + "§7)"));
        source.m_288197_(() -> Component.m_237113_("§7"
                + target.m_36316_().getName() + ": +" + amount
                + " Кредитов, на счету " + now), true);
        return now;
    }

    /**
     * Players get the leaderboard as a packet for a client screen; the console and other sources
     * get the chat version.
     */
    public static int top(CommandSourceStack source) {
        MinecraftServer server = source.m_81377_();
        List<Map.Entry<UUID, ResonanceWorldData.PlayerRecord>> rows = leaderboard(server);
        // A player caller gets their own place, their own balance, the number of ranked players
        // and the top rows. A place of 0 means they are not on the board, for example with zero
        // Credits.
        if (source.m_81373_() instanceof ServerPlayer player) {
            List<CreditsTopPacket.Row> top = new ArrayList<>();
            int myPlace = 0;
            int myCredits = Credits.balance(player);
            for (int i = 0; i < rows.size(); i++) {
                Map.Entry<UUID, ResonanceWorldData.PlayerRecord> row = rows.get(i);
                // Only the first 20 rows go into the packet, but the loop runs over every row so
                // that a caller in 35th place still gets place 35.
                if (i < 20) {
                    top.add(new CreditsTopPacket.Row(row.getValue().name, row.getValue().credits,
                            server.m_6846_().m_11259_(row.getKey()) != null));
                }
                if (row.getKey().equals(player.m_20148_())) myPlace = i + 1;
            }
            ModNetwork.toPlayer(player, new CreditsTopPacket(myPlace, myCredits, rows.size(), top));
            return 1;
        }
        source.m_288197_(() -> Component.m_237113_("§6§l═══ Кредиты: рейтинг ═══"), false);
        if (rows.isEmpty()) {
            source.m_288197_(() -> Component.m_237113_("§7Ни у кого пока нет Кредитов."), false);
            return 1;
        }
        // Chat shows at most 10 places: the first in gold, the second and third in yellow, the
        // rest in grey.
        int limit = Math.min(10, rows.size());
        for (int i = 0; i < limit; i++) {
            ResonanceWorldData.PlayerRecord row = rows.get(i).getValue();
            String mark = i == 0 ? "§6" : i < 3 ? "§e" : "§7";
            int place = i + 1;
            source.m_288197_(() -> Component.m_237113_(
                    mark + place + ". §f" + row.name + " §8· §6" + Announce.number(row.credits)), false);
        }
        return 1;
    }

    /** Игроки с Кредитами, от богатых к бедным. */
    private static List<Map.Entry<UUID, ResonanceWorldData.PlayerRecord>> leaderboard(MinecraftServer server) {
        List<Map.Entry<UUID, ResonanceWorldData.PlayerRecord>> rows = new ArrayList<>();
        for (Map.Entry<UUID, ResonanceWorldData.PlayerRecord> e : ResonanceWorldData.get(server).players().entrySet()) {
            // Players with zero Credits, or fewer, are left off the board.
            if (e.getValue().credits > 0) rows.add(e);
        }
        // Negating the balance sorts from richest to poorest; every balance here is above zero, so
        // the negation cannot overflow. List.sort is stable, so equal balances keep the map's
        // order.
        rows.sort(Comparator.comparingInt((Map.Entry<UUID, ResonanceWorldData.PlayerRecord> e) -> -e.getValue().credits));
        return rows;
    }
}
