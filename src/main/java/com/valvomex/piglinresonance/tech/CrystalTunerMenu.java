/*
 * Serves as the container for the crystal tuner screen. On the server it wraps the block entity's
 * own item handler and data, while on the client it builds a local handler and an empty data array
 * from the block position sent over the network. Both paths meet in the private constructor, which
 * lays out three machine slots at menu indices 0 to 2, then the 27 main inventory slots, then the
 * hotbar, and registers the ten data values for syncing. Button clicks go to the block entity only
 * on the server, and the client accessors decode the synced integers back into needle, energy,
 * kinds and result.
 */
package com.valvomex.piglinresonance.tech;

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
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.SlotItemHandler;

import org.jetbrains.annotations.NotNull;

/**
 * Menu for the crystal tuner.
 *
 * Block-gated and server-authoritative: button ids go to the block entity, which
 * re-validates. Machine slots (input, output, module) sit in one column; shift-click
 * routes crystals to the input, modules to the module slot, and machine slots back
 * to the player inventory.
 */
public class CrystalTunerMenu extends AbstractContainerMenu {

    public static final int WIDTH = 176;
    public static final int HEIGHT = 200;

    /** Machine slot column X. */
    public static final int COLUMN_X = 152;
    /** Input slot Y. */
    public static final int INPUT_Y = 20;
    /** Output slot Y. */
    public static final int OUTPUT_Y = 46;
    /** Module slot Y. */
    public static final int MODULE_Y = 76;

    /**
     * Machine slots take menu indices 0 to 2, so this count is also the first player-slot index
     * that quick-move uses to tell the two groups apart.
     */
    private static final int MACHINE_SLOTS = 3;

    public static final int INVENTORY_Y = 118;

    private final ContainerData data;
    private final ContainerLevelAccess access;
    private final CrystalTunerBlockEntity be; // null on the client

    /**
     * The server path hands over the block entity's live handler and data, so slot edits in this
     * menu change the machine directly.
     */
    public CrystalTunerMenu(int id, Inventory inventory, CrystalTunerBlockEntity be) {
        this(id, inventory, be.inventory(), be.data, be.m_58899_(), be);
    }

    /** Client-side factory from the network buffer. */
    public static CrystalTunerMenu fromNetwork(int id, Inventory inventory, FriendlyByteBuf buf) {
        // The position is the only thing read from the buffer; it feeds the access object that the
        // validity check uses.
        BlockPos pos = buf.m_130135_();
        // The validity rules repeat the block entity's isItemValid so that client-side slot
        // placement matches what the server accepts.
        ItemStackHandler items = new ItemStackHandler(MACHINE_SLOTS) {
            @Override
            public boolean isItemValid(int slot, @NotNull ItemStack stack) {
                return switch (slot) {
                    case CrystalTunerBlockEntity.SLOT_INPUT -> stack.m_150930_(ModItems.ESSENCE_CRYSTAL.get());
                    case CrystalTunerBlockEntity.SLOT_MODULE -> stack.m_150930_(TechBlocks.AUTO_TUNER_MODULE.get());
                    case CrystalTunerBlockEntity.SLOT_OUTPUT -> true;
                    default -> true;
                };
            }
        };
        // The ten values start at zero and are filled by the server's data sync.
        return new CrystalTunerMenu(id, inventory, items, new SimpleContainerData(CrystalTunerBlockEntity.DATA_COUNT), pos, null);
    }

    private CrystalTunerMenu(int id, Inventory inventory, IItemHandler items, ContainerData data, BlockPos pos, CrystalTunerBlockEntity be) {
        super(TechBlocks.TUNER_MENU.get(), id);
        this.data = data;
        this.be = be;
        this.access = ContainerLevelAccess.m_39289_(inventory.f_35978_.m_9236_(), pos);

        // The order in which slots are added sets the menu indices, so the SLOT_INPUT, SLOT_OUTPUT
        // and SLOT_MODULE constants can be used directly as menu indices in quick-move.
        m_38897_(new SlotItemHandler(items, CrystalTunerBlockEntity.SLOT_INPUT, COLUMN_X, INPUT_Y));
        m_38897_(new SlotItemHandler(items, CrystalTunerBlockEntity.SLOT_OUTPUT, COLUMN_X, OUTPUT_Y) {
            @Override
            public boolean m_5857_(@NotNull ItemStack stack) {
                return false; // output is pull-only
            }
        });
        m_38897_(new SlotItemHandler(items, CrystalTunerBlockEntity.SLOT_MODULE, COLUMN_X, MODULE_Y));

        // Inventory indices 9 to 35 become menu indices 3 to 29, with rows 18 pixels apart. For
        // example, row 1, column 0 is inventory index 18, drawn at x 8, y 136.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                m_38897_(new Slot(inventory, 9 + row * 9 + col, 8 + col * 18, INVENTORY_Y + row * 18));
            }
        }
        // Hotbar indices 0 to 8 become menu indices 30 to 38, placed 4 pixels below the grid at y
        // 118 + 54 + 4 = 176.
        for (int col = 0; col < 9; col++) {
            m_38897_(new Slot(inventory, col, 8 + col * 18, INVENTORY_Y + 3 * 18 + 4));
        }

        // Registers all ten values so that each broadcast copies the block entity's data into the
        // client's array.
        m_38884_(data);
    }

    @Override
    public boolean m_6366_(Player player, int id) {
        // On the client the block entity is null, so every press returns false there; the server
        // delegates to button, which validates the id again.
        return be != null && be.button(player, id);
    }

    public int needle() { return data.m_6413_(0); }
    public int closeness() { return data.m_6413_(1); }
    /** The nearest point's variant, or null for none (the server sends a 1-based slot, 0 = none). */
    public TunedKind nearest() { return TunedKind.byIndex(data.m_6413_(2) - 1); }
    /**
     * Each synced data slot carries only 16 bits, so the stored energy travels as two halves and
     * the masks drop sign extension. For example, 200000 arrives as high 3 and low 3392, and 3 <<
     * 16 | 3392 gives 200000.
     */
    public int energy() { return (data.m_6413_(4) & 0xFFFF) << 16 | (data.m_6413_(3) & 0xFFFF); }
    public TunedKind autoTarget() { return TunedKind.byIndex(data.m_6413_(5) - 1); }
    public boolean hasModule() { return data.m_6413_(6) != 0; }
    public CrystalTunerBlockEntity.Result result() {
        CrystalTunerBlockEntity.Result[] all = CrystalTunerBlockEntity.Result.values();
        int i = data.m_6413_(7);
        // An out-of-range ordinal falls back to NONE rather than throwing.
        return i >= 0 && i < all.length ? all[i] : CrystalTunerBlockEntity.Result.NONE;
    }
    public boolean active() { return data.m_6413_(8) != 0; }
    public TunedKind locked() { return TunedKind.byIndex(data.m_6413_(9) - 1); }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = this.f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack copy = stack.m_41777_();

        // Items from a machine slot go to player slots 3 to 38, filled from the end so the hotbar
        // is tried first. If nothing fits, nothing moves.
        if (index < MACHINE_SLOTS) {
            if (!this.m_38903_(stack, MACHINE_SLOTS, this.f_38839_.size(), true)) return ItemStack.f_41583_;
        } else if (stack.m_150930_(TechBlocks.AUTO_TUNER_MODULE.get())) {
            // Modules go to the module slot.
            if (!this.m_38903_(stack, CrystalTunerBlockEntity.SLOT_MODULE, CrystalTunerBlockEntity.SLOT_MODULE + 1, false)) {
                return ItemStack.f_41583_;
            }
        } else if (stack.m_150930_(ModItems.ESSENCE_CRYSTAL.get())) {
            if (!this.m_38903_(stack, CrystalTunerBlockEntity.SLOT_INPUT, CrystalTunerBlockEntity.SLOT_INPUT + 1, false)) return ItemStack.f_41583_;
        } else {
            // Player items that are neither modules nor crystals are not moved.
            return ItemStack.f_41583_;
        }

        // An emptied source slot is cleared, and a partly moved one is marked changed. Returning
        // the pre-move copy reports that items moved.
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
        else slot.m_6654_();
        return copy;
    }

    @Override
    public boolean m_6875_(Player player) {
        // The menu stays open only while the block at the stored position is still a crystal tuner
        // and the player is within reach.
        return AbstractContainerMenu.m_38889_(access, player, TechBlocks.CRYSTAL_TUNER.get());
    }
}
