package com.valvomex.piglinresonance.tech;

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
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.SlotItemHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BellTowerMenu extends AbstractContainerMenu {
    /** Sync slots: 0 formed · 1 beacon tier · 2 effective radius ·
     *  3-4 energy lo/hi · 5-6 capacity lo/hi · 7-10 channel states · 11-14 fuel seconds. */
    public static final int DATA_COUNT = 15;

    /** Channel states as the client sees them. */
    public enum State { OFF, NO_CRYSTAL, NO_ENERGY, WORKING }

    /** Number of channels; menu buttons 0..3 toggle them. */
    public static final int CHANNELS = 4;

    public static final int WIDTH = 248;
    public static final int HEIGHT = 236;

    /** Channel card layout. One card per mode: the crystal slot in it is the mode. */
    public static final int CARD_X = 14;
    public static final int CARD_W = 220;
    public static final int CARD_H = 22;
    public static final int CARD_Y = 42;
    public static final int CARD_GAP = 24;
    /** The crystal slot sits at the card's right edge — slot IS the mode. */
    public static final int SLOT_X = 208;

    public static final int INV_X = 43, INV_Y = 152, HOTBAR_Y = 210;

    /**
     * Only the server menu has the block entity; the client relies on the synced data.
     */
    @Nullable
    private final BellTowerBlockEntity tower; // null on the client side
    private final ContainerData data;
    private final ContainerLevelAccess access;
    /** Where the player inventory begins in slots[] — for shift-transfer. */
    private final int towerSlots;

    /** Client side: rebuild from the network buffer (the pos of the tower). */
    public static BellTowerMenu fromNetwork(int id, Inventory inventory, FriendlyByteBuf buf) {
        BlockPos pos = buf.m_130135_();
        // On the client the same kind-per-slot rule is kept, so slot highlighting and shift-clicks
        // agree with the server.
        return new BellTowerMenu(id, inventory, new ItemStackHandler(CHANNELS) {
            @Override
            public boolean isItemValid(int slot, @NotNull ItemStack stack) {
                return stack.m_41720_() instanceof TunedCrystalItem c && c.kind().ordinal() == slot;
            }
        }, new SimpleContainerData(DATA_COUNT), pos, null);
    }

    public BellTowerMenu(int id, Inventory inventory, BellTowerBlockEntity be) {
        this(id, inventory, be.crystals(), be.data, be.m_58899_(), be);
    }

    private BellTowerMenu(int id, Inventory inventory, IItemHandler items, ContainerData data,
                          BlockPos pos, @Nullable BellTowerBlockEntity be) {
        super(TechBlocks.TOWER_MENU.get(), id);
        this.data = data;
        this.tower = be;
        this.access = ContainerLevelAccess.m_39289_(inventory.f_35978_.m_9236_(), pos);

        // The crystal slot is the mode — slot index == TunedKind ordinal, one per card.
        for (int i = 0; i < CHANNELS; i++) m_38897_(new SlotItemHandler(items, i,
                SLOT_X, CARD_Y + i * CARD_GAP + 3));
        // The four crystal slots come first; every index from here on is the player inventory.
        towerSlots = this.f_38839_.size();

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Inventory indices 9..35 are the main rows and 0..8 the hotbar, matching the
                // player inventory layout.
                m_38897_(new Slot(inventory, 9 + row * 9 + col, INV_X + col * 18, INV_Y + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            m_38897_(new Slot(inventory, col, INV_X + col * 18, HOTBAR_Y));
        }
        m_38884_(data);
    }

    public boolean formed() { return data.m_6413_(0) != 0; }
    public int beaconTier() { return data.m_6413_(1); }
    public int radius() { return data.m_6413_(2); }
    public int energy() { return wide(3); }
    public int capacity() { return wide(5); }

    public State state(TunedKind kind) {
        State[] all = State.values();
        int i = data.m_6413_(7 + kind.ordinal());
        // Out-of-range values, such as before the first sync, show as OFF instead of throwing.
        return i >= 0 && i < all.length ? all[i] : State.OFF;
    }

    /** Seconds of burn left on the channel's crystal (0 = cold). */
    public int seconds(TunedKind kind) {
        return data.m_6413_(11 + kind.ordinal());
    }

    private int wide(int slot) {
        // Rebuilds the 32-bit value from the two 16-bit halves; masking undoes sign extension when
        // a half is at least 0x8000.
        return (data.m_6413_(slot + 1) & 0xFFFF) << 16 | (data.m_6413_(slot) & 0xFFFF);
    }

    @Override
    public boolean m_6366_(Player player, int id) {
        // Only buttons 0..3 are channel toggles; the client returns false because the server
        // applies the toggle.
        if (tower == null || id < 0 || id >= CHANNELS) return false;
        tower.toggle(TunedKind.byIndex(id));
        return true;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = this.f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack copy = stack.m_41777_();
        if (index < towerSlots) {
            // Crystals leaving the tower go to the player inventory, filled from the hotbar end
            // first.
            if (!m_38903_(stack, towerSlots, this.f_38839_.size(), true)) return ItemStack.f_41583_;
        } else {
            // Only crystals can move into the tower; anything else stays in the inventory.
            if (!(stack.m_41720_() instanceof TunedCrystalItem crystal)) return ItemStack.f_41583_;
            // Route to the crystal's own slot — the slot is the mode.
            int target = crystal.kind().ordinal();
            // Moves only into the one slot that matches the crystal's kind; if that slot is full,
            // nothing moves.
            if (!m_38903_(stack, target, target + 1, false)) return ItemStack.f_41583_;
        }
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
        else slot.m_6654_();
        return copy;
    }

    @Override
    public boolean m_6875_(Player player) {
        // The menu closes if the tower is gone or the player is more than 8 blocks from its centre
        // (64 is 8 squared).
        return access.m_39299_((level, pos) ->
                level.m_7702_(pos) instanceof BellTowerBlockEntity
                        && player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) <= 64.0,
                true);
    }
}
