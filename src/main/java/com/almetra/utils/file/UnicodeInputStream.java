package com.almetra.utils.file;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

/**
 * This {@link InputStream} implementation makes sures that whatever
 * input stream contains BOM UTF8, UTF16, UTF32 is normalized and parses
 * it correctly using any text parser.
 */
public class UnicodeInputStream extends InputStream {
    public static final int maxBomLength = 4;
    public static final byte[] UTF32BE_BOM = {(byte) 0x00, (byte) 0x00, (byte) 0xFE, (byte) 0xFF};
    public static final byte[] UTF32LE_BOM = {(byte) 0xFF, (byte) 0xFE, (byte) 0x00, (byte) 0x00};
    public static final byte[] UTF8_BOM = {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF};
    public static final byte[] UTF16BE_BOM = {(byte) 0xFE, (byte) 0xFF};
    public static final byte[] UTF16LE_BOM = {(byte) 0xFF, (byte) 0xFE};

    private boolean detected;
    private String detectedEncoding;
    private String requestedEncoding;
    private PushbackInputStream pushbackStream;
    private int bomSize = -1;

    /**
     * Constructs a {@link UnicodeInputStream}.
     *
     * @param in The input stream.
     * @param requestedEncoding The best-guess encoding, use {@code null} if no encoding
     *                          is requested and only standard BOMs are accepted.
     */
    public UnicodeInputStream(InputStream in, String requestedEncoding){
        // The pushback buffer holds maxBomLength bytes so every byte read while probing for a BOM
        // can be pushed back.
        pushbackStream = new PushbackInputStream(in, maxBomLength);
        this.requestedEncoding = requestedEncoding;
    }

    /**
     * Get the detected encoding names
     *
     * @return Detected BOM encoding name or {@code null} if the stream has no BOM.
     */
    public String getEncoding() {
        // Detection runs lazily on first use. The IOException is wrapped because this getter
        // cannot declare it.
        if (!detected) {
            try {
                detectEncoding();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return detectedEncoding;
    }

    /**
     * Detect the BOM encoding.
     *
     * @throws IOException if reading from or pushing back into the stream fails
     */
    protected void detectEncoding() throws IOException {
        if (detected) return;

        if (requestedEncoding == null) {
            byte[] leadingBytes = new byte[maxBomLength];
            int read = pushbackStream.read(leadingBytes, 0, leadingBytes.length);
            int unread = read;
            // Longer BOMs are tested first. FF FE 00 00 begins with the UTF-16LE BOM FF FE, so
            // testing UTF-16LE earlier would report UTF-16LE for UTF-32LE input.
            if (leadingBytes[0] == UTF32BE_BOM[0] && leadingBytes[1] == UTF32BE_BOM[1]
                    && leadingBytes[2] == UTF32BE_BOM[2] && leadingBytes[3] == UTF32BE_BOM[3]) {
                detectedEncoding = "UTF-32BE";
                unread -= 4;
            } else if (leadingBytes[0] == UTF32LE_BOM[0] && leadingBytes[1] == UTF32LE_BOM[1]
                    && leadingBytes[2] == UTF32LE_BOM[2] && leadingBytes[3] == UTF32LE_BOM[3]) {
                detectedEncoding = "UTF-32LE";
                unread -= 4;
            } else if (leadingBytes[0] == UTF8_BOM[0] && leadingBytes[1] == UTF8_BOM[1]
                    && leadingBytes[2] == UTF8_BOM[2]) {
                detectedEncoding = "UTF-8";
                unread -= 3;
            } else if (leadingBytes[0] == UTF16BE_BOM[0] && leadingBytes[1] == UTF16BE_BOM[1]) {
                detectedEncoding = "UTF-16BE";
                unread -= 2;
            } else if (leadingBytes[0] == UTF16LE_BOM[0] && leadingBytes[1] == UTF16LE_BOM[1]) {
                detectedEncoding = "UTF-16LE";
                unread -= 2;
            }
            // With a full 4-byte read and a UTF-8 BOM, unread is 4 - 3 = 1 and bomSize is 3. With
            // no BOM, unread stays 4 and bomSize is 0.
            bomSize = read - unread;
            // unread
            if (unread > 0) {
                // Only the bytes after the BOM are returned, so the next read starts at content.
                // For UTF-16BE, read 4 and unread 2 push back leadingBytes[2] and leadingBytes[3].
                pushbackStream.unread(leadingBytes, (read - unread), unread);
            }
        } else {
            // With a requested encoding, only that encoding's BOM is checked and skipped, and
            // bomSize stays -1. Plain "UTF-16" and "UTF-32" are matched against the big-endian
            // BOMs.
            byte[] bom = null;
            if (requestedEncoding.equals("UTF-8")) {
                bom = UTF8_BOM;
            } else if (requestedEncoding.equals("UTF-16LE")) {
                bom = UTF16LE_BOM;
            } else if (requestedEncoding.equals("UTF-16BE")
                    || requestedEncoding.equals("UTF-16")) {
                bom = UTF16BE_BOM;
            } else if (requestedEncoding.equals("UTF-32LE")) {
                bom = UTF32LE_BOM;
            } else if (requestedEncoding.equals("UTF-32BE")
                    || requestedEncoding.equals("UTF-32")) {
                bom = UTF32BE_BOM;
            }

            if (bom != null) {
                byte[] first = new byte[bom.length];
                int read = pushbackStream.read(first, 0, bom.length);
                boolean same = true;
                for (int i = 0; same && i < read; ++i) {
                    if (first[i] != bom[i]) {
                        same = false;
                    }
                }
                // On a mismatch every byte read is pushed back, so no content is lost. On a match
                // the BOM bytes are dropped.
                if (!same) {
                    // push back only the bytes actually read
                    pushbackStream.unread(first, 0, read);
                }
            }
        }
        detected =true;
    }

    @Override
    public void close() throws IOException {
        pushbackStream.close();
    }

    @Override
    public int read() throws IOException {
        // The detected flag makes detection happen once. InputStream's bulk reads fall back to
        // this method, so they skip the BOM too.
        detectEncoding();
        return pushbackStream.read();
    }

    /**
     * Returns -1 until detection has run, and it stays -1 when a requested encoding was given.
     */
    public int getBomSize() {
        return bomSize;
    }
}
