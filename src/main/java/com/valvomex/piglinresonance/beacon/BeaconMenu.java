package com.valvomex.piglinresonance.beacon;

import com.valvomex.piglinresonance.registry.ModMenus;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.SlotItemHandler;

import org.jetbrains.annotations.Nullable;

/**
 * Меню маяка: девять слотов подношений, инвентарь игрока и 22 значения
 * {@link BeaconControllerBlockEntity#data}. Кнопка 0 — начать калибровку, 1 — остановить.
 */
public class BeaconMenu extends AbstractContainerMenu {
    /** Must match the count the block entity's ContainerData reports. */
    private static final int DATA_COUNT = 22;

    /** Offerings: a 3×3 grid under the "Подношения" label, left of the info column. */
    private static final int OFFER_X = 8;
    private static final int OFFER_Y = 30;
    /** Player inventory under the separator; BeaconScreen puts its label at (35, 113). */
    private static final int INV_X = 35;
    /**
     * Rows are 18 pixels apart, so the inventory rows sit at 124, 142 and 160, and the hotbar at
     * 182 is 4 pixels below the last row.
     */
    private static final int INV_Y = 124;
    private static final int HOTBAR_Y = 182;

    /** Only the server menu has the block entity; the client relies on the synced data. */
    @Nullable
    private final BeaconControllerBlockEntity beacon;
    /**
     * On the server this is the block entity's own data; on the client it is a SimpleContainerData
     * filled by the menu sync.
     */
    private final ContainerData data;
    private final ContainerLevelAccess access;

    /** Client side: rebuilt from the opening packet, which carries the controller's position. */
    public static BeaconMenu fromNetwork(int id, Inventory inventory, FriendlyByteBuf buf) {
        BlockPos pos = buf.m_130135_();
        // The client handler is empty but the same size, so slot indices match; the contents
        // arrive through the menu sync.
        return new BeaconMenu(id, inventory, new ItemStackHandler(BeaconControllerBlockEntity.OFFER_SLOTS),
                new SimpleContainerData(DATA_COUNT), pos, null);
    }

    public BeaconMenu(int id, Inventory inventory, BeaconControllerBlockEntity be) {
        this(id, inventory, be.offerings(), be.data, be.m_58899_(), be);
    }

    private BeaconMenu(int id, Inventory inventory, IItemHandler offerings, ContainerData data,
                       BlockPos pos, @Nullable BeaconControllerBlockEntity be) {
        super(ModMenus.BEACON.get(), id);
        this.data = data;
        this.beacon = be;
        this.access = ContainerLevelAccess.m_39289_(inventory.f_35978_.m_9236_(), pos);

        // Menu indices 0..8 are the offering slots, in handler order, row by row.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                m_38897_(new SlotItemHandler(offerings, row * 3 + col, OFFER_X + col * 18, OFFER_Y + row * 18));
            }
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Inventory indices 9..35 are the main rows and 0..8 the hotbar.
                m_38897_(new Slot(inventory, 9 + row * 9 + col, INV_X + col * 18, INV_Y + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            m_38897_(new Slot(inventory, col, INV_X + col * 18, HOTBAR_Y));
        }
        // Synced values travel as 16-bit shorts, which is why values that can exceed that range
        // are split across two slots and read back by wide().
        m_38884_(data);
    }

    public int formed() { return data.m_6413_(0); }
    public int calibrated() { return data.m_6413_(1); }
    public int calibrating() { return data.m_6413_(2); }
    /** Seconds of calibration done. */
    public int progress() { return wide(3); }
    /** Seconds the running calibration needs in total. */
    public int required() { return wide(5); }
    public int energy() { return wide(7); }
    public int energyCapacity() { return wide(9); }
    public int source() { return wide(11); }
    /** Team factor; it travels as a percent, e.g. 125 for ×1.25. */
    public double factor() { return data.m_6413_(13) / 100.0; }
    public int feNeed() { return wide(14); }
    public int sourceNeed() { return wide(16); }
    /** Seconds the calibration has gone without full supply. */
    public int starved() { return data.m_6413_(18); }

    /** Ritual progress 0..1000 (‰), or −1 when no ritual is running. */
    public int ritualProgress() {
        // The value travels as 1 + ‰ so that 0 can mean idle.
        int raw = data.m_6413_(20);
        // Example: raw 501 gives 500 ‰; raw 0 gives −1.
        return raw <= 0 ? -1 : raw - 1;
    }

    public int ritualDetunesLeft() { return data.m_6413_(21); }

    /**
     * slot holds the low half and slot + 1 the high. Example: a low half of −31072 (0x86A0 after
     * sign extension) and a high half of 1 give 0x186A0 = 100000.
     */
    private int wide(int slot) {
        // Joins the two 16-bit halves; masking undoes the sign extension of a half at or above
        // 0x8000.
        return (data.m_6413_(slot + 1) & 0xFFFF) << 16 | (data.m_6413_(slot) & 0xFFFF);
    }

    @Override
    public boolean m_6366_(Player player, int id) {
        // Buttons act on the server; the client menu has no block entity and reports false.
        if (beacon == null || !(player instanceof ServerPlayer sp)) return false;
        switch (id) {
            case 0 -> beacon.startCalibration(sp);
            case 1 -> beacon.cancelCalibration(sp);
            default -> {
                return false;
            }
        }
        // True reports the button as handled; unknown ids return false above.
        return true;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = this.f_38839_.get(index);
        // An empty slot moves nothing, and EMPTY ends the shift-click.
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack copy = stack.m_41777_();
        int offerSlots = BeaconControllerBlockEntity.OFFER_SLOTS;
        // This split assumes the first OFFER_SLOTS menu slots are the offerings added first in the
        // constructor.
        if (index < offerSlots) {
            // Offerings go back to the inventory, filled from the hotbar end first.
            if (!m_38903_(stack, offerSlots, this.f_38839_.size(), true)) return ItemStack.f_41583_;
        } else {
            // Anything can be offered; it goes to the first offering slot with room.
            if (!m_38903_(stack, 0, offerSlots, false)) return ItemStack.f_41583_;
        }
        // An emptied slot is set to EMPTY; otherwise the change is only marked.
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
        else slot.m_6654_();
        // Returning the moved stack makes the caller repeat the shift-click while the slot still
        // holds the same item; EMPTY stops it.
        return copy;
    }

    @Override
    public boolean m_6875_(Player player) {
        // The menu closes when the controller is gone or the player is more than 8 blocks from
        // its centre (64 is 8 squared).
        return access.m_39299_((level, pos) ->
                level.m_7702_(pos) instanceof BeaconControllerBlockEntity
                        && player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) <= 64.0,
                true);
    }
}
