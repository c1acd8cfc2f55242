package com.bytedance.frameworks.plugin;

import android.app.Application;

/**
 * Base Application of the plugin framework. Plugins are not loaded dynamically in this build,
 * so it is a plain Application that subclasses extend.
 */
public class PluginApplication extends Application {
}
