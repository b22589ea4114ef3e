// Stand-in for Forge's ForgeSpawnEggItem: a spawn egg for a registry-supplied mob type; using it on a block spawns the mob there.
package net.minecraftforge.common;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class ForgeSpawnEggItem extends Item {
    private final Supplier<? extends EntityType<? extends Mob>> typeSupplier;

    /**
     * Colors are ignored and this extends Item, unlike Forge's, which extends SpawnEggItem and
     * keeps both colors.
     */
    public ForgeSpawnEggItem(Supplier<? extends EntityType<? extends Mob>> type, int backgroundColor,
                             int highlightColor, Item.Properties properties) {
        super(properties);
        this.typeSupplier = type;
    }

    /** The mob type this egg spawns. */
    public EntityType<?> getType() {
        return typeSupplier.get();
    }

    /** useOn: spawns the mob in front of the clicked face and uses up one egg (not in creative). */
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        if (!(level instanceof ServerLevel server)) return InteractionResult.SUCCESS;
        BlockPos pos = context.m_8083_().m_121945_(context.m_43719_());
        if (getType().m_262496_(server, pos, MobSpawnType.SPAWN_EGG) == null) return InteractionResult.PASS;
        Player player = context.m_43723_();
        ItemStack stack = context.m_43722_();
        if (player == null || !player.m_150110_().f_35937_) stack.m_41774_(1);
        return InteractionResult.CONSUME;
    }
}
