/*
 * Fetches videos related to one feed item and posts them to a Handler. run builds a GET request
 * from the item's article ids and optional flags, tries it up to twice, and parses the "data"
 * array into CellRef items. The parsing is done by the static parseRelatedVideos, which other code
 * can also call on a response it already holds. The list is sent with a message code chosen from
 * the outcome and the load-more flag.
 */
package com.ss.android.article.base.feature.feed.presenter;

import android.os.Handler;
import android.os.Message;

import com.bytedance.article.common.network.NetworkUtils2;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.baselib.network.http.util.ParamBuilder;
import com.ss.android.article.base.feature.app.constant.ApiUrls;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.common.BaseJsonRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RelatedVideoThread extends BaseJsonRequest {
	private Handler mHandler;
	private List<CellRef> mRelatedItems;
	private String mQueryCategory;
	private CellRef mRefItem;
	private boolean mHasFullModel;
	/**
	 * Chooses code 1059 over 1057 for a successful load.
	 */
	private boolean mIsLoadMore = false;
	
	public RelatedVideoThread(CellRef itemData, Handler handler, String queryCategory, boolean fullModel) {
		this(itemData, handler, queryCategory, fullModel, false);
	}
	
	public RelatedVideoThread(CellRef itemData, Handler handler, String queryCategory, boolean fullModel, boolean loadMore) {
		super("feed_related_video_thread");
		mHandler = handler;
		mRelatedItems = new ArrayList<CellRef>();
		mQueryCategory = queryCategory;
		mRefItem = itemData;
		mHasFullModel = fullModel;
		mIsLoadMore = loadMore;
	}
	
	@Override
	public void run() {
		// message codes: 1057 loaded, 1059 loaded more, 1058 failed
		int action;
		if (fetchRelatedVideos()) {
			action = mIsLoadMore ? 1059 : 1057;
		} else {
			action = 1058;
		}
		// The message goes out only with a non-empty list, so an empty result posts nothing,
		// whatever the code.
		if (mHandler != null && mRelatedItems != null && mRelatedItems.size() != 0) {
			Message msg = mHandler.obtainMessage(action, mRelatedItems);
			msg.sendToTarget();
		}
	}
	
	private boolean fetchRelatedVideos() {
		// Without an article there is nothing to query, so this reports failure without a network
		// call.
		if (mRefItem == null || mRefItem.article == null) {
			return false;
		}
		boolean res = false;
		// At most two attempts are made; a second one happens only when the first throws, for
		// instance on a response that is not valid JSON.
		for (int i = 0; i < 2; i++) {
			try {
				ParamBuilder param = new ParamBuilder();
				param.addParam("group_id", mRefItem.article.mGroupId);
				param.addParam("item_id", mRefItem.article.mItemId);
				param.addParam("aggr_type", mRefItem.article.mAggrType);
				param.addParam("context", 1);
				if (mHasFullModel) {
					param.addParam("full", 1);
				}
				if (mRefItem.article.mVideoSubjectId > 0) {
					param.addParam("video_subject_id", mRefItem.article.mVideoSubjectId);
				}
				if (!StringUtils.isEmpty(mQueryCategory)) {
					// Local categories collapse to one name, e.g. "news_local_xyz" becomes
					// "news_local"; the field itself is overwritten, so the parsed items carry
					// "news_local" too.
					if (mQueryCategory.startsWith("news_local_")) {
						mQueryCategory = "news_local";
					}
					param.addParam("from_category", mQueryCategory);
				}
				param.setUrl(ApiUrls.RELATED_VIDEO_URL);
				String url = param.build();
				String result = NetworkUtils2.executeGet(102400, url);
				if (result != null && result.length() != 0) {
					JSONObject jsonObj = new JSONObject(result);
					if (isSuccess(jsonObj)) {
						mRelatedItems = parseRelatedVideos(jsonObj, mQueryCategory);
						res = true;
					}
				}
				// only an exception leads to another attempt
				break;
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
		
		return res;
	}
	
	/**
	 * Throws if "data" is missing or an entry is not an object; a non-empty "category_name" in the
	 * response replaces the given category for every item.
	 */
	public static List<CellRef> parseRelatedVideos(JSONObject jsonObj, String category) throws JSONException {
		List<CellRef> results = new ArrayList<CellRef>();
		JSONArray relatedArray = jsonObj.getJSONArray("data");
		int count = relatedArray.length();
		CellRef cellRef;
		JSONObject cellJsonObj;
		String realCategory = category;
		if (!StringUtils.isEmpty(jsonObj.optString("category_name"))) {
			realCategory = jsonObj.optString("category_name");
		}
			            
		for (int i = 0; i < count; i++) {
			cellJsonObj = relatedArray.getJSONObject(i);
			// A missing cell_type reads as -1 and is treated as type 0.
			int cellType = cellJsonObj.optInt("cell_type", -1);
			if (cellType == -1) {
				cellType = 0;
			}
			// Entries without a positive behot_time are dropped.
			long behotTime = cellJsonObj.optLong("behot_time");
			if (behotTime <= 0) {
				continue;
			}
			// The "cursor" value is kept as the item's mediaId.
			long mediaId = cellJsonObj.optLong("cursor");
			
			cellRef = new CellRef(cellType, realCategory, behotTime);
			// Only entries whose article extraction succeeds are kept, and common fields are
			// filled only for those.
			if (CellRef.extractArticle(cellRef, cellJsonObj)) {
				CellRef.extractCommon(cellRef, cellJsonObj, true);
				cellRef.mediaId = mediaId;
				results.add(cellRef);
			}
		}
		
		return results;
	}
}
