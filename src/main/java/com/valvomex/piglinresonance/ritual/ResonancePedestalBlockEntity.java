/*
 * Holds a pedestal's state: the one item it carries, the position of the controller that locked
 * it, and the game time by which a detune must be cleared. Every mutator ends in sync(), which
 * marks the entity changed and, on the server, sends a block update. The same write/read pair
 * serves saving to disk, the chunk update tag and the update packet, so the client sees exactly
 * the fields that are saved. take() and unlock() also clear the detune deadline, so a detune ends
 * when either the item or the lock goes.
 */
package com.valvomex.piglinresonance.ritual;

import com.valvomex.piglinresonance.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Содержимое пьедестала: один Отзвук, замок ритуала (позиция контроллера) и срок расстройки.
 * Всё это уходит и клиенту, чтобы рендер показывал предмет, замок и дрожь.
 */
public class ResonancePedestalBlockEntity extends BlockEntity {

    /**
     * The empty stack stands for an empty pedestal, and isEmpty() and write() both test for it.
     */
    private ItemStack item = ItemStack.f_41583_;
    /** The controller whose ritual holds this pedestal; null while free. */
    @Nullable
    private BlockPos lockedBy;
    /** Game time by which a detuned pedestal must be retuned; 0 while in tune. */
    private long detuneDeadline;

    public ResonancePedestalBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.PEDESTAL.get(), pos, state);
    }

    public ItemStack item() {
        return item;
    }

    public boolean isEmpty() {
        return item.m_41619_();
    }

    public void setItem(ItemStack stack) {
        item = stack;
        sync();
    }

    /** Снимает предмет с пьедестала; расстройка при этом пропадает. */
    public ItemStack take() {
        ItemStack out = item;
        item = ItemStack.f_41583_;
        detuneDeadline = 0L;
        sync();
        return out;
    }

    public void lock(BlockPos controller) {
        lockedBy = controller.m_7949_();
        sync();
    }

    @Nullable
    public BlockPos lockedBy() {
        return lockedBy;
    }

    public boolean isLocked() {
        return lockedBy != null;
    }

    /** Снимает замок; незакрытая расстройка снимается вместе с ним. */
    public void unlock() {
        lockedBy = null;
        detuneDeadline = 0L;
        sync();
    }

    public void detune(long deadlineGameTime) {
        detuneDeadline = deadlineGameTime;
        sync();
    }

    public boolean isDetuned() {
        // Zero doubles as the in-tune marker, so calling detune(0) leaves the pedestal counted as
        // in tune.
        return detuneDeadline > 0L;
    }

    public long detuneDeadline() {
        return detuneDeadline;
    }

    public void retune() {
        detuneDeadline = 0L;
        sync();
    }

    // --- сохранение ---

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        write(tag);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        read(tag);
    }

    private void write(CompoundTag tag) {
        // The item and lock keys are written only when present, and read() treats a missing key as
        // empty or unlocked; detune is always written, and a missing one reads back as 0.
        if (!item.m_41619_()) tag.m_128365_("item", item.m_41739_(new CompoundTag()));
        if (lockedBy != null) tag.m_128365_("lockedBy", NbtUtils.m_129224_(lockedBy));
        tag.m_128356_("detune", detuneDeadline);
    }

    private void read(CompoundTag tag) {
        // read() overwrites all three fields, so a tag without an item clears an item the client
        // still shows.
        item = tag.m_128441_("item") ? ItemStack.m_41712_(tag.m_128469_("item")) : ItemStack.f_41583_;
        lockedBy = tag.m_128441_("lockedBy") ? NbtUtils.m_129239_(tag.m_128469_("lockedBy")) : null;
        detuneDeadline = tag.m_128454_("detune");
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = super.m_5995_();
        write(tag);
        return tag;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag) {
        read(tag);
    }

    @Override
    public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket packet) {
        CompoundTag tag = packet.m_131708_();
        // A packet without a tag leaves the current state as it is.
        if (tag != null) read(tag);
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        // The packet is built from this entity's update tag, so it carries the same fields that
        // write() puts into that tag.
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    private void sync() {
        m_6596_();
        if (f_58857_ != null && !f_58857_.m_5776_()) {
            // Flag 3 notifies neighbours and sends the change to clients. Old and new state are
            // the same, so only the block entity data changes.
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }
}
