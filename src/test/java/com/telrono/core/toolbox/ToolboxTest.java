/*
 * Exercises toolbox helpers under Robolectric: joining and number checks in TextUtilsCompat,
 * styling in SpanFactory, file names and sizes in FileUtil, defaults in JSONUtil, and posting and
 * removal in WeakHandler. Each test builds its own inputs. The file test writes to a temporary
 * directory and deletes it again.
 */
package com.telrono.core.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ToolboxTest {

    @Test
    public void joinSkipsValuesTheFilterRejects() {
        // The list holds null and "" between a and b. The filter drops both, so only two values
        // are joined.
        String joined = TextUtilsCompat.join(",", Arrays.asList("a", null, "", "b"),
                new TextUtilsCompat.ProcessJoinFiledCallback<String, String>() {
                    @Override
                    public boolean filter(String s) {
                        return s != null && !s.isEmpty();
                    }

                    @Override
                    public String process(String item) {
                        return item;
                    }
                });
        assertEquals("a,b", joined);
        // isNumber accepts a sign and a decimal point. isInteger rejects the fraction, and a
        // trailing letter makes isNumber fail.
        assertTrue(TextUtilsCompat.isNumber("-1.5"));
        assertFalse(TextUtilsCompat.isInteger("1.5"));
        assertFalse(TextUtilsCompat.isNumber("1a"));
    }

    @Test
    public void spanStylesOnlyTheLastAppendedSegment() {
        SpanFactory factory = new SpanFactory();
        factory.append("最近 ");
        factory.append("12");
        // The style calls apply to the last appended segment, "12", which spans index 3 to 5 of
        // "最近 12 人做过". The append after them gets no style.
        factory.setForegroundColor(Color.RED);
        factory.setFontSize(22, true);
        factory.append(" 人做过");
        Spanned text = (Spanned) factory.create();

        assertEquals("最近 12 人做过", text.toString());
        ForegroundColorSpan[] colors = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, colors.length);
        assertEquals(3, text.getSpanStart(colors[0]));
        assertEquals(5, text.getSpanEnd(colors[0]));
        assertEquals(22, text.getSpans(0, text.length(), AbsoluteSizeSpan.class)[0].getSize());
    }

    @Test
    public void fileNamesIgnoreQueryAndSizesRecurse() throws Exception {
        // Query and fragment are dropped before the name is taken. The extension is what follows
        // the last dot, and a name without a dot gives "".
        assertEquals("a.b.gif", FileUtil.getFileNameFromUrl("http://h/x/a.b.gif?w=1#top"));
        assertEquals("gif", FileUtil.getFileExtension("http://h/x/a.b.gif?w=1"));
        assertEquals("", FileUtil.getFileExtension("http://h/x/readme"));

        File dir = Files.createTempDirectory("size").toFile();
        Files.write(new File(dir, "a").toPath(), new byte[10]);
        File sub = new File(dir, "sub");
        sub.mkdir();
        Files.write(new File(sub, "b").toPath(), new byte[1500]);
        // 10 bytes at the top plus 1500 in sub makes 1510, so nested files are counted.
        assertEquals(1510, FileUtil.getFileSize(dir));
        // 1510 / 1024 = 1.4746…, shown with two decimals as 1.47KB.
        assertEquals("1.47KB", FileUtil.FormatFileSize(1510));
        assertTrue(FileUtil.deleteFile(dir));
        // The directory no longer exists, and its size reads as 0.
        assertEquals(0, FileUtil.getFileSize(dir));
    }

    @Test
    public void jsonReadsFallBackToDefaults() throws Exception {
        // type is the string "3", yet getInt gives 3. gone is JSON null, so getString with a
        // default gives "d".
        JSONObject object = new JSONObject("{\"title\":\"t\",\"type\":\"3\",\"gone\":null}");
        assertEquals("t", JSONUtil.getString(object, "title"));
        assertEquals("d", JSONUtil.getString(object, "gone", "d"));
        assertEquals(3, JSONUtil.getInt(object, "type"));
        // param is absent, so the fallback object passed in is returned as it is.
        assertEquals(object, JSONUtil.getJSONObject(object, "param", object));
        assertTrue(JSONUtil.isEmpty(new JSONObject()));
    }

    @Test
    public void weakHandlerRunsPostedLambdasUntilRemoved() {
        WeakHandler handler = new WeakHandler(Looper.getMainLooper());
        AtomicInteger runs = new AtomicInteger();
        handler.post(runs::incrementAndGet);
        Runnable removed = runs::incrementAndGet;
        handler.postDelayed(removed, 100);
        // removeCallbacks gets the same Runnable instance that was posted with the delay, so only
        // that post is dropped and the count ends at 1.
        handler.removeCallbacks(removed);
        // Runs a collection before the looper idles, to check that posted lambdas with no other
        // reference still run.
        System.gc();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(1, runs.get());
    }

    @Test
    public void weakHandlerRemovesEveryPostOfARunnable() {
        WeakHandler handler = new WeakHandler(Looper.getMainLooper());
        AtomicInteger runs = new AtomicInteger();
        Runnable retry = runs::incrementAndGet;
        // The same Runnable is posted at 100 and 200 ms. A single removeCallbacks has to cancel
        // both, leaving 0 runs.
        handler.postDelayed(retry, 100);
        handler.postDelayed(retry, 200);
        handler.removeCallbacks(retry);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(0, runs.get());
    }
}
