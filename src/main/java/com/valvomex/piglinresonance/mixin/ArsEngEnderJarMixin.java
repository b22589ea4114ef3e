package com.valvomex.piglinresonance.mixin;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Не даёт ArsEng считать ender source jar из Ars Additions обычной банкой источника:
 * isSourceJar для таких предметов возвращает false. require = 0 — если метода нет,
 * инжекция просто пропускается.
 */
@Mixin(targets = "gripe._90.arseng.me.strategy.SourceContainerItemStrategy", remap = false)
public abstract class ArsEngEnderJarMixin {

    /**
     * Runs at the start of isSourceJar; returning early leaves the normal check in place for every
     * other item.
     */
    @Inject(method = "isSourceJar", at = @At("HEAD"), cancellable = true, require = 0)
    private void piglinresonance$denyEnderJar(ItemStack stack, CallbackInfoReturnable<Boolean> cir) {
        if (stack == null || stack.m_41619_()) return;
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        // Only items from the ars_additions namespace whose path ends in ender_source_jar are
        // forced to false.
        if (id != null && "ars_additions".equals(id.m_135827_()) && id.m_135815_().endsWith("ender_source_jar")) {
            cir.setReturnValue(false);
        }
    }
}
