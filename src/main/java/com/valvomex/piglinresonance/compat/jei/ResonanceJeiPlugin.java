/*
 * Registers the mod's JEI content: one MachineCategory per MachineKind plus a TuningCategory,
 * their recipes, catalysts and ingredient info pages. Recipe types are created once in a static
 * block and returned by type(). MachineCategory also calls type(), so categories, recipes and
 * catalysts share the same RecipeType objects. Machine recipes are read from the client level's
 * RecipeManager, so none are registered while no level exists. Every info page uses a translation
 * key under piglinresonance.jei.info.
 */
package com.valvomex.piglinresonance.compat.jei;

import com.valvomex.piglinresonance.PiglinResonance;
import com.valvomex.piglinresonance.machine.MachineKind;
import com.valvomex.piglinresonance.machine.ResonanceRecipe;
import com.valvomex.piglinresonance.progress.CrateItem;
import com.valvomex.piglinresonance.registry.EnergyBlocks;
import com.valvomex.piglinresonance.registry.LifeItems;
import com.valvomex.piglinresonance.registry.ModBlocks;
import com.valvomex.piglinresonance.registry.ModFluids;
import com.valvomex.piglinresonance.registry.ModItems;
import com.valvomex.piglinresonance.registry.ProgressItems;
import com.valvomex.piglinresonance.registry.TechBlocks;
import com.valvomex.piglinresonance.registry.WorldBlocks;
import com.valvomex.piglinresonance.registry.WorldItems;
import com.valvomex.piglinresonance.tech.TunedKind;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Интеграция с JEI: по категории на каждый станок, категория настройки кристаллов
 * и инфо-страницы. Рецепты станков берутся из RecipeManager текущего мира.
 */
@JeiPlugin
public class ResonanceJeiPlugin implements IModPlugin {

    /**
     * Filled for every MachineKind constant during class initialisation, with kind.id as the path
     * under the piglinresonance namespace.
     */
    private static final Map<MachineKind, RecipeType<ResonanceRecipe>> TYPES = new EnumMap<>(MachineKind.class);

    static {
        for (MachineKind kind : MachineKind.values()) {
            TYPES.put(kind, RecipeType.create("piglinresonance", kind.id, ResonanceRecipe.class));
		}
	}

    public static RecipeType<ResonanceRecipe> type(MachineKind kind) {
        return TYPES.get(kind);
	}

    @Override
    public ResourceLocation getPluginUid() {
        return PiglinResonance.id("jei");
	}

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        for (MachineKind kind : MachineKind.values()) {
            registration.addRecipeCategories(
                    new MachineCategory(registration.getJeiHelpers().getGuiHelper(), kind));
		}
        registration.addRecipeCategories(
                new TuningCategory(registration.getJeiHelpers().getGuiHelper()));
	}

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        if (Minecraft.m_91087_().f_91073_ == null) return; // мир не загружен → не из чего читать рецепты
        // For each kind, m_44013_ lists the recipes of kind.recipeType() and adds them under the
        // matching JEI type.
        RecipeManager manager = Minecraft.m_91087_().f_91073_.m_7465_();
        for (MachineKind kind : MachineKind.values()) {
            registration.addRecipes(type(kind), manager.m_44013_(kind.recipeType()));
		}
        // Each TunedKind constant counts as one tuning recipe.
        registration.addRecipes(TuningCategory.TYPE, List.of(TunedKind.values()));
        info(registration);
	}

    /**
     * Инфо-страницы JEI: короткое описание предмета по ключу piglinresonance.jei.info.&lt;имя&gt;.
     */
    private static void info(IRecipeRegistration registration) {
        // LinkedHashMap keeps the order the pages are put in. A repeated key would replace the
        // earlier item.
        Map<String, ItemLike> pages = new LinkedHashMap<>();
        pages.put("beacon_controller", ModBlocks.BEACON_CONTROLLER.get());
        pages.put("tuning_fork", ModItems.TUNING_FORK.get());
        pages.put("resonance_pedestal", ModBlocks.RESONANCE_PEDESTAL.get());
        pages.put("resonance_heart", ModItems.RESONANCE_HEART.get());
        pages.put("rift_shard", ModItems.RIFT_SHARD.get());
        pages.put("dissonance_shard", ModItems.DISSONANCE_SHARD.get());
        pages.put("tuner_key", ModItems.TUNER_KEY.get());
        pages.put("underside_key", WorldItems.UNDERSIDE_KEY.get());
        pages.put("rift_altar", WorldBlocks.RIFT_ALTAR.get());
        pages.put("resonator_note", ModItems.RESONATOR_NOTE.get());
        pages.put("essence_turbine", EnergyBlocks.ESSENCE_TURBINE.get());
        pages.put("resonant_essence_bucket", ModFluids.ESSENCE.bucket.get());
        pages.put("dissonant_ichor_bucket", ModFluids.ICHOR.bucket.get());
        pages.put("essence_bottle", ModItems.ESSENCE_BOTTLE.get());
        pages.put("essence_lotus", WorldItems.ESSENCE_LOTUS.get());
        pages.put("echo_vines", WorldBlocks.ECHO_VINES.get());
        pages.put("auto_tuner_module", TechBlocks.AUTO_TUNER_MODULE.get());
        pages.put("consonance_bell", TechBlocks.CONSONANCE_BELL.get());
        pages.put("echo_sounder", TechBlocks.ECHO_SOUNDER.get());
        pages.put("hush_ring", LifeItems.HUSH_RING.get());
        pages.put("ray_cloak", LifeItems.RAY_CLOAK.get());
        // One info page per single item, each keyed by its map entry.
        for (var e : pages.entrySet()) {
            registration.addIngredientInfo(new ItemStack(e.getValue()), VanillaTypes.ITEM_STACK,
                    Component.m_237115_("piglinresonance.jei.info." + e.getKey()));
		}
        // пара «передатчик — приёмник»
        group(registration, "echo_transmitter", TechBlocks.ECHO_TRANSMITTER.get(),
                TechBlocks.ECHO_RECEIVER.get());
        // The tuner page lists the base tuner first, then one tuned block per TunedKind in
        // declaration order.
        List<ItemLike> tuner = new ArrayList<>();
        tuner.add(TechBlocks.CRYSTAL_TUNER.get());
        for (TunedKind k : TunedKind.values()) {
            tuner.add(TechBlocks.tuned(k));
		}
        group(registration, "crystal_tuner", tuner.toArray(new ItemLike[0]));
        // предметы прогресса
        group(registration, "schema_fragment",
                ProgressItems.SCHEMA_FRAGMENT.get());
        group(registration, "resonance_key",
                ProgressItems.RESONANCE_KEY.get());
        List<ItemLike> crates = new ArrayList<>();
        for (CrateItem.Branch branch
                : CrateItem.Branch.values()) {
            // Eras 1 to 6 for each branch, so every branch adds six crates to the single crates
            // page.
            for (int era = 1; era <= 6; era++) {
                crates.add(ProgressItems.crate(branch, era));
			}
		}
        group(registration, "crates", crates.toArray(new ItemLike[0]));
        group(registration, "tokens",
                ProgressItems.TOKEN_PRESTIGE.get(),
                ProgressItems.TOKEN_MENTOR.get(),
                ProgressItems.TOKEN_RIFT.get());
        // яйца пяти мобов и их добыча
        String[][] mobs = {{"chime_jelly", "chime_membrane"}, {"rift_ray", "ray_film"},
                {"crystal_mite", "echo_dust"}, {"hush", "hush_essence"}, {"discordant", "detuned_string"}};
        // The first name is both the page key and the base of the spawn egg id, and the second is
        // the drop item. A lookup that yields null or Items.f_41852_ is dropped inside group.
        for (String[] m : mobs) {
            group(registration, m[0],
                    ForgeRegistries.ITEMS.getValue(
                            PiglinResonance.id(m[0] + "_spawn_egg")),
                    ForgeRegistries.ITEMS.getValue(
                            PiglinResonance.id(m[1])));
		}
        // все эхо-пластинки — одна общая страница
        var echoes = new ArrayList<ItemStack>();
        // One stack per entry of echoes(), all sharing the single echo page.
        ModItems.echoes().values()
                .forEach(r -> echoes.add(new ItemStack(r.get())));
        registration.addIngredientInfo(echoes, VanillaTypes.ITEM_STACK,
                Component.m_237115_("piglinresonance.jei.info.echo"));
	}

    /** Одна инфо-страница на набор предметов; отсутствующие и пустые пропускаются. */
    private static void group(IRecipeRegistration registration, String key, ItemLike... items) {
        // Skips null entries and items whose m_5456_ is Items.f_41852_. The page is registered
        // even if the list ends up empty.
        var list = new ArrayList<ItemStack>();
        for (ItemLike item : items) {
            if (item != null && item.m_5456_() != Items.f_41852_) {
                list.add(new ItemStack(item));
            }
		}
        registration.addIngredientInfo(list, VanillaTypes.ITEM_STACK,
                Component.m_237115_("piglinresonance.jei.info." + key));
	}

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        for (MachineKind kind : MachineKind.values()) {
            // The machine block for each kind is its catalyst, the same block MachineCategory
            // shows as its icon.
            registration.addRecipeCatalyst(new ItemStack(block(kind)), type(kind));
		}
        registration.addRecipeCatalyst(new ItemStack(TechBlocks.CRYSTAL_TUNER.get()), TuningCategory.TYPE);
	}

    /**
     * Shared by the catalysts here and the category icon, so both always show the same block.
     */
    static Block block(MachineKind kind) {
        return ModBlocks.machine(kind);
	}
}
