/*
 * Stand-in for Umeng share (com.umeng.socialize): this project's own code, written from the
 * app's calls, not the vendor's library. No share platform is available through it.
 */
package com.umeng.socialize.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class SocializeUtils {

    private SocializeUtils() {
    }

    /**
     * The whole content of the file, or null when it cannot be read.
     */
    public static byte[] File2byte(File file) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(file)) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }
}
