/*
 * Process-wide registry of modules keyed by name, built once from the application context. The
 * first getInstance call runs loadModules, which registers the application as "app_module" if it
 * implements Module, then one module per manifest meta-data entry prefixed "module_info#" whose
 * value is JSON. Lazy modules are initialized only when isModuleReady is asked about them, as the
 * service and provider managers do through peekInstance.
 */
package com.bytedance.app.module;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Holds the modules of the app.
 * All the module-app context should implement the Module interface,
 * which makes the module-app as a module, otherwise it will not able to invoke the
 * ModuleInfo#init() method to init itself.
 */
public class ModuleContainer {
    /**
     * Copied once when the class loads; later changes to DebugConfig.debug do not reach this
     * class.
     */
    private static final boolean DEBUG = DebugConfig.debug;
    /**
     * volatile, with sLoaded, makes the double-checked locking below publish a fully built
     * container. It holds only the application context.
     */
    private static volatile @SuppressLint("StaticFieldLeak") ModuleContainer INSTANCE;
    // Set only after loadModules completes; other threads wait on the lock until then.
    private static volatile boolean sLoaded;

    /**
     * The context matters only on the first call. A call made from inside loadModules on the same
     * thread re-enters the lock, finds INSTANCE set and gets the container before loading has
     * finished.
     */
    public static ModuleContainer getInstance(Context context) {
        if (!sLoaded) {
            synchronized (ModuleContainer.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ModuleContainer(context);
                    INSTANCE.loadModules();
                    sLoaded = true;
                }
            }
        }
        return INSTANCE;
    }

    //may return null
    static ModuleContainer peekInstance() {
        return INSTANCE;
    }


    final Map<String, ModuleInfo> modules = new ConcurrentHashMap<>();
    private Context context;

    private ModuleContainer(Context context) {
        this.context = context.getApplicationContext();
    }

    private void loadModules() {
        // collect modules
        //  1. application context as the default module
        //  2. android manifest meta_data entries
        if (this.context instanceof Module) { // context as default module
            // Registered eagerly, so the app's own services and providers exist at once;
            // registerModule also matches later entries against it.
            registerModule(createModuleInfo("app_module", (Module) context, null),
                    false);
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null && applicationInfo.metaData != null) {
                    Set<String> keys = applicationInfo.metaData.keySet();
                    if (keys != null && !keys.isEmpty()) {
                        String prefix = "module_info#";
                        for (String key : keys) {
                            if (!TextUtils.isEmpty(key) && key.startsWith(prefix)) {
                                // For key "module_info#feed" the first '#' is at index 11, giving
                                // the name "feed"; a bare "module_info#" fails the length check. A
                                // non-string value reads as null and addModule skips it.
                                int index = key.indexOf("#");
                                if (index >= 0 && index + 1 < key.length()) {
                                    addModule(key.substring(index + 1),
                                            applicationInfo.metaData.getString(key));
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable t) {
            // Outside debug builds the error is only printed and the container keeps whatever
            // modules were already registered.
            t.printStackTrace();
            if (DEBUG) {
                Log.d("ModuleContainer", "init exception: " + Log.getStackTraceString(t));
                throw new RuntimeException(t);
            }
        }
    }

    /**
     * The config is JSON such as {"contextClass":"com.example.FeedModule","lazyLoad":false}, where
     * lazyLoad defaults to true. Returns false for empty input or a missing contextClass, and
     * outside debug for unparsable JSON.
     */
    public boolean addModule(String name, String config) {
        boolean ret = false;
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(config)) {
            try {
                JSONObject json = new JSONObject(config);
                ret = registerModule(
                        createModuleInfo(name, null, json.optString("contextClass")),
                        json.optBoolean("lazyLoad", true));
            } catch (Throwable t) {
                t.printStackTrace();
                if (DEBUG) {
                    Log.d("ModuleContainer", "add module exception" +
                            ", moduleName = " + name +
                            ", config = " + config +
                            ", exception = " + Log.getStackTraceString(t));
                    throw new RuntimeException(t);
                }
            }
        }
        return ret;
    }

    /**
     * @param name the module name which defined in manifest.
     * @return whether is inited.
     */
    public boolean isModuleReady(String name) {
        boolean ret = false;
        if (!TextUtils.isEmpty(name)) {
            ModuleInfo module = modules.get(name);
            if (module != null) {
                // Initializes a lazy module on first ask; an unknown name gives false, and a
                // failed init is tried again on the next call.
                ret = module.isInited() || module.init(context);
            }
        }
        return ret;
    }

    ModuleInfo createModuleInfo(String name, Module context, String contextClassName) {
        ModuleInfo ret = null;
        if (!TextUtils.isEmpty(name) && (context != null || !TextUtils.isEmpty(contextClassName))) {
            ret = new ModuleInfo();
            ret.name = name;
            ret.context = context;
            ret.contextClassName = contextClassName;
            if (TextUtils.isEmpty(ret.contextClassName) && context != null) {
                // Derives the class name from the instance so registerModule can match entries
                // naming the application class.
                ret.contextClassName = context.getClass().getName();
            }
        }
        return ret;
    }

    boolean registerModule(ModuleInfo module, boolean lazyLoad) {
        boolean ret = false;
        if (module == null) {
            return ret;
        }
        // Duplicates fail only in debug; otherwise the later module replaces the earlier one under
        // that name.
        if (DEBUG && modules.containsKey(module.name)) {
            throw new java.lang.IllegalStateException(
                    "module[" + module.name + "] already exists.");
        }

        ModuleInfo defaultInfo = modules.get("app_module");
        // An entry whose contextClass is the application's class reuses the app_module instance
        // and inited state instead of reflecting a second instance; copyTo also overwrites the
        // name, hence the restore.
        if (defaultInfo != null
                && TextUtils.equals(defaultInfo.contextClassName, module.contextClassName)) {
            // copy info but name
            String name = module.name;
            defaultInfo.copyTo(module);
            module.name = name;
        }
        // A non-lazy module whose init fails is still stored, so isModuleReady can retry it.
        if (!lazyLoad && !module.isInited()) {
            module.init(context);
        }
        modules.put(module.name, module);
        if (DEBUG) {
            Log.d("ModuleContainer", "add module:" +
                    " moduleName = " + module.name + ", moduleInfo = " + module);
        }
        ret = true;
        return ret;
    }

}
