/*
 * Registers four menu types (beacon, machine, generator and solar) in one deferred register. Each
 * is built with IForgeMenuType.create, so its fromNetwork factory is what Forge calls on the
 * client to rebuild the menu from the buffer the server wrote when it opened the screen.
 */
package com.valvomex.piglinresonance.registry;

import com.valvomex.piglinresonance.beacon.BeaconMenu;
import com.valvomex.piglinresonance.energy.GeneratorMenu;
import com.valvomex.piglinresonance.energy.SolarMenu;
import com.valvomex.piglinresonance.machine.MachineMenu;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModMenus {
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "piglinresonance");

    /**
     * Whatever opens one of these menus on the server must write exactly what the matching
     * fromNetwork reads, in the same order. Otherwise the client builds its menu from misread
     * data.
     */
    public static final RegistryObject<MenuType<BeaconMenu>> BEACON =
            MENUS.register("beacon", () -> IForgeMenuType.create(BeaconMenu::fromNetwork));

    /** Общий экран машин. */
    public static final RegistryObject<MenuType<MachineMenu>> MACHINE =
            MENUS.register("machine", () -> IForgeMenuType.create(MachineMenu::fromNetwork));

    /** Экраны генераторов энергии. */
    public static final RegistryObject<MenuType<GeneratorMenu>> GENERATOR =
            MENUS.register("generator", () -> IForgeMenuType.create(GeneratorMenu::fromNetwork));
    public static final RegistryObject<MenuType<SolarMenu>> SOLAR =
            MENUS.register("solar", () -> IForgeMenuType.create(SolarMenu::fromNetwork));

    private ModMenus() { }
}
