/*
 * Debug screen listing installed plugins. initTitleBar sets the title, wires the back button and
 * fills the list with installed package names through PluginAdapter. In debug builds it also logs
 * plugin details. Each row shows a package name and, when positive, its installed version code.
 */
package com.ss.android.article.base.feature.mine;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.frameworks.plugin.dependency.BaseAttribute;
import com.bytedance.frameworks.plugin.pm.PluginPackageManager;
import com.ss.android.article.base.AppResources;
import com.ss.android.common.ui.view.CommonTitleBar;
import com.ss.android.common.util.ActivityUtils2;
import com.ss.android.newmedia.activity.BaseTitleBarActivity;

import java.util.List;

public class PluginListActivity extends BaseTitleBarActivity {

    private CommonTitleBar titleBar2;
    private ListView listView;

    @Override
    protected void initTitleBar() {
        if (null != titleView) {
            // The title is a literal string, not a string resource.
            titleView.setText("插件信息列表");
        }
        listView = (ListView) findViewById(AppResources.IdRes.plugin_list);
        titleBar2 = (CommonTitleBar) findViewById(AppResources.IdRes.material_title_bar);
        titleBar2.setBackClickListener(new BackClickListener(this));
        // The names are fetched once and kept by the adapter; nothing in this class reloads them
        // or calls notifyDataSetChanged.
        PluginAdapter adapter = new PluginAdapter(this, PluginPackageManager.getInstalledPackageNames());
        listView.setAdapter(adapter);
        logPluginInfo();
    }

    @SuppressWarnings("unchecked")
    private void logPluginInfo() {
        // Release builds skip all of the plugin logging below.
        if (!ActivityUtils2.isDebugBuild()) {
            return;
        }
        List<String> pluginPackageNames = PluginPackageManager.getInstalledPackageNames();
        List<BaseAttribute> pluginBaseAttributes = PluginPackageManager.getAllPluginBaseAttribute();
        List<String> existedPluginPackageName = PluginPackageManager.getExistedPluginPackageNames();
        String kingPackageName = PluginPackageManager.getKingPluginPackageName();
        logPluginList("InstalledPackageName", pluginPackageNames);
        logPluginList("PluginBaseAttributes", pluginBaseAttributes);
        logPluginList("ExistedPluginPackageName", existedPluginPackageName);
        Log.d("PluginListActivity", "kingPackageName = "+ kingPackageName);
    }

    /**
     * The raw List type lets one helper log both String names and BaseAttribute entries; each
     * element is logged by its type, and elements of other types are skipped. The output sits
     * between Start and End banners, e.g. "Start InstalledPackageName".
     */
    private void logPluginList(String title, List list) {
        Log.d("PluginListActivity","\n======================Start " + title + "======================");
        for(Object object : list) {
            if (object instanceof String) {
                Log.d("PluginListActivity", (String) object);
            }
            if (object instanceof BaseAttribute) {
                Log.d("PluginListActivity","PackageName = " + ((BaseAttribute) object).mPackageName + ", VersionCode = " + ((BaseAttribute) object).mVersionCode);
            }
        }
        Log.d("PluginListActivity","======================End " + title + "======================\n");
    }

    @Override
    protected int getLayoutId() {
        return AppResources.LayoutRes.activity_plugin_list;
    }

    private class PluginAdapter extends BaseAdapter {

        private Context context;
        private List<String> packageNames;

        public PluginAdapter(Context context, List<String> packageNames) {
            this.context = context;
            this.packageNames = packageNames;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the ListView shows no rows instead of failing.
            return null != packageNames ? packageNames.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null != packageNames ? packageNames.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Row ids are plain positions, so they are not stable when the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused through convertView; inflating with a null parent drops the row
            // root's own layout params.
            if (null == convertView) {
                convertView = LayoutInflater.from(context).inflate(AppResources.LayoutRes.plugin_item, null);
            }
            TextView packageNameView = (TextView) convertView.findViewById(AppResources.IdRes.plugin_package_name);
            TextView versionCodeView = (TextView) convertView.findViewById(AppResources.IdRes.plugin_version_code);
            if (null != packageNameView) {
                // packageNames is non-null here, since getCount returns 0 for null and no rows are
                // then requested.
                packageNameView.setText(packageNames.get(position));
            }
            if (null != versionCodeView) {
                int versionCode = PluginPackageManager.getInstalledPluginVersion(packageNames.get(position));
                // A version code of 0 or less gives an empty string, which is set explicitly so
                // that a reused row does not keep an old number.
                if (versionCode > 0) {
                    versionCodeView.setText(String.valueOf(versionCode));
                } else {
                    versionCodeView.setText("");
                }
            }
            return convertView;
        }
    }
}
