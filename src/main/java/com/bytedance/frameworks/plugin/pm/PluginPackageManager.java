package com.bytedance.frameworks.plugin.pm;

import com.bytedance.frameworks.plugin.dependency.BaseAttribute;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The plugin package registry. This build ships no plugin APKs, so the registry holds only the
 * plugins installed through {@link #install}; the lists below are read from it.
 */
public class PluginPackageManager {

    private static final Map<String, BaseAttribute> INSTALLED = new LinkedHashMap<>();

    private static String sKingPackageName;

    /** Records an installed plugin. */
    public static synchronized void install(String packageName, int versionCode) {
        INSTALLED.put(packageName, new BaseAttribute(packageName, versionCode));
        if (sKingPackageName == null) {
            sKingPackageName = packageName;
        }
    }

    public static synchronized List<String> getInstalledPackageNames() {
        return new ArrayList<>(INSTALLED.keySet());
    }

    public static synchronized List<BaseAttribute> getAllPluginBaseAttribute() {
        return new ArrayList<>(INSTALLED.values());
    }

    /** The installed plugins whose package is still present (all of them here). */
    public static synchronized List<String> getExistedPluginPackageNames() {
        return new ArrayList<>(INSTALLED.keySet());
    }

    public static synchronized String getKingPluginPackageName() {
        return sKingPackageName;
    }

    /** The installed version code, or -1 when the plugin is not installed. */
    public static synchronized int getInstalledPluginVersion(String packageName) {
        BaseAttribute attribute = INSTALLED.get(packageName);
        return attribute != null ? attribute.mVersionCode : -1;
    }
}
