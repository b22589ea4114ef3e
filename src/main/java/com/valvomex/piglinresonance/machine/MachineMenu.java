/*
 * Builds the container shown when a machine is opened: the machine's slots, laid out by
 * MachineKind, followed by the player's inventory, plus a 20-int data block mirrored to the
 * client. The server constructor wraps the block entity's own item handler and data. fromNetwork
 * rebuilds the same layout on the client around a fresh handler and an empty data block that
 * syncing then fills. The getters decode that block for the screen, joining pairs of 16-bit
 * entries into full ints. Shift-click routing relies on the recorded boundaries between the input,
 * upgrade and player slots.
 */
package com.valvomex.piglinresonance.machine;

import com.valvomex.piglinresonance.registry.ModBlocks;
import com.valvomex.piglinresonance.registry.ModMenus;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.SlotItemHandler;

import org.jetbrains.annotations.NotNull;

/**
 * Machine GUI: the input slots, an optional output slot and two upgrade slots,
 * followed by the player's 3x9 inventory and hotbar.
 */
public class MachineMenu extends AbstractContainerMenu {
    /**
     * Layout of the synced ints: 0 progress, 1 duration, 2-3 energy, 4-5 energy capacity, 6-7
     * source, 8-9 source need, 10 status ordinal, 11 beacon tier, 12 beacon need, 13-14 energy per
     * tick, 15-16 input tank fluid id and amount, 17-18 output tank fluid id and amount, 19 fluid
     * need.
     */
    public static final int DATA_COUNT = 20;

    public static final int WIDTH = 216;
    public static final int HEIGHT = 200;
    public static final int OUTPUT_X = 164;
    public static final int OUTPUT_Y = 52;
    public static final int UPGRADE_X = 192;
    public static final int UPGRADE_Y1 = 38;
    public static final int UPGRADE_Y2 = 64;
    public static final int INV_X = 27;
    public static final int INV_Y = 116;       // 3 rows of 9
    public static final int HOTBAR_Y = 176;
    public static final int STATUS_Y = 94;

    private final MachineKind kind;
    private final ContainerData data;
    private final ContainerLevelAccess access;
    /**
     * Menu index of the first upgrade slot, which is not the handler index: for EXTRACTOR (one
     * input, no output slot) it is 1, while kind.firstUpgradeSlot() is 2.
     */
    private final int firstUpgrade;
    private final int machineSlots;

    public static final int TANK_Y = 30;
    public static final int TANK_H = 58;
    public static final int TANK_W = 18;
    public static final int TANK_OUT_X = 158;
    public static final int GAUGE_Y = 30;
    public static final int GAUGE_H = 58;
    public static final int GAUGE_W = 12;
    public static final int ENERGY_X = 14;
    public static final int SOURCE_X = 30;
    public static final int FLOW_X = 112;
    public static final int FLOW_Y = 60;
    public static final int FLOW_LEN = 40;

    public MachineMenu(int id, Inventory inv, ResonanceMachineBlockEntity be) {
        // On the server, slots write straight into the machine's handler, and the data block is
        // the one the block entity keeps updated.
        this(id, inv, be.kind(), be.inventory(), be.data, be.m_58899_());
    }

    /** Client-side construction from the opening packet (position + kind in extra data). */
    public static MachineMenu fromNetwork(int id, Inventory inv, FriendlyByteBuf buf) {
        // The position is read before the kind, which must match the order the block writes them
        // when it opens the screen.
        BlockPos pos = buf.m_130135_();
        MachineKind kind = buf.m_130066_(MachineKind.class);
        return new MachineMenu(id, inv, kind,
                new ItemStackHandler(kind.slots()) {
                    @Override
                    public boolean isItemValid(int slot, @NotNull ItemStack stack) {
                        // Input and output slots accept any stack here, but the upgrade slots take
                        // only stacks that isUpgrade allows, so client-side placement follows the
                        // same upgrade rule.
                        return slot < kind.firstUpgradeSlot() || ResonanceMachineBlockEntity.isUpgrade(stack);
                    }
                },
                new SimpleContainerData(DATA_COUNT), pos);
    }

    private MachineMenu(int id, Inventory inv, MachineKind kind, IItemHandler items,
                        ContainerData data, BlockPos pos) {
        super((MenuType<?>) ModMenus.MACHINE.get(), id);
        this.kind = kind;
        this.data = data;
        // Used by the validity check to confirm that this machine block is still at pos and that
        // the player is within reach.
        this.access = ContainerLevelAccess.m_39289_(inv.f_35978_.m_9236_(), pos);

        int[][] in = inputPositions(kind);
        for (int i = 0; i < kind.inputs; i++) {
            m_38897_(new SlotItemHandler(items, i, in[i][0], in[i][1]));
        }
        if (kind.itemOutput) {
            m_38897_(new SlotItemHandler(items, kind.outputSlot(), OUTPUT_X, OUTPUT_Y) {
                @Override
                public boolean m_5857_(@NotNull ItemStack stack) {
                    // The output slot only hands items out, so neither players nor shift-click can
                    // put stacks into it.
                    return false;
                }
            });
        }
        // Read after the optional output slot has been added, so this is the menu index rather
        // than the handler index.
        firstUpgrade = f_38839_.size();
        m_38897_(new SlotItemHandler(items, kind.firstUpgradeSlot(), UPGRADE_X, UPGRADE_Y1));
        m_38897_(new SlotItemHandler(items, kind.firstUpgradeSlot() + 1, UPGRADE_X, UPGRADE_Y2));
        machineSlots = f_38839_.size();

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Player inventory indices 9 to 35 form the three main rows, with each slot 18
                // pixels from the next.
                m_38897_(new Slot(inv, 9 + row * 9 + col, INV_X + col * 18, INV_Y + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            m_38897_(new Slot(inv, col, INV_X + col * 18, HOTBAR_Y));
        }
        // Registers the data block so the server's values are copied into the client's
        // SimpleContainerData.
        m_38884_(data);
    }

    /** Where each input slot sits, per kind. */
    public static int[][] inputPositions(MachineKind kind) {
        return switch (kind) {
            case HARMONIZER, INFUSER -> new int[][]{{82, 36}, {82, 66}};
            case CONDENSER -> new int[][]{{72, 36}, {94, 36}, {72, 66}, {94, 66}};
            default -> new int[][]{{82, 52}};
        };
    }

    /** X of the input tank gauge (the same for every kind). */
    public static int tankInX(MachineKind kind) {
        return 48;
    }

    public MachineKind kind() { return kind; }
    public int firstUpgrade() { return firstUpgrade; }
    /** Exclusive end of the machine-owned item slots (inputs+output+upgrades). */
    public int machineSlots() { return machineSlots; }

    private int wide(int low) {
        // Entry low holds the low 16 bits and entry low+1 the high bits. For example, 0x1A80 at
        // index 2 and 0x0006 at index 3 give an energy of 0x61A80 = 400000. Each entry is masked
        // first, so a sign-extended value cannot spill into the other half.
        return (data.m_6413_(low + 1) & 0xFFFF) << 16 | (data.m_6413_(low) & 0xFFFF);
    }

    public int progress() { return data.m_6413_(0); }
    public int duration() { return data.m_6413_(1); }
    public int energy() { return wide(2); }
    public int energyCapacity() { return wide(4); }
    public int source() { return wide(6); }
    public int sourceNeed() { return wide(8); }
    public ResonanceMachineBlockEntity.Status status() {
        ResonanceMachineBlockEntity.Status[] all = ResonanceMachineBlockEntity.Status.values();
        int i = data.m_6413_(10);
        // An out-of-range ordinal falls back to IDLE instead of throwing.
        return i >= 0 && i < all.length ? all[i] : ResonanceMachineBlockEntity.Status.IDLE;
    }
    public int beaconTier() { return data.m_6413_(11); }
    public int beaconNeed() { return data.m_6413_(12); }
    public int energyPerTick() { return wide(13); }

    /** Synced tank contents. */
    public FluidStack tankIn() { return fluid(data.m_6413_(15), data.m_6413_(16)); }
    public FluidStack tankOut() { return fluid(data.m_6413_(17), data.m_6413_(18)); }
    public int fluidNeed() { return data.m_6413_(19) & 0xFFFF; }

    private static FluidStack fluid(int id, int amount) {
        // Fluid ids are stored one higher, so 0 means an empty tank. The amount is cut to 16 bits,
        // so at most 65535 mB can show.
        if (id <= 0 || amount <= 0) return FluidStack.EMPTY;
        Fluid fluid = BuiltInRegistries.f_257020_.m_7942_(id - 1);
        return new FluidStack(fluid, amount & 0xFFFF);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack moved = slot.m_7993_();
        ItemStack result = moved.m_41777_();
        int machineEnd = machineSlots;
        // Stacks from machine slots go into the player inventory, filling from the hotbar end.
        // Upgrades from the player go to the two upgrade slots, and anything else goes to the
        // input slots; for ECHO_DRILL that range is empty, so nothing moves.
        if (index < machineEnd) {
            if (!m_38903_(moved, machineEnd, f_38839_.size(), true)) return ItemStack.f_41583_;
        } else if (ResonanceMachineBlockEntity.isUpgrade(moved)) {
            if (!m_38903_(moved, firstUpgrade, machineEnd, false)) return ItemStack.f_41583_;
        } else if (!m_38903_(moved, 0, kind.inputs, false)) {
            return ItemStack.f_41583_;
        }
        // An emptied slot is cleared; otherwise the slot is marked changed so the remainder is
        // saved and synced.
        if (moved.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
        else slot.m_6654_();
        return result;
    }

    @Override
    public boolean m_6875_(Player player) {
        // Closes the menu once the block at this position is no longer this kind's machine or the
        // player moves out of reach.
        return m_38889_(access, player, ModBlocks.machine(kind));
    }
}
