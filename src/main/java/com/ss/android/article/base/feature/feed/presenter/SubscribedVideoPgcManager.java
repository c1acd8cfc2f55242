package com.ss.android.article.base.feature.feed.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.bytedance.article.common.network.NetworkUtils2;
import com.bytedance.common.utility.compat.EditorCompat;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.frameworks.baselib.network.http.util.ParamBuilder;
import com.ss.android.account.AccountManager;
import com.ss.android.account.customview.dialog.AccountLoginDialog;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.constant.ApiUrls;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.common.BaseJsonRequest;
import com.ss.android.common.bus.EventBus;
import com.ss.android.common.bus.NotificationListener;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.ActivityUtils2;
import com.ss.android.common.util.json.JsonUtils;
import com.ss.android.newmedia.AppConstants;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscribedVideoPgcManager implements NotificationListener {
	private final static String TAG = "SubscribedVideoPgcManager";

	private static SubscribedVideoPgcManager sInstance = null;
	/**
	 * Plain object used only as the monitor when creating the instance.
	 */
	private static Object sLock = new byte[0];
	/**
	 * Set when a fetch starts; while true it blocks another ordinary fetch.
	 */
	boolean isLoading;
	boolean dataReady;
	// while false, changes are queued in todoList
	private boolean dbReady = true;
	private Context mContext;
	List<PgcUser> pgcUsers = new ArrayList<PgcUser>();
	private SharedPreferences prefs;
	private HashSet<String> topCategories = new HashSet<String>();
	private String promptText;
	private String schemeUrl;
	private List<Runnable> todoList = new ArrayList<Runnable>();
	/**
	 * Created while the instance is built, so it posts to the thread that builds it, which the
	 * constructor checks is the UI thread.
	 */
	Handler handler = new Handler();
	private AccountManager accountManager;
	/**
	 * Account state seen last; an account-refresh event triggers a fetch only when the login flag
	 * or the user id differs.
	 */
	private long lastUserId;
	private boolean lastLogin;
	/**
	 * One shared task instance, so removeCallbacks in runPendingTask can drop an earlier queued
	 * run of it.
	 */
	private Runnable asyncTask = new AsyncDataTask(this);
	/**
	 * Armed by events and consumed by runPendingTask.
	 */
	private Runnable pendingTask = null;

	private SubscribedVideoPgcManager(Context context) {
		UIUtils.checkUiThread();

		// Keeps the application context, which outlives any activity the caller passed.
		mContext = context.getApplicationContext();
		EventBus.register(AppConstants.EVENT_PGC_SUBSCRIBE, this);
		EventBus.register(AppConstants.EVENT_ACCOUNT_REFRESH, this);
		AppData.getInstance();
		// Prompt text, scheme URL and top categories all come from the same preferences, each
		// defaulting to empty.
		prefs = AppData.getPreferences(context, 1);
		promptText = prefs.getString("video_pgc_users_prompt", "");
		schemeUrl = prefs.getString("video_pgc_users_scheme",
				"");
		loadTopCategories(prefs.getString("show_top_pgcs_category",
				""));
		accountManager = AccountManager.getInstance();
		this.lastUserId = this.accountManager.getUserId();
		this.lastLogin = this.accountManager.isLogin();
		Logger.d(TAG, "SubscribedVideoPgcManager()");

	}

	/**
	 * Lazily builds the single instance; the first call must come from the UI thread, and the
	 * context of later calls is ignored.
	 */
	public static SubscribedVideoPgcManager getInstance(Context context) {
		if (sInstance == null) {
			synchronized (sLock) {
				if (sInstance == null)
					sInstance = new SubscribedVideoPgcManager(context);
			}
		}
		return sInstance;
	}


	/**
	 * Adds each non-empty string of the JSON array to topCategories; malformed JSON is logged and
	 * leaves the set unchanged.
	 */
	private void loadTopCategories(String json) {
		if(!StringUtils.isEmpty(json)) {
			Logger.d(TAG, " category show top list , categorys cache :" + json);
		    try {
			    JSONArray jsonarray = new JSONArray(json);
				int count = jsonarray.length();
				for(int j = 0; j < count; j++) {
					String category = jsonarray.optString(j);
					if(!StringUtils.isEmpty(category))
						topCategories.add(category);
				}
		    } catch(JSONException jsonexception) {
				jsonexception.printStackTrace();
			}
		}
	}

	public boolean isTopCategory(String category) {
		return !StringUtils.isEmpty(category) ? topCategories.contains(category) : false;
	}

	public void setTopCategory(String category, boolean top) {
		// Acts only when the state would change: adding a category already present, or removing
		// one that is absent, does nothing and writes nothing. E.g. top=true for "video" not in
		// the set adds it and saves.
		if(!StringUtils.isEmpty(category) && (!top || !topCategories.contains(category)) && (top || topCategories.contains(category))) {
			if(top)
			    topCategories.add(category);
			else
			    topCategories.remove(category);
			saveTopCategories();
		}
	}



	/**
	 * Rewrites the whole set as one JSON array string under the same key read at startup.
	 */
	private void saveTopCategories() {
		JSONArray jsonarray = new JSONArray();
		String category;
		for(Iterator iterator = topCategories.iterator(); iterator.hasNext(); jsonarray.put(category))
		    category = (String)iterator.next();

		android.content.SharedPreferences.Editor editor = prefs.edit();
		String json = jsonarray.toString();
		Logger.d(TAG, "the newsest categorys:" + json);
		editor.putString("show_top_pgcs_category", json);
		EditorCompat.apply(editor);
	}

	/**
	 * Returns true only when the user is new and inserted at the front; a queued add or an update
	 * of an existing entry returns false.
	 */
	public boolean addUser(PgcUser pgcUser) {
		UIUtils.checkUiThread();
		boolean added;
		if ( pgcUser == null)
			added = false;
		else
			if (!this.dbReady) {
				Logger.d(TAG, (new StringBuilder()).append("add video pgc to todoList : ").append(pgcUser).toString());
				todoList.add(new TodoTask(pgcUser, 0));
				added = false;
			} else if(!pgcUsers.contains(pgcUser)) {
				Logger.d(TAG, (new StringBuilder()).append("add video pgc to memory cache DB cache : ").append(pgcUser).toString());
				pgcUsers.add(0, pgcUser);
				EventBus.post(AppConstants.EVENT_SUBSCRIBED_PGC_CHANGED);
				added = true;
			} else {
				// An equal entry is already cached: its fields are merged from the new user
				// instead of adding a duplicate, and no change event is posted.
				int index = pgcUsers.indexOf(pgcUser);
				if (index >= 0) {
					PgcUser existing = pgcUsers.get(index);
					existing.updateField(pgcUser);
				}
				added = false;
			}

		return added;
	}


	/**
	 * A null or empty list leaves the cache untouched. Each user goes through addUser, which
	 * prepends, so the order is reversed: [A, B, C] ends as [C, B, A]; duplicates in the input are
	 * merged.
	 */
	public void setUsers(List<PgcUser> list) {
		if(pgcUsers != null && list != null && list.size() != 0) {
			pgcUsers.clear();
			PgcUser pgcUser;
			for(Iterator iterator = list.iterator(); iterator.hasNext(); addUser(pgcUser))
			    pgcUser = (PgcUser)iterator.next();
		}
	}

	public void clearUsers() {
		if(pgcUsers != null)
		    pgcUsers.clear();
	}

	/**
	 * Returns true only when an equal user was cached and removed, and only then posts a change
	 * event.
	 */
	public boolean removeUser(PgcUser pgcUser) {
		UIUtils.checkUiThread();
		boolean removed;
		if (pgcUser == null)
			removed = false;
		else if (!this.dbReady) {
			Logger.d(TAG, (new StringBuilder()).append("delete video pgc to todoList : ").append(pgcUser).toString());
			todoList.add(new TodoTask(pgcUser, 1));
			removed = false;
		} else {
			boolean found = pgcUsers.remove(pgcUser);
			Logger.d(TAG, (new StringBuilder()).append("delete video pgc to memory and DB cache : ").append(pgcUser).append("; success:").append(found).toString());
			if (found) {
				EventBus.post(AppConstants.EVENT_SUBSCRIBED_PGC_CHANGED);
				removed = true;
			} else {
				removed = false;
			}
		}
		return removed;

	}

	/**
	 * Returns a copy, so changes by callers do not reach the cache.
	 */
	public List<PgcUser> getUsers() {
		UIUtils.checkUiThread();
		return new ArrayList<PgcUser>(pgcUsers);
	}

	public boolean isUsersEmpty() {
		return pgcUsers == null || pgcUsers.size() <= 0;
	}

	/**
	 * Matches on id only, scanning the whole cache until a hit.
	 */
	public boolean containsUser(PgcUser pgcUser) {
		boolean haveSub = false;

		for (Iterator iterator = this.pgcUsers.iterator(); iterator.hasNext(); ) {
			PgcUser item = ( PgcUser ) iterator.next();
			if (item.id == pgcUser.id) {
				haveSub = true;
				break;
			}
		}
		return haveSub;
	}

	public String getSchemeUrl() {
		UIUtils.checkUiThread();
		return schemeUrl;
	}

	public String getPromptText() {
		UIUtils.checkUiThread();
		return promptText;
	}

	public boolean isDataReady() {
		return dataReady;
	}


	/**
	 * Ordinary fetch, skipped while one is already loading.
	 */
	public void refreshAsync() {
		asyncData(false);
	}


	public boolean hasTopCategories() {
		return topCategories != null && topCategories.size() > 0;
	}

	/**
	 * Does nothing without top categories, even before the thread check. With isSpecial true the
	 * isLoading guard is skipped, so a new fetch starts even while another runs.
	 */
	void asyncData(boolean isSpecial) {
		  if (!hasTopCategories())
	        return;

		  UIUtils.checkUiThread();

		  if (!dbReady)
		  {
			  // Only one deferred fetch is queued, since isLoading also marks that one is waiting.
			  if (!isLoading)
			  {
				  Logger.d(TAG, "start asyncData to todoList");
				  isLoading = true;
				  todoList.add(new PendingAsyncDataTask(this));
			  }
		  }
	     else
		 {
	        Logger.d(TAG, "start asyncData");
	        if (isSpecial || !isLoading)
	        {
	            isLoading = true;
	            (new FetchPgcTask()).start();
	        }
	    }

	}

	/**
	 * Removes any queued run of the same task before posting it again, so one run at most is
	 * waiting in the handler; clearing the field makes a second call do nothing until an event
	 * arms it again.
	 */
	public void runPendingTask() {
		if (pendingTask != null) {
			handler.removeCallbacks(pendingTask);
			handler.postDelayed(pendingTask, 0L);
			pendingTask = null;
		}
	}

	@Override
	public Object handleEvent(Object... args) {
		// args[0] is the event type; for a subscribe event args[1] is the Boolean subscribe flag
		// and args[2] the Long media id.
		EventBus.EventType eventtype = (EventBus.EventType)args[0];
		if(eventtype == AppConstants.EVENT_PGC_SUBSCRIBE) {
			boolean subscribe = ((Boolean)args[1]).booleanValue();
			long pgcId = ((Long)args[2]).longValue();
			PgcUser pgcuser = new PgcUser(pgcId);
			Logger.d(TAG, (new StringBuilder()).append("add or remove pgc subscribe :").append(subscribe).append("; id:").append(pgcId).toString());
			// Arms the fetch only when the event would change the cache: unsubscribing an uncached
			// id or subscribing a cached one is ignored. The task is not run here; it waits for
			// runPendingTask.
			if(!subscribe && !pgcUsers.contains(pgcuser))
			    Logger.d(TAG, "not found id");
			else if(subscribe && pgcUsers.contains(pgcuser))
			    Logger.d(TAG, "already in");
			else
			    pendingTask = asyncTask;
		} else
			if(eventtype == AppConstants.EVENT_ACCOUNT_REFRESH) {
				Logger.d(TAG, "receive notification of account refresh");
				boolean isLogin = accountManager.isLogin();
				long userId = accountManager.getUserId();
				// E.g. logging out, or switching from user 1 to user 2, counts as a change and
				// runs the fetch at once.
				if(isLogin != lastLogin || userId != lastUserId) {
					lastUserId = accountManager.getUserId();
					lastLogin = accountManager.isLogin();
					Logger.d(TAG, "account refresh, need refresh");
					pendingTask = asyncTask;
					runPendingTask();
				}
			}
		return null;
	}

	/**
	 * Returns true when already logged in, or when no activity can be found for the context;
	 * otherwise logs the event, shows the login dialog and returns false so the caller can stop
	 * the follow.
	 */
	public static boolean checkLoginForFollow(Context context, AccountLoginDialog.Position position) {
		AccountManager manager = AccountManager.getInstance();
		if(!manager.isLogin()) {
			Activity activity = ActivityUtils2.getActivity(context);
			if(activity != null) {
				EventLogger.onEvent(context, "follow_login", "show", 0L, 0L, JsonUtils.build("login_type", "popup"));
				manager.showLoginDialogWithCallback(activity, AccountLoginDialog.Source.FOLLOW, position, null, new FollowLoginCallback());
				return false;
			}
		}
		return true;
	}

	/**
	 * Requests the first page of subscribed users, then posts either a success task with the
	 * parsed list or a fail task to the handler.
	 */
	class FetchPgcTask extends BaseJsonRequest {
		public boolean isPriority() {
			return false;
		}

		@Override

		public void run() {
			super.run();

			try {
				Logger.d(TAG, "start get data from net");
		        List list = new ArrayList();
		        String url = ApiUrls.SUBSCRIBED_PGC_LIST_URL;
		        com.bytedance.frameworks.baselib.network.http.util.ParamBuilder param = new com.bytedance.frameworks.baselib.network.http.util.ParamBuilder();
		        param.setUrl(url);
		        param.addParam("offset", 0);

		        // The first-visit flag is cleared before the request is sent, so first=1 goes out
		        // at most once.
		        if(ApiUrls.SUBSCRIBED_PGC_LIST_URL.equals(url) && AppData.getInstance().isFirstVisitNewFollow())
		        {
		            AppData.getInstance().clearFirstVisitNewFollow();
		            param.addParam("first", 1);
		        }
		        String response = NetworkUtils2.executeGet(102400, param.build());
		        // An empty or unsuccessful response still reaches the success task, with an empty
		        // list.
		        if (!TextUtils.isEmpty(response))
		        {
		            JSONObject jsonobject = new JSONObject(response);
		            if(super.isSuccess(jsonobject)) {
		                JSONArray jsonarray = jsonobject.getJSONArray("data");
		                // The loop bound is total_number, capped at the array length of this page.
		                int count = Math.min(jsonobject.getInt("total_number"), jsonarray.length());
		                // E.g. total_number 3 with 20 entries reads 3 users; total_number 50 with
		                // 20 entries reads 20.
		                for(int j = 0; j < count; j++)
		                {
		                    JSONObject mediaInfo = jsonarray.getJSONObject(j);
		                    PgcUser pgcuser = PgcUser.extractFromMediaInfoJson(mediaInfo);
		                    list.add(pgcuser);
		                }

		            }
		       }
		       handler.post(new FetchPgcSuccessTask(this, list));



		    } catch(Throwable throwable) {
		        throwable.printStackTrace();
		        // Any exception, including bad JSON or a missing total_number, posts the fail task
		        // instead of the success task.
		        handler.post(new FetchPgcFailTask(this));
		    } finally {
		        Logger.d(TAG, "get data from net end");
			}

		}



	}

	/**
	 * Replays a queued add (0) or remove (1) through the public methods, which check dbReady again
	 * and may queue it anew.
	 */
	private class TodoTask implements Runnable {
		private int action;
		private PgcUser user;

		TodoTask(PgcUser pgcuser, int type) {
			super();
			user = pgcuser;
			action = type;
		}

		@Override
		public void run() {
			switch (action) {
			case 0:
				addUser(user);
				return;
			case 1:
				removeUser(user);
			default:
				return;
			}
		}
	}
}
