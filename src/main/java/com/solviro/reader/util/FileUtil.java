/*
 * Small file helpers: a recursive delete, folder creation, a check for regular files, and
 * whole-file UTF-8 read and write through streams that are closed in finally blocks.
 */
package com.solviro.reader.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /** Deletes a file, or a folder with all it holds. */
    public static void deleteFile(String path) {
        deleteFile(new File(path));
    }

    private static void deleteFile(File file) {
        // listFiles gives null for a plain file or a missing path, so the recursion stops there;
        // children are removed first because a folder is only deleted once it is empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    public static void mkdirs(String path) {
        new File(path).mkdirs();
    }

    public static boolean hasFile(String path) {
        return path != null && new File(path).isFile();
    }

    /** The file's UTF-8 text, or null when it cannot be read. */
    public static String readText(String path) {
        try {
            InputStream in = new FileInputStream(path);
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                // read returns -1 at end of stream, which ends the loop; all bytes are gathered
                // before decoding, so a multibyte character split across two buffers stays intact.
                while ((n = in.read(buf)) > 0) {
                    bytes.write(buf, 0, n);
                }
                return bytes.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /** Writes text as UTF-8, making the file's folder first. */
    public static void writeText(String text, String path) throws IOException {
        File file = new File(path);
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(text.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }
}
