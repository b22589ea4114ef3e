/*
 * Container for the garden screen. On the server it wraps the block entity's live items and data;
 * on the client fromNetwork pairs a blank local handler with SimpleContainerData that the sync
 * fills in. Two garden slots come first, then 27 inventory slots and 9 hotbar slots, with
 * gardenSlots marking the boundary that shift-click uses. The accessors decode the 15 synced
 * values, including the 3-bit cell codes packed into the plot rows.
 */
package com.valvomex.piglinresonance.tech;

import com.valvomex.piglinresonance.registry.ModFluids;
import com.valvomex.piglinresonance.registry.ModItems;
import com.valvomex.piglinresonance.registry.TechBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.SlotItemHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Menu for the Singing Garden — the plot snapshot rides {@link ContainerData}. */
public class SingingGardenMenu extends AbstractContainerMenu {

    /** What occupies one plot cell; stored as 3-bit codes. */
    public enum Cell { EMPTY, FLORA, LAMP_GROWTH, LAMP_CALM, LAMP_FEAR, LAMP_LIGHT, CORE }

    /** What the garden is doing, in the order its checks run. */
    public enum Status { NO_STRUCTURE, NO_LAMP, NO_CRYSTAL, NO_ESSENCE, OUTPUT_FULL, GROWING }

    /** Ten state values plus five packed plot rows of 15 bits each. */
    public static final int DATA_COUNT = 15;

    public static final int SLOT_INPUT = 0;
    public static final int SLOT_OUTPUT = 1;

    public static final int WIDTH = 216;
    public static final int HEIGHT = 204;

    public static final int TANK_X = 14, TANK_Y = 30, TANK_W = 16, TANK_H = 64;

    public static final int INPUT_X = 46, INPUT_Y = 44;
    public static final int OUTPUT_X = 110, OUTPUT_Y = 44;

    /** The essence flow indicator between the slots. */
    public static final int FLOW_X = 70, FLOW_Y = 52, FLOW_LEN = 34;

    /** The plot grid: 10 px cells with a 1 px gap. */
    public static final int PLOT_X = 150, PLOT_Y = 32, PLOT_CELL = 10, PLOT_GAP = 1;

    public static final int INV_X = 27, INV_Y = 120;
    public static final int HOTBAR_Y = 178;

    private final ContainerData data;
    private final ContainerLevelAccess access;
    /**
     * Holds the count of garden slots added before the player slots, so indexes below it belong to
     * the garden.
     */
    private final int gardenSlots;

    public SingingGardenMenu(int id, Inventory playerInv, SingingGardenBlockEntity be) {
        this(id, playerInv, be.items(), be.data, be.m_58899_());
    }

    public static SingingGardenMenu fromNetwork(int id, Inventory playerInv, FriendlyByteBuf buf) {
        // Reads the position that SingingGardenBlockEntity.open writes into the buffer.
        BlockPos pos = buf.m_130135_();
        // The client-side handler repeats the input rule so local slot checks agree with the
        // server.
        return new SingingGardenMenu(id, playerInv, new ItemStackHandler(2) {
            @Override
            public boolean isItemValid(int slot, @NotNull ItemStack stack) {
                return slot == SLOT_INPUT && stack.m_150930_(ModItems.ESSENCE_CRYSTAL.get());
            }
        }, new SimpleContainerData(DATA_COUNT), pos);
    }

    private SingingGardenMenu(int id, Inventory playerInv, IItemHandler items, ContainerData data, BlockPos pos) {
        super(TechBlocks.GARDEN_MENU.get(), id);
        this.data = data;
        // Binds stillValid checks to the player's level and the garden's position.
        this.access = ContainerLevelAccess.m_39289_(playerInv.f_35978_.m_9236_(), pos);

        m_38897_(new SlotItemHandler(items, SLOT_INPUT, INPUT_X, INPUT_Y));
        m_38897_(new SlotItemHandler(items, SLOT_OUTPUT, OUTPUT_X, OUTPUT_Y) {
            @Override
            public boolean m_5857_(@NotNull ItemStack stack) {
                // Players can only take from the output, never place into it.
                return false;
            }
        });
        gardenSlots = f_38839_.size();

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Main inventory indexes run from 9 to 35 in rows 18 px apart; the hotbar below
                // uses indexes 0 to 8.
                m_38897_(new Slot(playerInv, 9 + row * 9 + col, INV_X + col * 18, INV_Y + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            m_38897_(new Slot(playerInv, col, INV_X + col * 18, HOTBAR_Y));
        }
        // Registers the 15 values so the server's numbers reach the client's SimpleContainerData.
        m_38884_(data);
    }

    public boolean formed() {
        return data.m_6413_(0) != 0;
    }

    @Nullable
    public TunedKind kind() {
        return TunedKind.byIndex(data.m_6413_(1));
    }

    public int flowers() {
        return data.m_6413_(2);
    }

    public int variety() {
        return data.m_6413_(3);
    }

    public int progress() {
        return data.m_6413_(4);
    }

    public int total() {
        return data.m_6413_(5);
    }

    public FluidStack essence() {
        int amount = data.m_6413_(6);
        return amount <= 0 ? FluidStack.EMPTY : new FluidStack(ModFluids.ESSENCE.source.get(), amount);
    }

    public int tankCapacity() {
        return data.m_6413_(7);
    }

    public Status status() {
        Status[] all = Status.values();
        int i = data.m_6413_(8);
        // Out-of-range ordinals fall back to NO_STRUCTURE, which is also what the all-zero data
        // reads as before the first sync.
        return i < 0 || i >= all.length ? Status.NO_STRUCTURE : all[i];
    }

    /** Growth speed in percent, never below 100. */
    public int speed() {
        // Data that has not yet synced reads 0, which shows as 100.
        return Math.max(100, data.m_6413_(9));
    }

    /** The cell code at a plot row and column; the row is clamped to the grid. */
    public Cell cell(int row, int col) {
        int packed = data.m_6413_(10 + Math.max(0, Math.min(4, row)));
        // The column is not clamped: columns 5 to 9 read above the 15 stored bits, get 0, and
        // decode as EMPTY.
        int code = (packed >> (col * 3)) & 0b111;
        Cell[] all = Cell.values();
        // The masked code is 0 to 7, and 7 has no Cell, so it decodes as EMPTY.
        return code < 0 || code >= all.length ? Cell.EMPTY : all[code];
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack copy = stack.m_41777_();
        if (index < gardenSlots) {
            // Garden stacks go into the player slots, filling from the end of the list first.
            if (!m_38903_(stack, gardenSlots, f_38839_.size(), true)) return ItemStack.f_41583_;
        } else if (!m_38903_(stack, SLOT_INPUT, SLOT_INPUT + 1, false)) {
            return ItemStack.f_41583_;
        }
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
        else slot.m_6654_();
        // Returning the pre-move copy tells the caller what was moved.
        return copy;
    }

    @Override
    public boolean m_6875_(Player player) {
        // The menu stays open while the garden block entity still exists and the player is within
        // 8 blocks; 64 is the squared distance.
        return access.m_39299_((level, pos) -> level.m_7702_(pos) instanceof SingingGardenBlockEntity
                && player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) <= 64, true);
    }
}
