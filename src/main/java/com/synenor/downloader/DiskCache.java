/*
 * Tracks downloads split into part files through a line journal in one directory. A DIRTY line
 * records a key's part count, start offsets and content length. A CLEAN line follows once
 * mergeTempFile has copied the parts into the key's file, and a DELETE line drops the key. open
 * replays the journal into the access-ordered entries map; if reading fails, it deletes the
 * directory and starts a fresh journal. Changes go through an Editor: edit claims an entry, dirty,
 * mergeTempFile or delete prepares one line, and commitOp appends it under the cache lock. Once
 * redundant lines pile up, a background task rewrites the journal compactly.
 */
package com.synenor.downloader;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.synenor.downloader.io.StrictLineReader;
import com.telrono.core.toolbox.FileUtil;
import com.telrono.core.toolbox.IOUtil;

import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DiskCache {


    public static final String SPLIT_LINE = "\n";
    public static final String SPLIT_SPACE = " ";
    /**
     * At most one worker thread, started on demand and ended after 60 seconds idle. The unbounded
     * queue makes cleanup submissions wait and run one at a time.
     */
    private final ExecutorService executorService = new ThreadPoolExecutor(
            0,
            1,
            60,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<>()
    );
    private static final String JOURNAL_FILE = "journal";
    private static final String JOURNAL_FILE_TMP = "journal.tmp";
    /**
     * Header written by rebuildJournal and checked by readJournal: this magic line, the version
     * line, then an empty line.
     */
    private static final String MAGIC = "synenor.DiskCache";
    private static final String VERSION = "1";
    private static final int IO_BUFFER_SIZE = 8 * 1024;
    private final File directory;
    private final File journalFile;
    private final File journalFileTmp;
    /**
     * Counts journal lines beyond one per live entry. Reading a 10-line journal that leaves 4 live
     * keys sets it to 6, and each commitOp adds one.
     */
    private int redundantOpCount;
    private BufferedWriter journalWriter;
    /**
     * Access order is on, so get and edit both move a key to the end, and rebuildJournal writes
     * entries from least to most recently used.
     */
    private final LinkedHashMap<String, Entry> entries = new LinkedHashMap<>(0, 0.75F, true);

    private final Callable<Void> cleanupCallable = new Callable<Void>() {
        @Override
        public Void call() throws Exception {
            // Takes the cache lock because commitOp writes through the same journal writer. The
            // threshold is checked again here, since a rebuild may already have reset the count
            // after this task was queued.
            synchronized (DiskCache.this) {
                if (journalWriter == null) {
                    // Closed.
                    return null;
                }
                if (journalRebuildRequired()) {
                    rebuildJournal();
                    redundantOpCount = 0;
                }
            }
            return null;
        }
    };

    private DiskCache(File directory) {
        this.directory = directory;
        this.journalFile = new File(directory, JOURNAL_FILE);
        this.journalFileTmp = new File(directory, JOURNAL_FILE_TMP);
    }

    private void checkNotClosed() {
        if (journalWriter == null) {
            throw new IllegalStateException("cache is closed");
        }
    }

    /**
     * Closes this cache. Stored values will remain on the filesystem.
     */
    private void close() throws IOException {
        if (journalWriter == null) {
            return; // Already closed.
        }
        // Every in-progress editor is aborted before the writer closes. Setting journalWriter to
        // null marks the cache closed for checkNotClosed and the cleanup task.
        final int size = entries.size();
        if (size > 0) {
            List<Entry> values = new ArrayList<>(entries.values());
            for (int i = 0; i < size; i++) {
                Entry entry = values.get(i);
                if (entry.currentEditor != null) {
                    entry.currentEditor.abort();
                }
            }
        }
        journalWriter.close();
        journalWriter = null;
    }

    @NonNull
    private static BufferedWriter createWriter(File file, boolean isAppend) throws IOException {
        return new BufferedWriter(new FileWriter(file, isAppend), IO_BUFFER_SIZE);
    }

    /**
     * Closes the cache and deletes all of its stored values. This will delete
     * all files in the cache directory including files that weren't created by
     * the cache.
     */
    private void delete() throws IOException {
        close();
        FileUtil.deleteFile(directory);
    }

    private boolean journalRebuildRequired() {
        // A rebuild needs at least 2000 redundant lines and no fewer than the live entries. 2500
        // redundant lines with 3000 entries gives false; 2500 with 100 gives true.
        final int redundantOpCompactThreshold = 2000;
        return redundantOpCount >= redundantOpCompactThreshold
                && redundantOpCount >= entries.size();
    }


    private static String makeClean(String entryKey) {
        return Action.CLEAN + SPLIT_SPACE + entryKey + SPLIT_LINE;
    }

    /**
     * Key "a.mp4" with 3 parts at 0, 333 and 666 and length 1000 gives "DIRTY a.mp4 3 0 333 666
     * 1000". startPos needs at least valueCount elements.
     */
    private static String makeDirty(String key, int valueCount, long[] startPos, long contentLength) {
        StringBuilder builder = new StringBuilder();
        builder.append(Action.DIRTY);
        builder.append(SPLIT_SPACE);
        builder.append(key);
        builder.append(SPLIT_SPACE);
        builder.append(valueCount);
        builder.append(SPLIT_SPACE);
        for (int i = 0; i < valueCount; i++) {
            builder.append(startPos[i]);
            builder.append(SPLIT_SPACE);
        }
        builder.append(contentLength);
        builder.append(SPLIT_LINE);
        return builder.toString();
    }

    /**
     * Opens the cache in {@code directory}, creating a cache if none exists
     * there.
     *
     * @param directory a writable directory
     * @throws IOException if reading or writing the cache directory fails
     */
    public static DiskCache open(File directory) throws IOException {
        // prefer to pick up where we left off
        DiskCache cache = new DiskCache(directory);
        // An existing journal is replayed and then appended to. An IOException while reading it
        // deletes the whole directory and falls through to a fresh cache.
        if (cache.journalFile.exists()) {
            try {
                cache.readJournal();
                cache.processJournal();
                cache.journalWriter = createWriter(cache.journalFile, true);
                return cache;
            } catch (IOException journalIsCorrupt) {
                cache.delete();
            }
        }

        // create a new empty cache
        directory.mkdirs();
        // A new instance drops any entries a failed read had already loaded; with an empty map,
        // rebuildJournal writes just the header.
        cache = new DiskCache(directory);
        cache.rebuildJournal();
        return cache;
    }

    private void processJournal() {
    }

    private static String read(String[] strs, int index) {
        // A missing field reads as an empty string instead of throwing.
        if (strs.length > index) {
            return strs[index];
        } else {
            return "";
        }
    }

    private void readJournal() throws IOException {
        StrictLineReader reader = new StrictLineReader(new FileInputStream(journalFile));
        try {
            String magic = reader.readLine();
            // version line
            reader.readLine();
            // The third header line must be empty, matching the blank line rebuildJournal writes.
            // The version line is read but not compared.
            String appVersionString = reader.readLine();
            if (!MAGIC.equals(magic)
                    || !"".equals(appVersionString)) {
                throw new IOException("unexpected journal header:["
                        + magic + "]");
            }
            int lineCount = 0;
            // Reads until readLine throws EOFException. The count covers every line after the
            // header, skipped ones included.
            while (true) {
                try {
                    String line = reader.readLine();
                    readJournalLine(line);
                    lineCount++;
                } catch (EOFException endOfJournal) {
                    break;
                }
            }
            redundantOpCount = lineCount - entries.size();
        } finally {
            IOUtil.closeQuietly(reader);
        }
    }

    private void readJournalLine(String line) throws IOException {
        // Fields by position: action, key, part count, one start offset per part, then the content
        // length at index 3 plus the part count (index 6 for three parts).
        String[] parts = line.split(SPLIT_SPACE);
        if (parts.length < 1) {
            return;
        }
        String action = read(parts, EntryIndex.ACTION);
        String key = read(parts, EntryIndex.KEY);
        if (TextUtils.isEmpty(key)) {
            return;
        }

        Entry entry = entries.get(key);
        // Any line with a key creates its entry, even a DELETE line, which then removes it again;
        // later lines for the same key update that entry.
        if (entry == null) {
            entry = new Entry(key);
            entries.put(key, entry);
        }

        if (Action.DIRTY.equals(action)) {
            int valueCount = Integer.valueOf(read(parts, EntryIndex.VALUE_COUNT));
            long[] startPos = new long[valueCount];
            for (int i = 0; i < valueCount; i++) {
                startPos[i] = Long.valueOf(read(parts, EntryIndex.START_POS + i));
            }
            entry.setStartPos(valueCount, startPos);
            entry.contentLength = Long.valueOf(read(parts, EntryIndex.START_POS + valueCount - 1 + 1));
            entry.currentEditor = null;
        } else if (Action.CLEAN.equals(action)) {
            entry.currentEditor = null;
            // CLEAN marks the entry readable but keeps the part layout from an earlier DIRTY line.
            entry.readable = true;
        } else if (Action.DELETE.equals(action)) {
            entries.remove(key);
        }
    }

    private void rebuildJournal() throws IOException {
        if (journalWriter != null) {
            journalWriter.close();
        }
        BufferedWriter writer = createWriter(journalFileTmp, false);
        writer.write(MAGIC);
        writer.write(SPLIT_LINE);
        writer.write(VERSION);
        writer.write(SPLIT_LINE);
        writer.write(SPLIT_LINE);

        // Entries being edited or not yet readable are written as DIRTY with their stored parts.
        // Readable ones collapse to one CLEAN line, and removed keys leave no line, which is how
        // the journal shrinks.
        for (Entry entry : entries.values()) {
            if (entry.currentEditor != null || !entry.isReadable()) {
                writer.write(makeDirty(
                        entry.key,
                        entry.valueCount,
                        entry.startPos,
                        entry.contentLength
                ));
            } else {
                writer.write(makeClean(entry.key));
            }
        }
        writer.close();
        // The new journal is written to the temp file first and then renamed, so the old journal
        // stays in place if writing stops partway.
        journalFileTmp.renameTo(journalFile);
        journalWriter = createWriter(journalFile, true);
    }

    @Nullable
    public synchronized Editor edit(String key) {
        // Only one editor per key: a key already being edited returns null. A new key enters the
        // map at once, before any line is committed.
        DiskCache.Entry entry = entries.get(key);
        if (entry == null) {
            entry = new Entry(key);
            entries.put(key, entry);
        } else if (entry.currentEditor != null) {
            return null;
        }
        Editor editor = new Editor(entry);
        entry.currentEditor = editor;
        return editor;
    }

    /**
     * Callers pass the key built by KeyFactory; the lookup also refreshes the key's access order.
     */
    public synchronized Entry get(String url) {
        return entries.get(url);
    }


    /**
     * Holds the one journal line an edit will write. delete, dirty and mergeTempFile each replace
     * it, so the last one called before commitOp wins.
     */
    public final class Editor {
        @NonNull
        private final Entry entry;
        private String op;

        Editor(@NonNull Entry entry) {
            this.entry = entry;
        }


        public void abort() {

        }


        @NonNull
        public Entry commitOp() throws IOException, NullPointerException, IllegalStateException {
            // Committing with no prepared line fails with NullPointerException before the lock is
            // taken.
            if (TextUtils.isEmpty(op)) {
                throw new NullPointerException("op was null[" + entry.key + "]");
            }
            synchronized (DiskCache.this) {
                checkNotClosed();
                journalWriter.write(op);
                journalWriter.flush();
                entry.currentEditor = null;
                // As when the journal is read, a CLEAN line publishes the entry.
                entry.readable |= op.startsWith(Action.CLEAN);
                if (op.startsWith(Action.DELETE)) {
                    entries.remove(entry.key);
                }
                // Every commit counts as redundant. Once the threshold is met, the rebuild runs on
                // the executor, not in this call.
                redundantOpCount++;
                if (journalRebuildRequired()) {
                    executorService.submit(cleanupCallable);
                }
            }
            return entry;
        }

        public void delete() {
            redundantOpCount++;
            op = Action.DELETE + SPLIT_SPACE + entry.key + SPLIT_LINE;
        }

        /**
         * valueCount must be positive or the division throws. 1000 bytes in 3 parts gives avg 333
         * and starts 0, 333 and 666, the last part running to the content length.
         */
        public void dirty(int valueCount, long contentLength) {
            //处理起始位置
            long avg = contentLength / valueCount;
            long[] startPos = new long[valueCount];
            for (int i = 0; i < startPos.length; i++) {
                startPos[i] = i * avg;
            }
            entry.contentLength = contentLength;
            entry.setStartPos(valueCount, startPos);
            op = makeDirty(
                    entry.key,
                    valueCount,
                    startPos,
                    contentLength
            );
        }

        /**
         * 合并缓存文件
         *
         * @throws IOException 读写失败时
         */
        public void mergeTempFile() throws IOException {
            // 输出流
            FileChannel output = null;
            FileChannel input = null;
            try {
                int valueCount = entry.getValueCount();
                File cleanFile = entry.getCleanFile();
                output = new FileOutputStream(cleanFile, true).getChannel();
                // Part files are read in index order, and each one is deleted after it is copied.
                // If any copy throws, op stays unchanged and the finally block closes the open
                // channels.
                for (int i = 0; i < valueCount; i++) {
                    File file = entry.getDirtyFile(i);
                    // 输入流
                    input = new FileInputStream(file).getChannel();
                    // 将输出流的 channel的starPos.get(i) 设置为起始位置，再将输入流的数据写入channel
                    output.position(entry.getStartPos(i));
                    // 将输入流的全部数据写入输出流
                    output.transferFrom(input, 0, input.size());
                    // 关闭输入流，并删除源文件
                    input.close();
                    file.delete();
                }
                output.close();
            } finally {
                IOUtil.closeQuietly(input);
                if (output != null) {
                    output.close();
                }
            }
            // The CLEAN line is prepared only after every part has been copied; commitOp then
            // marks the entry readable.
            op = makeClean(entry.key);
        }
    }

    interface Action {
        String DIRTY = "DIRTY";
        String CLEAN = "CLEAN";
        String DELETE = "DELETE";
    }

    /**
     * ACTION,(KEY,VALUE_COUNT,(START_POS*N)),(KEY,CONTENT_SIZE)...
     */
    interface EntryIndex {
        int ACTION = 0;
        int KEY = 1;
        int VALUE_COUNT = 2;
        int START_POS = 3;
        int CONTENT_SIZE = 4;

    }

    /**
     * A cache entry and the split positions of its file.
     */
    public final class Entry {
        private final String key;

        /**
         * 内容长度
         */
        private long contentLength;

        /**
         * The current editor, or null if this entry is not being edited.
         */
        private Editor currentEditor;

        /**
         * Whether this entry has ever been published.
         */
        private boolean readable;

        /**
         * 文件分片数量
         */
        private int valueCount;

        /**
         * 分片的起始位置
         */
        private long[] startPos;

        /**
         * 原始地址
         */
        private String url;

        private Entry(String key) {
            this.key = key;
        }

        private void setStartPos(int valueCount, long[] startPos) {
            this.valueCount = valueCount;
            this.startPos = startPos;
        }

        /**
         * Returns the merged file.
         */
        File getCleanFile() {
            return new File(directory, key);
        }

        public long getContentLength() {
            return contentLength;
        }

        /**
         * Returns the part file for {@code i}.
         */
        File getDirtyFile(int i) {
            // Part files sit beside the merged file: key "abc.mp4" gives abc.mp4.0, abc.mp4.1 and
            // so on.
            return new File(directory, key + "." + i);
        }

        public long getEndPos(int i) {
            // Each part ends one before the next part's start, and the last returns contentLength.
            // Starts 0, 333 and 666 with length 1000 give ends 332, 665 and 1000.
            if (i + 1 >= startPos.length) {
                return contentLength;
            }
            return startPos[i + 1] - 1;
        }

        long getStartPos(int i) {
            return startPos[i];
        }

        public int getValueCount() {
            return valueCount;
        }

        public boolean isReadable() {
            // Needs both a committed CLEAN and an existing merged file, so deleting that file
            // outside the cache makes the entry unreadable.
            return readable && FileUtil.isExist(getCleanFile());
        }
    }
}
