/*
 * Checks the rift reward rules as GameTests in the empty3 template: how much pity each finishing
 * place adds, whether the runner-up weight reaches the pity threshold in fewer fights, and how
 * many shards participation pays. Each test reads its expected numbers from the live config, so
 * the tests follow config changes.
 */
package com.valvomex.piglinresonance.gametest;

import com.valvomex.piglinresonance.ResonanceConfig;
import com.valvomex.piglinresonance.RiftConfig;
import com.valvomex.piglinresonance.registry.ModItems;
import com.valvomex.piglinresonance.rift.RiftRewards;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/**
 * GameTest'ы наград за разлом и гарантии эха.
 */
@GameTestHolder("piglinresonance")
@PrefixGameTestTemplate(false)
public class RewardGameTests {

  /** Второе и третье место копят гарантию с весом из конфига, остальные — с единичным. */
  @GameTest(m_177046_ = "empty3")
  public static void runnerUpCountsDouble(GameTestHelper helper) {
    // Places 2 and 3 must both equal this configured weight, while places 1 and 4 must stay at 1.
    int runnerUp = ResonanceConfig.ECHO_PITY_RUNNER_UP.get();
    helper.m_246336_(RiftRewards.pityWeight(1) == 1,
      "Первое место не должно ускоряться");
    helper.m_246336_(RiftRewards.pityWeight(2) == runnerUp,
      "Второе место идёт не по конфигу");
    helper.m_246336_(RiftRewards.pityWeight(3) == runnerUp,
      "Третье место идёт не по конфигу");
    helper.m_246336_(RiftRewards.pityWeight(4) == 1,
      "Четвёртое место не должно ускоряться");
    helper.m_177412_();
  }

  /** От второго места гарантия приходит раньше, чем от первого. */
  @GameTest(m_177046_ = "empty3")
  public static void runnerUpReachesPitySooner(GameTestHelper helper) {
    int threshold = ResonanceConfig.ECHO_PITY_ALTAR.get();
    int runnerUp = ResonanceConfig.ECHO_PITY_RUNNER_UP.get();
    helper.m_246336_(runnerUp > 1,
      "Ускорение выключено, проверять нечего");

    // With weight 1 the result equals the threshold. For a threshold of 10 that gives 10 fights,
    // and a weight of 2 gives 5.
    int fightsPlain = fightsToPity(threshold, 1);
    int fightsRunnerUp = fightsToPity(threshold, runnerUp);
    helper.m_246336_(fightsRunnerUp < fightsPlain,
      "Второе место идёт к гарантии не быстрее: "
        + fightsRunnerUp + " против " + fightsPlain);
    helper.m_246336_(fightsRunnerUp >= 1,
      "Гарантия не может прийти до первого боя");
    helper.m_177412_();
  }

  /**
   * Simulates accumulating echo fight by fight and returns the number of the fight on which the
   * total first reaches the threshold. A weight at or above the threshold gives 1. The weight must
   * be above zero for the loop to end.
   */
  private static int fightsToPity(int threshold, int weight) {
    int echo = 0;
    int fights = 0;
    // Stops one step early, and the +1 on return counts that final fight. Example: threshold 10
    // and weight 2 leave the loop at echo 8 after 4 fights, and 8+2 reaches 10 on fight 5.
    while (echo + weight < threshold) {
      echo += weight;
      fights++;
    }
    return fights + 1; // боёв до момента, когда эхо доберётся до порога
  }

  /** За участие игрок получает столько осколков, сколько задано в конфиге. */
  @GameTest(m_177046_ = "empty3")
  public static void participationPaysShards(GameTestHelper helper) {
    int shards = RiftConfig.PARTICIPATION_SHARDS.get();
    helper.m_246336_(shards > 0,
      "Награда за участие выключена, проверять нечего");

    ServerPlayer player = RitualGameTests.player(helper, false);
    RiftRewards.participation(player, 12.0, 600.0);

    int counted = 0;
    // Sums across every slot, so shards split over several stacks are all counted.
    for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
      ItemStack stack = player.m_150109_().m_8020_(slot);
      if (stack.m_150930_(ModItems.RIFT_SHARD.get())) {
        counted += stack.m_41613_();
      }
    }
    helper.m_246336_(counted == shards,
      "Осколков за участие " + counted + " вместо " + shards);
    helper.m_177412_();
  }
}
