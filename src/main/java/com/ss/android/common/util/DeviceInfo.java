/*
 * Reads CPU facts from sysfs. getCpuCoreCount counts the entries under /sys/devices/system/cpu
 * whose names are "cpu" plus digits. It falls back to Runtime.availableProcessors when none match
 * or the directory cannot be listed. getCpuMaxFreqKHz reads cpuinfo_max_freq for each core index
 * below that count and keeps the largest value, skipping files that are missing, unreadable or not
 * numeric.
 */
package com.ss.android.common.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * CPU facts read from /sys: core count and the highest maximum frequency.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    public static int getCpuCoreCount() {
        File[] cpus = new File("/sys/devices/system/cpu/").listFiles();
        int count = 0;
        if (cpus != null) {
            for (File f : cpus) {
                // The pattern rejects names such as "cpufreq", so only the numbered per-core
                // entries are counted.
                if (f.getName().matches("cpu[0-9]+")) {
                    count++;
                }
            }
        }
        return count > 0 ? count : Runtime.getRuntime().availableProcessors();
    }

    /**
     * The highest cpuinfo_max_freq over all cores, in kHz; 0 when unreadable.
     */
    public static int getCpuMaxFreqKHz() {
        int max = 0;
        // Core indices are taken as running from 0, so a count of 4 tries cpu0 through cpu3.
        for (int i = 0; i < getCpuCoreCount(); i++) {
            File f = new File("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq");
            if (!f.exists()) {
                continue;
            }
            try (BufferedReader reader = new BufferedReader(new FileReader(f))) {
                String line = reader.readLine();
                if (line != null) {
                    max = Math.max(max, Integer.parseInt(line.trim()));
                }
            } catch (IOException | NumberFormatException e) {
                // skip this core
            }
        }
        return max;
    }
}
