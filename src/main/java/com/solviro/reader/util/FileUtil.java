package com.solviro.reader.util;

import java.io.File;

public class FileUtil {

    /** Deletes a file, or a folder with all it holds. */
    public static void deleteFile(String path) {
        deleteFile(new File(path));
    }

    private static void deleteFile(File file) {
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
}
