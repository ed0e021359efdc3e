/*
 * Checks that GlossTag.getInstance(null) falls back to system properties, and that the instance
 * tags a satellite adjective in a noun gloss.
 */
package com.mirarel;

import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;

import org.junit.Test;

public class GlossTagSystemPropertiesTest {

    @Test
    public void configuredBySystemPropertiesAndTagsSatelliteAdjectives() throws Exception {
        // These properties are JVM-wide, so they stay set for later tests in the same JVM.
        System.getProperties().load(new FileInputStream("data/glosstag.properties"));
        // virile%5:00:00:masculine:01 in the gloss of man's sixth sense
        assertTrue(GlossTag.getInstance(null).getGlossSynsets("noun", 10288763L).contains("adjective#1483677"));
    }
}
