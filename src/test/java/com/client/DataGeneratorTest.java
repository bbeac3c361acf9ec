package com.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;

import org.junit.jupiter.api.Test;

import standin.StandInGame;

class DataGeneratorTest {
    @Test
    void dataGenerationEntrypointCreatesItsPack() {
        FabricDataGenerator generator = new FabricDataGenerator();
        for (Object entrypoint : StandInGame.entrypoints("fabric-datagen")) {
            ((DataGeneratorEntrypoint) entrypoint).onInitializeDataGenerator(generator);
        }
        // The count covers all entrypoints together, so a second pack from any of them fails the
        // test.
        assertEquals(1, generator.getPacks().size());
    }
}
