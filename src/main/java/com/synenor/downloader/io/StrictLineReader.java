package com.synenor.downloader.io;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * Reads lines ended by "\n" (a "\r" before it is dropped) from a stream, buffered. A last line
 * without its "\n" counts as cut off: like the end of the stream, it gives an
 * {@link EOFException}, so a half-written journal line is never read.
 */
public class StrictLineReader implements Closeable {
    private static final byte LF = '\n';
    private static final byte CR = '\r';

    private final InputStream in;
    private final Charset charset;
    private final byte[] buf = new byte[8192];
    private int pos;
    private int end;

    /**
     * Lines are decoded in the default charset, the one FileWriter writes the journal in.
     */
    public StrictLineReader(@NonNull InputStream in) {
        this.in = in;
        this.charset = Charset.defaultCharset();
    }

    /**
     * @return the next line, without its line end
     * @throws EOFException at the end of the stream, or before a last line with no "\n"
     */
    @NonNull
    public String readLine() throws IOException {
        ByteArrayOutputStream line = null;
        while (true) {
            if (pos >= end) {
                fillBuf();
            }
            for (int i = pos; i < end; i++) {
                if (buf[i] == LF) {
                    int lineEnd = i;
                    String result;
                    if (line == null) {
                        if (lineEnd > pos && buf[lineEnd - 1] == CR) {
                            lineEnd--;
                        }
                        result = new String(buf, pos, lineEnd - pos, charset);
                    } else {
                        line.write(buf, pos, lineEnd - pos);
                        byte[] bytes = line.toByteArray();
                        int length = bytes.length;
                        if (length > 0 && bytes[length - 1] == CR) {
                            length--;
                        }
                        result = new String(bytes, 0, length, charset);
                    }
                    pos = i + 1;
                    return result;
                }
            }
            // No line end in the buffer: keep what was read and fill it again.
            if (line == null) {
                line = new ByteArrayOutputStream(end - pos + 80);
            }
            line.write(buf, pos, end - pos);
            pos = end;
        }
    }

    private void fillBuf() throws IOException {
        int read = in.read(buf, 0, buf.length);
        if (read == -1) {
            throw new EOFException();
        }
        pos = 0;
        end = read;
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
