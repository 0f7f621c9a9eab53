/*
 * Reads and writes whole text files as UTF-8 in the app's private files directory.
 */
package com.mitanor.archiver.core.util;

import android.content.Context;

import com.mitanor.archiver.dialog.HttpUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * 说明：应用私有目录下的文件读写，name 以 "/" 开头
 */
public final class FileStorage {
    private FileStorage() {
    }

    public static String readFile(Context context, String name) throws IOException {
        // File joins a leading slash in name as a child path, so the file still sits under
        // getFilesDir. The text is trimmed, so a trailing newline is dropped, and a missing file
        // throws FileNotFoundException.
        return HttpUtil.readStream(new FileInputStream(new File(context.getFilesDir(), name))).trim();
    }

    public static void writeFile(Context context, String name, String content) throws IOException {
        // Replaces any earlier content; try-with-resources closes the stream even when write
        // throws.
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), name))) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
    }
}
