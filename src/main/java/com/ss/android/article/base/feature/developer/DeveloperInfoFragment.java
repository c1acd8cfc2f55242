/*
 * Shows a read-only list of app, account, build and device facts in a RecyclerView, one text line
 * per row. onCreate caches the AppData singleton and the activity, onCreateView builds the bare
 * list view, and onActivityCreated fills the strings and attaches the adapter. Tapping a row shows
 * its text in a dialog, and a long press copies it to the clipboard.
 */
package com.ss.android.article.base.feature.developer;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.frameworks.baselib.network.http.HttpUtils;
import com.ss.android.account.AccountManager;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.lanrorio.android.ArticleApplication;
import com.ss.android.article.base.ui.adapter.BaseListAdapter;
import com.ss.android.article.base.ui.adapter.BaseListAdapter.ItemClickListener;
import com.ss.android.article.base.ui.adapter.BaseListAdapter.ItemLongClickListener;
import com.ss.android.article.base.ui.adapter.FollowSectionViewHolder;
import com.ss.android.common.app.BaseFragment;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.ui.view.recyclerview.ExtendLinearLayoutManager;
import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;
import com.ss.android.common.util.ActivityUtils2;
import com.ss.android.common.util.CpuInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 展示当前工程相关的信息
 */
public class DeveloperInfoFragment extends BaseFragment {

    /**
     * Built in onCreateView as the whole fragment view; no layout is inflated.
     */
    private ExtendRecyclerView recyclerView;

    private AppData manager;

    /**
     * Package-visible so the row listeners can show dialogs and copy text with it.
     */
    Activity activity;

    /**
     * Rebuilt by loadInfoItems on every onActivityCreated and handed to a new InfoAdapter.
     */
    private List<String> items;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = AppData.getInstance();
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new ExtendRecyclerView(getContext());
        return recyclerView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The items must be loaded before the adapter is created, because the adapter is built
        // with the list.
        loadInfoItems();

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new ExtendLinearLayoutManager(activity));
        InfoAdapter adapter = new InfoAdapter(items);
        adapter.setItemClickListener(itemClickListener);
        adapter.setItemLongClickListener(itemLongClickListener);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Both listeners are created during field initialization with this fragment, before onCreate
     * runs. They read its activity field only when a row is clicked.
     */
    private ItemClickListener itemClickListener = new InfoItemClickListener(this);

    private ItemLongClickListener itemLongClickListener = new InfoItemLongClickListener(this);

    /**
     * Each line is a label followed by its value, in a fixed display order. Values come from the
     * application object, AppData, AppLog, the account manager, display metrics, Build constants
     * and the telephony service.
     */
    private void loadInfoItems() {
        items = new ArrayList<>();
        ArticleApplication app = (ArticleApplication) ArticleApplication.getInstance();
        String packageName = activity.getApplication().getPackageName();
        items.add("应用包名: " + packageName);
        items.add("ManifestVersion: " + app.getPackageVersionCode());
        items.add("SSVersion: " + app.getVersionCode());
        items.add("UpdateVersion: " + app.getUpdateVersionCode());
        items.add("Debuggable: " + ActivityUtils2.isDebugBuild());
        final String signature = AppLog.getSignature(activity);
        items.add("应用签名: " + signature);
        // The signature is compared case-insensitively with a fixed string, and the line shows
        // success or failure accordingly.
        items.add("签名校验: " +
                ("aea615ab910015038f73c47e45d21466".equalsIgnoreCase(signature) ? "成功" : "失败"));
        items.add("代码混淆: " + isNotObfuscated());
        items.add("渠道号: " + app.getChannel());
        items.add("构建信息: " + manager.getBuildInfo());
        // 是否新装用户
        items.add("新装用户: " + (manager.getLastVersionCode() <= 0));
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        Map<String, String> deviceInfo = new HashMap<>();
        // The device parameter map is filled once and then read for the install_id and openudid
        // keys. A missing key prints as null.
        AppLog.fillDeviceParams(deviceInfo);
        items.add("UID: " + AccountManager.getInstance().getUserId());
        items.add("IID: " + deviceInfo.get("install_id"));
        items.add("DID: " + AppLog.getDeviceId());
        items.add("AID: " + app.getAid());
        items.add("openudid: " + deviceInfo.get("openudid"));
        items.add("ab_version: " + app.getAbVersion());
        items.add("ab_client: " + app.getAbClient());
        items.add("ab_group: " + app.getAbGroup());
        items.add("ab_feature: " + app.getAbFeature());
        items.add("abflag: " + app.getAbFlag());
        items.add("IMEI: " + app.getAppDeviceId());
        items.add("densityDpi: " + String.valueOf(dm.densityDpi));
        items.add("density: " + String.valueOf(dm.density));
        items.add("屏幕像素: " + UIUtils.getScreenResolution(activity));
        items.add("SDK版本: " + String.valueOf(android.os.Build.VERSION.SDK_INT));
        items.add("系统版本: " + android.os.Build.VERSION.RELEASE);
        items.add("制造厂商: " + android.os.Build.MANUFACTURER);
        items.add("手机型号: " + android.os.Build.MODEL);
        items.add("UserAgent: " + HttpUtils.getUserAgent());
        // Reading the line number can throw, for example without the phone permission. Any
        // Throwable just drops this row and the list continues.
        try {
            TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            items.add("本机号码: " + tm.getLine1Number());
        } catch (Throwable t) {
            //ignore
        }
        items.add("IP 地址: " + ActivityUtils2.getIpAddress());
        items.add("CPU_ABI: " + Build.CPU_ABI);
        CpuInfo info = CpuInfo.load();
        // Processor and features are joined with a CRLF so they show on two lines within one row.
        items.add("CPU 信息: " + "Processor = " + info.processor + "\r\n" + "Features = " + info.features);
    }

    /**
     * Binds each string into the content view of the developer_info_item layout.
     */
    static class InfoAdapter extends BaseListAdapter<String> {
        InfoAdapter(List<String> items) {
            super(R.layout.developer_info_item, items);
        }

        @Override
        protected void convert(FollowSectionViewHolder viewHolder, String s) {
            viewHolder.setText(R.id.content, (CharSequence) s);
        }
    }

    /**
     * Scans the methods declared by this runtime class and returns false only if one is named
     * "isProguard"; otherwise it returns true.
     */
    private boolean isNotObfuscated() {
        boolean notObfuscated = true;
        Method[] methods = getClass().getDeclaredMethods();
        for (Method m : methods) {
            if (TextUtils.equals(m.getName(), "isProguard")) {
                notObfuscated = false;
                break;
            }
        }
        return notObfuscated;
    }

}
