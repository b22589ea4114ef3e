// Stand-in for Minecraft's RandomizableContainerBlockEntity: a container block entity that may roll a loot table when first looked into.
package net.minecraft.world.level.block.entity;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootDataId;
import net.minecraft.world.level.storage.loot.LootDataType;
import net.minecraft.world.level.storage.loot.LootTable;

public abstract class RandomizableContainerBlockEntity extends BlockEntity implements Container {
    @Nullable
    private ResourceLocation lootTable;
    private long lootTableSeed;

    protected RandomizableContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** getItems: the container's slots. */
    protected abstract NonNullList<ItemStack> m_7086_();

    /** setLootTable: the block entity at pos gets the table, seeded from the random source. */
    public static void m_222766_(BlockGetter level, RandomSource random, BlockPos pos, ResourceLocation table) {
        if (level.m_7702_(pos) instanceof RandomizableContainerBlockEntity container) {
            container.m_59626_(table, random.m_188505_());
        }
    }

    /** setLootTable */
    public void m_59626_(ResourceLocation table, long seed) {
        this.lootTable = table;
        this.lootTableSeed = seed;
    }

    /** unpackLootTable: rolls the pending table into the slots, once, on the server. */
    public void m_59640_(@Nullable Player player) {
        // This stub ignores the player argument and hands the table only the seed, unlike
        // Minecraft, which rolls with the block's position and the player's luck and fires the
        // loot advancement for a server player.
        if (lootTable == null || f_58857_ == null || f_58857_.m_5776_()) return;
        MinecraftServer server = f_58857_.m_7654_();
        if (server == null) return;
        LootTable table = server.m_278653_().m_278667_(new LootDataId<>(LootDataType.f_278413_, lootTable));
        lootTable = null;
        if (table != null) table.fill(this, lootTableSeed);
        m_6596_();
    }

    @Override
    public int m_6643_() {
        return m_7086_().size();
    }

    @Override
    public boolean m_7983_() {
        m_59640_(null);
        for (ItemStack stack : m_7086_()) if (!stack.m_41619_()) return false;
        return true;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        m_59640_(null);
        return m_7086_().get(slot);
    }

    @Override
    public ItemStack m_7407_(int slot, int count) {
        m_59640_(null);
        // A slot outside the list throws here, unlike Minecraft, which returns an empty stack for
        // it.
        ItemStack stack = m_7086_().get(slot);
        if (stack.m_41619_() || count <= 0) return ItemStack.f_41583_;
        ItemStack taken = stack.m_41620_(count);
        if (!taken.m_41619_()) m_6596_();
        return taken;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        m_59640_(null);
        m_7086_().set(slot, stack);
        if (stack.m_41613_() > m_6893_()) stack.m_41764_(m_6893_());
        m_6596_();
    }

    @Override
    public void m_6211_() {
        m_59640_(null);
        for (int i = 0; i < m_7086_().size(); i++) m_7086_().set(i, ItemStack.f_41583_);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        for (int i = 0; i < m_7086_().size(); i++) m_7086_().set(i, ItemStack.f_41583_);
        if (tag.m_128425_("LootTable", 8)) {
            lootTable = new ResourceLocation(tag.m_128461_("LootTable"));
            lootTableSeed = tag.m_128454_("LootTableSeed");
            return;
        }
        ListTag list = tag.m_128437_("Items", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            int slot = entry.m_128445_("Slot") & 255;
            if (slot < m_7086_().size()) m_7086_().set(slot, ItemStack.m_41712_(entry));
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        if (lootTable != null) {
            tag.m_128359_("LootTable", lootTable.toString());
            if (lootTableSeed != 0L) tag.m_128356_("LootTableSeed", lootTableSeed);
            return;
        }
        ListTag list = new ListTag();
        for (int i = 0; i < m_7086_().size(); i++) {
            ItemStack stack = m_7086_().get(i);
            if (stack.m_41619_()) continue;
            CompoundTag entry = new CompoundTag();
            entry.m_128344_("Slot", (byte) i);
            stack.m_41739_(entry);
            list.add(entry);
        }
        tag.m_128365_("Items", list);
    }
}
