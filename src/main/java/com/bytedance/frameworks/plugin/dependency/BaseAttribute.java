package com.bytedance.frameworks.plugin.dependency;

/**
 * What the plugin framework knows of one plugin: its package name and version code.
 */
public class BaseAttribute {

    public String mPackageName;

    public int mVersionCode;

    public BaseAttribute(String packageName, int versionCode) {
        mPackageName = packageName;
        mVersionCode = versionCode;
    }
}
