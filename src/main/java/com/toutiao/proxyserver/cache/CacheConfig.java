package com.toutiao.proxyserver.cache;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The video cache: a folder of files, one per video key, kept under a total size by removing the
 * least recently used files.
 */
public class CacheConfig {

    private final File dir;

    private long maxSize = 100L * 1024 * 1024;

    public CacheConfig(File dir) throws IOException {
        if (dir == null || (!dir.exists() && !dir.mkdirs()) || !dir.isDirectory()) {
            throw new IOException("cache folder not usable: " + dir);
        }
        this.dir = dir;
    }

    public void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
    }

    public long getMaxSize() {
        return maxSize;
    }

    /** The cache file of a video key (the key's characters outside [A-Za-z0-9._-] become '_'). */
    public File fileFor(String key) {
        return new File(dir, key.replaceAll("[^A-Za-z0-9._-]", "_"));
    }

    /** Deletes the oldest files until the folder fits in the maximum size. */
    public synchronized void trim() {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (File file : files) {
            if (total <= maxSize) {
                break;
            }
            total -= file.length();
            file.delete();
        }
    }
}
