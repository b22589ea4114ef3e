// Stand-in for Minecraft's RandomSource: a seeded random number source over java.util.Random.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    /** create (with a random seed) */
    static RandomSource m_216327_() {
        return new Simple(new Random().nextLong());
    }

    /** create (with a seed) */
    static RandomSource m_216335_(long seed) {
        return new Simple(seed);
    }

    /** nextInt (0 inclusive .. bound exclusive) */
    int m_188503_(int bound);

    /** nextLong */
    long m_188505_();

    /** nextBoolean */
    boolean m_188499_();

    /** nextFloat */
    float m_188501_();

    /** nextDouble */
    double m_188500_();

    /** The plain source behind {@code create}. */
    final class Simple implements RandomSource {
        private final Random random;

        Simple(long seed) {
            this.random = new Random(seed);
        }

        @Override
        public int m_188503_(int bound) {
            if (bound <= 0) {
                throw new IllegalArgumentException("The bound has to be above zero");
            }
            return random.nextInt(bound);
        }

        @Override
        public long m_188505_() {
            return random.nextLong();
        }

        @Override
        public boolean m_188499_() {
            return random.nextBoolean();
        }

        @Override
        public float m_188501_() {
            return random.nextFloat();
        }

        @Override
        public double m_188500_() {
            return random.nextDouble();
        }
    }
}
