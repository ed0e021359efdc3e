/*
 * Checks that GlossTag.getInstance rejects incomplete configuration with an exact message: null
 * input names the gloss path, and a stream setting only wordnet.dir names the properties path.
 */
package com.mirarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.junit.Test;

public class GlossTagInstanceTest {

    private static void assertGetInstanceFails(InputStream is, String message) {
        try {
            GlossTag.getInstance(is);
            // AssertionError is an Error rather than an Exception, so it escapes the catch and
            // fails the test.
            fail("no exception");
        } catch (Exception e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void getInstanceNeedsBothPaths() {
        assertGetInstanceFails(null, "No WordNet gloss path defined.");
        assertGetInstanceFails(new ByteArrayInputStream("wordnet.dir=target/WordNet-3.0/".getBytes()),
                "No WordNet properties path defined.");
    }
}
