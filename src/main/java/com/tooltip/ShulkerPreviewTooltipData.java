/*
 * Carries the stacks that ShulkerPreviewTooltipComponent reads by index, 0 to 26.
 */
package com.tooltip;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_2371;
import net.minecraft.class_5632;

@Environment(EnvType.CLIENT)
public record ShulkerPreviewTooltipData(class_2371<class_1799> stacks) implements class_5632 {
}
