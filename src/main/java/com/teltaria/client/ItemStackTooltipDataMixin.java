/*
 * At the HEAD of class_1799.method_32347, returns an Optional holding a ShulkerPreviewTooltipData
 * of 27 stacks. This happens only when the module is on and the item is a class_1747 whose
 * method_7711 is a class_2480. The stacks come from the class_9288 component under field_49622.
 * Whenever the hook returns without setting a value, the original method runs unchanged.
 */
package com.teltaria.client;

import com.module.qol.ShulkerTooltipPreviewModule;
import com.tooltip.ShulkerPreviewTooltipData;

import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2371;
import net.minecraft.class_2480;
import net.minecraft.class_5632;
import net.minecraft.class_9288;
import net.minecraft.class_9334;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Injects custom {@link ShulkerPreviewTooltipData} into shulker box items
 * so the tooltip renderer displays the 9x3 inventory preview.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_1799.class)
public class ItemStackTooltipDataMixin {

    @Inject(method = "method_32347", at = @At("HEAD"), cancellable = true)
    private void astor$shulkerPreviewTooltipData(CallbackInfoReturnable<Optional<class_5632>> cir) {
        if (!ShulkerTooltipPreviewModule.isEnabled()) return;

        class_1799 self = (class_1799)(Object)this;
        if (self.method_7960() || !isShulkerBox(self)) return;

        // Retrieve the shulker contents component (27 slots)
        class_9288 container = self.method_58694(class_9334.field_49622);
        if (container == null) return;

        // Unpack contents into a fixed-size list for our tooltip data
        class_2371<class_1799> stacks = class_2371.method_10213(27, class_1799.field_8037);
        // The list is sized 27 and prefilled with field_8037 before method_57492 writes into it,
        // so any slot it does not write keeps that value.
        container.method_57492(stacks);

        // When empty previews are off, the scan stops at the first stack whose method_7960 is
        // false. If no such stack is found, the original tooltip data is kept.
        if (!ShulkerTooltipPreviewModule.shouldShowWhenEmpty()) {
            boolean any = false;
            for (int i = 0; i < stacks.size(); i++) {
                if (!stacks.get(i).method_7960()) {
                    any = true;
                    break;
                }
            }
            if (!any) return;
        }

        cir.setReturnValue(Optional.of(new ShulkerPreviewTooltipData(stacks)));
    }

    private static boolean isShulkerBox(class_1799 stack) {
        class_1792 item = stack.method_7909();
        if (item instanceof class_1747 blockItem) {
            return blockItem.method_7711() instanceof class_2480;
        }
        return false;
    }
}
