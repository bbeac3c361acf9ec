// Stand-in for Minecraft's ClientWorld: keeps the particles added.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_638 extends class_1937 {
    public final List<class_2394> particles = new ArrayList<>();

    public void addParticle(class_2394 effect, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
        // Drops position and velocity.
        particles.add(effect);
    }
}
