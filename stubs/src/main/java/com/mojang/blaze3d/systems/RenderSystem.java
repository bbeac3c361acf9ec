// Stand-in for Mojang's RenderSystem: hands out the one GPU device.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private static final GpuDevice DEVICE = new GpuDevice();

    private RenderSystem() {
    }

    public static GpuDevice getDevice() {
        return DEVICE;
    }

    public static int maxSupportedTextureSize() {
        return 4096;
    }
}
