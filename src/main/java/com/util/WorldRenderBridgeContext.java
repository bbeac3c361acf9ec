/*
 * Groups the matrixStack, camera and consumers values into one immutable record, so the three
 * travel together as a single argument.
 */
package com.util;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

@Environment(EnvType.CLIENT)
public record WorldRenderBridgeContext(class_4587 matrixStack, class_4184 camera, class_4597 consumers) {
}
