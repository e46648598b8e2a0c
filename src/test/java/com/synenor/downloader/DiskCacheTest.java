/*
 * Checks DiskCache's journal in a temporary folder. Changes made through an Editor (dirty with a
 * part count and total length, delete, mergeTempFile), each recorded by commitOp, must come back
 * unchanged when DiskCache.open replays the directory. A CLEAN line without a line end must not
 * make a file readable, and a journal with a foreign header must empty the cache. The dirty helper
 * is package-visible, so TaskDownloadTest uses it to seed a partly downloaded file.
 */
package com.synenor.downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DiskCacheTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void journalKeepsPartsMergesAndDeletes() throws IOException {
        File dir = folder.newFolder("cache");
        DiskCache cache = DiskCache.open(dir);
        dirty(cache, "a.apk", 3, 10);
        dirty(cache, "b.apk", 2, 8);
        DiskCache.Editor delete = cache.edit("b.apk");
        // A delete takes effect in the journal only once commitOp records it.
        delete.delete();
        delete.commitOp();
        dirty(cache, "c.apk", 1, 4);

        // The parts of a file and its length come back from the journal; b was deleted.
        cache = DiskCache.open(dir);
        DiskCache.Entry a = cache.get("a.apk");
        assertEquals(3, a.getValueCount());
        assertEquals(10, a.getContentLength());
        // With 10 bytes in 3 parts, each part gets 10/3 = 3 bytes, so part 1 runs from byte 3
        // through byte 5.
        assertEquals(3, a.getStartPos(1));
        assertEquals(5, a.getEndPos(1));
        // Dirty parts alone do not make the entry readable.
        assertFalse(a.isReadable());
        assertNull(cache.get("b.apk"));
        assertEquals(4, cache.get("c.apk").getContentLength());

        // The parts merge in order into the clean file, which is readable at once and after a reopen.
        write(a.getDirtyFile(0), "012");
        write(a.getDirtyFile(1), "345");
        write(a.getDirtyFile(2), "6789");
        DiskCache.Editor editor = cache.edit("a.apk");
        // Joins the part files in part order into the clean file and removes the parts.
        editor.mergeTempFile();
        editor.commitOp();
        assertTrue(a.isReadable());
        assertFalse(a.getDirtyFile(0).exists());
        assertArrayEquals("0123456789".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(a.getCleanFile().toPath()));
        // A reopened cache still sees the merged file as readable, so the commit was written to
        // the journal.
        assertTrue(DiskCache.open(dir).get("a.apk").isReadable());
    }

    @Test
    public void cutOffLineIsNotReadAndBadHeaderEmptiesTheCache() throws IOException {
        File dir = folder.newFolder("cache");
        DiskCache cache = DiskCache.open(dir);
        dirty(cache, "a.apk", 1, 4);
        // The file's content is in place; only the journal decides whether it is published.
        write(new File(dir, "a.apk"), "abcd");
        // A CLEAN line cut off before its line end does not publish the file.
        try (FileWriter writer = new FileWriter(new File(dir, "journal"), true)) {
            writer.write("CLEAN a.apk");
        }
        assertFalse(DiskCache.open(dir).get("a.apk").isReadable());

        // A journal with another header is thrown away with the whole cache.
        write(new File(dir, "journal"), "other.Cache\n1\n\nDIRTY a.apk 1 0 4\n");
        assertNull(DiskCache.open(dir).get("a.apk"));
        // The cache's files are deleted along with its entries.
        assertFalse(new File(dir, "a.apk").exists());
    }

    /**
     * Creates the entry with the given part count and length and commits it to the journal.
     */
    static void dirty(DiskCache cache, String key, int parts, long length) throws IOException {
        DiskCache.Editor editor = cache.edit(key);
        editor.dirty(parts, length);
        editor.commitOp();
    }

    private static void write(File file, String text) throws IOException {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
