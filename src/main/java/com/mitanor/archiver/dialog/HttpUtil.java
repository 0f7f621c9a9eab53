/*
 * Drains an input stream into memory, closes it and decodes the bytes as UTF-8; FileStorage reads
 * its files through this.
 */
package com.mitanor.archiver.dialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 说明：读取网络响应与文件内容
 */
public final class HttpUtil {
    private HttpUtil() {
    }

    public static String readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = inputStream.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        inputStream.close();
        // Decoding once at the end keeps multi-byte characters whole when a 4096-byte chunk
        // boundary splits them.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
