// Stand-in for Minecraft's BlockState: an immutable block + property values; behaviour calls go to its block.
package net.minecraft.world.level.block.state;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.AirBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState extends StateHolder<Block, BlockState> {
    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        super(block, values);
    }

    /** getBlock */
    public Block m_60734_() {
        return owner();
    }

    /** is */
    public boolean m_60713_(Block block) {
        return owner() == block;
    }

    /** is: the block is in the tag, asked of the block registry. */
    public boolean m_204336_(TagKey<Block> tag) {
        return BuiltInRegistries.f_256975_.tagContains(tag, owner());
    }

    /** isAir */
    public boolean m_60795_() {
        return owner() instanceof AirBlock;
    }

    /** getFluidState */
    public FluidState m_60819_() {
        return owner().m_5888_(this);
    }

    /** getLightEmission */
    public int m_60791_() {
        return owner().f_60439_.lightEmission.applyAsInt(this);
    }

    /** isRandomlyTicking */
    public boolean m_60823_() {
        return owner().m_6724_(this);
    }

    /** randomTick */
    public void m_222972_(ServerLevel level, BlockPos pos, RandomSource random) {
        owner().m_213898_(this, level, pos, random);
    }

    /** canSurvive */
    public boolean m_60710_(LevelReader level, BlockPos pos) {
        return owner().m_7898_(this, level, pos);
    }

    /** rotate */
    public BlockState m_60717_(Rotation rotation) {
        return owner().m_6843_(this, rotation);
    }

    /** use: the player-interaction path, handed to the block. */
    public InteractionResult m_60664_(Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return owner().m_6227_(this, level, hit.m_82425_(), player, hand, hit);
    }

    /** canBeReplaced */
    public boolean m_60629_(BlockPlaceContext context) {
        return owner().m_6864_(this, context);
    }

    /** entityInside */
    public void m_60682_(Level level, BlockPos pos, Entity entity) {
        owner().m_7892_(this, level, pos, entity);
    }

    /** isSignalSource */
    public boolean m_60803_() {
        return owner().m_7899_(this);
    }

    /** getShape */
    public VoxelShape m_60808_(BlockGetter level, BlockPos pos) {
        return owner().m_5940_(this, level, pos, CollisionContext.m_82749_());
    }

    /** isFaceSturdy: one box of the shape covers the whole face on that side. */
    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) {
        if (!owner().f_60439_.hasCollision) return false;
        // In this stub a face is sturdy only if one box covers all of it; Minecraft tests the face
        // of the whole support shape, so a face covered by several boxes together is sturdy there
        // but not here.
        for (AABB b : m_60808_(level, pos).m_83299_()) {
            boolean touches = switch (face) {
                case DOWN -> b.f_82289_ <= 0.0;
                case UP -> b.f_82292_ >= 1.0;
                case NORTH -> b.f_82290_ <= 0.0;
                case SOUTH -> b.f_82293_ >= 1.0;
                case WEST -> b.f_82288_ <= 0.0;
                case EAST -> b.f_82291_ >= 1.0;
            };
            boolean fullX = b.f_82288_ <= 0.0 && b.f_82291_ >= 1.0;
            boolean fullY = b.f_82289_ <= 0.0 && b.f_82292_ >= 1.0;
            boolean fullZ = b.f_82290_ <= 0.0 && b.f_82293_ >= 1.0;
            boolean covers = switch (face) {
                case DOWN, UP -> fullX && fullZ;
                case NORTH, SOUTH -> fullX && fullY;
                case WEST, EAST -> fullY && fullZ;
            };
            if (touches && covers) return true;
        }
        return false;
    }

    /** isSolid: forced solid, or a collision shape that is big or a full block tall. */
    public boolean m_280296_() {
        BlockBehaviour.Properties p = owner().f_60439_;
        if (p.forceSolidOn) return true;
        if (!p.hasCollision || m_60795_()) return false;
        // This stub reads the outline shape with a null level on each call, unlike Minecraft,
        // which caches the result from the collision shape read against an empty block getter; a
        // shape method that reads the level gets null here.
        VoxelShape shape = m_60808_(null, BlockPos.f_121853_);
        if (shape.m_83281_()) return false;
        AABB b = shape.m_83215_();
        double x = b.f_82291_ - b.f_82288_;
        double y = b.f_82292_ - b.f_82289_;
        double z = b.f_82293_ - b.f_82290_;
        return (x + y + z) / 3.0 >= 0.7291666666666666 || y >= 1.0;
    }
}
