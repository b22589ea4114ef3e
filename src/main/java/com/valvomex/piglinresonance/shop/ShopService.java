/*
 * Opens the shop screen and carries out purchases paid in Credits, reading the balance on the
 * server each time. open sends the screen packet with the current balance only when the catalog
 * has at least one category, and otherwise tells the player in chat. buy runs a fixed chain of
 * checks before any Credits move, charges, gives the goods, logs the sale and replies. Every reply
 * goes through answer, which reads the balance again when it sends.
 */
package com.valvomex.piglinresonance.shop;

import com.valvomex.piglinresonance.PiglinResonance;
import com.valvomex.piglinresonance.economy.Credits;
import com.valvomex.piglinresonance.network.ModNetwork;
import com.valvomex.piglinresonance.network.ShopScreenPacket;
import com.valvomex.piglinresonance.network.ShopUpdatePacket;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemHandlerHelper;

/** Открывает лавку и проводит покупки за Кредиты; баланс всегда берётся на сервере. */
public final class ShopService {

    /** Верхний предел порций за одну покупку. */
    private static final int MAX_TIMES = 64;

    private ShopService() {}

    public static void open(ServerPlayer player) {
        // Без категорий лавку не открываем, а сообщаем игроку.
        if (ShopCatalog.categories().isEmpty()) {
            player.m_213846_(Component.m_237113_(
                    "§cЛавка пуста: прилавок не загрузился. Смотри лог сервера."));
            return;
        }
        ModNetwork.toPlayer(player, ShopScreenPacket.of(Credits.balance(player)));
    }

    /**
     * Checks run in order: portion count, catalog entry, overflow, balance, charge. Each failure
     * replies with ok=false and returns before any items are given.
     */
    public static void buy(ServerPlayer player, String category, int index, int times) {
        if (times < 1 || times > MAX_TIMES) {
            answer(player, false, "За раз можно взять от 1 до 64 порций");
            return;
        }
        ShopCatalog.Entry entry = ShopCatalog.entry(category, index);
        if (entry == null) {
            answer(player, false, "Такой позиции на прилавке нет");
            return;
        }

        // The product is taken in long so it cannot wrap. For example, price 40,000,000 × 64 gives
        // 2,560,000,000, which is above Integer.MAX_VALUE and is refused; that keeps the int cast
        // in charge exact.
        long total = (long) entry.price() * times;
        if (total > Integer.MAX_VALUE) {
            answer(player, false, "Столько за раз не купить");
            return;
        }
        int balance = Credits.balance(player);
        // Shortfall example: a total of 300 against a balance of 120 reports 180 missing Credits.
        if (balance < total) {
            answer(player, false, "Не хватает " + (total - balance) + " Кредитов");
            return;
        }
        // charge can still refuse after the balance check passed; in that case nothing is handed
        // out.
        if (!Credits.charge(player, (int) total)) {
            answer(player, false, "Не хватает Кредитов");
            return;
        }

        // Each portion is handed over as its own copy of the catalog stack.
        for (int i = 0; i < times; i++) {
            ItemHandlerHelper.giveItemToPlayer(player, entry.stack().m_41777_());
        }
        ItemStack stack = entry.stack();
        // The logged quantity is the stack count times the portions, so a stack of 16 bought 4
        // times logs 64.
        PiglinResonance.LOGGER.info("Лавка: {} купил {} x{} за {} Кредитов",
                player.m_36316_().getName(), stack.m_41720_(), stack.m_41613_() * times, total);
        answer(player, true, "Куплено: " + stack.m_41786_().getString()
                + " x" + stack.m_41613_() * times + " за " + total);
    }

    /**
     * The balance is read at send time, so after a purchase the client receives the amount left
     * after the charge.
     */
    private static void answer(ServerPlayer player, boolean ok, String message) {
        ModNetwork.toPlayer(player, new ShopUpdatePacket(Credits.balance(player), ok, message));
    }
}
