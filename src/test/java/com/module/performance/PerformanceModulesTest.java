package com.module.performance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.GameTest;
import com.module.basic.DamageParticlesModule;
import com.module.visual.PhysicalItemsModule;
import com.teltaria.client.ArmorStandEntityRendererMixin;
import com.teltaria.client.ChestBlockEntityRendererMixin;
import com.teltaria.client.EntityRenderDispatcherMixin;
import com.teltaria.client.ParticleManagerMixin;

import net.minecraft.class_1297;
import net.minecraft.class_1588;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2388;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2586;
import net.minecraft.class_2618;
import net.minecraft.class_742;
import net.minecraft.class_9998;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

class PerformanceModulesTest extends GameTest {
    // 8 mobs around make a dense area: culling distance 48 -> 37, chest distance 20 -> 14, particles 24 -> 14, no item spin
    @Test
    void cityFpsReducesTheLoadInDenseAreas() {
        set(enable(CityFpsModule.class), "Density Threshold", 8);
        enable(EntityCullingModule.class);
        enable(FastChestRenderModule.class);
        enable(DamageParticlesModule.class);
        // Seven mobs are added here, and game.other makes the eighth that the threshold of 8 asks
        // for.
        for (int i = 0; i < 7; i++) {
            game.world.addEntity(new class_1588()).setPos(i, 64, -5);
        }
        run("tick 2");
        assertTrue(CityFpsModule.isDenseArea());
        // 40 blocks lies past the dense-area limit of 37 but inside the normal 48.
        assertTrue(culled(mob(40)));
        // 16 blocks lies past the dense-area limit of 14 but inside the normal 20.
        assertTrue(skipped(new Chest(16, 0)));
        game.world.particles.clear();
        game.other.health -= 1;
        game.other.field_6235 = 10;
        run("tick 2");
        // One health lost would normally give (10 + 2 × 1) × 2 = 24 particles. The dense area cuts
        // that to 14.
        assertEquals(14, game.world.particles.size());
        assertFalse(PhysicalItemsModule.shouldSpinInAir());
    }

    // mobs past 48 blocks are not rendered; near ones and (by default) players are
    @Test
    void entityCullingSkipsFarEntities() {
        enable(EntityCullingModule.class);
        // Every check passes the camera at 0.5, 65.62, 0.5, so z 100 is about 100 blocks away.
        assertTrue(culled(mob(100)));
        assertFalse(culled(mob(20)));
        // A player at that same distance must still be rendered.
        assertFalse(culled(new class_742().setPos(0.5, 64, 100)));
    }

    // a closed chest past 20 blocks is not rendered; a near or opening one is
    @Test
    void fastChestRenderSkipsFarClosedChests() {
        enable(FastChestRenderModule.class);
        // A lid of 0 is closed; 0.5 below is part-way open, which keeps the chest drawn even at 30
        // blocks.
        assertTrue(skipped(new Chest(30, 0)));
        assertFalse(skipped(new Chest(5, 0)));
        assertFalse(skipped(new Chest(30, 0.5f)));
    }

    // explosion particles dropped by default, critical, cobweb and armour stands once chosen
    @Test
    void noRenderDropsTheChosenKinds() {
        NoRenderModule noRender = enable(NoRenderModule.class);
        class_2394 cobweb = new class_2388(class_2246.field_10343.method_9564());
        assertTrue(dropped(class_2398.field_11236));
        assertFalse(dropped(class_2398.field_11205) || dropped(cobweb) || hidesArmorStand());
        set(noRender, "Critical Particles", true);
        set(noRender, "Cobweb Particles", true);
        set(noRender, "Armor Stands", true);
        assertTrue(dropped(class_2398.field_11205) && dropped(cobweb) && hidesArmorStand());
    }

    private static class_1297 mob(double z) {
        return new class_1588().setPos(0.5, 64, z);
    }

    private static boolean culled(class_1297 entity) {
        // The returnable starts at true, so a cull shows only as a cancel that forces false.
        CallbackInfoReturnable<Boolean> cir = new CallbackInfoReturnable<>("method_3950", true, true);
        handler(new EntityRenderDispatcherMixin(), "astor$entityCulling", entity, null, 0.5, 65.62, 0.5, cir);
        return cir.isCancelled() && !cir.getReturnValue();
    }

    private static boolean skipped(Chest chest) {
        CallbackInfo ci = new CallbackInfo("method_3569", true);
        handler(new ChestBlockEntityRendererMixin(), "astor$fastChestRender", chest, 1f, null, null, 0, 0, class_243.field_1353, ci);
        return ci.isCancelled();
    }

    private static boolean dropped(class_2394 particle) {
        // The starting value is non-null, so a null result can only come from the handler.
        CallbackInfoReturnable<Object> cir = new CallbackInfoReturnable<>("method_3056", true, new Object());
        handler(new ParticleManagerMixin(), "astor$noRenderParticles", particle, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, cir);
        return cir.isCancelled() && cir.getReturnValue() == null;
    }

    private static boolean hidesArmorStand() {
        CallbackInfo ci = new CallbackInfo("method_62376", true);
        handler(new ArmorStandEntityRendererMixin(), "astor$noRenderArmorStand", new class_9998(), null, null, 0, ci);
        return ci.isCancelled();
    }

    /** A chest block entity at (0, 64, z) whose lid is open by the given amount. */
    static class Chest extends class_2586 implements class_2618 {
        private final float lid;

        Chest(int z, float lid) {
            super(new class_2338(0, 64, z));
            this.lid = lid;
        }

        @Override
        public float method_11274(float tickDelta) {
            // The same lid amount is returned for any tickDelta.
            return lid;
        }
    }
}
