// Stand-in for Minecraft's SoundType: a block's sounds (nothing is kept; no sound is played here).
package net.minecraft.world.level.block;

public class SoundType {
    /** STONE */
    public static final SoundType f_56742_ = new SoundType(1.0F, 1.0F);
    /** NETHERITE_BLOCK */
    public static final SoundType f_56725_ = new SoundType(1.0F, 1.0F);
    /** METAL */
    public static final SoundType f_56743_ = new SoundType(1.0F, 1.5F);
    /** GLASS */
    public static final SoundType f_56744_ = new SoundType(1.0F, 1.0F);
    /** ANVIL */
    public static final SoundType f_56749_ = new SoundType(0.3F, 1.0F);
    /** AMETHYST */
    public static final SoundType f_154654_ = new SoundType(1.0F, 1.0F);
    /** AMETHYST_CLUSTER */
    public static final SoundType f_154655_ = new SoundType(1.0F, 1.0F);
    /** MOSS */
    public static final SoundType f_154669_ = new SoundType(1.0F, 1.0F);
    /** ROOTED_DIRT */
    public static final SoundType f_154672_ = new SoundType(1.0F, 1.0F);
    /** AZALEA_LEAVES */
    public static final SoundType f_154674_ = new SoundType(1.0F, 1.0F);
    /** DEEPSLATE */
    public static final SoundType f_154677_ = new SoundType(1.0F, 1.0F);
    /** DEEPSLATE_BRICKS */
    public static final SoundType f_154678_ = new SoundType(1.0F, 1.0F);
    /** DEEPSLATE_TILES */
    public static final SoundType f_154679_ = new SoundType(1.0F, 1.0F);
    /** CHERRY_WOOD */
    public static final SoundType f_271497_ = new SoundType(1.0F, 1.0F);

    /**
     * Both values are dropped; Minecraft's SoundType keeps them with its sound events.
     */
    public SoundType(float volume, float pitch) {
    }

}
