package com.ss.android.common.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers: copy, delete, sizes and directory creation.
 */
public final class FileUtils {

    private FileUtils() {
    }

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * The size of a file, or the total size of the files under a directory; 0 when missing.
     */
    public static long getSize(String path) {
        return TextUtils.isEmpty(path) ? 0L : getSize(new File(path));
    }

    private static long getSize(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long total = 0L;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += getSize(child);
            }
        }
        return total;
    }

    /**
     * True for a path to an existing local file (not a url).
     */
    public static boolean isLocalFilePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        String p = path.startsWith("file://") ? path.substring(7) : path;
        return p.startsWith("/") && new File(p).isFile();
    }

    /**
     * Creates the directory and its parents; true when it exists afterwards.
     */
    public static boolean mkdirs(File dir) {
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }

    public static boolean deleteFile(String path) {
        return !TextUtils.isEmpty(path) && deleteFile(new File(path));
    }

    /**
     * Deletes a file, or a directory with everything in it.
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    /**
     * Copies one file, creating the target's directory; overwrites an existing target.
     */
    public static boolean copyFile(String srcPath, String destPath) {
        try {
            copyStream(new File(srcPath), new File(destPath));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Copies a file, or a directory tree into destDir.
     */
    public static void copy(File src, File dest) throws IOException {
        if (src.isDirectory()) {
            if (!mkdirs(dest)) {
                throw new IOException("cannot create " + dest);
            }
            File[] children = src.listFiles();
            if (children != null) {
                for (File child : children) {
                    copy(child, new File(dest, child.getName()));
                }
            }
        } else if (src.isFile()) {
            copyStream(src, dest);
        }
    }

    private static void copyStream(File src, File dest) throws IOException {
        File parent = dest.getParentFile();
        if (parent != null) {
            mkdirs(parent);
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }
}
