/*
 * Tests one GlossTag, built once from data/glosstag.properties, with the JWNL Dictionary. Gloss
 * synsets are looked up by POS label and offset or by Synset, and the tests cover the not-found
 * case, the POS key letters, the cache dump and the sample main. Printed output is checked by
 * redirecting System.out into a buffer. The instance and the static cache are shared, so cached
 * entries build up across tests.
 */
package com.mirarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.didion.jwnl.data.POS;
import net.didion.jwnl.data.Synset;
import net.didion.jwnl.dictionary.Dictionary;
import org.junit.BeforeClass;
import org.junit.Test;

public class GlossTagJobsTest {

    private static GlossTag glossTag;

    @BeforeClass
    public static void load() throws Exception {
        // The path is relative, so the tests must run from the project root.
        glossTag = GlossTag.getInstance(new FileInputStream("data/glosstag.properties"));
    }

    /**
     * The finally block restores the original stream even if the code throws, so later tests still
     * print to the console.
     */
    private static String capture(Runnable run) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer));
        try {
            run.run();
        } finally {
            System.setOut(out);
        }
        return buffer.toString();
    }

    @Test
    public void glossSynsetsByLabelAndOffset() {
        assertEquals(Arrays.asList("adjective#1488616", "noun#7846", "adjective#1476685", "noun#10787470"),
                glossTag.getGlossSynsets("noun", 10287213L));
    }

    @Test
    public void synsetGlossGivesWordsThenCollocationsAndIsCached() throws Exception {
        Synset synset = Dictionary.getInstance().getSynsetAt(POS.NOUN, 10582746);
        List<Synset> glossSynsets = glossTag.getGlossSynsets(synset);
        List<Long> offsets = new ArrayList<Long>();
        for (Synset glossSynset : glossSynsets) {
            offsets.add(glossSynset.getOffset());
        }
        assertEquals(Arrays.asList(7846L, 2411621L, 10307234L, 8199025L, 8198398L), offsets);
        // assertSame, not assertEquals: the second lookup must return the very list cached by the
        // first.
        assertSame(glossSynsets, glossTag.getGlossSynsets(synset));
    }

    /**
     * Offset 10787470 appears among the gloss synsets of noun 10287213 but has no gloss entry of
     * its own, so the lookup throws instead of returning an empty list.
     */
    @Test(expected = GlossTagNotFoundException.class)
    public void synsetMissingFromCorpusIsNotFound() throws Exception {
        glossTag.getGlossSynsets(Dictionary.getInstance().getSynsetAt(POS.NOUN, 10787470));
    }

    @Test
    public void posFromKey() {
        assertEquals("n", glossTag.getPosFromKey(POS.NOUN));
        assertEquals("v", glossTag.getPosFromKey(POS.VERB));
        assertEquals("a", glossTag.getPosFromKey(POS.ADJECTIVE));
        assertEquals("r", glossTag.getPosFromKey(POS.ADVERB));
    }

    @Test
    public void dumpCachePrintsCachedSynsetsWithTheirs() throws Exception {
        Synset synset = Dictionary.getInstance().getSynsetAt(POS.NOUN, 8887716);
        List<Synset> glossSynsets = glossTag.getGlossSynsets(synset);
        String dump = capture(new Runnable() {
            public void run() {
                GlossTagCache.dumpCache();
            }
        });
        // Expected layout: a "Synset: " line, then each gloss synset on its own tab-indented line;
        // only the first two are checked.
        assertTrue(dump.contains("Synset: " + synset + "\n\t" + glossSynsets.get(0) + "\n\t" + glossSynsets.get(1) + "\n"));
    }

    @Test
    public void mainPrintsEachNounSenseOfManWithItsGlossSynsets() {
        String printed = capture(new Runnable() {
            public void run() {
                GlossTagTest.main(new String[0]);
            }
        });
        // Splitting on the header leaves one more piece than there are headers, so subtracting one
        // gives eleven printed senses.
        assertEquals(11, printed.split("Gloss Tags : ").length - 1);
        assertTrue(printed.contains("Isle_of_Man -- (one of the British Isles in the Irish Sea)]\nGloss Tags : \n"
                + "[Synset: [Offset: 8858248] [POS: noun] Words: British_Isles"));
    }
}
