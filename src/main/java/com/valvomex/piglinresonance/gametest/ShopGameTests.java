/*
 * GameTests for the shop and Credits. A local helper builds a fresh server player inside the test
 * structure, so each test starts with an empty inventory and sets its own balance. The catalog
 * check walks every category and entry, requiring a positive price, a portion no larger than a
 * stack, and an item id that contains none of the progression fragments. The purchase tests use
 * the first entry of the first category, so they depend on the catalog loading at least one item;
 * the last test checks the Credits balance rules directly.
 */
package com.valvomex.piglinresonance.gametest;

import com.mojang.authlib.GameProfile;
import com.valvomex.piglinresonance.economy.Credits;
import com.valvomex.piglinresonance.shop.ShopCatalog;
import com.valvomex.piglinresonance.shop.ShopService;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Тесты магазина: сверка каталога с правилами, покупка за Кредиты,
 * отказ при нехватке и на битые запросы.
 */
@GameTestHolder("piglinresonance")
@PrefixGameTestTemplate(false)
public class ShopGameTests {

	/** Части id предметов прогрессии, которые не должны продаваться. */
	private static final List<String> FORBIDDEN =
		List.of("era_core", "core_", "seal_", "trophy", "consonance_crystal", "dissonance_shard", "token_rift", "tuner_key");

	private static ServerPlayer player(GameTestHelper helper) {
		ServerLevel level = helper.m_177100_();
		ServerPlayer player = new ServerPlayer(level.m_7654_(), level, new GameProfile(UUID.randomUUID(), "shop-test"));
		// The listener object is not kept: it is built only so the new player is bound to a
		// server-side connection, as a real joined player would be.
		new ServerGamePacketListenerImpl(level.m_7654_(), new Connection(PacketFlow.SERVERBOUND), player);
		// Turns the structure-relative position (1, 1, 1) into absolute world coordinates.
		BlockPos at = helper.m_177449_(new BlockPos(1, 1, 1));
		// Adding 0.5 on X and Z centres the player on the block rather than on its corner.
		player.m_6027_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5);
		return player;
	}

	@GameTest(m_177046_ = "empty3")
	public static void catalogIsSane(GameTestHelper helper) {
		List<ShopCatalog.Category> categories = ShopCatalog.categories();
		helper.m_246336_(!categories.isEmpty(), "Прилавок пуст: не загрузился catalog.json");
		for (ShopCatalog.Category category : categories) {
			helper.m_246336_(!category.items().isEmpty(), "Пустой раздел " + category.key());
			for (ShopCatalog.Entry entry : category.items()) {
				ItemStack stack = entry.stack();
				helper.m_246336_(!stack.m_41619_(), "Пустая позиция в разделе " + category.key());
				helper.m_246336_(entry.price() > 0, "Цена 0 у " + stack.m_41720_());
				helper.m_246336_(stack.m_41613_() <= stack.m_41741_(),
					"Порция больше стопки: " + stack.m_41720_());
				// The registry key reads as "namespace:path", and the check below matches
				// substrings, so a fragment such as "core_" rejects any id that contains it
				// anywhere.
				String id = ForgeRegistries.ITEMS.getKey(stack.m_41720_()).toString();
				for (String forbidden : FORBIDDEN) {
					helper.m_246336_(!id.contains(forbidden),
						"Прогрессия на прилавке: " + id + " в разделе " + category.key());
				}
			}
		}
		helper.m_177412_();
	}

	@GameTest(m_177046_ = "empty3")
	public static void buyChargesAndGives(GameTestHelper helper) {
		ServerPlayer player = player(helper);
		// get(0) throws if the catalog is empty; catalogIsSane reports that case with a readable
		// message.
		ShopCatalog.Category category = ShopCatalog.categories().get(0);
		ShopCatalog.Entry entry = category.items().get(0);
		int price = entry.price();
		int per = entry.stack().m_41613_();

		// With a price of 10, the balance starts at 30, drops to 20 after one portion, and reaches
		// 0 after two more, while the inventory grows from per to 3 × per items.
		Credits.set(player, price * 3);
		ShopService.buy(player, category.key(), 0, 1);
		helper.m_246336_(Credits.balance(player) == price * 2,
			"Списано не столько: осталось " + Credits.balance(player) + " вместо " + price * 2);
		helper.m_246336_(player.m_150109_().m_18947_(entry.stack().m_41720_()) == per,
			"Товар не выдан или выдан не в том количестве");

		// The last argument is a count of portions: two portions cost 2 × price and give 2 × per
		// items.
		ShopService.buy(player, category.key(), 0, 2);
		helper.m_246336_(Credits.balance(player) == 0, "Две порции списаны неверно");
		helper.m_246336_(player.m_150109_().m_18947_(entry.stack().m_41720_()) == per * 3,
			"Выдано не три порции");
		helper.m_177412_();
	}

	@GameTest(m_177046_ = "empty3")
	public static void badRequestsTakeNothing(GameTestHelper helper) {
		ServerPlayer player = player(helper);
		ShopCatalog.Category category = ShopCatalog.categories().get(0);
		ShopCatalog.Entry entry = category.items().get(0);

		// One Credit short of the price, so the purchase has to be refused without touching the
		// balance.
		Credits.set(player, entry.price() - 1);
		ShopService.buy(player, category.key(), 0, 1);
		helper.m_246336_(Credits.balance(player) == entry.price() - 1, "Списали при нехватке Кредитов");
		helper.m_246336_(player.m_150109_().m_18947_(entry.stack().m_41720_()) == 0, "Товар выдан без оплаты");

		// A large balance means any refusal below comes from validating the request, not from a
		// lack of funds.
		Credits.set(player, 1000000);
		// Неверный раздел, позиция или количество не должны списывать Кредиты или выдавать товар.
		ShopService.buy(player, "нет-такого-раздела", 0, 1);
		ShopService.buy(player, category.key(), 999, 1);
		ShopService.buy(player, category.key(), -1, 1);
		// A count of 0 and a count of 65 are both expected to be rejected, while counts of 1 and 2
		// succeed in buyChargesAndGives.
		ShopService.buy(player, category.key(), 0, 0);
		ShopService.buy(player, category.key(), 0, 65);
		helper.m_246336_(Credits.balance(player) == 1000000,
			"Неверный запрос всё-таки списал Кредиты: " + Credits.balance(player));
		helper.m_246336_(player.m_150109_().m_18947_(entry.stack().m_41720_()) == 0, "Неверный запрос выдал товар");
		helper.m_177412_();
	}

	@GameTest(m_177046_ = "empty3")
	public static void creditsMathHolds(GameTestHelper helper) {
		ServerPlayer player = player(helper);
		Credits.set(player, 0);
		// give returns the resulting balance: 0 + 500 = 500.
		helper.m_246336_(Credits.give(player, 500) == 500, "Начисление не сошлось");
		// charge returns false when the amount exceeds the balance and must leave the balance
		// unchanged.
		helper.m_246336_(!Credits.charge(player, 600), "Списали больше, чем есть");
		helper.m_246336_(Credits.balance(player) == 500, "Неудачное списание тронуло счёт");
		helper.m_246336_(Credits.charge(player, 500), "Не списали ровно весь счёт");
		helper.m_246336_(Credits.balance(player) == 0, "После списания остался хвост");
		// A negative grant must not take the balance below zero.
		Credits.give(player, -100);
		helper.m_246336_(Credits.balance(player) == 0, "Счёт ушёл в минус");
		helper.m_177412_();
	}
}
