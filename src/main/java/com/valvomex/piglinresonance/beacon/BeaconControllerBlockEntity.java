/*
 * Runs a multiblock beacon's calibration on the server side. Each tick it rechecks the structure
 * on a schedule, advances an active Consonance ritual and, while calibrating, pulls FE into its
 * buffer; once a second it pulls Source, runs one calibration step and updates the LIT state.
 * startCalibration checks and consumes offerings, then snapshots the team multiplier and path
 * discounts that feNeed and sourceNeed use for the whole cycle. The tier, progress and multiplier
 * fields go both into saves and into client update packets through writeShared and readShared. The
 * menu reads state through a ContainerData that splits wide numbers into two 16-bit halves.
 */
package com.valvomex.piglinresonance.beacon;

import com.valvomex.piglinresonance.PiglinResonance;
import com.valvomex.piglinresonance.ResonanceConfig;
import com.valvomex.piglinresonance.chat.Announce;
import com.valvomex.piglinresonance.compat.SourceBridge;
import com.valvomex.piglinresonance.compat.StageBridge;
import com.valvomex.piglinresonance.compat.TeamBridge;
import com.valvomex.piglinresonance.path.PathPerks;
import com.valvomex.piglinresonance.registry.ModBlockEntities;
import com.valvomex.piglinresonance.rift.RiftManager;
import com.valvomex.piglinresonance.ritual.ConsonanceRitual;
import com.valvomex.piglinresonance.world.ResonanceWorldData;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.EnergyStorage;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Контроллер маяка. Хранит слоты подношений, энергобуфер и Source,
 * определяет собранный ярус мультиблока и ведёт прогресс калибровки.
 *
 * <h2>Питание</h2>
 * Контроллер сам вытягивает FE из источников в радиусе
 * {@link ResonanceConfig#ENERGY_PULL_RANGE} ({@link EnergyPull}) и Source из радиуса
 * {@link ResonanceConfig#SOURCE_PULL_RANGE} ({@link SourceBridge}).
 *
 * <h2>Сколько брать</h2>
 * {@code energy = fePerTick × 20 × Factor × скидка} /сек,
 * {@code source = sourcePerTick × 20 × Factor × скидка} /сек.
 * Буфер рассчитан на {@link ResonanceConfig#ENERGY_BUFFER_SECONDS} секунд
 * потребления.
 *
 * <h2>Голодание</h2>
 * Если в секунду не хватает RF или Source — шаг пропускается. После
 * {@link ResonanceConfig#STARVE_GRACE_SECONDS} секунд голодания с каждой минуты
 * снимается {@link ResonanceConfig#STARVE_DECAY_PER_MINUTE} прогресса.
 *
 * <h2>Множитель команды</h2>
 * Подношения и расход множатся на
 * 1 + {@link ResonanceConfig#TEAM_SCALE_PER_MEMBER} × (участников − 1)
 * по наибольшему составу команды; время калибровки — нет.
 */
public class BeaconControllerBlockEntity extends BlockEntity implements MenuProvider {

  /**
   * Number of offering slots; count and consume scan every one of them.
   */
  public static final int OFFER_SLOTS = 9;

  // --- хранилища ---

  private final ItemStackHandler offerings = new ItemStackHandler(OFFER_SLOTS) {
    @Override
    protected void onContentsChanged(int slot) {
      // Any slot change marks the block entity changed so the offerings are saved.
      m_6596_();
    }
  };

  /**
   * Энергобуфер с изменяемой ёмкостью; приём FE помечает контроллер изменённым.
   */
  static final class Buffer extends EnergyStorage {

    private final BeaconControllerBlockEntity owner;

    Buffer(BeaconControllerBlockEntity owner) {
      // Starts at 1,000,000 capacity with unlimited receive and zero extract, so pulls through the
      // capability cannot drain it; only take() removes energy.
      super(1_000_000, Integer.MAX_VALUE, 0);
      this.owner = owner;
    }

    void setCapacity(int value) {
      // The capacity never drops below 1, and maxReceive follows it so one receive can fill an
      // empty buffer; stored energy is cut down if the capacity shrinks below it.
      this.capacity = Math.max(1, value);
      this.maxReceive = this.capacity;
      if (this.energy > this.capacity) this.energy = this.capacity;
    }

    void set(int value) {
      // Clamps into [0, capacity], so the capacity must be set first or a loaded value is cut to
      // the old limit.
      this.energy = Math.max(0, Math.min(this.capacity, value));
    }

    /** Прямое списание под шаг; без защит maxReceive. */
    int take(int amount) {
      // Returns what was actually removed, which may be less than asked when the buffer is short.
      int taken = Math.min(this.energy, amount);
      this.energy -= taken;
      return taken;
    }

    @Override
    public int receiveEnergy(int maxReceive, boolean simulate) {
      int got = super.receiveEnergy(maxReceive, simulate);
      // Only a real, non-simulated receipt of at least 1 FE marks the owner changed; simulated
      // probes leave it alone.
      if (got > 0 && !simulate) owner.m_6596_();
      return got;
    }
  }

  private final Buffer energy = new Buffer(this);

  /**
   * Both capabilities wrap this entity's own handler and buffer and are invalidated together in
   * invalidateCaps.
   */
  private final LazyOptional<IItemHandler> itemCap = LazyOptional.of(() -> offerings);
  private final LazyOptional<IEnergyStorage> energyCap = LazyOptional.of(() -> energy);

  // --- состояние ---

  private int source;
  /**
   * Highest tier the structure currently forms, set only by revalidate; step makes no progress
   * while it is below the calibrating tier.
   */
  private int formedTier;
  /** Старший откалиброванный ярус. */
  private int calibratedTier;
  /** Калибруемый ярус; 0 — простой. */
  private int calibratingTier;
  /**
   * Seconds of fully fed work for the calibrating tier; complete fires when it reaches
   * tier.seconds().
   */
  private long progress;
  /**
   * Team multiplier on offerings and per-second cost, fixed when startCalibration runs.
   */
  private double factor = 1.0;
  /**
   * Скидки пути на FE и Source на момент запуска калибровки.
   * Как и {@link #factor}, фиксируются снимком на весь цикл.
   */
  private double feDiscount = 1.0;
  private double sourceDiscount = 1.0;
  /**
   * Seconds in a row without full FE and Source; a fed step resets it to 0.
   */
  private int starved;
  /** Сколько блоков не хватило в последней проверке (-1 — ещё не проверяли). Для меню. */
  private int lastMissing = -1;

  /**
   * Кэш адресов FE-источников.
   *
   * <p>Скан — раз в пять секунд, а при пустом кэше каждую секунду.
   */
  private List<BlockPos> energySources = List.of();

  // --- владелец и команда ---

  private UUID ownerPlayer;
  private String ownerName = "";
  /** Команда владельца маяка. */
  private UUID team;

  /**
   * Tick counter behind the periodic checks; the tests compare the remainder with 1, so the first
   * revalidation and scan fall on the first tick.
   */
  private int ticks;

  /** Состояние ритуала Консонанса. */
  private final ConsonanceRitual.State ritual = new ConsonanceRitual.State();

  /** Рамка отрисовки не ограничена. */
  @Override
  public AABB getRenderBoundingBox() {
    // Infinite bounds keep the renderer from culling the beam by the block's box.
    return INFINITE_EXTENT_AABB;
  }

  public ConsonanceRitual.State ritual() {
    return ritual;
  }

  public ItemStackHandler offerings() {
    return offerings;
  }

  public BeaconControllerBlockEntity(BlockPos pos, BlockState state) {
    super(ModBlockEntities.BEACON_CONTROLLER.get(), pos, state);
  }

  /** Админская установка откалиброванного яруса; идущая калибровка сбрасывается. */
  public void adminSetCalibrated(int tier) {
    // Clamped to 0..4; progress and starvation are cleared so no old cycle resumes under the new
    // tier.
    this.calibratedTier = Math.max(0, Math.min(4, tier));
    this.calibratingTier = 0;
    this.progress = 0;
    this.starved = 0;
    m_6596_();
    sync();
  }

  // --- геттеры для меню / рендера ---

  public int formedTier() { return formedTier; }
  public int calibratedTier() { return calibratedTier; }
  public int calibratingTier() { return calibratingTier; }
  public long progress() { return progress; }
  public double factor() { return factor; }

  public void setOwner(ServerPlayer player) {
    // Stores the player's id, name and team; complete later uses the team, or the owner id when
    // there is no team.
    this.ownerPlayer = player.m_20148_();
    this.ownerName = player.m_36316_().getName();
    this.team = TeamBridge.teamId(player);
    m_6596_();
  }

  // =========================================================== тик

  public static void serverTick(Level level, BlockPos pos, BlockState state, BeaconControllerBlockEntity be) {
    // Static adapter for the ticker; the instance method does the work.
    be.tickServer();
  }

  private void tickServer() {
    // Only a server level runs calibration.
    if (!(f_58857_ instanceof ServerLevel server)) return;
    ticks++;

    // Периодическая перепроверка мультиблока.
    if (ticks % ResonanceConfig.REVALIDATE_TICKS.get() == 1) {
      revalidate();
    }

    if (ritual.active) {
      ConsonanceRitual.tick(server, this);
    }

    // FE тянем каждый тик, Source и шаг — раз в секунду.
    if (calibratingTier > 0) pullEnergy();

    // Everything below runs once every 20 ticks, so the lamp state updates once a second too.
    if (ticks % 20 != 0) return;

    if (calibratingTier > 0) {
      pullSource();
      step(server);
    }
    updateLit();
  }

  /**
   * Null when calibratingTier matches no tier, for example 0 when idle.
   */
  private BeaconTier activeTier() {
    return BeaconTier.of(calibratingTier);
  }

  /** FE, нужное за секунду при текущем множителе. */
  public int feNeed() {
    // Per-second FE is fePerTick × 20 × factor × discount, rounded up and capped at half of
    // Integer.MAX_VALUE. Example: 500 × 20 × 1.5 × 0.8 = 12,000 FE.
    var tier = activeTier();
    if (tier == null) return 0;
    return (int) Math.min(Integer.MAX_VALUE / 2L,
        Math.ceil(tier.config().fePerTick.get() * 20L * factor * feDiscount));
  }

  public int sourceNeed() {
    var tier = activeTier();
    if (tier == null) return 0;
    // Same formula for Source, without the cap; a double above the int range saturates when cast.
    return (int) Math.ceil(tier.config().sourcePerTick.get() * 20D * factor * sourceDiscount);
  }

  /** Тянет FE из кэшированных источников в свободное место буфера. */
  private void pullEnergy() {
    int range = ResonanceConfig.ENERGY_PULL_RANGE.get();
    if (range <= 0) return;

    // Rescans on ticks 1, 101, 201 and so on, or every second while no source is cached.
    if (ticks % 100 == 1 || (energySources.isEmpty() && ticks % 20 == 1)) {
      energySources = EnergyPull.scan(f_58857_, f_58858_, range);
    }

    // Pulls at most the free room, so the buffer never overfills.
    int room = energy.getMaxEnergyStored() - energy.getEnergyStored();
    if (room <= 0 || energySources.isEmpty()) return;
    EnergyPull.pull(f_58857_, energySources, room, energy);
  }

  /** Буфер на {@link ResonanceConfig#ENERGY_BUFFER_SECONDS} секунд потребления, с защитными гранями. */
  private int bufferFor(int perSecond) {
    long want = (long) perSecond * ResonanceConfig.ENERGY_BUFFER_SECONDS.get();
    // The product is taken in long to avoid overflow, then clamped between 1,000,000 and half of
    // Integer.MAX_VALUE. Example: 12,000 FE/s × 60 s = 720,000, which is raised to 1,000,000.
    return (int) Math.max(1_000_000L, Math.min(Integer.MAX_VALUE / 2L, want));
  }

  // --------------------------------------------------------- Source

  /** Бак Source на 30 секунд потребления, не меньше 1000. */
  private int sourceCapacity() {
    // Example: sourceNeed 50 gives a tank of 1,500; when idle sourceNeed is 0, so the floor of
    // 1,000 applies.
    return Math.max(1000, sourceNeed() * 30);
  }

  private void pullSource() {
    // No pull when the tank is already at or above capacity.
    int room = sourceCapacity() - source;
    if (room <= 0) return;
    int got = SourceBridge.pull(f_58857_, f_58858_,
        ResonanceConfig.SOURCE_PULL_RANGE.get(), room);
    if (got > 0) {
      source += got;
      m_6596_();
    }
  }

  // --------------------------------------------------------- шаг

  /** Шаг калибровки: прогресс идёт только при полном наборе FE и Source. */
  private void step(ServerLevel server) {
    var tier = activeTier();
    // An unknown tier ends the calibration outright.
    if (tier == null) { calibratingTier = 0; return; }
    // A broken structure pauses the step before anything else: no resources are spent and no
    // starvation is counted.
    if (formedTier < tier.number) return;

    int feNeed = feNeed();
    int srcNeed = sourceNeed();

    // Both resources must cover a full second's need; on a shortfall nothing is spent, so partial
    // stock carries over.
    if (energy.getEnergyStored() < feNeed || source < srcNeed) {
      starved++;
      // После льготы голодания каждая полная минута снимает часть прогресса.
      int grace = ResonanceConfig.STARVE_GRACE_SECONDS.get();
      // Example with a grace of 30: decay first hits at starved 90, since (90 − 30) % 60 is 0,
      // then at 150, 210 and so on. Progress never goes below 0.
      if (starved > grace && (starved - grace) % 60 == 0) {
        progress = Math.max(0, progress - ResonanceConfig.STARVE_DECAY_PER_MINUTE.get());
      }
    } else {
      // Energy and Source are removed only together, after both checks passed.
      energy.take(feNeed);   // прямое списание под шаг, без maxReceive-крана
      source -= srcNeed;
      progress++;
      starved = 0;

      // Particles appear once per 30 seconds of progress.
      if (progress % 30 == 0) {
        server.m_8767_(ParticleTypes.f_123810_,
            f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 1.5, f_58858_.m_123343_() + 0.5,
            6, 0.2, 1.5, 0.2, 0.02);
      }

      if (progress >= tier.seconds()) {
        complete(server, tier);
      }
    }
    m_6596_();
  }

  private void complete(ServerLevel server, BeaconTier tier) {
    // Max keeps a higher tier, for example one set by adminSetCalibrated, from being lowered.
    calibratedTier = Math.max(calibratedTier, tier.number);
    calibratingTier = 0;
    progress = 0;
    starved = 0;
    m_6596_();
    sync();

    var data = ResonanceWorldData.get(server.m_7654_());
    // Falls back to the owner id; with neither set, no world record is written and no stages are
    // granted.
    UUID teamId = team != null ? team : ownerPlayer;
    String teamName = ownerName;

    if (teamId != null) {
      data.noteCalibrated(teamId, calibratedTier, server.m_46472_(), f_58858_);
      teamName = TeamBridge.name(teamId, ownerName);

      // Only online members get stages here, each receiving every tier up to calibratedTier.
      for (var member : TeamBridge.onlineMembers(teamId, null)) {
        grantStages(member, calibratedTier);
      }
    }

    server.m_5594_(null, f_58858_, SoundEvents.f_11736_, SoundSource.BLOCKS, 2f, 0.7f);
    server.m_8767_(ParticleTypes.f_123810_,
        f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 2, f_58858_.m_123343_() + 0.5,
        200, 0.5, 4, 0.5, 0.1);

    RiftManager.broadcast(server.m_7654_(),
        Announce.note(ChatFormatting.GOLD,
            "§7Маяк команды §f" + teamName + " §7зазвучал: ярус §f"
                + BeaconTier.roman(tier.number) + " «" + tier.title + "»"));

    PiglinResonance.LOGGER.info("Маяк {} в {}: откалиброван ярус {}",
        teamName, f_58858_, tier.number);
  }

  /** Выдаёт стадии всех ярусов до данного включительно. */
  public static void grantStages(ServerPlayer player, int tier) {
    // Stages are numbered from 1, so tier 0 grants nothing.
    for (int i = 1; i <= tier; i++) {
      StageBridge.add(player, "resonance_beacon_" + i);
    }
  }

  private void updateLit() {
    BlockState state = m_58900_();
    // Lit while calibrating, or once any tier is calibrated and at least tier 1 still stands.
    boolean lit = calibratingTier > 0 || (calibratedTier > 0 && formedTier >= 1);
    // Writes the block only when the property exists and differs, so no block update goes out
    // every second.
    if (state.m_61138_(BeaconControllerBlock.LIT)
        && state.m_61143_(BeaconControllerBlock.LIT) != lit) {
      f_58857_.m_7731_(f_58858_, state.m_61124_(BeaconControllerBlock.LIT, lit), 3);
    }
  }

  // --------------------------------------------------------- структура

  /** Перепроверяет собранный ярус и возвращает его. */
  public int revalidate() {
    // Without a level, returns the cached tier unchanged.
    if (f_58857_ == null) return formedTier;
    int found = BeaconMultiblocks.formedTier(f_58857_, f_58858_);
    // Saving and client sync happen only on a real change.
    if (found != formedTier) {
      formedTier = found;
      m_6596_();
      sync();
    }
    return found;
  }

  public void inspect(ServerPlayer player) {
    int tier = revalidate();
    if (tier > 0) {
      BeaconTier t = BeaconTier.of(tier);
      player.m_213846_(Component.m_237113_(
          "§6Маяк собран до яруса " + BeaconTier.roman(tier) + " «" + (t == null ? "?" : t.title) + "»§6."));
    } else {
      player.m_213846_(Component.m_237113_("§cМаяк не собран ни на один ярус."));
    }

    // Tier 4 is the top; past it there is no next tier to report.
    int next = tier + 1;
    if (next <= 4) {
      List<BeaconMultiblocks.Missing> missing = BeaconMultiblocks.missing(f_58857_, f_58858_, next);
      // Kept for the menu, index 19.
      lastMissing = missing.size();
      BeaconTier nt = BeaconTier.of(next);
      player.m_213846_(Component.m_237113_(
          "§7До яруса " + BeaconTier.roman(next) + " «" + (nt == null ? "?" : nt.title)
              + "» не хватает §f" + missing.size() + "§7 блоков."));
      // Покажем первые четыре.
      int shown = 0;
      // At most four missing positions are listed in chat.
      for (var m : missing) {
        if (shown >= 4) break;
        String what = describe(m.symbol());
        BlockPos p = m.pos();
        player.m_213846_(Component.m_237113_(
            "§8 • §7" + what + " §8на §f" + p.m_123341_() + " " + p.m_123342_() + " " + p.m_123343_()));
        shown++;
      }
      player.m_213846_(Component.m_237113_(
          "§8Присядь и ударь Камертоном: Маяк покажет недостающее."));
    } else {
      lastMissing = 0;
      player.m_213846_(Component.m_237113_("§7Это Венец, выше строить некуда."));
    }

    player.m_213846_(Component.m_237113_(
        "§7Откалиброван ярус §f" + BeaconTier.roman(calibratedTier)
            + (calibratingTier > 0 ? "§7, идёт калибровка яруса §f" + BeaconTier.roman(calibratingTier) : "")
            + "§7."));
  }

  private static String describe(char symbol) {
    // The '_' symbol marks a cell that must stay empty for the beam.
    if (symbol == '_') return "пусто (путь луча)";
    Block block = BeaconMultiblocks.blockFor(symbol);
    return block == null ? "?" : block.m_49954_().getString();
  }

  // =========================================================== калибровка

  public void startCalibration(ServerPlayer player) {
    // Tiers are calibrated strictly in order: the target is always one above the calibrated tier.
    int target = calibratedTier + 1;
    var tier = BeaconTier.of(target);
    if (tier == null) {
      player.m_213846_(Component.m_237113_("§7Все четыре яруса уже откалиброваны."));
      return;
    }
    // The 'all done' check runs first, so a beacon at tier 4 never reports 'already running'.
    if (calibratingTier > 0) {
      player.m_213846_(Component.m_237113_("§7Калибровка уже идёт."));
      return;
    }

    // Мультиблок могли сломать — проверяем ещё раз.
    revalidate();
    // The structure is checked fresh, since it may have been broken after the last periodic check.
    if (formedTier < target) {
      player.m_213846_(Component.m_237113_(
          "§cСначала достройте ярус " + BeaconTier.roman(target) + " «" + tier.title
              + "» — проверьте Камертоном."));
      return;
    }

    // --- множитель команды ---
    UUID teamId = TeamBridge.teamId(player);
    var data = ResonanceWorldData.get(player.f_8924_);
    int now = TeamBridge.members(teamId).size();
    String teamName = TeamBridge.name(teamId, player.m_36316_().getName());
    // noteMembers returns the largest team size on record, which drives the scale. Example: 0.25
    // per member with 3 members gives 1 + 0.25 × 2 = 1.5.
    int members = data.noteMembers(teamId, now, teamName);
    // Считаем от НАИБОЛЬШЕГО состава — чтобы просто вышедший не уронил цену
    // уже идущей калибровки. factor ниже фиксируется на весь цикл.
    double scale = 1.0 + ResonanceConfig.TEAM_SCALE_PER_MEMBER.get() * Math.max(0, members - 1);

    // --- проверка и списание подношений ---
    List<BeaconTier.Offering> need = tier.offerings(scale);
    List<String> lacking = new ArrayList<>();
    // Every offering is counted before anything is removed, so a failed start consumes nothing.
    for (var o : need) {
      int have = count(o);
      if (have < o.count()) {
        lacking.add(o.display().m_41786_().getString() + " §f" + have + "/" + o.count());
      }
    }
    if (!lacking.isEmpty()) {
      player.m_213846_(Component.m_237113_(
          "§cНе хватает подношений для яруса " + BeaconTier.roman(target) + ":"));
      for (String line : lacking) player.m_213846_(Component.m_237113_("§8 • §7" + line));
      if (members > 1) {
        player.m_213846_(Component.m_237113_(
            "§8Команда из " + members + " — подношения и расход ×" + String.format("%.2f", scale) + "."));
      }
      return;
    }

    // Reached only when every offering is present in full.
    for (var o : need) consume(o);

    team = teamId;
    // Factor and both discounts are captured here and stay fixed until the cycle ends or is
    // cancelled.
    factor = scale;
    feDiscount = PathPerks.beaconFe(player);
    sourceDiscount = PathPerks.beaconSource(player);
    calibratingTier = target;
    progress = 0;
    starved = 0;
    // Resized after factor and discounts are set, because feNeed depends on them.
    energy.setCapacity(bufferFor(feNeed()));
    m_6596_();
    sync();

    long minutes = tier.config().minutes.get();
    player.m_213846_(Component.m_237113_(
        "§6Калибровка яруса " + BeaconTier.roman(target) + " «" + tier.title + "» началась."));
    player.m_213846_(Component.m_237113_(
        "§7Нужно §f" + minutes + "§7 мин. работы: §f" + feNeed() + " FE§7 и §f"
            + sourceNeed() + " Source§7 в секунду."));
    if (members > 1) {
      player.m_213846_(Component.m_237113_(
          "§8Множитель команды ×" + String.format("%.2f", scale) + " (наибольший состав — " + members + ")."));
    }
    if (f_58857_ instanceof ServerLevel server) {
      server.m_5594_(null, f_58858_, SoundEvents.f_11739_, SoundSource.BLOCKS, 1.5f, 1f);
    }
  }

  /** Останавливает идущую калибровку; подношения не возвращаются. */
  public void cancelCalibration(ServerPlayer player) {
    // Nothing is running, so there is nothing to cancel or report.
    if (calibratingTier == 0) return;
    player.m_213846_(Component.m_237113_(
        "§7Калибровка яруса " + BeaconTier.roman(calibratingTier)
            + " остановлена. Подношения не возвращаются."));
    // Energy and Source stay in their stores; only the cycle state resets.
    calibratingTier = 0;
    progress = 0;
    starved = 0;
    m_6596_();
    sync();
  }

  private int count(BeaconTier.Offering o) {
    int n = 0;
    for (int i = 0; i < offerings.getSlots(); i++) {
      ItemStack s = offerings.getStackInSlot(i);
      // Sums counts of stacks matching the offering's item across all slots.
      if (s.m_150930_(o.item())) n += s.m_41613_();
    }
    return n;
  }

  private void consume(BeaconTier.Offering o) {
    int left = o.count();
    // Pulls up to the remaining amount slot by slot and stops as soon as it reaches 0.
    for (int i = 0; i < offerings.getSlots() && left > 0; i++) {
      ItemStack s = offerings.getStackInSlot(i);
      if (s.m_150930_(o.item())) left -= offerings.extractItem(i, left, false).m_41613_();
    }
  }

  // =========================================================== меню

  /** Синхронизация в контейнер. */
  public final ContainerData data = new ContainerData() {
    @Override
    public int m_6413_(int index) {
      return switch (index) {
        case 0 -> formedTier;
        case 1 -> calibratedTier;
        case 2 -> calibratingTier;
        // Progress is clamped to int before being split into two 16-bit halves.
        case 3 -> low((int) Math.min(Integer.MAX_VALUE, progress));
        case 4 -> high((int) Math.min(Integer.MAX_VALUE, progress));
        case 5 -> low(requiredSeconds());
        case 6 -> high(requiredSeconds());
        case 7 -> low(energy.getEnergyStored());
        case 8 -> high(energy.getEnergyStored());
        case 9 -> low(energy.getMaxEnergyStored());
        case 10 -> high(energy.getMaxEnergyStored());
        case 11 -> low(source);
        case 12 -> high(source);
        // Factor is sent in hundredths: 1.5 becomes 150.
        case 13 -> (int) Math.round(factor * 100);
        case 14 -> low(feNeed());
        case 15 -> high(feNeed());
        case 16 -> low(sourceNeed());
        case 17 -> high(sourceNeed());
        // Capped at Short.MAX_VALUE; -1 for lastMissing passes through unchanged.
        case 18 -> Math.min(Short.MAX_VALUE, starved);
        case 19 -> Math.min(Short.MAX_VALUE, lastMissing);
        // 20 и 21 — ритуал: прогресс в промилле плюс один (0 — ритуал не идёт)
        // и число оставшихся расстроек.
        case 20 -> ritual.active ? 1 + Math.round(ritual.progress() * 1000f) : 0;
        case 21 -> ritual.detunesLeft;
        default -> 0;
      };
    }

    // Writes are ignored; values flow only from this entity to the menu.
    @Override public void m_8050_(int index, int value) {}
    // Must match the indices handled above, 0 through 21.
    @Override public int m_6499_() { return 22; }
  };

  private int requiredSeconds() {
    var tier = activeTier();
    // Tier seconds are clamped into the int range before splitting.
    return tier == null ? 0 : (int) Math.min(Integer.MAX_VALUE, tier.seconds());
  }

  /** Большие числа режем на два слота ContainerData. */
  private static int low(int v) { return v & 0xFFFF; }
  /**
   * Recombined as high × 65536 + low. Example: 1,000,000 splits into low 16,960 and high 15, and
   * 15 × 65,536 + 16,960 = 1,000,000.
   */
  private static int high(int v) { return (v >>> 16) & 0xFFFF; }

  // =========================================================== доступ

  @Override
  public Component m_5446_() {
    return Component.m_237115_("block.piglinresonance.beacon_controller");
  }

  @Nullable
  @Override
  public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
    return new BeaconMenu(id, inventory, this);
  }

  @Override
  public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
    // Both capabilities are offered on every side, since side is ignored.
    if (cap == ForgeCapabilities.ENERGY) return energyCap.cast();
    if (cap == ForgeCapabilities.ITEM_HANDLER) return itemCap.cast();
    return super.getCapability(cap, side);
  }

  @Override
  public void invalidateCaps() {
    super.invalidateCaps();
    itemCap.invalidate();
    energyCap.invalidate();
  }

  // =========================================================== persist

  @Override
  protected void m_183515_(CompoundTag tag) {
    // Saves offerings, energy, the buffer capacity, Source, owner, team and ritual besides the
    // shared fields.
    super.m_183515_(tag);
    tag.m_128365_("offerings", offerings.serializeNBT());
    tag.m_128405_("energy", energy.getEnergyStored());
    tag.m_128405_("energyCap", energy.getMaxEnergyStored());
    tag.m_128405_("source", source);
    writeShared(tag);
    tag.m_128405_("starved", starved);
    if (ownerPlayer != null) tag.m_128362_("owner", ownerPlayer);
    tag.m_128359_("ownerName", ownerName == null ? "" : ownerName);
    if (team != null) tag.m_128362_("team", team);
    tag.m_128365_("ritual", ritual.save());
  }

  @Override
  public void m_142466_(CompoundTag tag) {
    super.m_142466_(tag);
    offerings.deserializeNBT(tag.m_128469_("offerings"));
    source = tag.m_128451_("source");
    readShared(tag);
    // Ёмкость буфера не меньше нужной для идущей калибровки.
    int cap = Math.max(1_000_000, tag.m_128451_("energyCap"));
    // readShared runs first, so calibratingTier, factor and discounts are set before feNeed sizes
    // the buffer.
    if (calibratingTier > 0) cap = Math.max(cap, bufferFor(feNeed()));
    energy.setCapacity(cap);
    // Set after the capacity so the stored value is not cut to the default limit.
    energy.set(tag.m_128451_("energy"));
    starved = tag.m_128451_("starved");
    ownerPlayer = tag.m_128403_("owner") ? tag.m_128342_("owner") : null;
    ownerName = tag.m_128461_("ownerName");
    team = tag.m_128403_("team") ? tag.m_128342_("team") : null;
    ritual.load(tag.m_128469_("ritual"));
  }

  // --- общее с клиентом ---

  private void writeShared(CompoundTag tag) {
    tag.m_128405_("formed", formedTier);
    tag.m_128405_("calibrated", calibratedTier);
    tag.m_128405_("calibrating", calibratingTier);
    tag.m_128356_("progress", progress);
    tag.m_128347_("factor", factor);
    tag.m_128347_("feDiscount", feDiscount);
    tag.m_128347_("sourceDiscount", sourceDiscount);
  }

  private void readShared(CompoundTag tag) {
    formedTier = tag.m_128451_("formed");
    calibratedTier = tag.m_128451_("calibrated");
    calibratingTier = tag.m_128451_("calibrating");
    progress = tag.m_128454_("progress");
    // A missing key defaults to 1.0, meaning no multiplier or discount.
    factor = tag.m_128441_("factor") ? tag.m_128459_("factor") : 1.0;
    feDiscount = tag.m_128441_("feDiscount") ? tag.m_128459_("feDiscount") : 1.0;
    sourceDiscount = tag.m_128441_("sourceDiscount") ? tag.m_128459_("sourceDiscount") : 1.0;
  }

  @Override
  public CompoundTag m_5995_() {
    // The client gets only the shared fields; inventory, energy and Source are not sent this way.
    CompoundTag tag = super.m_5995_();
    writeShared(tag);
    return tag;
  }

  @Override
  public void handleUpdateTag(CompoundTag tag) {
    // Client side: only the shared fields are read back.
    readShared(tag);
  }

  @Override
  public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket packet) {
    CompoundTag tag = packet.m_131708_();
    if (tag != null) readShared(tag);
  }

  @Nullable
  @Override
  public Packet<ClientGamePacketListener> m_58483_() {
    // The packet carries this entity's update tag, which onDataPacket reads.
    return ClientboundBlockEntityDataPacket.m_195640_(this);
  }

  private void sync() {
    // Only the server sends block updates; flag 3 also notifies neighbours and clients.
    if (f_58857_ != null && !f_58857_.m_5776_()) {
      f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
    }
  }
}
