package com.valvomex.piglinresonance.energy;

import com.valvomex.piglinresonance.registry.ModMenus;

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
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.SlotItemHandler;

import org.jetbrains.annotations.NotNull;

/**
 * The resonator's charge bays. Three slots, no fuel.
 *
 * <p>The {@link ContainerData} carries the readings the screen shows: tier, current and full
 * rate, stored energy, capacity and the sky state.</p>
 */
public class SolarMenu extends AbstractContainerMenu {

    public static final int DATA_COUNT = 8;
    public static final int CHARGE_SLOTS = 3;

    public static final int WIDTH = 216;
    public static final int HEIGHT = 190;

    public static final int CHARGE_X = 128;       // where the panel's bay frame sits (GUI coords)
    public static final int CHARGE_Y = 32;
    public static final int INV_X = 27;           // where the player's inventory sits
    public static final int INV_Y = 106;
    public static final int HOTBAR_Y = 166;

    private final ContainerData data;
    private final ContainerLevelAccess access;
    private final int machineSlots;

    /**
     * Why the resonator's output is what it is; synced to the screen as an ordinal.
     */
    public enum Sky {
        CLEAR, RAIN, STORM, NIGHT, ROOFED, NO_SKYLIGHT, UNDERSIDE;
    }

    /** Server side: reads the live block entity. */
    public SolarMenu(int id, Inventory inventory, SolarResonatorBlockEntity be) {
        // The live charge handler, so items placed here are the block entity's.
        this(id, inventory, be.charge(), be.data, be.m_58899_());
    }

    /** Client side: no block entity, so an empty stack handler and a SimpleContainerData. */
    public static SolarMenu fromNetwork(int id, Inventory inventory, FriendlyByteBuf buf) {
        BlockPos pos = buf.m_130135_();
        return new SolarMenu(id, inventory, new ItemStackHandler(CHARGE_SLOTS) {
            @Override
            public boolean isItemValid(int slot, @NotNull ItemStack stack) {
                // Only items carrying an energy capability fit the bays, matching what the bays
                // are for.
                return stack.getCapability(ForgeCapabilities.ENERGY).isPresent();
            }
        }, new SimpleContainerData(DATA_COUNT), pos);
    }

    private SolarMenu(int id, Inventory inventory, IItemHandler items, ContainerData data, BlockPos pos) {
        super(ModMenus.SOLAR.get(), id);
        this.data = data;
        this.access = ContainerLevelAccess.m_39289_(inventory.f_35978_.m_9236_(), pos);

        for (int i = 0; i < CHARGE_SLOTS; i++) {
            // Bays sit 22 pixels apart: x = 128, 150, 172.
            m_38897_(new SlotItemHandler(items, i, CHARGE_X + i * 22, CHARGE_Y));
        }
        // Every slot before this index belongs to the resonator; the player's follow.
        this.machineSlots = f_38839_.size();
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                m_38897_(new Slot(inventory, 9 + row * 9 + col, INV_X + col * 18, INV_Y + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            m_38897_(new Slot(inventory, col, INV_X + col * 18, HOTBAR_Y));
        }

        m_38884_(data);
    }

    /**
     * Slots 0 to 2 are plain values; energy takes 3 and 4, capacity 5 and 6, sky state 7.
     */
    public int tier() { return data.m_6413_(0); }

    public int current() { return data.m_6413_(1); }

    public int rate() { return data.m_6413_(2); }

    public int energy() { return wide(3); }

    public int capacity() { return wide(5); }

    public Sky sky() {
        Sky[] all = Sky.values();
        int i = data.m_6413_(7);
        // Any ordinal outside the enum, such as before the first sync, falls back to CLEAR instead
        // of throwing.
        return i >= 0 && i < all.length ? all[i] : Sky.CLEAR;
    }

    /** Two synced 16-bit halves into one int — same split as GeneratorMenu. */
    private int wide(int low) {
        // e.g. low 0x0D40, high 0x0003 gives 0x00030D40 = 200 000.
        return ((data.m_6413_(low + 1) & 0xffff) << 16) | (data.m_6413_(low) & 0xffff);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;

        ItemStack stack = slot.m_7993_();
        ItemStack copy = stack.m_41777_();

        // Bay items go to the player's inventory, filled from the end; player items go into the
        // first bay that accepts them.
        if (index < machineSlots) {
            if (!m_38903_(stack, machineSlots, f_38839_.size(), true)) return ItemStack.f_41583_;
        } else if (!m_38903_(stack, 0, machineSlots, false)) {
            return ItemStack.f_41583_;
        }

        if (stack.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        return copy;
    }

    @Override
    public boolean m_6875_(Player player) {
        // Checks the block entity is still a resonator and the player within 8 blocks: squared
        // distance to the block centre of at most 64.
        return access.m_39299_((level, pos) ->
                level.m_7702_(pos) instanceof SolarResonatorBlockEntity
                        && player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) <= 64,
                true);
    }
}
