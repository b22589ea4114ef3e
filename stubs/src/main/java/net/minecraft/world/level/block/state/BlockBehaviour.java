// Stand-in for Minecraft's BlockBehaviour: a block's settings (Properties) and the overridable behaviour with plain defaults.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    private static final ResourceLocation NO_LOOT = new ResourceLocation("minecraft", "empty");

    /** properties */
    protected final Properties f_60439_;
    @Nullable
    private ResourceLocation lootTable;

    protected BlockBehaviour(Properties properties) {
        this.f_60439_ = properties;
    }

    // ---- behaviour the blocks override; the defaults do the plain thing ----

    /** use: a player right-clicks the block. */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** onPlace: the state was just set here (oldState was there before). */
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
    }

    /** onRemove: the state is being replaced by newState. */
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
    }

    /** neighborChanged: the block at fromPos changed. */
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block fromBlock, BlockPos fromPos,
                        boolean movedByPiston) {
    }

    /** tick: a scheduled tick. */
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    /** randomTick */
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    /** isRandomlyTicking */
    public boolean m_6724_(BlockState state) {
        return f_60439_.isRandomlyTicking;
    }

    /** entityInside: an entity stands in the block's space. */
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
    }

    /** getShape: a full cube unless the block says otherwise. */
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.m_83144_();
    }

    /** getRenderShape */
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    /** rotate */
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return state;
    }

    /** mirror */
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state;
    }

    /** canSurvive */
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        return true;
    }

    /** canBeReplaced: whether a block placed here by the context replaces this one. */
    public boolean m_6864_(BlockState state, BlockPlaceContext context) {
        // Always false in this stub; Minecraft replaces blocks marked replaceable unless the held
        // item is this block.
        return false;
    }

    /** isSignalSource */
    public boolean m_7899_(BlockState state) {
        return false;
    }

    /** getSignal: weak redstone power sent toward side's opposite neighbour. */
    public int m_6378_(BlockState state, BlockGetter level, BlockPos pos, Direction side) {
        return 0;
    }

    /** getFluidState: blocks hold no fluid unless they say so. */
    public FluidState m_5888_(BlockState state) {
        return Fluids.f_76191_.m_76145_();
    }

    /** getLootTable: "ns:blocks/path" from the block's registry id, or minecraft:empty. */
    public final ResourceLocation m_60589_() {
        if (lootTable == null) {
            if (f_60439_.noLootTable) {
                lootTable = NO_LOOT;
            } else {
                ResourceLocation id = BuiltInRegistries.f_256975_.m_7854_((Block) this)
                        .map(ResourceKey::m_135782_).orElse(null);
                if (id == null) return NO_LOOT;
                lootTable = new ResourceLocation(id.m_135827_(), "blocks/" + id.m_135815_());
            }
        }
        return lootTable;
    }

    /** Test on a state at a position (isRedstoneConductor, isSuffocating, ...). */
    @FunctionalInterface
    public interface StatePredicate {
        boolean m_61035_(BlockState state, BlockGetter level, BlockPos pos);
    }

    /** Test on a state at a position with one more argument (isValidSpawn takes the entity type). */
    @FunctionalInterface
    public interface StateArgumentPredicate<A> {
        boolean m_61030_(BlockState state, BlockGetter level, BlockPos pos, A argument);
    }

    /** The settings a block is built from; each setter returns this for chaining. */
    public static class Properties {
        boolean hasCollision = true;
        SoundType soundType = SoundType.f_56742_;
        ToIntFunction<BlockState> lightEmission = state -> 0;
        float explosionResistance;
        boolean isRandomlyTicking;
        boolean noLootTable;
        boolean forceSolidOn;

        private Properties() {
        }

        /** of */
        public static Properties m_284310_() {
            return new Properties();
        }

        /** copy: the settings of an existing block. */
        public static Properties m_60926_(BlockBehaviour block) {
            Properties from = block.f_60439_;
            Properties p = new Properties();
            p.hasCollision = from.hasCollision;
            p.soundType = from.soundType;
            p.lightEmission = from.lightEmission;
            p.explosionResistance = from.explosionResistance;
            p.isRandomlyTicking = from.isRandomlyTicking;
            p.noLootTable = from.noLootTable;
            p.forceSolidOn = from.forceSolidOn;
            return p;
        }

        /** mapColor */
        public Properties m_284180_(MapColor color) {
            // Ignored here; Minecraft stores the colour shown on maps.
            return this;
        }

        /** noCollission */
        public Properties m_60910_() {
            this.hasCollision = false;
            return this;
        }

        /** noOcclusion */
        public Properties m_60955_() {
            // Ignored here; in Minecraft the block then stops hiding its neighbours' faces.
            return this;
        }

        /** sound */
        public Properties m_60918_(SoundType sound) {
            this.soundType = sound;
            return this;
        }

        /** lightLevel */
        public Properties m_60953_(ToIntFunction<BlockState> light) {
            this.lightEmission = light;
            return this;
        }

        /** strength(destroyTime, explosionResistance) */
        public Properties m_60913_(float destroyTime, float explosionResistance) {
            // destroyTime is dropped here; Minecraft keeps it as the block's hardness.
            this.explosionResistance = Math.max(0.0F, explosionResistance);
            return this;
        }

        /** strength */
        public Properties m_60978_(float strength) {
            return m_60913_(strength, strength);
        }

        /** randomTicks */
        public Properties m_60977_() {
            this.isRandomlyTicking = true;
            return this;
        }

        /** requiresCorrectToolForDrops */
        public Properties m_60999_() {
            // Ignored here; in Minecraft the block then drops only when mined with the right tool.
            return this;
        }

        /** noLootTable */
        public Properties m_222994_() {
            this.noLootTable = true;
            return this;
        }

        /** ignitedByLava */
        public Properties m_278183_() {
            return this;
        }

        /** forceSolidOn */
        public Properties m_280606_() {
            this.forceSolidOn = true;
            return this;
        }

        /** pushReaction */
        public Properties m_278166_(PushReaction reaction) {
            // Ignored here; Minecraft keeps it to decide how pistons treat the block.
            return this;
        }

        /** isValidSpawn */
        public Properties m_60922_(StateArgumentPredicate<EntityType<?>> predicate) {
            // This and the setters below ignore their predicate; Minecraft keeps each for the
            // named test.
            return this;
        }

        /** isRedstoneConductor */
        public Properties m_60924_(StatePredicate predicate) {
            return this;
        }

        /** isSuffocating */
        public Properties m_60960_(StatePredicate predicate) {
            return this;
        }

        /** isViewBlocking */
        public Properties m_60971_(StatePredicate predicate) {
            return this;
        }

        /** hasPostProcess */
        public Properties m_60982_(StatePredicate predicate) {
            return this;
        }
    }
}
