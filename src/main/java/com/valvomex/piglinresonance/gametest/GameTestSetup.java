package com.valvomex.piglinresonance.gametest;

import net.minecraft.gametest.framework.StructureUtils;
import net.minecraftforge.event.RegisterGameTestsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Структуры для тестов читаются из папки gametest рядом с рабочей папкой игры,
 * а не из ресурсов мода.
 */
@Mod.EventBusSubscriber(modid = "piglinresonance", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class GameTestSetup {

	@SubscribeEvent
	public static void onRegister(RegisterGameTestsEvent event) {
		// The path is relative to the game's working directory, and it is set in the registration
		// event before any test template is loaded.
		StructureUtils.f_127833_ = "../gametest";
	}

	private GameTestSetup() {
	}
}
