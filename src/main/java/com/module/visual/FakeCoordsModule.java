/*
 * Rewrites position lines of a debug text list in place, replacing real coordinates with ones
 * shifted far out along X and Z. replaceDebugText scans every line and replaces those beginning
 * with "XYZ:", "Block:" or "Chunk:". All three are derived from one fake position, so they stay
 * consistent with each other.
 */
package com.module.visual;

import com.module.Category;

import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class FakeCoordsModule extends com.module.Module {
    /**
     * Added to the wrapped X and Z values; it is a long because it exceeds int range.
     */
    private static final long BASE_COORD = 10_000_000_000L;
    private static FakeCoordsModule INSTANCE;

    public FakeCoordsModule() {
        super("fake_coords", "Fake Coordinates", "Shows distant fake coordinates on the F3 screen instead of real ones.", Category.VISUALS);
        INSTANCE = this;
    }

    public static boolean isEnabled() {
        return INSTANCE != null && INSTANCE.isActive();
    }

    public static void replaceDebugText(List<String> lines) {
        if (!isEnabled() || lines == null) {
            return;
        }

        net.minecraft.class_310 client = net.minecraft.class_310.method_1551();
        if (client == null || client.field_1724 == null) {
            return;
        }

        // Example: a real X of -3.7 floors to -4, wraps to 99,996 and shows as 10,000,099,996; the
        // fraction is dropped, so fake X and Z are whole numbers.
        double fakeX = BASE_COORD + positiveOffset(client.field_1724.method_23317());
        // Y is passed through unchanged, so height readings stay real.
        double fakeY = client.field_1724.method_23318();
        double fakeZ = BASE_COORD + positiveOffset(client.field_1724.method_23321());
        long fakeBlockX = (long) Math.floor(fakeX);
        long fakeBlockY = (long) Math.floor(fakeY);
        long fakeBlockZ = (long) Math.floor(fakeZ);

        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            if (line == null) {
                continue;
            }

            if (line.startsWith("XYZ:")) {
                // Locale.ROOT keeps a dot as the decimal separator whatever the system locale is.
                lines.set(i, String.format(Locale.ROOT, "XYZ: %.3f / %.5f / %.3f", fakeX, fakeY, fakeZ));
                continue;
            }

            if (line.startsWith("Block:")) {
                lines.set(i, String.format(Locale.ROOT, "Block: %d %d %d", fakeBlockX, fakeBlockY, fakeBlockZ));
                continue;
            }

            // Example: fake block X 10,000,099,996 gives position 12 in chunk 625,006,249;
            // floorMod and floorDiv keep negative Y values in range 0 to 15.
            if (line.startsWith("Chunk:")) {
                lines.set(i, String.format(
                    Locale.ROOT,
                    "Chunk: %d %d %d in %d %d %d",
                    Math.floorMod(fakeBlockX, 16),
                    Math.floorMod(fakeBlockY, 16),
                    Math.floorMod(fakeBlockZ, 16),
                    Math.floorDiv(fakeBlockX, 16),
                    Math.floorDiv(fakeBlockY, 16),
                    Math.floorDiv(fakeBlockZ, 16)
                ));
            }
        }
    }

    // Wraps the real block coordinate into [0, 100000) so movement still shows in the fake value
    private static long positiveOffset(double value) {
        return Math.floorMod((long) Math.floor(value), 100_000L);
    }
}
