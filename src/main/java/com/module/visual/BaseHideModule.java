/*
 * Answers two static queries backed by the last constructed instance: whether a block state
 * belongs to a fixed target set, and which single model object to use in place of it. Both give a
 * neutral answer, false or null, unless the module is active and mc.field_1687 is set. The
 * substitute is fetched from method_1541().method_3349 for the method_9564 state of
 * class_2246.field_22108. It is kept in cachedNetheriteModel until the module is toggled, and both
 * enable and disable clear that cache.
 */
package com.module.visual;

import com.module.Category;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class BaseHideModule extends com.module.Module {
    private static BaseHideModule INSTANCE;
    /**
     * Typed as Object so callers cast it themselves; null means not fetched yet, so a null result
     * from method_3349 is fetched again on every call.
     */
    private Object cachedNetheriteModel;

    public BaseHideModule() {
        super("base_hide", "Base Hider", "Shows stone, deepslate, gravel, and similar blocks as netherite blocks.", Category.VISUALS);
        INSTANCE = this;
    }

    @Override
    protected void onEnable() {
        cachedNetheriteModel = null;
    }

    @Override
    protected void onDisable() {
        cachedNetheriteModel = null;
    }

    /**
     * Null states and an inactive module both yield false, so isTargetBlock never sees a null
     * state.
     */
    public static boolean shouldReplace(net.minecraft.class_2680 state) {
        BaseHideModule module = INSTANCE;
        if (module == null || !module.isActive() || module.mc.field_1687 == null || state == null) {
            return false;
        }
        return module.isTargetBlock(state);
    }

    /**
     * Returns null while inactive, without a world, or while client.method_1541 is null, so
     * callers need to handle a null result.
     */
    public static Object getReplacementModel() {
        BaseHideModule module = INSTANCE;
        if (module == null || !module.isActive() || module.mc.field_1687 == null) {
            return null;
        }

        // The lookup runs on the first call after each enable or disable, not in the constructor
        // and not on every call, so repeated render queries reuse one object.
        if (module.cachedNetheriteModel == null) {
            net.minecraft.class_310 client = net.minecraft.class_310.method_1551();
            if (client == null || client.method_1541() == null) {
                return null;
            }
            module.cachedNetheriteModel = client.method_1541().method_3349(net.minecraft.class_2246.field_22108.method_9564());
        }
        return module.cachedNetheriteModel;
    }

    /**
     * Short-circuits on the first match: the four method_26164 checks against class_3481 constants
     * run first, and the method_27852 comparisons against single class_2246 constants only run for
     * states that failed those. Extending the target set means appending another clause, and
     * shouldReplace picks it up without other changes.
     */
    private boolean isTargetBlock(net.minecraft.class_2680 state) {
        return state.method_26164(net.minecraft.class_3481.field_25806)
            || state.method_26164(net.minecraft.class_3481.field_25807)
            || state.method_26164(net.minecraft.class_3481.field_28992)
            || state.method_26164(net.minecraft.class_3481.field_28993)
            || state.method_27852(net.minecraft.class_2246.field_9987)
            || state.method_27852(net.minecraft.class_2246.field_10340)
            || state.method_27852(net.minecraft.class_2246.field_10360)
            || state.method_27852(net.minecraft.class_2246.field_10445)
            || state.method_27852(net.minecraft.class_2246.field_9989)
            || state.method_27852(net.minecraft.class_2246.field_28888)
            || state.method_27852(net.minecraft.class_2246.field_29031)
            || state.method_27852(net.minecraft.class_2246.field_28892)
            || state.method_27852(net.minecraft.class_2246.field_28904)
            || state.method_27852(net.minecraft.class_2246.field_28900)
            || state.method_27852(net.minecraft.class_2246.field_29222)
            || state.method_27852(net.minecraft.class_2246.field_28896)
            || state.method_27852(net.minecraft.class_2246.field_29223)
            || state.method_27852(net.minecraft.class_2246.field_38420)
            || state.method_27852(net.minecraft.class_2246.field_10056)
            || state.method_27852(net.minecraft.class_2246.field_10416)
            || state.method_27852(net.minecraft.class_2246.field_10065)
            || state.method_27852(net.minecraft.class_2246.field_10552)
            || state.method_27852(net.minecraft.class_2246.field_10255)
            || state.method_27852(net.minecraft.class_2246.field_10474)
            || state.method_27852(net.minecraft.class_2246.field_10289)
            || state.method_27852(net.minecraft.class_2246.field_10115)
            || state.method_27852(net.minecraft.class_2246.field_10093)
            || state.method_27852(net.minecraft.class_2246.field_10508)
            || state.method_27852(net.minecraft.class_2246.field_10346)
            || state.method_27852(net.minecraft.class_2246.field_27165)
            || state.method_27852(net.minecraft.class_2246.field_47030)
            || state.method_27852(net.minecraft.class_2246.field_47035)
            || state.method_27852(net.minecraft.class_2246.field_47034)
            || state.method_27852(net.minecraft.class_2246.field_47039)
            || state.method_27852(net.minecraft.class_2246.field_27114)
            || state.method_27852(net.minecraft.class_2246.field_28049)
            || state.method_27852(net.minecraft.class_2246.field_23869)
            || state.method_27852(net.minecraft.class_2246.field_23873)
            || state.method_27852(net.minecraft.class_2246.field_23874)
            || state.method_27852(net.minecraft.class_2246.field_23875)
            || state.method_27852(net.minecraft.class_2246.field_23876)
            || state.method_27852(net.minecraft.class_2246.field_22091)
            || state.method_27852(net.minecraft.class_2246.field_29032)
            || state.method_27852(net.minecraft.class_2246.field_23151)
            || state.method_27852(net.minecraft.class_2246.field_10515)
            || state.method_27852(net.minecraft.class_2246.field_10471)
            || state.method_27852(net.minecraft.class_2246.field_10462);
    }
}
