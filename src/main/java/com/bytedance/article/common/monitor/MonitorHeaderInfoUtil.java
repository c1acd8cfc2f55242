/*
 * Builds the device and app description used as a monitoring header. getDeviceInfo starts from the
 * common network parameters and, when there are any, adds app, display, locale, network,
 * telephony, ROM and client id fields; the two map methods reshape that JSON. The client id lives
 * in shared preferences, backed by a locked file on external storage that is consulted when the
 * preference is missing or malformed. Most steps swallow their own exceptions, so a header can
 * lack some fields.
 */
package com.bytedance.article.common.monitor;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.baselib.network.http.NetworkParams;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.util.IntentUtils;
import com.ss.android.common.util.StorageUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MonitorHeaderInfoUtil {

	/**
	 * Build raw header info.
	 */
	public static JSONObject getDeviceInfo(final Context appContext) throws JSONException {

		JSONObject header = new JSONObject();

		final Map<String, String> baseHeader = new LinkedHashMap<>();
		NetworkParams.putCommonParams(baseHeader, true);// to complete base header info.
		// No common parameters means no header at all: null is returned and no device fields are
		// added.
		if (baseHeader.size() != 0) {
			for (Map.Entry<String, String> entry : baseHeader.entrySet()) {
				header.put(entry.getKey(), entry.getValue());
			}
		} else {
			header = null;
		}

		if (null != header) {
			// The boolean from fillDeviceInfo is ignored, so a header holding only part of the
			// device fields can still be returned.
			fillDeviceInfo(header, appContext);
		}

		return header;
	}

	/**
     * Build string header info.
     */
    public static Map<String, String> getHeaderMap(final Context appContext) throws JSONException {
        final JSONObject json = getDeviceInfo(appContext);
        if (null == json) {
            return null;
        }
        // String.valueOf turns every value into text, so a timezone of 8 becomes "8".
        return toStringMap(json);
    }
    
    /**
	 * Build object header info.
	 */
	public static Map<String, Object> getHeaderObjectMap(final Context appContext) throws JSONException {

		final JSONObject serverHeaderInfo = getDeviceInfo(appContext);
		if (null == serverHeaderInfo) {
			return null;
		}

		// Unlike getHeaderMap, values keep the types stored in the JSON.
		Map<String, Object> data = new HashMap<>();
		for (final Iterator<?> i = serverHeaderInfo.keys(); i.hasNext();) {
			final String key = i.next().toString();
			data.put(key, serverHeaderInfo.get(key));
		}

		return data;
	}
    
    /**
	 * Convert json to map.
	 */
	private static Map<String, String> toStringMap(final JSONObject json) throws JSONException {
		Map<String, String> data = new HashMap<>();
		for (final Iterator<?> i = json.keys(); i.hasNext();) {
			final String key = i.next().toString();
			final String value = String.valueOf(json.get(key));
			data.put(key, value);
		}
		return data;
	}
    
    /**
	 * Fill Device meta info into jsonObject.
	 */
	private static boolean fillDeviceInfo(final JSONObject jsonObject, final Context appContext) {
		Map<String, String> briefParam = new HashMap<>();
		// If the meta-data bundle is missing or a lookup fails, the exception returns false before
		// anything is written to the JSON.
		try {
			final String packageName = appContext.getPackageName();
			briefParam.put("appkey", appContext.getPackageManager().getApplicationInfo(packageName,
					PackageManager.GET_META_DATA).metaData.getString("UMENG_APPKEY"));
			briefParam.put("package", appContext.getPackageName());
			briefParam.put("app_version", com.bytedance.common.utility.meta.ManifestData.getString(appContext, "SS_VERSION_NAME"));
			PackageInfo manifest = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
			if (manifest.applicationInfo != null) {
				int t = manifest.applicationInfo.labelRes;
				if (t > 0) {
					jsonObject.put("display_name", appContext.getString(t));
				}
			}
		} catch (Exception e) {
			return false;
		}
		// The required values are copied in this order, and the method stops at the first empty
		// one. An empty app_version, for example, leaves appkey, package and any display_name
		// written, but no sdk_version or device fields.
		String fillKeys[] = new String[]{"appkey", "package", "app_version"};
		try {
			for (String key : fillKeys) {
				String s = briefParam.get(key);
				if (StringUtils.isEmpty(s)) {
					return false;
				}
				jsonObject.put(key, s);
			}

			jsonObject.put("sdk_version", 1);
			jsonObject.put("os", "Android");
			jsonObject.put("device_model", Build.MODEL);
			jsonObject.put("device_manufacturer", Build.MANUFACTURER);
		} catch (Exception e) {
		}
		// Each later group has its own catch, so a failure drops only that group. Only three
		// densities get their own label: 120 dpi is ldpi, 240 is hdpi and 320 is xhdpi. Any other
		// value, such as 480, is reported as mdpi.
		try {
			String density;
			switch (appContext.getResources().getDisplayMetrics().densityDpi) {
				case DisplayMetrics.DENSITY_LOW:
					density = "ldpi";
					break;
				case DisplayMetrics.DENSITY_HIGH:
					density = "hdpi";
					break;
				case DisplayMetrics.DENSITY_XHIGH:
					density = "xhdpi";
					break;
				case DisplayMetrics.DENSITY_MEDIUM:
				default:
					density = "mdpi";
					break;
			}
			jsonObject.put("display_density", density);
		} catch (Exception e) {
		}
		try {
			final String language = appContext.getResources().getConfiguration().locale.getLanguage();
			if (!StringUtils.isEmpty(language)) {
				jsonObject.put("language", language);
			}
			final String mc = NetworkUtils.getMacAddress(appContext);
			if (!StringUtils.isEmpty(mc)) {
				jsonObject.put("mc", mc);
			}
			// Raw offset in whole hours, truncated toward zero and without daylight saving:
			// UTC+5:30 gives 19800000 / 3600000 = 5, and UTC-3:30 gives -3. The clamp then maps
			// UTC+14 to 12.
			int timezone = TimeZone.getDefault().getRawOffset() / 3600000;
			if (timezone < -12) {
				timezone = -12;
			}
			if (timezone > 12) {
				timezone = 12;
			}
			jsonObject.put("timezone", timezone);

			// A null access type is skipped, but an empty string is still written.
			String nt = NetworkUtils.getNetworkAccessType(appContext);
			if (nt != null) {
				jsonObject.put("access", nt);
			}
		} catch (Exception e) {
		}
		fillTelephonyInfo(appContext, jsonObject);
		try {
			SharedPreferences sp = appContext.getSharedPreferences("applog_stats", Context.MODE_PRIVATE);
			final String ua = sp.getString("user_agent", null);
			if (!StringUtils.isEmpty(ua)) {
				jsonObject.put("user_agent", ua);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Adds carrier, mcc_mnc, clientudid and rom, each only when non-empty. A failure reading the
	 * telephony service just leaves the first two out.
	 */
	private static void fillTelephonyInfo(final Context appContext, final JSONObject json) {
		String carrier = null;
		String mccMnc = null;
		try {
			final TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
			carrier = tm.getNetworkOperatorName();
			mccMnc = tm.getNetworkOperator();
		} catch (Throwable e) {
		}
		// The rom string is a vendor prefix from the IntentUtils checks, then the ROM name and a
		// dash if the name is non-empty, then Build.VERSION.INCREMENTAL. If a step throws,
		// whatever was built so far is still written.
		final StringBuilder rom = new StringBuilder();
		try {
			if (IntentUtils.isMiui()) {
				rom.append("MIUI-");
			} else {
				final String rom_name = IntentUtils.getRomName();
				if (IntentUtils.isEmui(rom_name)) {
					rom.append("EMUI-");
				}
				if (!TextUtils.isEmpty(rom_name)) {
					rom.append(rom_name).append("-");
				}
			}
			rom.append(Build.VERSION.INCREMENTAL);
		} catch (Throwable e) {
		}
		final String udid = getClientUdid(appContext);
		try {
			if (!StringUtils.isEmpty(carrier)) {
				json.put("carrier", carrier);
			}
			if (!StringUtils.isEmpty(mccMnc)) {
				json.put("mcc_mnc", mccMnc);
			}
			if (!StringUtils.isEmpty(udid)) {
				json.put("clientudid", udid);
			}
			if (rom.length() > 0) {
				json.put("rom", rom.toString());
			}
		} catch (JSONException e) {
			Logger.w("com.bytedance.article.common.monitor.MonitorHeaderInfoUtil", "prepareUDID exception: " + e);
		}
	}

	/**
	 * Accepts 13 to 128 characters made only of hex digits in either case and '-'. A standard
	 * 36-character UUID string passes, while null, a 12-character string or any other letter
	 * fails.
	 */
	private static boolean isValidUdid(final String udid) {
		boolean is_valid = false;
		if (udid != null) {
			final int length = udid.length();
			if (length >= 13 && length <= 128) {
				for (int i = 0; i < length; i++) {
					char character = udid.charAt(i);
					if (!(character >= '0' && character <= '9' ||
							(character >= 'a' && character <= 'f') ||
							(character >= 'A' && character <= 'F') ||
							character == '-')) {
						return false;
					}
				}
				is_valid = true;
			}
		}
		return is_valid;
	}

	/**
	 * @params filename File name to store
	 * @params readonly_value
	 * @return Value which is readed from file, if it has been stored, otherwise
	 * readonly_value.
	 */
	private static String getOrPersistOpenUdid(final String filename, final String readonly_value) {
		// Without external storage, nothing is read or written and the given value is returned as
		// is.
		if (StorageUtils.isExternalStorageAvailable()) {
			final String folder = StorageUtils.getExternalDataDirPath(BaseApplication.getInstance());
			final String path = folder + "/" + filename;
			FileLock lock = null;
			RandomAccessFile fp = null;
			try {
				final File sd_dir = new File(folder);
				if (sd_dir.exists() || sd_dir.mkdirs()) {
					final File uuid_file = new File(path);
					// Mode rwd creates the file if it is absent. The exclusive lock serializes the
					// read, check and write with other processes locking the same file.
					fp = new RandomAccessFile(uuid_file, "rwd");
					lock = fp.getChannel().lock();
					if (uuid_file.isFile()) {
						final byte[] buffer = new byte[129];
						final int count = fp.read(buffer, 0, 129);
						// One byte past the longest valid id is read, so a count of 129 marks
						// content that is too long. Counts of 1 to 128 bytes are returned if they
						// pass isValidUdid, and an empty file, which reads -1, falls through to
						// the write.
						if (count > 0 && count < 129) {
							final String uuid = new String(buffer, 0, count, "UTF-8");
							if (isValidUdid(uuid)) {
								return uuid;
							}
						}
					}
					// The file is replaced by the given value. An exception is logged and likewise
					// returns the given value.
					final byte[] bytes = readonly_value.getBytes("UTF-8");
					fp.setLength(0);
					fp.write(bytes);
				}
			} catch (Exception e) {
				Logger.d("com.bytedance.article.common.monitor.MonitorHeaderInfoUtil", "load openudid exception " + e);
			} finally {
				if (lock != null) {
					try {
						lock.release();
					} catch (Exception e) {
					}
				}
				if (fp != null) {
					try {
						fp.close();
					} catch (Exception e) {
					}
				}
			}
		}
		return readonly_value;
	}

	/**
	 * Synchronized so callers in one process do not each create a different id. A valid preference
	 * value is returned as is; otherwise a new random UUID is offered to the file, a valid stored
	 * id there wins, and the result is committed to the preferences. Any exception yields an empty
	 * string, which fillTelephonyInfo leaves out.
	 */
	private static synchronized String getClientUdid(final Context appContext) {
		String client_udid = "";
		try {
			final SharedPreferences sp = appContext.getSharedPreferences("snssdk_openudid", Context.MODE_PRIVATE);
			client_udid = sp.getString("clientudid", null);
			if (!isValidUdid(client_udid)) {
				final String new_uuid = UUID.randomUUID().toString();
				client_udid = getOrPersistOpenUdid("clientudid.dat", new_uuid);
				if (!isValidUdid(client_udid)) {
					client_udid = new_uuid;
				}
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("clientudid", client_udid);
				editor.commit();
			}
		} catch (Exception e) {
			Logger.w("com.bytedance.article.common.monitor.MonitorHeaderInfoUtil", "exception when making client_udid: " + e);
			client_udid = "";
		}
		return client_udid;
	}
}
