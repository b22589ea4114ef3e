// Stand-in for Minecraft's GameTestHelper: a game test's view of its level (positions relative to the test origin), its checks, and what it schedules on the ticks of its run.
package net.minecraft.gametest.framework;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Built on a level and the test's origin by {@link TestCommand}, which calls {@link #tick} once a game
 * tick until the test has succeeded or failed. A check that waits ({@code succeedWhen}, a sequence's
 * {@code thenWaitUntil}) is tried again each tick while it fails a check; any other throw fails the test.
 */
public class GameTestHelper {

    private record Delayed(long dueTick, Runnable task) {
    }

    private final ServerLevel level;
    private final BlockPos origin;
    private final List<Delayed> delayed = new ArrayList<>();
    private final List<Runnable> everyTick = new ArrayList<>();
    private final List<Runnable> successChecks = new ArrayList<>();
    private final List<GameTestSequence> sequences = new ArrayList<>();
    private long tick;
    private boolean succeeded;
    /** The failure that ended the test, or the last one a waiting check gave. */
    String failure;
    private boolean failed;

    public GameTestHelper(ServerLevel level, BlockPos origin) {
        this.level = level;
        this.origin = origin;
    }

    /** getLevel */
    public ServerLevel m_177100_() {
        return level;
    }

    /** absolutePos */
    public BlockPos m_177449_(BlockPos relative) {
        // Origin plus offset only; the game also turns the offset by the test's rotation about its
        // structure block.
        return new BlockPos(origin.m_123341_() + relative.m_123341_(), origin.m_123342_() + relative.m_123342_(),
                origin.m_123343_() + relative.m_123343_());
    }

    /** absoluteVec */
    public Vec3 m_177227_(Vec3 relative) {
        // No rotation here either, unlike the game.
        return new Vec3(origin.m_123341_() + relative.f_82479_, origin.m_123342_() + relative.f_82480_,
                origin.m_123343_() + relative.f_82481_);
    }

    /** getBlockState */
    public BlockState m_177232_(BlockPos relative) {
        return level.m_8055_(m_177449_(relative));
    }

    /** getBlockEntity */
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> T m_177347_(BlockPos relative) {
        return (T) level.m_7702_(m_177449_(relative));
    }

    /** setBlock */
    public void m_177245_(BlockPos relative, Block block) {
        m_177252_(relative, block.m_49966_());
    }

    /** setBlock */
    public void m_177107_(int x, int y, int z, Block block) {
        m_177245_(new BlockPos(x, y, z), block);
    }

    /** setBlock */
    public void m_177252_(BlockPos relative, BlockState state) {
        level.m_7731_(m_177449_(relative), state, 3);
    }

    /** destroyBlock */
    public void m_177434_(BlockPos relative) {
        // Sets air through setBlock; the game's destroyBlock breaks the block through the level,
        // with its break particles and sound but no drops.
        m_177245_(relative, Blocks.f_50016_);
    }

    /** spawn: the entity at the bottom centre of the block. */
    public <E extends Entity> E m_177176_(EntityType<E> type, BlockPos relative) {
        // Marks no mob persistent and fails the check on a null entity; the game's spawn makes a
        // Mob persistent and throws a NullPointerException.
        E entity = type.m_20615_(level);
        if (entity == null) {
            throw new GameTestAssertException("Could not make an entity of type " + type);
        }
        BlockPos at = m_177449_(relative);
        entity.m_7678_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5, 0.0F, 0.0F);
        level.m_7967_(entity);
        return entity;
    }

    /** assertBlockPresent */
    public void m_177208_(Block block, BlockPos relative) {
        if (!m_177232_(relative).m_60713_(block)) {
            m_177289_("Expected " + block + " at this position", relative);
        }
    }

    /** assertTrue */
    public void m_246336_(boolean condition, String message) {
        if (!condition) {
            throw new GameTestAssertException(message);
        }
    }

    /** assertFalse */
    public void m_277053_(boolean condition, String message) {
        if (condition) {
            throw new GameTestAssertException(message);
        }
    }

    /** fail */
    public void m_177284_(String message) {
        throw new GameTestAssertException(message);
    }

    /** fail at a position */
    public void m_177289_(String message, BlockPos relative) {
        BlockPos at = m_177449_(relative);
        throw new GameTestAssertException(message + " at " + at.m_123341_() + "," + at.m_123342_() + ","
                + at.m_123343_() + " (" + relative.m_123341_() + "," + relative.m_123342_() + ","
                + relative.m_123343_() + " in the test)");
    }

    /** succeed */
    public void m_177412_() {
        succeeded = true;
    }

    /** succeedWhen: the test succeeds on the first tick that the check passes. */
    public void m_177361_(Runnable check) {
        successChecks.add(check);
    }

    /** runAfterDelay */
    public void m_177306_(long ticks, Runnable task) {
        delayed.add(new Delayed(tick + ticks, task));
    }

    /** onEachTick */
    public void m_177423_(Runnable task) {
        everyTick.add(task);
    }

    /** startSequence */
    public GameTestSequence m_177425_() {
        GameTestSequence sequence = new GameTestSequence(this);
        sequences.add(sequence);
        return sequence;
    }

    /** Whether the test has ended, by success or failure. */
    boolean done() {
        return succeeded || failed;
    }

    boolean succeeded() {
        return succeeded && !failed;
    }

    /** Ends the test as failed, unless it has already ended. */
    void fail(Throwable thrown) {
        if (!done()) {
            failed = true;
            failure = thrown instanceof GameTestAssertException ? thrown.getMessage() : thrown.toString();
        }
    }

    /**
     * Runs {@code step} as a test step: a failed check gives false and, when {@code waiting}, is
     * remembered and tried again later; otherwise it ends the test.
     */
    boolean attempt(Runnable step, boolean waiting) {
        try {
            step.run();
            return true;
        } catch (GameTestAssertException e) {
            if (waiting) failure = e.getMessage();
            else fail(e);
        } catch (RuntimeException e) {
            fail(e);
        }
        return false;
    }

    /** One game tick of the test: tasks that are due, the per-tick tasks, the sequences, the success checks. */
    void tick() {
        tick++;
        for (Delayed d : List.copyOf(delayed)) {
            if (d.dueTick() <= tick && !done()) {
                delayed.remove(d);
                attempt(d.task(), false);
            }
        }
        for (Runnable task : everyTick) {
            if (!done()) attempt(task, false);
        }
        for (GameTestSequence sequence : List.copyOf(sequences)) {
            if (!done()) sequence.tick();
        }
        for (Runnable check : successChecks) {
            if (!done() && attempt(check, true)) m_177412_();
        }
    }
}
