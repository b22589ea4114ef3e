package com.valvomex.piglinresonance.energy;

import com.valvomex.piglinresonance.registry.EnergyBlocks;
import com.valvomex.piglinresonance.registry.ModMenus;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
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

/**
 * Server and client side of a generator. The server builds one from the block entity; the client
 * from the packet below, which carries the block position and which kind to lay out — from that
 * point every value comes through {@link ContainerData}. The kind matters: kinds that burn no
 * items get no fuel slot.
 */
public class GeneratorMenu extends AbstractContainerMenu {

    public static final int DATA_COUNT = 11;

    public static final int TANK_X = 70;      // where the tank is drawn
    public static final int TANK_Y = 18;
    public static final int TANK_W = 36;
    public static final int TANK_H = 44;
    public static final int FUEL_X = 80;      // and the one fuel slot
    public static final int FUEL_Y = 44;

    private final GeneratorKind kind;
    private final ContainerData data;
    private final ContainerLevelAccess access;

    /** Server side: reads the live block entity. */
    public GeneratorMenu(int id, Inventory inventory, GeneratorBlockEntity be) {
        // Hands the block entity's own fuel handler and data to the menu, so slot edits and
        // readings are live.
        this(id, inventory, be.kind(), be.fuelSlot(), be.data, be.m_58899_());
    }

    /** Client side: no block entity to read, so an empty stack handler and a SimpleContainerData. */
    public static GeneratorMenu fromNetwork(int id, Inventory inventory, FriendlyByteBuf buf) {
        BlockPos pos = buf.m_130135_();
        // Must read in the same order the server wrote: position first, then the kind.
        GeneratorKind kind = buf.m_130066_(GeneratorKind.class);
        // The client handler mirrors the server's filter so shift-click and placement predictions
        // agree with the server.
        return new GeneratorMenu(id, inventory, kind, new ItemStackHandler(1) {
            @Override
            public boolean isItemValid(int slot, @NotNull ItemStack stack) {
                return kind.fuelOf(stack) != null;
            }
        }, new SimpleContainerData(DATA_COUNT), pos);
    }

    private GeneratorMenu(int id, Inventory inventory, GeneratorKind kind, IItemHandler fuel,
                          ContainerData data, BlockPos pos) {
        super(ModMenus.GENERATOR.get(), id);
        this.kind = kind;
        this.data = data;
        // Used by stillValid to check the generator block is still there and the player in reach.
        this.access = ContainerLevelAccess.m_39289_(inventory.f_35978_.m_9236_(), pos);

        // Kinds without items get no slot 0 here, so the player slots start at index 0 and
        // quickMoveStack uses own = 0.
        if (kind.usesItems()) {
            m_38897_(new SlotItemHandler(fuel, 0, FUEL_X, FUEL_Y));
        }

        // Players' backpack and hotbar, standard coordinates.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                m_38897_(new Slot(inventory, 9 + row * 9 + col, 8 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            m_38897_(new Slot(inventory, col, 8 + col * 18, 142));
        }

        // Registers the data slots for sync; the server writes them and the client's
        // SimpleContainerData receives them.
        m_38884_(data);
    }

    public GeneratorKind kind() { return kind; }

    /**
     * Two synced 16-bit halves rebuilt into one int, so values above 16 bits survive the sync.
     */
    private int wide(int low) {
        // Masks each half to 16 bits before combining; e.g. low 0x0900, high 0x003D gives
        // 0x003D0900 = 4 000 000.
        return ((data.m_6413_(low + 1) & 0xffff) << 16) | (data.m_6413_(low) & 0xffff);
    }

    /**
     * Energy uses slots 0 and 1, capacity 2 and 3, produced 4 and 5; slot 6 is burnLeft and slot 7
     * starts source.
     */
    public int energy() { return wide(0); }

    public int capacity() { return wide(2); }

    public int produced() { return wide(4); }

    /** Remaining burn, synced in thousandths. */
    public double burnLeft() { return data.m_6413_(6) / 1000.0; }

    /** Where this tick's energy came from. */
    public int source() { return wide(7); }

    /**
     * The tank contents as the screen draws them. Two slots in {@link #data} carry the fluid:
     * the registry id plus one, 0 for an empty tank, and 16 bits is plenty of amount for 16 000 mb.
     */
    public FluidStack tank() {
        // Slot 9 holds the fluid's registry id plus one so that 0 can mean an empty tank.
        int id = data.m_6413_(9);
        int amount = data.m_6413_(10) & 0xffff;
        if (id <= 0 || amount <= 0) return FluidStack.EMPTY;
        // Undoes the plus-one offset before looking the fluid up.
        return new FluidStack(BuiltInRegistries.f_257020_.m_7942_(id - 1), amount);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;

        ItemStack stack = slot.m_7993_();
        ItemStack copy = stack.m_41777_();
        // Number of generator slots in front of the player's: 1 with a fuel slot, 0 without.
        int own = kind.usesItems() ? 1 : 0;

        // Indices below own are the generator's; everything from own on is the player's 36 slots.
        if (index < own) {
            // Shift-click out of the generator: into the backpack and hotbar.
            if (!m_38903_(stack, own, f_38839_.size(), true)) return ItemStack.f_41583_;
        } else if (own == 0 || !m_38903_(stack, 0, own, false)) {
            // The whole filter is whether the fuel slot takes it; anything else has nowhere to go.
            return ItemStack.f_41583_;
        }

        if (stack.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            // Marks the slot changed so a partly moved stack is still synced.
            slot.m_6654_();
        }
        return copy;
    }

    @Override
    public boolean m_6875_(Player player) {
        return m_38889_(access, player, EnergyBlocks.generator(kind));
    }
}
