/*
 * Runs Jackal downloads against a JDK HttpServer on the loopback address, with a DiskCache in a
 * temporary folder. A key factory maps every URL to "plugin.apk", so a test can seed the exact
 * cache entry the download will use. The server records each request's method and Range header in
 * arrival order, which the tests compare against the expected ranges. awaitDone observes the
 * download's StatusPack LiveData until progress reaches 100 and returns the clean file.
 */
package com.synenor.downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
public class TaskDownloadTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    /**
     * Written by the server's handler thread and read by the test thread, hence a copy-on-write
     * list.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * A file server on this machine that answers HEAD with the length and GET with the asked
     * range (206).
     */
    private String serve(byte[] content) throws IOException {
        // Port 0 lets the system choose a free port; the returned URL carries it.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/plugin.apk", exchange -> {
            // A HEAD request carries no Range, so it is recorded as "HEAD null".
            String range = exchange.getRequestHeaders().getFirst("Range");
            requests.add(exchange.getRequestMethod() + " " + range);
            if ("HEAD".equals(exchange.getRequestMethod())) {
                exchange.getResponseHeaders().set("Content-Length", String.valueOf(content.length));
                // -1 tells HttpServer that no body follows.
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
                return;
            }
            // Parses "bytes=start-end" and clamps the end to the last byte. For 100000 bytes,
            // "bytes=66666-100000" sends 66666 through 99999, which is 33334 bytes.
            String[] bounds = range.substring("bytes=".length()).split("-");
            int start = Integer.parseInt(bounds[0]);
            int end = Math.min(Integer.parseInt(bounds[1]), content.length - 1);
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + content.length);
            // A 206 response whose length matches the slice written below.
            exchange.sendResponseHeaders(206, end - start + 1);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(content, start, end - start + 1);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/plugin.apk";
    }

    private Jackal jackal(DiskCache cache) throws IOException {
        JackalBuilder builder = new JackalBuilder();
        builder.setCache(cache);
        // Every URL maps to the same key, so the test can seed the cache before downloading.
        builder.setKeyFactory(url -> "plugin.apk");
        return builder.create(RuntimeEnvironment.getApplication(), new DefaultNetwork(new OkHttpClient()));
    }

    private static File awaitDone(LiveData<StatusPack> live) throws InterruptedException {
        AtomicReference<File> done = new AtomicReference<>();
        // Keeps the clean file from the first pack that reports 100 percent progress.
        live.observeForever(pack -> {
            if (pack.getProgress() == 100) {
                done.set(pack.getCleanFile());
            }
        });
        // Up to 500 rounds of 20 ms each, about ten seconds. On timeout it returns null and the
        // caller's asserts fail.
        for (int i = 0; i < 500 && done.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return done.get();
    }

    @Test
    public void downloadsInThreeRangesAndResumesAPart() throws Exception {
        byte[] content = new byte[100_000];
        // A fixed seed makes the content the same on every run.
        new Random(7).nextBytes(content);
        String url = serve(content);
        File dir = folder.newFolder("component");

        // Part 0 of 3 (0..33332) was cut off after 1000 bytes.
        DiskCache cache = DiskCache.open(dir);
        DiskCacheTest.dirty(cache, "plugin.apk", 3, content.length);
        // Writes the first 1000 bytes of the content into part 0's dirty file.
        Files.write(cache.get("plugin.apk").getDirtyFile(0).toPath(), Arrays.copyOf(content, 1000));

        File file = awaitDone(jackal(cache).download(url));

        assertArrayEquals(content, Files.readAllBytes(file.toPath()));
        // The journal already gives the length, so no HEAD is sent. Part 0 resumes at byte 1000,
        // and parts 1 and 2 are fetched whole.
        assertEquals(Arrays.asList("GET bytes=1000-33332", "GET bytes=33333-66665", "GET bytes=66666-100000"), requests);
        // Known afterwards: answered from the cache without asking the server.
        requests.clear();
        // The second download returns the same file.
        assertEquals(file, awaitDone(jackal(DiskCache.open(dir)).download(url)));
        assertEquals(Collections.emptyList(), requests);
    }

    @Test
    public void newFileAsksItsLengthFirst() throws Exception {
        byte[] content = new byte[9_000];
        new Random(3).nextBytes(content);
        String url = serve(content);

        File file = awaitDone(jackal(DiskCache.open(folder.newFolder("component"))).download(url));

        assertArrayEquals(content, Files.readAllBytes(file.toPath()));
        // With no journal entry, the download first asks the server for the length with a HEAD
        // request.
        assertEquals("HEAD null", requests.get(0));
        // One HEAD plus three range GETs. 9000/3 gives 3000-byte parts, so the last part is
        // requested as 6000-9000.
        assertEquals(4, requests.size());
        assertTrue(requests.contains("GET bytes=6000-9000"));
    }
}
