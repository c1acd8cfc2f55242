/*
 * Copies a stream into a file and reads a whole file into memory, both through an 8 KB buffer,
 * reporting an I/O failure as false or null instead of throwing.
 */
package com.bytedance.common.utility.io;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Whole-file reads and writes.
 */
public class FileUtils {

    /** Writes the stream to dir/name (creating dir); returns false on an I/O error. */
    public static boolean writeFile(InputStream in, String dir, String name) {
        File folder = new File(dir);
        // If the folder is missing and cannot be created, false is returned before the stream is
        // touched.
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        // Declaring the given stream as a resource closes it on every exit from this try, so the
        // caller's stream is consumed and closed; an existing file of that name is overwritten.
        try (InputStream input = in; OutputStream out = new FileOutputStream(new File(folder, name))) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 only at end of stream, and may fill less than the buffer, so only
            // the first n bytes are written.
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The file's bytes, or null when it cannot be read. */
    public static byte[] readFile(String path) {
        File file = new File(path);
        // A missing path or a directory gives null without opening anything.
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // All bytes are gathered in memory, so the whole file must fit in the heap.
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }
}
