// Stand-in for Mojang's RenderSystem: hands out the one GPU device (null until it is made, as early in the start).
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    public static GpuDevice device = new GpuDevice();

    private RenderSystem() {
    }

    public static GpuDevice getDevice() {
        if (device == null) {
            throw new IllegalStateException("Can't getDevice() before it was initialized");
        }
        return device;
    }

    public static int maxSupportedTextureSize() {
        return 4096;
    }
}
