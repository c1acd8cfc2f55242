/*
 * Parses /proc/cpuinfo line by line into two public strings: the processor name and the feature
 * flags. Each line is split at its first colon and both sides are trimmed, and lines without a
 * colon are skipped. Each field takes the first matching line, and later matches are ignored
 * because the field is no longer empty.
 */
package com.ss.android.common.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * The processor name and feature flags from /proc/cpuinfo.
 */
public class CpuInfo {

    public String processor = "";
    public String features = "";

    /**
     * Reads /proc/cpuinfo; fields stay empty when it cannot be read.
     */
    public static CpuInfo load() {
        CpuInfo info = new CpuInfo();
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                // For "flags : fpu vme", key becomes "flags" and value becomes "fpu vme".
                String key = line.substring(0, colon).trim();
                String value = line.substring(colon + 1).trim();
                if (info.processor.isEmpty() && ("Processor".equals(key) || "model name".equals(key)
                        || "Hardware".equals(key))) {
                    info.processor = value;
                } else if (info.features.isEmpty() && ("Features".equals(key) || "flags".equals(key))) {
                    info.features = value;
                }
            }
        } catch (IOException e) {
            // fields stay empty
        }
        return info;
    }
}
