/*
 * Holds a link's display name and URL, read from the "name" and "open_url" keys, which become
 * empty strings when missing.
 */
package com.ss.android.article.base.feature.feed.presenter;

import org.json.JSONObject;

public class LinkInfo {
	public String name;
	public String openUrl;
	
	public void parseJson(JSONObject json) {
		name = json.optString("name");
		openUrl = json.optString("open_url");
	}
}
