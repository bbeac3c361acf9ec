/*
 * Writes a modules.json into the test config directory, loads it into the module manager and reads
 * the results back from two modules. The file matches one module by display name and one by
 * lowercase id, and spells its setting keys with mixed case, accented letters, dotted or dotless i
 * and doubled spaces. One value in it has the wrong type.
 */
package com.module;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.GameTest;
import com.module.pvp.CrosshairModule;
import com.module.pvp.HitSoundsModule;
import com.util.Keybind.BindType;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class ModuleConfigManagerTest extends GameTest {
    // modules.json read tolerantly: a module by id or display name, setting names normalised, a bad value skipped
    @Test
    void loadMatchesModulesByIdOrNameAndSettingsByNormalisedName() throws IOException {
        Files.writeString(config("modules.json"), """
            {"Hit Sounds": {"keybind": 71, "settings": {"player_sound": "Orb", "VÓLUME": 40, "PİTCH": 150,
                "Pıtch  Jıtter": 5, "Cooldown": "slow"}},
             "crosshair": {"bindType": "mouse", "bindCode": 3, "settings": {"Length": 20}}}""");
        // Loading works on the manager's live module instances, so the modules fetched afterwards
        // carry the loaded values.
        ModuleConfigManager.load(ModuleManager.get());
        HitSoundsModule sounds = module(HitSoundsModule.class);
        assertEquals(71, sounds.getKeybind().getKey());
        // These are seven values in setting order. 40, 150 and 5 come from the oddly spelt keys.
        // "Cooldown": "slow" is skipped, so the last setting keeps 35.
        assertEquals(List.of("Orb", "Arrow", "Pling", 40, 150, 5, 35), sounds.settings.stream().map(s -> s.getValue()).toList());
        CrosshairModule crosshair = module(CrosshairModule.class);
        // bindType and bindCode together give a mouse bind on button 3, in place of the plain
        // keybind field.
        assertEquals(BindType.MOUSE, crosshair.getKeybind().getType());
        assertEquals(3, crosshair.getKeybind().getCode());
        assertEquals(20, crosshair.settings.get(0).getValue());
    }
}
