/*
 * Declares each block of the mod as a deferred registry entry: construction blocks, crown pieces,
 * the beacon controller, ten machines and the pedestal. Most entries take their properties from
 * metal(). The machines go through machine(MapColor), which layers a state-dependent int over
 * metal(), while the glass and the pedestal write their own property chains. machine(MachineKind)
 * maps each kind back to its registered block, so it only works after registration.
 */
package com.valvomex.piglinresonance.registry;

import com.valvomex.piglinresonance.beacon.BeaconControllerBlock;
import com.valvomex.piglinresonance.machine.MachineKind;
import com.valvomex.piglinresonance.machine.ResonanceMachineBlock;
import com.valvomex.piglinresonance.ritual.ResonancePedestalBlock;

import java.util.function.Supplier;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.GlassBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Every block of the mod.
 */
public final class ModBlocks {
    /**
     * Each register call below only adds a supplier here; the blocks are constructed when the
     * block registry event runs.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "piglinresonance");

    // ── Construction ─────────────────────────────────────────────────────
    public static final RegistryObject<Block> RESONANT_CASING = register("resonant_casing",
            () -> new Block(metal(MapColor.f_283772_, 4.0f)));
    public static final RegistryObject<RotatedPillarBlock> RESONANT_PILLAR = register("resonant_pillar",
            () -> new RotatedPillarBlock(metal(MapColor.f_283772_, 4.0f)));
    public static final RegistryObject<Block> HARMONIC_CASING = register("harmonic_casing",
            () -> new Block(metal(MapColor.f_283889_, 5.0f)));
    /**
     * Same properties as the harmonic casing plus an int function of the block state that returns
     * 9 for every state.
     */
    public static final RegistryObject<Block> HARMONIC_COIL = register("harmonic_coil",
            () -> new Block(metal(MapColor.f_283889_, 5.0f).m_60953_(state -> 9)));
    /**
     * Built without metal(): its own pair 1.5f and 6.0f, a different sound, a constant 4 from the
     * int function, and four state predicates that each return false everywhere.
     */
    public static final RegistryObject<GlassBlock> RESONANT_GLASS = register("resonant_glass",
            () -> new GlassBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283869_)
                    .m_60913_(1.5f, 6.0f)
                    .m_60918_(SoundType.f_56744_)
                    .m_60955_()
                    .m_60953_(state -> 4)
                    .m_60922_((state, level, pos, entity) -> false)
                    .m_60924_((state, level, pos) -> false)
                    .m_60960_((state, level, pos) -> false)
                    .m_60971_((state, level, pos) -> false)));
    public static final RegistryObject<Block> AMPLIFIER_CASING = register("amplifier_casing",
            () -> new Block(metal(MapColor.f_283750_, 8.0f)));
    public static final RegistryObject<Block> AMPLIFIER_FOCUS = register("amplifier_focus",
            () -> new Block(metal(MapColor.f_283750_, 8.0f).m_60953_(state -> 12)));

    // ── The Crown ────────────────────────────────────────────────────────
    public static final RegistryObject<Block> CROWN_SEGMENT = register("crown_segment",
            () -> new Block(metal(MapColor.f_283927_, 20.0f).m_60953_(state -> 6)));
    /**
     * The crown pieces use the highest strength here, 20.0f, which metal() doubles to 40.0; the
     * lens also returns the state int 15.
     */
    public static final RegistryObject<Block> RESONANT_LENS = register("resonant_lens",
            () -> new Block(metal(MapColor.f_283821_, 20.0f).m_60953_(state -> 15).m_60955_()));

    public static final RegistryObject<Block> RESONANT_ALLOY_BLOCK = register("resonant_alloy_block",
            () -> new Block(metal(MapColor.f_283772_, 5.0f)));

    /**
     * The state int reads BeaconControllerBlock.LIT from each state, giving 15 when true and 5
     * otherwise.
     */
    public static final RegistryObject<BeaconControllerBlock> BEACON_CONTROLLER = register("beacon_controller",
            () -> new BeaconControllerBlock(metal(MapColor.f_283931_, 6.0f)
                    .m_60953_(state -> state.m_61143_(BeaconControllerBlock.LIT) ? 15 : 5)
                    .m_60955_()));

    // ── The ten machines ──────────────────────────────────────────────────
    public static final RegistryObject<ResonanceMachineBlock> HARMONIZER = register("harmonizer",
            () -> new ResonanceMachineBlock(MachineKind.HARMONIZER, machine(MapColor.f_283772_)));
    public static final RegistryObject<ResonanceMachineBlock> ECHO_DISTILLER = register("echo_distiller",
            () -> new ResonanceMachineBlock(MachineKind.ECHO_DISTILLER, machine(MapColor.f_283889_)));
    /**
     * Kind and registry name differ here, CONDENSER against resonance_condenser;
     * machine(MachineKind) must keep the same pairing.
     */
    public static final RegistryObject<ResonanceMachineBlock> RESONANCE_CONDENSER = register("resonance_condenser",
            () -> new ResonanceMachineBlock(MachineKind.CONDENSER, machine(MapColor.f_283750_)));
    public static final RegistryObject<ResonanceMachineBlock> ESSENCE_EXTRACTOR = register("essence_extractor",
            () -> new ResonanceMachineBlock(MachineKind.EXTRACTOR, machine(MapColor.f_283765_)));
    public static final RegistryObject<ResonanceMachineBlock> CRYSTALLIZER = register("crystallizer",
            () -> new ResonanceMachineBlock(MachineKind.CRYSTALLIZER, machine(MapColor.f_283869_)));
    public static final RegistryObject<ResonanceMachineBlock> ESSENCE_INFUSER = register("essence_infuser",
            () -> new ResonanceMachineBlock(MachineKind.INFUSER, machine(MapColor.f_283931_)));
    public static final RegistryObject<ResonanceMachineBlock> RESONANCE_CRUSHER = register("resonance_crusher",
            () -> new ResonanceMachineBlock(MachineKind.CRUSHER, machine(MapColor.f_283818_)));
    public static final RegistryObject<ResonanceMachineBlock> RESONANCE_BATH = register("resonance_bath",
            () -> new ResonanceMachineBlock(MachineKind.BATH, machine(MapColor.f_283772_)));
    public static final RegistryObject<ResonanceMachineBlock> ECHO_PLAYER = register("echo_player",
            () -> new ResonanceMachineBlock(MachineKind.ECHO_PLAYER, machine(MapColor.f_283889_)));
    public static final RegistryObject<ResonanceMachineBlock> ECHO_DRILL = register("echo_drill",
            () -> new ResonanceMachineBlock(MachineKind.ECHO_DRILL, machine(MapColor.f_283875_)));

    /**
     * Registered directly through BLOCKS.register instead of the helper, with the same effect; its
     * chain uses 4.0f and 12.0f and a constant 5.
     */
    public static final RegistryObject<ResonancePedestalBlock> RESONANCE_PEDESTAL = BLOCKS.register("resonance_pedestal",
            () -> new ResonancePedestalBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283889_)
                    .m_60913_(4.0f, 12.0f)
                    .m_60918_(SoundType.f_154654_)
                    .m_60999_()
                    .m_60955_()
                    .m_60953_(state -> 5)));

    /**
     * The switch has no default, so it compiles only while it covers every MachineKind constant;
     * adding a kind means adding a case here. For example, CONDENSER returns
     * RESONANCE_CONDENSER.get(), which fails if called before the block registry fills.
     */
    public static Block machine(MachineKind kind) {
        return switch (kind) {
            case HARMONIZER -> HARMONIZER.get();
            case ECHO_DISTILLER -> ECHO_DISTILLER.get();
            case CONDENSER -> RESONANCE_CONDENSER.get();
            case EXTRACTOR -> ESSENCE_EXTRACTOR.get();
            case CRYSTALLIZER -> CRYSTALLIZER.get();
            case INFUSER -> ESSENCE_INFUSER.get();
            case CRUSHER -> RESONANCE_CRUSHER.get();
            case BATH -> RESONANCE_BATH.get();
            case ECHO_PLAYER -> ECHO_PLAYER.get();
            case ECHO_DRILL -> ECHO_DRILL.get();
        };
    }

    /**
     * Overload for properties: metal() at 5.0f plus a state int read from
     * ResonanceMachineBlock.ACTIVE, 11 when true and 0 otherwise, applied to each of the ten
     * machine blocks.
     */
    private static BlockBehaviour.Properties machine(MapColor color) {
        return metal(color, 5.0f)
                .m_60953_(state -> state.m_61143_(ResonanceMachineBlock.ACTIVE) ? 11 : 0);
    }

    /**
     * Shared base: the second value is twice the first, so 5.0f gives 5.0 and 10.0, with the same
     * sound and m_60999_ call on each metal block.
     */
    private static BlockBehaviour.Properties metal(MapColor color, float strength) {
        return BlockBehaviour.Properties.m_284310_()
                .m_284180_(color)
                .m_60913_(strength, strength * 2.0f)
                .m_60918_(SoundType.f_56725_)
                .m_60999_();
    }

    /**
     * Thin wrapper that keeps the concrete block type in the returned RegistryObject.
     */
    private static <T extends Block> RegistryObject<T> register(String name, Supplier<T> block) {
        return BLOCKS.register(name, block);
    }

    private ModBlocks() {
    }
}
