/*
 * Keeps a local SQLite cache of feed articles, per-category feed cells, article detail bodies,
 * subscribed entries, search history, update items and pending network requests, on top of
 * BaseDbHelper's database handle `db`. The enqueue methods pack a ContentValues whose ss_op_key
 * number matches one of the cases in applyOperation, which switches on that number to run the
 * write. Payloads passed to enqueueMessage come back through dispatchMessage the same way. The
 * synchronous readers and writers are synchronized on the single instance, and most call
 * ensureDatabase first, which also trims stale rows at most once every 12 hours. Feed pages are
 * written by insertCategoryList, which merges each incoming article with its stored row, and read
 * back by queryCategory, which joins category rows with article rows and mixes in embedded
 * non-article cells.
 */
package com.ss.android.article.base.feature.app.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.article.base.feature.detail.model.ArticleDetailResult;
import com.ss.android.article.base.feature.detail.model.ArticleInfoResult;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryObj;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.subscribe.model.EntryItem;
import com.ss.android.article.base.feature.subscribe.model.SubscribeItem;
import com.ss.android.article.base.feature.update.model.UpdateItem;
import com.ss.android.database.BaseDbHelper;
import com.ss.android.database.CursorHelper;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.model.Item;
import com.ss.android.model.ItemType;
import com.ss.android.model.NetRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleDbHelper extends BaseDbHelper {
  /**
   * Guards lazy creation and release of the singleton in getInstance and release. It is assigned
   * in the static block.
   */
  private static final Object lock;
  /**
   * Built in the static block. It selects every column of articleColumns in order, followed by
   * cate_behot_time, cell_data, ad_id and cate_cursor. Its four placeholders are bound as
   * category, upper time, lower time and row limit.
   */
  static final String categoryArticleQuery;

  /**
   * Columns of update_item. Message 109 in dispatchMessage uses them to check whether an update
   * row exists.
   */
  static String[] updateItemColumns;

  /**
   * The order matters: readers take last_refresh_time and last_loadmore_time from indexes 1 and 2,
   * and top_time and bottom_time from indexes 3 and 4.
   */
  public static final String[] articleCategoryColumns;

  /**
   * cursorToArticle reads these columns by position, one after another. A column added here needs
   * a read in the same position there. categoryArticleQuery also expects its extra columns to
   * start right after the last entry of this array.
   */
  public final static String[] articleColumns = {"item_id", "group_item_id", "aggr_type",
      "tag", "level", "behot_time", "share_url", "digg_count", "bury_count", "repin_count",
      "comment_count", "user_digg", "user_bury", "user_repin", "user_repin_time", "source",
      "title", "url", "city", "keywords", "publish_time", "hot", "tip", "has_image", "has_video",
      "abstract", "image_list", "comment_json", "large_image_json", "middle_image_json",
      "group_type", "subject_label", "item_version", "subject_group_id", "article_type",
      "article_sub_type", "article_url", "article_alt_url", "display_url", "display_title",
      "preload_web", "ban_comment", "natant_level", "group_flags", "tc_head_text", "open_url",
      "read_timestamp", "web_type_loadtime", "web_tc_loadtime", "stats_timestamp", "user_dislike",
      "ext_json"};
  /**
   * Comma-joined form of articleColumns. It is assigned in the static block before
   * categoryArticleQuery is built from it.
   */
  static final String articleColumnList;

  private static ArticleDbHelper instance;
  /**
   * querySubscribeList reads str_value at index 2 of this array.
   */
  public final static String[] miscKvColumns = {"name", "int_value", "str_value", "time_value", "ext_json"};
  /**
   * Appended after entryColumns in subscribedEntryQuery, so in that query these columns sit at
   * indexes 11 to 14.
   */
  final static String[] entryGroupValueColumns = {"e_int_value", "e_str_value", "e_time_value", "e_ext_json"};
  /**
   * The order matches the sequential reads in cursorToEntryItem, from id through group_id.
   * ext_json at index 10 is not read there.
   */
  final static String[] entryColumns = {"id", "name", "description", "icon", "type", "tip_new",
      "subscribe_count", "is_subscribe", "wap_url", "group_id", "ext_json"};
  final static String entryColumnList = TextUtils.join(",", entryColumns);
  /**
   * Lists the entries of one group, bound by the single placeholder, in e_list_order order.
   */
  final static String entryGroupQuery = "SELECT " + entryColumnList +
      " FROM v27_entry_group JOIN v27_entry " +
      " ON v27_entry_group.e_group_id = ? AND v27_entry_group.e_entry_id = v27_entry.id " +
      " ORDER BY v27_entry_group.e_list_order";

  /**
   * The group id -1 is the group that insertSubscribeList writes and clearSubscribe empties. Each
   * result row carries the eleven entry columns followed by the four group value columns.
   */
  final static String subscribedEntryQuery = "SELECT " + entryColumnList + "," +
      TextUtils.join(",", entryGroupValueColumns) +
      " FROM v27_entry_group JOIN v27_entry " +
      " ON v27_entry_group.e_group_id = -1 AND v27_entry_group.e_entry_id = v27_entry.id" +
      " ORDER BY v27_entry_group.e_list_order";

  /**
   * Wall-clock millis of the last trim in this process. It starts at 0, so the first successful
   * ensureDatabase after process start always trims.
   */
  long lastShrinkTime = 0;

  /**
   * The query source returned for ItemType.ARTICLE. queryFavor passes it to queryItems.
   */
  final BaseDbHelper.QuerySource<Article> articleSource = new ArticleSource(this);

  private ArticleDbHelper(Context context) {
    super(context);
  }

  /**
   * Creates the instance once under the lock, passing the application context so the singleton
   * holds no shorter-lived context. Later calls ignore their argument and return the same
   * instance.
   */
  public static ArticleDbHelper getInstance(Context context) {
    synchronized (lock) {
      if (instance == null) {
        instance = new ArticleDbHelper(context.getApplicationContext());
      }
    }

    return instance;
  }

  /**
   * Closes the database but keeps the instance reference, so a later getInstance returns the same
   * object.
   */
  public static void release() {
    synchronized (lock) {
      if (instance != null) {
        instance.closeDatabase();
      }
    }
  }

  @Override
  protected SQLiteDatabase openDatabase(Context context) {
    SQLiteDatabase result;

    try {
      // Any exception while opening or upgrading yields null instead of propagating, so callers
      // must handle a null database.
      result = new ArticleSqliteHelper(context).getWritableDatabase();
    } catch (Exception e) {
      result = null;
    }

    return result;
  }

  @Override
  protected QuerySource<?> getQuerySource(ItemType type) {
    // Only ARTICLE has a query source. For any other type the result is null, which makes
    // operation 1 skip the row.
    switch (type) {
      case ARTICLE:
        return articleSource;

      default:
        return null;
    }
  }

  @Override
  protected boolean ensureDatabase() {
    // A trim can only run after the base check reports a usable database, so every synchronous
    // caller that passes this check may pay for the trim.
    boolean result = super.ensureDatabase();
    if (result) {
      shrinkCacheIfDue();
    }

    return result;
  }

  @Override
  protected void applyOperation(int id, ContentValues values) {
    // Runs one queued write, chosen by id, which is the ss_op_key value the enqueue methods put.
    // Null or empty values are ignored, and unknown ids fall through to the base class. Several
    // cases remove keys from the values map they receive.
    if (values == null || values.size() == 0) {
      return;
    }
    switch (id) {
      // Partial update of article rows. The item_id column holds the group id, and group_item_id
      // holds the item id. Example: item_id 5, group_item_id 7, user_repin 1, repin_count 3 gives
      // the where clause "item_id = ? or group_item_id = ?" with args ["5","7"], and sets only
      // user_repin and repin_count.
      case 1: {
          Long groupId = values.getAsLong("item_id");
          if (groupId != null && groupId > 0) {
              // group_item_id is optional and stays 0 when absent. In that case only the item_id
              // condition is used.
              Long itemId = 0L;
              if (values.containsKey("group_item_id")) {
                  itemId = values.getAsLong("group_item_id");
              }
              Integer itemType = values.getAsInteger("op_item_type");
              if (itemType != null) {
                  ItemType type = ItemType.fromValue(itemType);
                  // The type must map to an ItemType with a query source, which only ARTICLE has.
                  if (type != null && getQuerySource(type) != null) {
                      final StringBuilder where = new StringBuilder();
                      final ArrayList<String> args = new ArrayList<>();
                      where.append(" item_id = ? ");
                      args.add(String.valueOf(groupId));
                      // The item-id match is OR'ed in, so a row that shares group_item_id but has
                      // a different item_id is updated as well.
                      if (itemId > 0) {
                          where.append(" or group_item_id = ? ");
                          args.add(String.valueOf(itemId));
                      }
                      String whereStr = where.toString();
                      String[] whereArgsStr = args.toArray(new String[args.size()]);

                      Logger.d("DBHelper", "no Tag favor or unfavor， item_id:" + itemId + "; group_id:" + groupId);

                      // The key columns are removed so they are not written as values. tag is
                      // removed too, so a partial update never changes the stored tag. If no other
                      // values remain, nothing is written.
                      values.remove("op_item_type");
                      values.remove("item_id");
                      values.remove("group_item_id");
                      values.remove("tag");
                      if (values.size() > 0) {
                          String tableName = getTableName(type);
                          if (!StringUtils.isEmpty(tableName)) {
                              db.update(tableName, values, whereStr, whereArgsStr);
                          }
                      }
                  }
              }
          }
      }
        break;
      case 11: {
        // Deletes one queued request by its full primary key (type, key, time). Nothing happens
        // unless all three values are present.
        if (values.containsKey("type") && values.containsKey("key") && values.containsKey("time")) {
          final int type = values.getAsInteger("type");
          final String key = values.getAsString("key");
          final long time = values.getAsLong("time");
          final String[] where = {String.valueOf(type), key, String.valueOf(time)};
          final long delete = db.delete("net_request_queue", "type=? AND key =? AND time=? ",
              where);
          Logger.d("NetRequestModel", "result of delete:" + delete + ";values:" + values);
        }

      }
      break;

      case 12: {
        // replace inserts or overwrites the row with the same (type, key, time) primary key, so
        // saving the same request again replaces its url, retry count and other fields. The values
        // are then also handed to the base handler.
        if (values.containsKey("type")
            && values.containsKey("key")
            && values.containsKey("time")) {
          final long delete = db.replace("net_request_queue", null, values);
          Logger.d("NetRequestModel", "result of insert or replace:" + delete + ";values:" + values);
          super.applyOperation(id, values);
        }

      }
      break;

      case 101:
        // Upsert of article_category keyed by category. It needs the category plus at least one
        // other value. The update runs first, and only when no row matched is the category put
        // back and a new row inserted.
        if (values.size() >= 2) {
          String category = values.getAsString("category");
          if (!StringUtils.isEmpty(category)) {
            values.remove("category");
            String[] whereArgs = new String[]{category};
            int affected = db.update("article_category", values, "category=?", whereArgs);
            if (affected <= 0) {
              values.put("category", category);
              db.insert("article_category", null, values);
            }
          }
        }

        break;

      case 102:
        // Wipes both category tables; enqueueClearCategories queues this case.
        clearArticleCategoryList();
        break;

      case 103:
        // Updates the update_item row for this user and update id, leaving item_json and
        // refresh_time as the values written. No row is inserted when none matches.
        if (values.size() >= 3 && values.containsKey("user_id") &&
            values.containsKey("update_id") && values.containsKey("item_json")) {
          long userId = values.getAsLong("user_id");
          long updateId = values.getAsLong("update_id");
          values.remove("user_id");
          values.remove("update_id");
          String[] whereArgs = new String[]{String.valueOf(userId), String.valueOf(updateId)};
          db.update("update_item", values, "user_id=? AND update_id=?", whereArgs);
        }

        break;

      case 104:
        // Removes the rows for this update id under every user id.
        if (values.size() >= 1 && values.containsKey("update_id")) {
          long updateId = values.getAsLong("update_id");
          String[] whereArgs = new String[]{String.valueOf(updateId)};
          db.delete("update_item", "update_id=?", whereArgs);
        }

        break;

      case 105: {
        // Saves a search word. findSearchWordId returns -1 when no row of this type and word
        // exists, so a new row is inserted. Otherwise the existing row is updated, which refreshes
        // its timestamp and moves it to the top of querySearchWords.
        if (values.size() >= 2) {
          int type = values.getAsInteger("type");
          long wordId = findSearchWordId(type, values.getAsString("search_word"));
          if (wordId == -1) {
            db.insert("search_word", null, values);
          } else {
            String[] whereArgs = new String[]{String.valueOf(wordId), String.valueOf(type)};
            db.update("search_word", values, "id=? and type=?", whereArgs);
          }
        }
      }
      break;

      case 106: {
        // With an empty or missing search_word, every word of the type is deleted, which is what
        // enqueueClearSearchWords sends. Otherwise only rows matching both the type and the word
        // are deleted.
        if (values.size() >= 1) {
          int type = values.getAsInteger("type");
          String searchWord = values.containsKey("search_word") ? values.getAsString("search_word") : null;
          String whereClause = "type=?";
          String[] whereArgs = new String[]{String.valueOf(type)};
          if (!StringUtils.isEmpty(searchWord)) {
            whereClause = "type=? and search_word=?";
            whereArgs = new String[]{String.valueOf(type), searchWord};
          }
          int result = db.delete("search_word", whereClause, whereArgs);
          if (Logger.debug()) {
            Logger.d("suggestion", "clearSearchWordList type = " + String.valueOf(type) + " count= " + String.valueOf(result));
          }
        }
      }
      break;

      case 107:
        // Deletes an article through deleteArticle. item_id carries the group id and must be
        // positive, the item id defaults to 0 and is skipped when negative, and aggr_type defaults
        // to 0.
        if (values.size() >= 1 && values.containsKey("item_id")) {
          long groupId = values.getAsLong("item_id");
          if (groupId > 0) {
            long itemId = 0;
            int aggrType = 0;
            if (values.containsKey("group_item_id")) {
              itemId = values.getAsLong("group_item_id");
            }
            if (itemId >= 0) {
              if (values.containsKey("aggr_type")) {
                aggrType = values.getAsInteger("aggr_type");
              }

              deleteArticle(new Article(groupId, itemId, aggrType));
            }
          }
        }

        break;

      // Read-modify-write of ext_json on the article row for (group id, item id). Only positive
      // numbers and non-empty strings are merged, so a zero or empty field keeps the stored value.
      // Example: stored {"video_id":"a"} with impression_timestamp 0 and video_duration 30 becomes
      // {"video_id":"a","video_duration":30}.
      case 115: {
        long groupId = values.getAsLong("group_id");
        if (groupId <= 0) {
          break;
        }

        long groupItemId = 0;
        if (values.containsKey("item_id")) {
          groupItemId = values.getAsLong("item_id");
        }

        String[] whereArgs = new String[]{String.valueOf(groupId), String.valueOf(groupItemId)};
        String[] columns = {"ext_json"};

        try {
          // Reads only the newest matching row by max_behot_time. A missing row or empty JSON
          // starts from an empty object.
          Cursor cursor = db.query("v30_article", columns, "item_id =?  AND group_item_id = ?",
                  whereArgs, null, null, "max_behot_time DESC", "1");
          String json = null;
          if (cursor.moveToNext()) {
            json = cursor.getString(0);
          }
          closeCursor(cursor);

          JSONObject obj;
          if (StringUtils.isEmpty(json)) {
            obj = new JSONObject();
          } else {
            obj = new JSONObject(json);
          }

          if (values.containsKey("impression_timestamp")) {
            long stamp = values.getAsLong("impression_timestamp");
            if (stamp > 0) {
              obj.put("impression_timestamp", stamp);
            }
          }
          if (values.containsKey("video_id")) {
            String videoId = values.getAsString("video_id");
            if (!StringUtils.isEmpty(videoId)) {
              obj.put("video_id", videoId);
            }
          }
          if (values.containsKey("video_duration")) {
            int duration = values.getAsInteger("video_duration");
            if (duration > 0) {
              obj.put("video_duration", duration);
            }
          }
          if (values.containsKey("ad_video_click_track_urls")) {
            String urls = values.getAsString("ad_video_click_track_urls");
            if (!StringUtils.isEmpty(urls)) {
              obj.put("ad_video_click_track_urls", urls);
            }
          }
          if (values.containsKey("media_name")) {
            String mediaName = values.getAsString("media_name");
            if (!StringUtils.isEmpty(mediaName)) {
              obj.put("media_name", mediaName);
            }
          }

          // The values are cleared so only ext_json is written. The update hits every row with
          // these ids, not only the row that was read.
          values.clear();
          values.put("ext_json", obj.toString());

          db.update("v30_article", values, "item_id =?  AND group_item_id = ?",
                  whereArgs);
        } catch (Exception e) {
          // A JSON or database error here drops this update and leaves the row unchanged.
          Logger.w("DBHelper", "save article impression exception: " + e.toString());
        }
      }

        break;

     case 116:
       // Removes every category cell tied to this ad id. It returns rather than breaks, which is
       // the same here because nothing follows the switch.
       if (values.size() >= 1 && values.containsKey("ad_id")) {
         long adId = values.getAsLong("ad_id");
         if (adId > 0) {
           deleteAdCategoryItems(adId);
         }
       }

       return;

     case 110: {
       // Updates the remaining fields, such as cell_data from enqueueCellSave, on the cell row
       // matched by id, category and type. Nothing is inserted when no row matches.
       String category = values.getAsString("category");
       int cellType = values.getAsInteger("cell_type");
       String cellId = values.getAsString("cell_id");

       if (!StringUtils.isEmpty(category) && !StringUtils.isEmpty(cellId)) {
         String[] whereArgs1 = new String[]{cellId, category, String.valueOf(cellType)};
         values.remove("cell_type");
         values.remove("category");
         values.remove("cell_id");
         if (values.size() > 0) {
           db.update("v30_category_list", values,
                   "cell_id =?  AND category =?  AND cell_type =?", whereArgs1);
         }
       }
     }

       return;

     case 111: {
       // Deletes one category cell. It needs a non-empty id and category and a type that
       // CellRef.isValidType accepts.
       if (values.size() >= 3 && values.containsKey("category") &&
               values.containsKey("cell_type") && values.containsKey("cell_id")) {
         String cellId1 = values.getAsString("cell_id");
         int cellType1 = values.getAsInteger("cell_type");
         String category1 = values.getAsString("category");

         if (!StringUtils.isEmpty(cellId1) &&
                 !StringUtils.isEmpty(category1) && CellRef.isValidType(cellType1)) {
           String[] whereArgs1 = new String[]{cellId1, category1, String.valueOf(cellType1)};
           db.delete("v30_category_list", "cell_id =?  AND category =?  AND cell_type =?",
                   whereArgs1);
         }
       }
     }

       return;

      default:
        super.applyOperation(id, values);
    }
  }

    @Override
    protected void dispatchMessage(int id, Object info) {
        switch (id) {
            case 108: {
            // Resets e_int_value to 0 on the subscription row of this entry, the row in group -1.
            // Example: entryId 42 gives args ["-1","42"].
            if (info instanceof SubscribeItem) {
                SubscribeItem subscribeItem = (SubscribeItem) info;
                String[] args = new String[]{String.valueOf(-1), String.valueOf(subscribeItem.entryId)};
                ContentValues values = new ContentValues();
                values.put("e_int_value", 0);
                db.update("v27_entry_group", values, "e_group_id=? AND e_entry_id=?", args);
            }
        }
        break;
            case 112: {
            // Upserts the cell queued by enqueueCellModify.
            if (info instanceof CellRef) {
                CellRef cell = (CellRef)info;
                insertCategoryCell(cell);
            }
        }
        break;
        case 109: {
            // Forwards the Message to its handler only when an update_item row with this update id
            // exists. If the lookup finds nothing or fails, the message is dropped and never sent.
            boolean found = false;
            if (info instanceof Message) {
                Message msg = (Message)info;
                if (msg.obj instanceof UpdateItem) {
                    UpdateItem obj = (UpdateItem)msg.obj;
                    String updateId = String.valueOf(obj.id);
                    String[] whereArgs = new String[]{updateId};

                    Cursor cursor = null;
                    try {
                        cursor = db.query("update_item", updateItemColumns, "update_id=?",
                                whereArgs, null, null, "1");
                        if (cursor.moveToNext()) {
                            found = true;
                        }
                    } catch (Exception e) {
                        // ignore
                    } finally {
                        closeCursor(cursor);
                    }
                }

                if (found) {
                    if (msg.getTarget() != null) {
                        msg.sendToTarget();
                    }
                }
            }
        }
        break;
            default:
                super.dispatchMessage(id, info);
        }
    }

    void shrinkCacheIfDue() {
    // Runs at most once per 12 hours (12*60*60*1000 = 43,200,000 ms) per process. The time is
    // stored before cleaning, so a trim that fails is not retried on every call.
    long now = System.currentTimeMillis();
    if (now - lastShrinkTime > 12 * 60 * 60 * 1000) {
      lastShrinkTime = now;
      cleanStaleData(now);

      deleteStaleCategories(now);

      Logger.d("DBHelper", "shrink cache time: " + (System.currentTimeMillis() - now));
    }
  }

  /**
   * Removes category data whose v38_category_meta refresh_time is older than 7 days
   * (7*24*3600*1000L = 604,800,000 ms). The cutoff is embedded in the SQL as a number, not bound
   * as an argument.
   */
  private void deleteStaleCategories(final long now) {
      String[] columns = {"category_name"};
      String whereClause = "refresh_time" + " < " + (now - 7 * 24 * 3600 * 1000L);
      Cursor needDeleteCategories = db.query("v38_category_meta", columns, whereClause, null, null, null, "refresh_time DESC");
      List<String> categoryIds = new ArrayList<>();
      StringBuilder sb = new StringBuilder();
      // Builds one "?" per stale category. Example: two stale names give "category IN (?,?)" with
      // both names as args.
      while (needDeleteCategories.moveToNext()) {
          if (sb.length() > 0) {
              sb.append(",");
          }
          String categoryId = needDeleteCategories.getString(0);
          sb.append("?");
          categoryIds.add(categoryId);
      }
      closeCursor(needDeleteCategories);
      // one placeholder per stale category
      if (!categoryIds.isEmpty()) {
          String[] whereArgs = categoryIds.toArray(new String[categoryIds.size()]);
          db.delete("v30_category_list", "category IN (" + sb + ")", whereArgs);
      }
      // The meta rows are deleted even when no category list rows were found.
      db.delete("v38_category_meta", whereClause, null);
  }

  private void cleanStaleData(long now) {
    // Four independent trims run here, each in its own try, so a failure in one does not stop the
    // others.
    try {
      String[] columns = {"max_behot_time"};
      // The LIMIT "2000,1" skips 2000 rows and returns one: the max_behot_time of the 2001st
      // newest non-favorited article. Every non-favorited row at or below that time is then
      // deleted, including ties. With 2000 rows or fewer the cursor is empty, the threshold stays
      // 0 and nothing is deleted.
      Cursor cursor = db.query("v30_article", columns, "user_repin != 1", null,
              null, null, "max_behot_time DESC", "2000,1");
      long threshold = 0;
      if (cursor.moveToNext()) {
        threshold = cursor.getLong(0);
      }
      cursor.close();

      String[] whereArgs = new String[]{String.valueOf(threshold)};
      if (threshold > 0) {
        db.delete("v30_article", "max_behot_time <= ? AND user_repin != 1", whereArgs);
      }

    } catch (Exception e) {
      Logger.w("DBHelper", "clean list exception: " + e);
    }

    try {
      // Runs after the article trim so detail rows of just-deleted articles go too. Detail rows
      // match articles by group_id = item_id and item_id = group_item_id.
      db.execSQL("DELETE FROM v30_detail WHERE NOT EXISTS "
          + "(SELECT * FROM v30_article"
              + " WHERE v30_article.item_id = v30_detail.group_id"
              + " AND v30_article.group_item_id = v30_detail.item_id)");
    } catch (Exception e) {
      Logger.w("DBHelper", "clean detail exception: " + e);
    }

    Cursor cursor = null;

    try {
      // Per-category trim in one transaction. The distinct categories are collected first because
      // the loop below deletes from the same table.
      db.beginTransaction();
      cursor = db.rawQuery("SELECT DISTINCT(category) FROM v30_category_list", null);
      HashSet<String> set = new HashSet<>();
      while (cursor.moveToNext()) {
        String category = cursor.getString(0);
        if (!StringUtils.isEmpty(category)) {
          set.add(category);
        }
      }
      cursor.close();

      cursor = null;

      String[] columns = {"cate_behot_time"};
      // These argument arrays are reused for every category, with only their slots overwritten.
      String[] whereArgs = {""};
      String[] deleteArgs = {"", ""};

      for (String category : set) {
        whereArgs[0] = category;
        deleteArgs[0] = category;

        // "__all__" keeps its 500 newest cells and other categories keep 200. Example: "200, 1"
        // reads the cate_behot_time of the 201st newest row, and rows at or below it are deleted.
        int limit = 500;
        if ("__all__".equals(category)) {
          limit = 500;
        } else {
          limit = 200;
        }

        cursor = db.query("v30_category_list", columns, "category=?",
            whereArgs, null, null, "cate_behot_time DESC",
            limit + ", 1");
        long threshold = 0;
        if (cursor.moveToNext()) {
          threshold = cursor.getLong(0);
        }
        cursor.close();
        // The cursor is nulled after each close so endTransaction in finally does not close it
        // again.
        cursor = null;

        if (threshold > 0) {
          deleteArgs[1] = String.valueOf(threshold);
          db.delete("v30_category_list", "category=? AND cate_behot_time<=?", deleteArgs);
        }
      }

      db.setTransactionSuccessful();
    } catch (Exception e) {
      Logger.w("DBHelper", "clean category exception: " + e);
    } finally {
      // endTransaction comes from the base class and also receives the cursor, which is still open
      // if the loop threw.
      endTransaction(cursor, db);
    }

    try {
      // Keeps the 50 newest search words across all types together. Everything at or below the
      // timestamp of the 51st is deleted.
      String[] columns = {"timestamp"};
      cursor = db.query("search_word", columns, null, null,
              null, null, "timestamp DESC", "50,1");
      long threshold = 0;
      if (cursor.moveToNext()) {
        threshold = cursor.getLong(0);
      }
      closeCursor(cursor);

      String[] whereArgs = new String[]{String.valueOf(threshold)};
      if (threshold > 0) {
        db.delete("search_word", "timestamp <= ? ", whereArgs);
      }

    } catch (Exception e) {
      Logger.w("DBHelper", "clean list exception: " + e);
    }
  }

  public synchronized List<Article> queryArticlesByItemId(final long item_id) {
      // Returns every article row whose item_id column equals the argument. That column holds the
      // group id. The result is null for a non-positive id, an unusable database or a query error,
      // and an empty list when nothing matches.
      if (item_id <= 0) {
          return null;
      }

      if (!ensureDatabase()) {
          return null;
      }

      String selection = "item_id =?";
      String[] selectionArgs = {String.valueOf(item_id)};
      Cursor cursor = null;
      List<Article> articles = new ArrayList<>();
      try {
          cursor = db.query("v30_article", articleColumns, selection, selectionArgs, null,
                  null, null, null);
          while (cursor.moveToNext()) {
              final Article article = cursorToArticle(cursor);
              if (article != null) {
                  articles.add(article);
              }
          }
          cursor.close();
          cursor = null;
          return articles;
      } catch (Exception e) {
          Logger.w("DBHelper", "get base article exception: " + e);
          return null;
      } finally {
          closeCursor(cursor);
      }
  }



    public synchronized Article queryArticle(Item cellItem) {
    Cursor cursor = null;
    Article result = null;
    // Only article items with a positive group id are looked up. Anything else, or a missing row,
    // returns null.
    if(cellItem != null && cellItem.getItemType() == ItemType.ARTICLE && cellItem.mGroupId > 0) {

      if (!ensureDatabase()) {
        return null;
      }

      // Articles are keyed by the pair (group id, item id), stored in the item_id and
      // group_item_id columns.
      String[] whereArgs = new String[]{String.valueOf(cellItem.mGroupId), String.valueOf(cellItem.mItemId)};
      try {
        cursor = db.query("v30_article", articleColumns,
                "item_id =?  AND group_item_id = ?", whereArgs, null, null, null, "1");
        if (cursor.moveToNext()) {
          result = cursorToArticle(cursor);
        }
        cursor.close();
        cursor = null;

      } catch (Exception e) {
        Logger.w("DBHelper", "get base article exception: " + e);
        return null;
      } finally {
        closeCursor(cursor);
      }
    }

      return result;

  }

  public synchronized ArticleDetailResult queryArticleDetail(Item cellItem, boolean containArticle) {
    ArticleDetailResult result = null;
    // The result is null when the item fails these checks, the database is unusable, or an error
    // occurs. Otherwise it always carries the ids, even when no detail row exists.
    if(cellItem != null && cellItem.getItemType() == ItemType.ARTICLE && cellItem.mGroupId > 0) {

      if (!ensureDatabase()) {
        return null;
      }

      String[] whereArgs = new String[]{String.valueOf(cellItem.mGroupId), String.valueOf(cellItem.mItemId)};
      Cursor cursor = null;
      try {
        result = new ArticleDetailResult();
        result.groupId = cellItem.mGroupId;
        result.itemId = cellItem.mItemId;
        result.aggrType = cellItem.mAggrType;

        if (containArticle) {
          cursor = db.query("v30_article", articleColumns, "item_id =?  AND group_item_id = ?",
              whereArgs, null, null, null, "1");
          Article article = null;
          if (cursor.moveToNext()) {
            article = cursorToArticle(cursor);
          }
          cursor.close();
          cursor = null;

          // When the article row was requested but is missing, the whole result is null even if a
          // detail row exists.
          if (article == null) return null;
          result.article = article;
        }

        String[] columns = {"content", "cache_token", "timestamp", "expire_seconds",
            "image_detail", "thumb_image", "ext_json"};
        cursor = db.query("v30_detail", columns, "group_id =?  AND item_id = ?", whereArgs,
            null, null, null, "1");
        if (cursor.moveToNext()) {
          result.content = cursor.getString(0);
          result.cacheToken = cursor.getString(1);
          result.timestamp = cursor.getLong(2);
          result.expireSeconds = cursor.getLong(3);
          String image_list = cursor.getString(4);
          // Malformed image JSON is ignored and leaves that image list unset.
          if (!StringUtils.isEmpty(image_list)) {
            try {
              JSONArray array = new JSONArray(image_list);
              result.imageDetailList = ImageInfo.parseImageList(array, false);
            } catch (Exception e) {
              // ignore
            }
          }
          String thumb_image = cursor.getString(5);
          if (!StringUtils.isEmpty(thumb_image)) {
            try {
              JSONArray array = new JSONArray(thumb_image);
              result.thumbImageList = ImageInfo.parseImageList(array, false);
            } catch (Exception e) {
              // ignore
            }
          }

          result.extJson = cursor.getString(6);

          // Fills the result's extra fields from the ext_json text just read.
          result.parseExtJson();
        }
        cursor.close();
        cursor = null;
      } catch (Exception e) {
        Logger.w("DBHelper", "get full article exception: " + e);
        return null;
      } finally {
        closeCursor(cursor);
      }
    }

    return result;
  }

  public synchronized void updateDetailCacheById(final long groupId, final long itemId, final int aggrType, final String token,
                             long timestamp, final long expire){
    // Convenience wrapper that builds an Article from raw ids. It does nothing for a non-positive
    // group id.
    if(groupId > 0) {
        updateDetailCache(new Article(groupId, itemId, aggrType), token,timestamp,expire);
    }
  }

  public synchronized void updateDetailCache(final Item item, final String token,
                             long timestamp, final long expire) {
    // Only updates an existing detail row and never inserts one.
    if (item == null || item.getItemType() != ItemType.ARTICLE
        || item.mGroupId <= 0 || !ensureDatabase()) {
      return;
    }

    try {
      String[] whereArgs = new String[]{String.valueOf(item.mGroupId), String.valueOf(item.mItemId)};

      ContentValues values = new ContentValues();
      // An empty token keeps the stored cache_token, while timestamp and expire_seconds are always
      // overwritten.
      if (!StringUtils.isEmpty(token)) {
        values.put("cache_token", token);
      }
      values.put("timestamp", timestamp);
      values.put("expire_seconds", expire);
      db.update("v30_detail", values, "group_id =?  AND item_id = ?", whereArgs);
    } catch (Exception e) {
      Logger.w("DBHelper", "update detail exception: " + e);
    }
  }

  public synchronized long insertDetail(final Article item, ArticleDetailResult detail,
      final String token,
      String image_detail, String thumb_image, final long expire) {
    long result = 0;
    // Returns 0 when the checks fail or an exception occurs, otherwise the result of insert: the
    // new row id, or -1 if SQLite rejects the insert.
    if (item == null || item.getItemType() != ItemType.ARTICLE
        || item.mGroupId <= 0 || detail == null
        || !ensureDatabase()) {
      return result;
    }

    try {
      String[] whereArgs = new String[]{String.valueOf(item.mGroupId), String.valueOf(item.mItemId)};
      // Deleting first keeps at most one detail row per (group id, item id).
      db.delete("v30_detail", "group_id =?  AND item_id = ?", whereArgs);

      final ContentValues values = new ContentValues();
      values.put("group_id", item.mGroupId);
      values.put("item_id", item.mItemId);
      values.put("aggr_type", item.mAggrType);
      values.put("content", detail.content);
      // Null image and token strings are stored as empty strings.
      if (thumb_image == null) {
        thumb_image = "";
      }
      if (image_detail == null) {
        image_detail = "";
      }
      values.put("image_detail", image_detail);
      values.put("thumb_image", thumb_image);
      String cache_token = token;
      if (cache_token == null)
        cache_token = "";
      values.put("cache_token", cache_token);
      // The stored timestamp comes from the detail object, not from the current time.
      values.put("timestamp", detail.timestamp);
      values.put("expire_seconds", expire);

      if(!StringUtils.isEmpty(detail.extJson)) values.put("ext_json", detail.extJson);

      result = db.insert("v30_detail", null, values);
    } catch (Exception e) {
      Logger.w("DBHelper", "insert detail exception: " + e);
    }

    return result;
  }

  public void enqueueAdDelete(final long adId) {
    // Queues operation 116, which removes the category cells of this ad.
    if (adId > 0) {
      ContentValues values = new ContentValues();
      values.put("ss_op_key", 116);
      values.put("ad_id", adId);
      enqueueOperation(values);
    }
  }

  public void enqueueArticleDelete(final Item item) {
    // Queues operation 107. aggr_type is not sent, so that case rebuilds the Article with
    // aggregation type 0.
    if (item != null && item.getItemType() == ItemType.ARTICLE && item.mGroupId > 0) {
      ContentValues values = new ContentValues();
      values.put("ss_op_key", 107);
      values.put("item_id", item.mGroupId);
      values.put("group_item_id", item.mItemId);
      enqueueOperation(values);
    }
  }

  public void enqueueCellDelete(final int cellType, final String cellId, final String category) {
    // Queues operation 111. The same checks are repeated there before deleting.
    if (CellRef.isValidType(cellType) && !StringUtils.isEmpty(cellId) &&
        !StringUtils.isEmpty(category)) {
      ContentValues values = new ContentValues();
      values.put("ss_op_key", 111);
      values.put("cell_type", cellType);
      values.put("cell_id", cellId);
      values.put("category", category);
      enqueueOperation(values);
    }
  }

  public synchronized void deleteAdCategoryItems(final long adId){
    // Immediate version of operation 116, deleting category cells by ad id.
    if (!ensureDatabase() || adId <= 0) {
      return;
    }

    try {
      String[] whereArgs = new String[]{String.valueOf(adId)};
      db.delete("v30_category_list", "ad_id =?", whereArgs);
    } catch (Exception e) {
      Logger.w("DBHelper", "delete Ad exception: " + e);
    }
  }

  public synchronized void deleteArticle(Item item) {
    // Removes the detail row, the article row, and the type-0 category cells keyed by the
    // article's item key in every category.
    if (item == null || item.getItemType() != ItemType.ARTICLE
            || item.mGroupId <= 0 || !ensureDatabase()) {
      return;
    }

    try {
      String[] whereArgs = new String[]{String.valueOf(item.mGroupId), String.valueOf(item.mItemId)};
      db.delete("v30_detail", "group_id =?  AND item_id = ?", whereArgs);
      db.delete("v30_article", "item_id =?  AND group_item_id = ?", whereArgs);

        //delete list data
        String[] whereArgs1 = new String[]{item.getItemKey(), String.valueOf(0)};
        db.delete("v30_category_list", "cell_id=? AND cell_type=?", whereArgs1);
    } catch (Exception e) {
      Logger.w("DBHelper", "delete article exception: " + e);
    }
  }

  public synchronized void deleteArticleContent(Item item) {
    // Drops only the detail body. The article row stays, and later reads no longer mark it as
    // content loaded.
    if (item == null || item.getItemType() != ItemType.ARTICLE
            || item.mGroupId <= 0 || !ensureDatabase()) {
      return;
    }

    try {
      String[] whereArgs = new String[]{String.valueOf(item.mGroupId), String.valueOf(item.mItemId)};
      db.delete("v30_detail", "group_id =?  AND item_id = ?", whereArgs);
    } catch (Exception e) {
      Logger.w("DBHelper", "delete article content exception: " + e);
    }
  }

  public synchronized void deleteOrCancelLastStick(ArticleQueryObj respObj) {
    // action values follow the helpers below: 1 deletes and 2 cancels. An action of 0 or less does
    // nothing.
    if (respObj == null || StringUtils.isEmpty(respObj.category))
      return;

    Logger.d("tag_stick", "deleteOrCancelLastStickData; isRefreshing:"
            + respObj.refreshing + ", category:" + respObj.category + ", action: " + respObj.action);
    if (respObj.action <= 0 || !ensureDatabase()) {
      return;
    }
    final int action = respObj.action;

    final String category = respObj.category;
    List<CellRef> stickSet = respObj.lastStickList;
    if (stickSet == null || stickSet.size() == 0) {
      //1.no last stick data (in memory)
      Logger.d("tag_stick", "in memory，no last stick data");
      //2.force: delete or cancel old data (in database)
      if (respObj.forceDeleteStick) {
        // With no stick cells held in memory, the database is scanned only when the caller asks
        // for it through forceDeleteStick.
        forceDeleteOldStick(action, category);
      }
      return;
    }
    //3.normal delete or cancel old data
    deleteLastStick(stickSet, action, category);
  }

  /**
   * Searches the latest records of this category for stick data, then
   * deletes or cancels the stick items.
   * @param action 1:delete  2:cancel
   */
  private void forceDeleteOldStick(int action, String category) {
    // The scan covers only the 20 newest cells of the category.
    Logger.d("tag_stick", "force delete/cancel old data");

    String[] columns = {
            "cell_data",
            "cell_type",
            "cell_id"
    };
    List<CellRef.CellLabel> cellLabels = new ArrayList<>();
    Cursor cursor = null;
    try {
      cursor = db.query("v30_category_list", columns,
              "category = ?",
              new String[]{category}, null, null, "cate_behot_time desc", "0,20");
      if (cursor != null && cursor.getCount() > 0) {
        String data;
        String cellId;
        int cellType;
        while (cursor.moveToNext()) {
          data = cursor.getString(0);
          cellType = cursor.getInt(1);
          cellId = cursor.getString(2);

          if (!StringUtils.isEmpty(data)) {
            try {
              JSONObject jsonObject = new JSONObject(data);
              // Cells whose cell_data lacks a positive stick_style are skipped, and the scan goes
              // on to the next row.
              if (jsonObject.optInt("stick_style") <= 0) {
                Logger.d("tag_stick", "found the first non stick data");
                continue;
              }

              // For cancel, the JSON is rewritten with stick_style 0 and stored back below. For
              // any other action the original data is kept and the row is later deleted.
              if (action == 2) {
                //it may be stick item, need modify
                jsonObject.put("stick_style", 0);
                // The CellLabel fields hold values of other kinds: the loop below reads
                // refreshType as the cell id, refIndex as the cell type and name as the cell data.
                cellLabels.add(new CellRef.CellLabel(jsonObject.toString(), cellId, cellType, category));
              } else {
                //delete item
                cellLabels.add(new CellRef.CellLabel(data, cellId, cellType, category));
              }
            } catch (JSONException e) {
              Logger.throwException(e);
            }
          }
        }
        closeCursor(cursor);
      }
    } catch (Exception e) {
      Logger.throwException(e);
    } finally {
      closeCursor(cursor);
    }
    Logger.d("tag_stick", "found : " + cellLabels.size() + " records to modify ");

    //normal modify or delete data
    if (cellLabels.size() > 0) {
      Logger.d("tag_stick", "start delete/cancel old stick data");
      try {
        // All deletes or updates run in one transaction.
        db.beginTransaction();
        String[] whereArgs = new String[3];
        String cellId;
        for (CellRef.CellLabel cellLabel : cellLabels) {
          cellId = cellLabel.refreshType;
          if (!StringUtils.isEmpty(cellId)) {
            whereArgs[0] = cellId;
            whereArgs[1] = category;
            whereArgs[2] = String.valueOf(cellLabel.refIndex);

            // Action 1 deletes the row, and any other action writes back the saved cell_data.
            if (action == 1) {
              int deleteResult = db.delete("v30_category_list",
                      "cell_id =?  AND category =?  AND cell_type =?", whereArgs);
              Logger.d("tag_stick", "delete last stick :" + cellId + ";result:" + (deleteResult > 0));
            } else {
              ContentValues values = new ContentValues();
              String data = cellLabel.name;
              values.put("cell_data", data);
              int updateReuslt = db.update("v30_category_list", values,
                      "cell_id =?  AND category =?  AND cell_type =?", whereArgs);
              Logger.d("tag_stick", "cancel last stick:" + cellId + ";result:" + (updateReuslt > 0));
            }
          }
        }
        db.setTransactionSuccessful();
        Logger.d("tag_stick", "all delete or cancel ,success");
      } catch (Exception e) {
        Logger.throwException(e);
        Logger.d("tag_stick", "error：");
      } finally {
        endTransaction(null, db);
        Logger.d("tag_stick", "done");
      }
    }

    Logger.d("tag_stick", "all work is done");
  }

  /**
   * normal modify or delete data
   * @param action 1:delete  2:cancel
   */
  private void deleteLastStick(List<CellRef> cellSet, int action, String category) {
    // Same deletes or cancels as the forced path, but for cells held in memory, keyed by cellKey
    // and cellType.
    Logger.d("tag_stick", "start delete/cancel old stick datas");

    try {
      db.beginTransaction();
      String[] whereArgs = new String[3];
      String cellId;
      for (CellRef cell : cellSet) {
        cellId = cell.cellKey;

        if (!StringUtils.isEmpty(cellId)) {
          whereArgs[0] = cellId;
          whereArgs[1] = category;
          whereArgs[2] = String.valueOf(cell.cellType);

          if (action == 1) {
            int deleteResult = db.delete("v30_category_list",
                    "cell_id =?  AND category =?  AND cell_type =?", whereArgs);
            Logger.d("tag_stick", "delete last stick :" + cellId + ";result:" + (deleteResult > 0));
          } else {
            // putExtraField changes the in-memory cell's extraData as well, so the caller's
            // CellRef also loses its stick style.
            CellRef.putExtraField(cell, "stick_style", 0);
            ContentValues values = new ContentValues();
            values.put("cell_data", cell.extraData);
            int updateReuslt = db.update("v30_category_list", values,
                    "cell_id =?  AND category =?  AND cell_type =?", whereArgs);
            Logger.d("tag_stick", "cancel last stick:" + cellId + ";result:" + (updateReuslt > 0));
          }
        }
      }
      db.setTransactionSuccessful();
      Logger.d("tag_stick", "all delete or cancel actions, success");
    } catch (Exception e) {
      Logger.throwException(e);
      Logger.d("tag_stick", "error");
    } finally {
      endTransaction(null, db);
      Logger.d("tag_stick", "done");
    }
  }

  public synchronized void insertCategoryList(List<CellRef> cellItems, String category,
          long topTime, long bottomTime, boolean isRefresh, boolean[] pHasMore) {
    // Writes one page of feed cells in a single transaction. saveArticleList may remove items from
    // cellItems and set pHasMore[0].
    if (cellItems == null || cellItems.isEmpty() || !ensureDatabase()) {
      return;
    }

    final int size = cellItems.size();
    final long time = System.currentTimeMillis();
    Cursor cursor = null;
    try {
      db.beginTransaction();

      saveArticleList(cellItems, category, true, pHasMore);
      // Non-article cells are upserted into the category list here. Article rows and their
      // category rows were already written by saveArticleList.
      saveCategoryCells(cellItems, category);

      // The stored time range is recorded only with a category and positive times where top is
      // greater than bottom.
      if (!StringUtils.isEmpty(category) && topTime > 0 && bottomTime > 0 && topTime > bottomTime) {
        String[] whereArgs = {category};
        cursor = db.query("article_category", articleCategoryColumns, "category=?",
                whereArgs, null, null, null, "1");
        long oldTopTime = 0;
        long oldBottomTime = 0;
        if (cursor.moveToNext()) {
          // Indexes 3 and 4 are top_time and bottom_time in articleCategoryColumns.
          oldTopTime = cursor.getLong(3);
          oldBottomTime = cursor.getLong(4);
        }
        long newTopTime = topTime;
        long newBottomTime = bottomTime;
        // The limit might miss some articles, in this case, use the old range.
        if (oldTopTime > 0 && oldBottomTime > 0 && oldTopTime > oldBottomTime) {
          // Overlapping ranges merge into one. Example: old top 1000 and bottom 500 with new top
          // 1200 and bottom 900 overlap, giving 1200 and 500. New top 1500 and bottom 1100 do not
          // overlap, so the stored range becomes 1500 to 1100.
          if (bottomTime <= oldTopTime && topTime >= oldBottomTime) {
            newTopTime = Math.max(topTime, oldTopTime);
            newBottomTime = Math.min(bottomTime, oldBottomTime);
          }
        }
        if (Logger.debug()) {
          Logger.v("DBHelper", "update range " + category + ": " + topTime + " " + bottomTime +
                  " " + oldTopTime + " " + oldBottomTime + " " +
                  newTopTime + " " + newBottomTime);
        }
        ContentValues values = new ContentValues();
        values.put("top_time", newTopTime);
        values.put("bottom_time", newBottomTime);
        long now = System.currentTimeMillis();
        // A refresh stamps last_refresh_time and a load-more stamps last_loadmore_time.
        // queryCategory reports the later of the two.
        if (isRefresh) {
          values.put("last_refresh_time", now);
        } else {
          values.put("last_loadmore_time", now);
        }
        // Upsert: update by category first, and insert only when no row matched.
        int affected = db.update("article_category", values, "category=?", whereArgs);
        if (affected <= 0) {
          values.put("category", category);
          db.insert("article_category", null, values);
        }
      }

      db.setTransactionSuccessful();
    } catch (Exception e) {
      Logger.w("DBHelper", "insert list exception: " + e);
    } finally {
      // Also closes the article_category cursor if an exception left it open.
      endTransaction(cursor, db);
    }
    Logger.v("DBHelper","insert list: " + size + " in " + (System.currentTimeMillis() -
        time) + " ms");
  }

  private void saveCategoryCells(List<CellRef> cellItems, String category) {
    // Inserts or updates each cell through insertCategoryCell, which skips cells that fail its
    // checks.
    if (cellItems == null || cellItems.isEmpty() || StringUtils.isEmpty(category)) {
      return;
    }

    for (CellRef cell : cellItems) {
      insertCategoryCell(cell);
    }
  }

  public synchronized void insertArticles(List<CellRef> cellItems) {
    // Checks the open handle directly instead of calling ensureDatabase, so this neither opens the
    // database nor triggers a trim. It returns quietly if the database is not open yet.
    if (cellItems == null || cellItems.isEmpty() || db == null || !db.isOpen()) {
      return;
    }

    try {
      db.beginTransaction();

      // Articles are saved with no category rows and no pHasMore reporting.
      saveArticleList(cellItems, null, false, null);

      db.setTransactionSuccessful();
    } finally {
      endTransaction(null, db);
    }
  }

  private void saveArticleList(List<CellRef> cellItems, String category, boolean hasCateInfo,
          boolean[] pHasMore) {
    // The reads below use fixed indexes into this array: 0 user_repin through 13 ext_json.
    String[] updateColumns = {"user_repin", "user_digg",
        "user_bury", "digg_count", "bury_count",
        "user_repin_time", "read_timestamp", "max_behot_time",
        "user_dislike", "ban_comment", "web_type_loadtime",
        "web_tc_loadtime", "item_version", "ext_json"};
    String[] whereArgs = new String[]{"0", "0"};
    // Category row key: (cell_id, category, cell_type), with cell_id set per article to its item
    // key and cell_type fixed at 0.
    String[] categoryArgs = {"0", category, String.valueOf(0)};
    String[] detailColumns = {"group_id", "item_id",
        "aggr_type", "image_detail", "thumb_image"};

    Cursor cursor = null;
    try {
      // Rows saved for "__all__" get from_stream = 1. clearArticleData later resets that flag to
      // 0.
      final boolean isAllData = "__all__".equals(category);
      boolean isQuery = !StringUtils.isEmpty(category);
      Iterator<CellRef> iterator = cellItems.iterator();
      while (iterator.hasNext()) {
        CellRef cell = iterator.next();
        final Article article = cell.article;
        // Only article cells (cellType 0) carrying an Article are merged. Other cells are left for
        // saveCategoryCells.
        if (article == null || cell.cellType != 0) {
          continue;
        }
        // The incoming favorite flag is discarded, so an article becomes favorited only when its
        // stored row already is, and new rows are written with user_repin 0.
        article.mUserRepin = false;
        article.mStatsTimestamp = System.currentTimeMillis();

        String groupId = String.valueOf(article.mGroupId);
        whereArgs[0] = groupId;
        String itemId = String.valueOf(article.mItemId);
        whereArgs[1] = itemId;

        String key = article.getItemKey();
        categoryArgs[0] = key;

        boolean exists = false;
        boolean dislikeExpired = false;
        long existsMaxBehotTime = 0;
        cursor = db.query("v30_article", updateColumns,
                "item_id =?  AND group_item_id = ?", whereArgs,
                null, null, null, "1");

        // A stored row exists, so the local user state is merged into the incoming object before
        // it is written back.
        if (cursor.moveToNext()) {
          article.mReadTimestamp = cursor.getLong(6);
          String extJson = cursor.getString(13);
          if(!StringUtils.isEmpty(extJson)){
            try {
              JSONObject extObj = new JSONObject(extJson);
              long stamp = extObj.optLong("impression_timestamp");
              article.mImpressionTimestamp = stamp;
            } catch (JSONException e) {
              // ignore
            }
            // A returning article that already had an impression is removed from the caller's list
            // and not written at all, and pHasMore[0] is set to true. This check only runs when
            // the stored ext_json is non-empty.
            if(article.isReback()) {
              if(article.hasImpression()) {
                if(pHasMore != null && pHasMore.length > 0) pHasMore[0]=true;
                iterator.remove();
                closeCursor(cursor);
                continue;
              }
            }
          }

          article.mUserRepin = cursor.getInt(0) > 0;
          // Stored digg and bury flags can only turn these on, never off.
          if (cursor.getInt(1) > 0) {
            article.mUserDigg = true;
          }
          if (cursor.getInt(2) > 0) {
            article.mUserBury = true;
          }
          int digg = cursor.getInt(3);
          int bury = cursor.getInt(4);

          // Counts keep the larger of stored and incoming. Example: stored digg 12 with incoming
          // 10 keeps 12.
          if (digg > article.mDiggCount) {
            article.mDiggCount = digg;
          }
          if (bury > article.mBuryCount) {
            article.mBuryCount = bury;
          }
          article.mUserRepinTime = cursor.getLong(5);

          existsMaxBehotTime = cursor.getLong(7);
          article.mUserDislike = cursor.getInt(8) > 0;
          if (cursor.getInt(9) > 0) {
            article.mBanComment = true;
          }
          article.mWebTypeLoadTime = cursor.getLong(10);
          article.mWebTcLoadTime = cursor.getLong(11);

          long existsItemVersion = cursor.getLong(12);
          // When isNewVersionTopic reports the incoming article as newer than the stored
          // item_version, any stored read or dislike state is marked for clearing.
          if (article.isNewVersionTopic(existsItemVersion) && (article.mUserDislike || article.mReadTimestamp > 0)) {
            dislikeExpired = true;
          }
          exists = true;
        }

        closeCursor(cursor);

        if (exists) {
          // The update form omits the identity columns and behot_time, so those stored values
          // stay.
          ContentValues values = buildArticleValuesWithStream(article, true, isAllData);
          // max_behot_time keeps the larger of stored and incoming. Example: stored 2000 with new
          // behot 1500 stays 2000. In the insert branch existsMaxBehotTime is 0, so this check has
          // no effect there.
          if (existsMaxBehotTime > article.mBehotTime) {
            values.put("max_behot_time", existsMaxBehotTime);
          }

          if(dislikeExpired) {
            article.mReadTimestamp = 0;
            article.mUserDislike = false;
            values.put("read_timestamp", 0L);
            values.put("user_dislike", 0);
          }
          db.update("v30_article", values,
                  "item_id =?  AND group_item_id = ?", whereArgs);
        } else {
          final ContentValues values = buildArticleValuesWithStream(article, false, isAllData);
          if (existsMaxBehotTime > article.mBehotTime) {
            values.put("max_behot_time", existsMaxBehotTime);
          }
          db.insert("v30_article", null, values);
        }

        // Upserts the article's row in this category, keyed by item key, category and cell type 0,
        // with the cell's own behot time and cursor.
        if (isQuery) {
          ContentValues values = new ContentValues();
          values.put("cate_behot_time", cell.behotTime);
          values.put("cate_cursor", cell.cateCursor);
          values.put("cell_type", 0);
          values.put("cell_data", cell.extraData);
          values.put("ad_id", cell.adId);

          int affectedRows = db.update("v30_category_list", values,
                  "cell_id =?  AND category =?  AND cell_type =?", categoryArgs);
          if (affectedRows <= 0) {
            values.put("category", category);
            values.put("cell_id", article.getItemKey());
            db.insert("v30_category_list", null, values);
          }
        }

        // A disliked article is still saved, but it is removed from the caller's list when
        // category info is being written.
        if (hasCateInfo && article.mUserDislike) {
          iterator.remove();
          continue;
        }

        // Marks the article as content loaded when a detail row exists for it.
        cursor = db.query("v30_detail", detailColumns,
                "group_id =?  AND item_id = ?", whereArgs, null, null, null, "1");
        if (cursor.moveToNext()) {
          article.mContentLoaded = true;
        }
        closeCursor(cursor);
      }
    } catch (Exception e) {
      // An exception ends the loop early but is swallowed here, so the caller's transaction still
      // commits the rows written so far.
      Logger.w("DBHelper", "insert article list exception: " + e);
    } finally {
      closeCursor(cursor);
    }
  }

  public synchronized void updateCategoryRefreshTime(String category) {
    // Only touches an existing article_category row and never creates one.
    if (StringUtils.isEmpty(category) || !ensureDatabase()) {
      return;
    }

    try {
      String[] whereArgs = {category};
      final ContentValues values = new ContentValues();
      values.put("last_refresh_time", System.currentTimeMillis());
      db.update("article_category", values, "category=?",
          whereArgs);
    } catch (Exception e) {
      Logger.v("DBHelper", "updateCategoryRefreshTime exception: " + e);
    }
  }

  private  synchronized void fillContentLoadStatus(List<CellRef> cellItems) {
    Cursor cursor = null;
    // Sets mContentLoaded on every article cell that has a detail row. It never clears the flag.
    if (cellItems == null || cellItems.isEmpty() || !ensureDatabase()) {
      return;
    }

    try {
      String[] whereArgs = {"0", "0"};
      String[] detailColumns = {"group_id"};

      for (CellRef cell : cellItems) {
        Article article = cell.article;
        if (article == null || cell.cellType != 0) {
          continue;
        }

        whereArgs[0] = String.valueOf(article.mGroupId);
        whereArgs[1] = String.valueOf(article.mItemId);

        cursor = db.query("v30_detail", detailColumns,
            "group_id =?  AND item_id = ?", whereArgs, null, null, null, "1");
        if (cursor.moveToNext()) {
          article.mContentLoaded = true;
        }
        closeCursor(cursor);
      }
    } catch (Exception e) {
      Logger.w("DBHelper", "query content load status exception: " + e);
    } finally {
      endTransaction(cursor, db);
    }
  }

  public synchronized int updateUserRepin(List<Article> result) {
    // Merges a favorites list into v30_article in one transaction. It returns how many items were
    // not already favorited locally: new rows plus stored rows that were not favorited and had no
    // newer repin time.
    int count = 0;

    if (result == null || result.isEmpty()) {
      return count;
    }

    if (!ensureDatabase()) {
      return count;
    }
    Cursor cursor = null;
    try {
      db.beginTransaction();

      String[] validColumns = {"user_repin", "user_repin_time",
      "user_dislike", "read_timestamp", "item_version"};
      String[] whereArgs = new String[1];
      for (Article item : result) {
        // Every item in the list is marked favorited in memory, even when its row is left
        // unwritten below.
        item.mUserRepin = true;
        String whereClause;
        // Rows are found by group_item_id when the item id is positive, otherwise by item_id,
        // which holds the group id.
        if (item.mItemId > 0) {
          whereClause = "group_item_id =? ";
          whereArgs[0] = String.valueOf(item.mItemId);
        } else {
          whereClause = "item_id =? ";
          whereArgs[0] = String.valueOf(item.mGroupId);
        }

        boolean exists = false;
        boolean needUpdate = false;
        boolean insertNew = true;
        boolean dislikeExpire = false;
        cursor = db.query("v30_article", validColumns, whereClause,
                whereArgs, null, null, null, "1");
        if (cursor.moveToNext()) {
          boolean existsUserRepin = cursor.getInt(0) > 0;
          long existsRepinTime = cursor.getLong(1);
          item.mUserDislike = cursor.getInt(2) > 0 ;
          item.mReadTimestamp = cursor.getLong(3);
          long newItemVersion = cursor.getLong(4);
          needUpdate = true;
          // A stored row that is not favorited but has a newer repin time is left as is and not
          // counted. Example: stored time 500 with incoming 300 is skipped.
          if (!existsUserRepin && existsRepinTime > item.mUserRepinTime) {
            needUpdate = false;
            insertNew = false;
          }else if(existsUserRepin && existsRepinTime > item.mUserRepinTime ){
            item.mUserRepinTime = existsRepinTime;
          }
          if (item.isNewVersionTopic(newItemVersion) &&
                  (item.mUserDislike || item.mReadTimestamp > 0)) {
            dislikeExpire = true;
            needUpdate = true;
          }

          if (existsUserRepin) {
            insertNew = false;
          }
          exists = true;
        }
        cursor.close();

        if (insertNew) {
          count++;
        }

        if (exists) {
          if (needUpdate) {
            final ContentValues values = new ContentValues();
            values.put("user_repin", boolToInt(item.mUserRepin));
            values.put("user_repin_time", item.mUserRepinTime);
            if(dislikeExpire){
              item.mReadTimestamp = 0;
              item.mUserDislike = false;
              values.put("read_timestamp", 0L);
              values.put("user_dislike", 0);
            }

            db.update("v30_article", values, whereClause, whereArgs);
          }
        } else {
          // Only Article items produce values. For any other item buildItemValues returns null and
          // nothing is inserted.
          final ContentValues values = buildItemValues(item, false);
          if (values != null) {
            db.insert("v30_article", null, values);
          }
        }
      }

      db.setTransactionSuccessful();
    } catch (Exception e) {
      Logger.w("DBHelper", "insert favorlist: " + e);
    } finally {
      endTransaction(cursor, db);
    }
    return count;
  }

  public synchronized List<CellRef> queryCategory(long lastBehotTime, int count,
                              String categroy, boolean[] pHasMore, long lastNotifiedTime[]) {
    List<CellRef> result = new ArrayList<>();
    // An empty category or a non-positive count returns an empty list.
    if (StringUtils.isEmpty(categroy) || count <= 0) {
      return result;
    }

    final long now = System.currentTimeMillis();
    long topTime = 0;
    long bottomTime = 0;
    boolean rangeFailed = false;

    Cursor cursor = null;
    // Only a first-page load (no lastBehotTime) reads the stored range and the last refresh or
    // load time. That time is capped at now in case the clock moved back.
    if (lastBehotTime <= 0) {
      try {
        String[] whereArgs = {categroy};
        cursor = db.query("article_category", articleCategoryColumns, "category=?",
                whereArgs, null, null, null, "1");
        if (cursor.moveToNext()) {
          if (lastNotifiedTime != null && lastNotifiedTime.length > 0) {
            long current = System.currentTimeMillis();
            lastNotifiedTime[0] = Math.max(cursor.getLong(1), cursor.getLong(2));
            if (lastNotifiedTime[0] > current)
              lastNotifiedTime[0] = current;
          }
          topTime = cursor.getLong(3);
          bottomTime = cursor.getLong(4);
        }
        cursor.close();
        cursor = null;
      } catch (Exception e) {
        closeCursor(cursor);
        rangeFailed = true;
      }
    }

    if (rangeFailed) {
      // keep the range read before the failure, leave pHasMore untouched
      lastBehotTime = topTime;
    } else if (topTime > 0 && bottomTime > 0 && topTime > bottomTime) {
      // A valid stored range makes the query start at its top and stop at its bottom, and reports
      // that more data is cached.
      lastBehotTime = topTime;
      if (pHasMore != null && pHasMore.length > 0) {
        pHasMore[0] = true;
      }
    } else {
      // A load-more call reaches this branch because the range was never read. The lower bound is
      // then dropped and pHasMore[0] reports false.
      bottomTime = 0;
      if (pHasMore != null && pHasMore.length > 0) {
        pHasMore[0] = false;
      }
    }

    List<CellRef> temp = new ArrayList<>();

    // Articles and embedded cells are each limited to count, merged, sorted, and then cut to count
    // again. Example: count 20 with 15 articles and 10 cells gives 25 cells, sorted, returning the
    // first 20.
    temp.addAll(queryCategoryArticles(categroy, lastBehotTime, bottomTime, count, ItemType.ARTICLE));

    temp.addAll(queryEmbeddedCells(categroy, lastBehotTime, bottomTime, count));

    Collections.sort(temp, new CategorySortComparator(0));

    long time = System.currentTimeMillis() - now;
    Logger.v("DBHelper", "queryCategory time: " + time + " " + categroy + " " + temp.size());

    fillContentLoadStatus(temp);

    // subList returns a view backed by the temporary list, not a copy.
    result = temp.subList(0, Math.min(temp.size(), count));

    return result;
  }

  private List<CellRef> queryCategoryArticles(String category, long lastBehotTime,
          long bottomTime, int count, ItemType type) {
    // Defaults: a lower bound of 0 includes everything, and a limit of 100 applies when count is
    // not positive.
    String[] whereArgs = {category, "0", "0", "100"};
    Cursor cursor = null;
    List<CellRef> articles = new ArrayList<CellRef>();
    if (!ensureDatabase() || StringUtils.isEmpty(category)) {
      return articles;
    }

    if (type != ItemType.ARTICLE) {
      return articles;
    }

    try {
      String sql = categoryArticleQuery;
      if (lastBehotTime > 0) {
        whereArgs[1] = String.valueOf(lastBehotTime);
      } else {
        // A fixed upper bound is used when no start time is given.
        whereArgs[1] = String.valueOf(1L << 40);
      }
      if (bottomTime > 0) {
        whereArgs[2] = String.valueOf(bottomTime);
      }
      if (count > 0) {
        whereArgs[3] = String.valueOf(count);
      }

      // The join keeps only category cells of type 0 whose cell_id equals the article key and
      // whose article is not disliked.
      cursor = db.rawQuery(sql, whereArgs);
      int cursorIndex = cursor.getColumnIndex("cate_cursor");
      while (cursor.moveToNext()) {
        CellRef cell = null;
        if (type == ItemType.ARTICLE) {
          final Article article = cursorToArticle(cursor);
          cell = new CellRef(category, article.mBehotTime, article);

          // The extra columns follow the article columns, so reading starts at index
          // articleColumns.length. cate_cursor is looked up by name instead.
          int index = articleColumns.length;
          cell.behotTime = cursor.getLong(index++);
          cell.extraData = cursor.getString(index++);
          cell.adId = cursor.getLong(index++);

          // cell_data is parsed for the common cell fields, and an embedded "ad_data" JSON string
          // is parsed for the ad fields.
          if (!StringUtils.isEmpty(cell.extraData)) {
            JSONObject cellObject = new JSONObject(cell.extraData);
            CellRef.extractCommon(cell, cellObject, false);

            String adData = cellObject.optString("ad_data");
            if (!StringUtils.isEmpty(adData)) {
              cellObject = new JSONObject(adData);
              CellRef.extractAd(cell, cellObject, false);
            }
          }
        }

        if (cell != null) {
          if (cursorIndex >= 0) {
            cell.cateCursor =cursor.getLong(cursorIndex);
          }
          articles.add(cell);
        }
      }
      cursor.close();
    } catch (Exception e) {
      // A JSON error in one row ends the loop, and the cells read before it are still returned.
      Logger.w("DBHelper", "querycategory exception " + e);
    } finally {
      closeCursor(cursor);
    }

    return articles;
  }

  private List<CellRef> queryEmbeddedCells(String category, long lastBehotTime, long bottomTime,
                       int count) {
    List<CellRef> result = new ArrayList<>();
    // The same fixed upper bound as the article query applies when no start time is given.
    if (lastBehotTime <= 0) {
      lastBehotTime = 1L << 40;
    }
    // Returns nothing when the upper bound is not above the lower bound.
    if (StringUtils.isEmpty(category) || (lastBehotTime > 0 && lastBehotTime <= bottomTime)) {
      return result;
    }

    Cursor cursor = null;
    try {
      if (!ensureDatabase()) {
        return result;
      }

      String[] columns = {"cate_behot_time", "cell_type",
          "cell_id", "cell_data"};
      // Only types in CellRef.CELL_TYPE_LIST are read, with both bounds inclusive as in the
      // article query. A cell is kept only when extractOther accepts it.
      String selection = "category=? AND cell_type IN (" + CellRef.CELL_TYPE_LIST +
          ")  AND cate_behot_time <= ?  AND cate_behot_time >= ? ";
      // Bound in the order category, upper time, lower time.
      String[] selectionArgs = {category, String.valueOf(lastBehotTime), String.valueOf(bottomTime)};
      String limit = count > 0 ? String.valueOf(count) : "100";
      cursor = db.query("v30_category_list", columns, selection,
          selectionArgs, null, null, "cate_behot_time DESC", limit);
      while (cursor.moveToNext()) {
        final long behotTime = cursor.getLong(0);
        final int type = cursor.getInt(1);
        // Rows with an invalid type, an empty id or empty data are skipped instead of failing the
        // whole read.
        if (!CellRef.isValidType(type) || StringUtils.isEmpty(cursor.getString(2))) {
          continue;
        }
        final String cellData = cursor.getString(3);
        if (StringUtils.isEmpty(cellData)) {
          continue;
        }
        CellRef cell = new CellRef(type, category, behotTime);
        cell.extraData = cellData;
        JSONObject object = new JSONObject(cellData);
        if (CellRef.extractOther(cell, object)) {
          CellRef.extractCommon(cell, object, false);
          result.add(cell);
        }
      }
      cursor.close();
    } catch (Exception e) {
      Logger.w("DBHelper", "query embeded cell exception: " + e);
    } finally {
      closeCursor(cursor);
    }

    return result;
  }

  public <T extends Item> List<T> queryItems(QuerySource<T> source, String category,
                   long lastBehotTime, int count) {
    return queryItems(source, category, lastBehotTime, count, true);
  }

  protected synchronized <T extends Item> List<T> queryItems(QuerySource<T> source, String category,
                      long lastBehotTime, int count, boolean byRepinTime) {
    return queryItems(source, category, lastBehotTime, count, byRepinTime, null);
  }

  protected synchronized <T extends Item> List<T> queryItems(QuerySource<T> source, String category,
      long lastBehotTime, int count, boolean byRepinTime, String extraSelection) {
    List<T> items = new ArrayList<>();
    if (!ensureDatabase()) {
      return items;
    }

    Cursor cursor = null;
    try {
      String tableName = source.getTableName();
      if (tableName == null) {
        return items;
      }

      // order by repin time or by behot time
      String timeColumn = "behot_time";
      // The chosen column serves both as the "older than" bound and as the sort key, newest first.
      if (byRepinTime) timeColumn = "user_repin_time";
      String selection = null;
      String[] selectionArgs = null;
      String orderBy = timeColumn + " DESC";
      String limit = String.valueOf(count);

      StringBuilder selectionBuilder = new StringBuilder();
      // Example: category null, lastBehotTime 5000 and byRepinTime true build "user_repin_time < ?
      // AND user_repin > 0" with args ["5000"].
      if (!StringUtils.isEmpty(category)) {
        if (lastBehotTime > 0) {
          selectionBuilder.append("tag")
                  .append("=? AND ")
                  .append(timeColumn)
                  .append(" < ?");
          selectionArgs = new String[]{category, String.valueOf(lastBehotTime)};
        } else {
          selectionBuilder.append("tag")
                  .append("=?");
          selectionArgs = new String[]{category};
        }
      } else {
        if (lastBehotTime > 0) {
          selectionBuilder.append(timeColumn)
                  .append(" < ?");
          selectionArgs = new String[]{String.valueOf(lastBehotTime)};
        }
      }

      if (byRepinTime) {
        if (selectionBuilder.length() > 0) selectionBuilder.append(" AND ");
        selectionBuilder.append("user_repin").append(" > 0");
      }

      // extraSelection is placed into the SQL as written, so it must be a complete condition with
      // no placeholders.
      if (!StringUtils.isEmpty(extraSelection)) {
        if (selectionBuilder.length() > 0) selectionBuilder.append(" AND ");
        selectionBuilder.append(extraSelection);
      }

      if (selectionBuilder.length() > 0) {
        selection = selectionBuilder.toString();
      }

      String[] columns = source.getColumns();
      cursor = db.query(tableName, columns, selection, selectionArgs,
                      null, null, orderBy, limit);
      while (cursor.moveToNext()) {
        // Each row is mapped by the source's own fromCursor, using the columns that source
        // declares.
        T item = source.fromCursor(cursor);
        items.add(item);
      }
    } catch (Exception e) {
      Logger.w("DBHelper", "queryRecentOrFavor exception " + e);
    } finally {
      if (cursor != null) {
        try {
          cursor.close();
        } catch (Exception e) {
          // ignore
        }
      }
    }

    return items;
  }

  public List<CellRef> queryFavor(long lastBehotTime, int count) {
    // Reads favorites ordered by repin time and wraps each in a "__favor__" cell.
    List<Article> articles = queryItems(articleSource, null, lastBehotTime, count);
    List<CellRef> cellList = new ArrayList<>();
    for (Article article : articles) {
      CellRef cell = new CellRef("__favor__", article.mBehotTime, article);
      cellList.add(cell);
    }

    fillContentLoadStatus(cellList);

    Collections.sort(cellList, new CategorySortComparator(1));

    // Copies the first count cells into a new list, so the result does not depend on the sorted
    // list.
    List<CellRef> copyList = new ArrayList<>();
    try {
      copyList.addAll(cellList.subList(0, Math.min(count, cellList.size())));
    } catch (Exception e) {
      Logger.e("DBHelper", "exception in queryFavor : " + e.toString());
    }
    return copyList;

  }

  public void enqueueClearCategories() {
    ContentValues values = new ContentValues();
    values.put("ss_op_key", 102);
    enqueueOperation(values);
  }

  public synchronized void clearArticleCategoryList() {
    // Immediate form of operation 102: empties both category tables.
    if (!ensureDatabase()) {
      return;
    }

    Logger.w("DBHelper", "clear article category list");

    try {
      db.delete("v30_category_list", null, null);
      db.delete("article_category", null, null);
    } catch (Exception e) {
      Logger.w("DBHelper", "clear article category list exception: " + e);
    }
  }

  public synchronized void clearArticleData() {
    if (!ensureDatabase()) {
      return;
    }

    try {
      // Keeps only favorited articles. Those are then marked as no longer coming from the feed.
      db.delete("v30_article", "user_repin != 1", null);
      final ContentValues values = new ContentValues();
      values.put("from_stream", 0);
      db.update("v30_article", values, null , null);
    } catch (Exception e) {
      Logger.w("DBHelper", "clear data exception: " + e);
    }
  }

  public void enqueueReadTimestamp(Item obj) {
    // Operation 1 with only read_timestamp to set. That case skips items whose type has no query
    // source.
    if (obj != null) {
      ContentValues values = new ContentValues();
      values.put("ss_op_key", 1);
      values.put("op_item_type", obj.getItemType().getValue());
      values.put("item_id", obj.mGroupId);
      values.put("group_item_id", obj.mItemId);

      values.put("read_timestamp", obj.mReadTimestamp);
      enqueueOperation(values);
    }
  }

  public void enqueueCellSave(CellRef obj) {
    // Operation 110 only updates an existing cell row. The data is not stored when the row is
    // missing.
    if (obj != null && !StringUtils.isEmpty(obj.cellKey) && !StringUtils.isEmpty(obj.extraData)) {
      ContentValues values = new ContentValues();
      values.put("ss_op_key", 110);
      values.put("cell_type", obj.cellType);
      values.put("category", obj.category);
      values.put("cell_id", obj.cellKey);
      values.put("cell_data", obj.extraData);
      enqueueOperation(values);
    }
  }

  public void enqueueArticleSave(Article object) {
    if (object != null && object.mGroupId > 0) {
      // Update-form values leave out key and behot_time. Operation 1 also strips tag, so those
      // stored columns keep their values.
      ContentValues values = buildArticleValues(object, true);
      values.put("ss_op_key", 1);
      values.put("op_item_type", ItemType.ARTICLE.getValue());
      values.put("item_id", object.mGroupId);
      values.put("group_item_id", object.mItemId);
      enqueueOperation(values);
    }
  }

  public void enqueueImpression(Article object) {
    // Operation 115 ignores a non-positive group id and does not write a zero timestamp.
    if (object != null) {
      ContentValues values = new ContentValues();
      values.put("ss_op_key", 115);
      values.put("impression_timestamp", object.mImpressionTimestamp);
      values.put("group_id", object.mGroupId);
      values.put("item_id", object.mItemId);
      enqueueOperation(values);
    }
  }

  public void enqueueRepin(Article object) {
    // Writes only the favorite flag and count, keyed by the article ids.
    if (object != null && object.mGroupId > 0) {
      ContentValues values = new ContentValues();
      values.put("ss_op_key", 1);
      values.put("op_item_type", ItemType.ARTICLE.getValue());
      values.put("item_id", object.mGroupId);
      values.put("group_item_id", object.mItemId);

      values.put("user_repin", boolToInt(object.mUserRepin));
      values.put("repin_count", object.mRepinCount);
      enqueueOperation(values);
    }
  }

  public void enqueueExtraFields(Article object, List<String> requestedFields) {
    if (object == null || object.mGroupId <= 0) {
      return;
    }

    ContentValues values = new ContentValues();
    values.put("ss_op_key", 1);
    values.put("op_item_type", ItemType.ARTICLE.getValue());
    values.put("item_id", object.mGroupId);
    values.put("group_item_id", object.mItemId);

    // "ext_json" is the only field name acted on, and others are ignored. With none recognised,
    // only the keys remain and operation 1 writes nothing.
    if (requestedFields != null) {
      for (String field : requestedFields) {
        switch (field) {
          case "ext_json":
            object.appendExtraData();
            values.put("ext_json", object.mExtJson);
            break;
        }
      }
    }
    enqueueOperation(values);
  }

  public void enqueueArticleInfo(ArticleInfoResult info) {
    if (info == null) {
      return;
    }

    // Only the item id is checked here. Operation 1 also drops the update when the group id is not
    // positive.
    if (info.itemId <= 0) {
      return;
    }

    ContentValues values = new ContentValues();
    values.put("ss_op_key", 1);
    values.put("op_item_type", ItemType.ARTICLE.getValue());
    values.put("item_id", info.groupId);
    values.put("group_item_id", info.itemId);

    boolean needUpdate = false;

    // A digg takes precedence: when both flags are set, only user_digg is written.
    if (info.userDigg) {
      values.put("user_digg", boolToInt(info.userDigg));
      needUpdate = true;
    } else if (info.userBury) {
      values.put("user_bury", boolToInt(info.userBury));
      needUpdate = true;
    }
    // Negative counts are left out and keep the stored values.
    if (info.diggCount >= 0) {
      values.put("digg_count", info.diggCount);
      needUpdate = true;
    }
    if (info.buryCount >= 0) {
      values.put("bury_count", info.buryCount);
      needUpdate = true;
    }
    if (!StringUtils.isEmpty(info.shareUrl)) {
      values.put("share_url", info.shareUrl);
      needUpdate = true;
    }
    if (!StringUtils.isEmpty(info.displayUrl)) {
      values.put("display_url", info.displayUrl);
      needUpdate = true;
    }

    if (!StringUtils.isEmpty(info.displayTitle)) {
      values.put("display_title", info.displayTitle);
      needUpdate = true;
    }

    // Nothing is queued unless at least one field changed, and stats_timestamp is then set to now.
    if (needUpdate) {
      values.put("stats_timestamp", System.currentTimeMillis());
      enqueueOperation(values);
    }
  }

  public void enqueueCommentCount(long groupId, long itemId, int commentCount) {
    // An item id of 0 is allowed. Operation 1 then matches by item_id, which holds the group id,
    // alone.
    if (groupId <= 0 || itemId < 0 || commentCount < 0) {
      return;
    }
    ContentValues values = new ContentValues();
    values.put("ss_op_key", 1);
    values.put("op_item_type", ItemType.ARTICLE.getValue());
    values.put("item_id", groupId);
    values.put("group_item_id", itemId);

    values.put("comment_count", commentCount);
    enqueueOperation(values);
  }

  public void enqueueLoadTime(long groupId, long itemId, long loadTime, boolean isTc) {
    if (groupId <= 0 || itemId < 0) {
      return;
    }
    ContentValues values = new ContentValues();
    values.put("ss_op_key", 1);
    values.put("op_item_type", ItemType.ARTICLE.getValue());
    values.put("item_id", groupId);
    values.put("group_item_id", itemId);
    // The same load time goes to one of two columns, chosen by isTc.
    if (isTc) {
      values.put("web_tc_loadtime", loadTime);
    } else {
      values.put("web_type_loadtime", loadTime);
    }
    enqueueOperation(values);
  }

  public synchronized void enqueueSearchWord(int type, String searchWord) {
    // Operation 106 with a word deletes only that word. With a null or empty word it deletes every
    // word of the type.
    if (!ensureDatabase()) {
      return;
    }
    ContentValues values = new ContentValues();
    values.put("ss_op_key", 106);
    values.put("type", type);
    values.put("search_word", searchWord);
    enqueueOperation(values);
  }

  /**
   * Queues case 105: saves a searched word of the type, or moves it to the top when it is there.
   */
  public synchronized void enqueueSaveSearchWord(int type, String searchWord) {
    if (!ensureDatabase()) {
      return;
    }
    ContentValues values = new ContentValues();
    values.put("ss_op_key", 105);
    values.put("type", type);
    values.put("search_word", searchWord);
    // The current time ranks the word first in querySearchWords and keeps it through the 50-word
    // trim in cleanStaleData.
    values.put("timestamp", System.currentTimeMillis());
    enqueueOperation(values);
  }

  public synchronized void enqueueClearSearchWords(int type) {
    if (!ensureDatabase()) {
      return;
    }
    ContentValues values = new ContentValues();
    values.put("ss_op_key", 106);
    values.put("type", type);
    // An empty word makes operation 106 delete every word of this type.
    values.put("search_word", "");
    enqueueOperation(values);
  }

  public synchronized List<String> querySearchWords(int type, int count) {
    Cursor cursor = null;
    List<String> result = new ArrayList<>();

    // Returns the newest words of the type, up to count. The list is empty when the database is
    // unusable and holds whatever was read when an error occurs.
    if (!ensureDatabase()) {
      return result;
    }

    try {
      String[] columns = {"type", "search_word", "timestamp"};
      String selection = "type=?";
      String[] selectionArgs = {String.valueOf(type)};
      String order = "timestamp DESC";
      String limit = String.valueOf(count);
      cursor = db.query("search_word", columns, selection, selectionArgs,
              null, null, order, limit);
      while (cursor.moveToNext()) {
        String suggestionWord = cursor.getString(cursor.getColumnIndex("search_word"));
        result.add(suggestionWord);
      }

      return result;
    } catch (Exception e) {
      Logger.w("DBHelper", "get city list error:" + e);
    } finally {
      closeCursor(cursor);
    }
    return result;
  }

  public synchronized long findSearchWordId(int type, String searchWord) {
    Cursor cursor = null;

    if (!ensureDatabase()) {
      return -1;
    }

    try {
      String[] columns = {"id", "type", "search_word"};
      String selection = "type=? and search_word=?";
      String[] selectionArgs = {String.valueOf(type),searchWord};
      String order = "timestamp DESC";

      cursor = db.query("search_word", columns, selection, selectionArgs,
              null, null, order);
      // Returns the id of the newest matching row, or -1 when none exists or the query fails.
      // Operation 105 relies on -1 to choose an insert.
      if(cursor.getCount()>=1){
        cursor.moveToFirst();
        return cursor.getLong(cursor.getColumnIndex("id"));
      }
    } catch (Exception e) {
      Logger.w("DBHelper", "get search word list error:" + e);
    } finally {
      closeCursor(cursor);
    }
    return -1;
  }

  protected Article cursorToArticle(Cursor cursor) {
    // Reads the columns in exactly the order of articleColumns, by position. The cursor must have
    // been produced from that array, alone or with extra columns after it.
    int index = 0;
    final long groupId = cursor.getLong(index++);
    final long itemId = cursor.getLong(index++);
    final int aggrType = cursor.getInt(index++);
    final Article article = new Article(groupId, itemId, aggrType);
    article.mTag = cursor.getString(index++);
    article.mLevel = cursor.getInt(index++);
    article.mBehotTime = cursor.getLong(index++);
    article.mShareUrl = cursor.getString(index++);
    article.mDiggCount = cursor.getInt(index++);
    article.mBuryCount = cursor.getInt(index++);
    article.mRepinCount = cursor.getInt(index++);
    article.mCommentCount = cursor.getInt(index++);
    article.mUserDigg = cursor.getLong(index++) > 0;
    article.mUserBury = cursor.getLong(index++) > 0;
    article.mUserRepin = cursor.getLong(index++) > 0;
    article.mUserRepinTime = cursor.getLong(index++);
    article.mSource = cursor.getString(index++);
    article.mTitle = cursor.getString(index++);
    article.mSrcUrl = cursor.getString(index++);
    article.mCity = cursor.getString(index++);
    article.mKeywords = cursor.getString(index++);
    article.mPublishTime = cursor.getLong(index++);
    article.mHot = cursor.getInt(index++);
    // the tip column is not read
    index++;

    article.mHasImage = cursor.getInt(index++) > 0;
    article.mHasVideo = cursor.getInt(index++) > 0;
    article.mAbstract = cursor.getString(index++);
    final String list = cursor.getString(index++);
    final String comment = cursor.getString(index++);
    final String largeImages = cursor.getString(index++);
    final String middleImages = cursor.getString(index++);
    article.mGroupType = cursor.getInt(index++);
    article.mSubjectLabel = cursor.getString(index++);
    article.mItemVersion = cursor.getLong(index++);
    article.mSubjectGroupId = cursor.getLong(index++);
    article.mArticleType = cursor.getInt(index++);
    article.mArticleSubType = cursor.getInt(index++);
    article.mArticleUrl = cursor.getString(index++);
    article.mArticleAltUrl = cursor.getString(index++);
    article.mDisplayUrl = cursor.getString(index++);
    article.mDisplayTitle = cursor.getString(index++);
    article.mPreloadWeb = cursor.getInt(index++);
    article.mBanComment = cursor.getInt(index++) > 0;
    article.mNatantLevel = cursor.getInt(index++);
    article.mGroupFlags = cursor.getInt(index++);
    article.mTcHeadText = cursor.getString(index++);
    article.mOpenUrl = cursor.getString(index++);
    article.mReadTimestamp = cursor.getLong(index++);
    article.mWebTypeLoadTime = cursor.getLong(index++);
    article.mWebTcLoadTime = cursor.getLong(index++);
    article.mStatsTimestamp = cursor.getLong(index++);
    article.mUserDislike = cursor.getInt(index++) > 0;
    article.mExtJson = cursor.getString(index++);
    // parseExtraData fills the article's extra fields from the ext_json text just read.
    article.parseExtraData();

    // Each stored JSON string is kept only when parsing it yields an object, otherwise it is
    // cleared to "". A later save therefore writes "" for data that did not parse.
    article.mImageList = "";
    article.mImageInfoList = null;
    if (!StringUtils.isEmpty(list)) {
      try {
        JSONArray array = new JSONArray(list);
        article.parseImageList(array);
      } catch (Exception e) {
        Logger.v("DBHelper", "parse image_list exception: " + e);
      }
    }

    article.mCommentJson = "";
    if (!StringUtils.isEmpty(comment)) {
      try {
        JSONObject object = new JSONObject(comment);
        article.parseComment(object);
        if (article.mComment != null) {
          article.mCommentJson = comment;
        }
      } catch (Exception e) {
        // ignore
      }
    }

    article.mLargeImageJson = "";
    if (!StringUtils.isEmpty(largeImages)) {
      try {
        JSONArray array = new JSONArray(largeImages);
        if (array.length() > 0) {
          // large_image_json is an array and only its first element is used. Example: "[]" leaves
          // mLargeImageJson as "".
          article.mLargeImage = ImageInfo.fromJson(array.getJSONObject(0), true);
          if (article.mLargeImage != null) {
            article.mLargeImageJson = largeImages;
          }
        }
      } catch (Exception e) {
        // ignore
      }
    }

    article.mMiddleImageJson = "";
    if (!StringUtils.isEmpty(middleImages)) {
      try {
        // middle_image_json holds a single object, not an array.
        JSONObject object = new JSONObject(middleImages);
        article.mMiddleImage = ImageInfo.fromJson(object, false);
        if (article.mMiddleImage != null) {
          article.mMiddleImageJson = middleImages;
        }
      } catch (Exception e) {
        // ignore
      }
    }

    return article;
  }

  @Override
  protected ContentValues buildItemValues(Item item, boolean isUpdate) {
    // Only Article items are supported. Any other item yields null, which callers must check.
    if (item instanceof Article) {
      return buildArticleValues((Article) item, isUpdate);
    }
    return null;
  }

  protected ContentValues buildArticleValues(Article object, boolean isUpdate) {
    // Values built here never set from_stream.
    return buildArticleValuesWithStream(object, isUpdate, false);
  }
  protected ContentValues buildArticleValuesWithStream(Article object, boolean isUpdate, boolean containStream) {
    final ContentValues values = new ContentValues();

    // Updates omit the identity columns and behot_time so the row keeps its key and first behot
    // time.
    if (!isUpdate) {
      values.put("item_id", object.mGroupId);
      values.put("key", object.getItemKey());
      values.put("group_item_id", object.mItemId);
      values.put("behot_time", object.mBehotTime);
    }

    values.put("aggr_type", object.mAggrType);

    // from_stream is only ever set to 1 here, never to 0, so an update without the stream flag
    // keeps the stored value.
    if (containStream) {
      values.put("from_stream", 1);
    }

    // Starts at the article's own behot time. saveArticleList raises it when the stored
    // max_behot_time is larger.
    values.put("max_behot_time", object.mBehotTime);
    values.put("tag", object.mTag);
    values.put("level", object.mLevel);
    values.put("share_url", object.mShareUrl);
    values.put("digg_count", object.mDiggCount);
    values.put("bury_count", object.mBuryCount);
    values.put("repin_count", object.mRepinCount);
    values.put("comment_count", object.mCommentCount);
    values.put("user_digg", boolToInt(object.mUserDigg));
    values.put("user_bury", boolToInt(object.mUserBury));
    values.put("user_repin", boolToInt(object.mUserRepin));
    values.put("user_repin_time", object.mUserRepinTime);
    values.put("source", object.mSource);
    values.put("title", object.mTitle);
    values.put("url", object.mSrcUrl);
    values.put("city", object.mCity);
    values.put("keywords", object.mKeywords);
    values.put("publish_time", object.mPublishTime);
    values.put("hot", object.mHot);
    values.put("has_image", boolToInt(object.mHasImage));
    values.put("has_video", boolToInt(object.mHasVideo));
    values.put("abstract", object.mAbstract);
    values.put("image_list", object.mImageList);
    values.put("comment_json", object.mCommentJson);
    values.put("large_image_json", object.mLargeImageJson);
    values.put("middle_image_json", object.mMiddleImageJson);
    values.put("group_type", object.mGroupType);
    values.put("subject_label", object.mSubjectLabel);
    values.put("item_version", object.mItemVersion);
    values.put("subject_group_id", object.mSubjectGroupId);
    values.put("article_type", object.mArticleType);
    values.put("article_sub_type", object.mArticleSubType);
    values.put("article_url", object.mArticleUrl);
    values.put("article_alt_url", object.mArticleAltUrl);
    values.put("display_url", object.mDisplayUrl);
    values.put("display_title", object.mDisplayTitle);
    values.put("preload_web", object.mPreloadWeb);
    values.put("ban_comment", boolToInt(object.mBanComment));
    values.put("natant_level", object.mNatantLevel);
    values.put("group_flags", object.mGroupFlags);
    values.put("tc_head_text", object.mTcHeadText);
    values.put("open_url", object.mOpenUrl);
    values.put("stats_timestamp", object.mStatsTimestamp);

    // appendExtraData rebuilds mExtJson from the article's extra fields before it is stored.
    object.appendExtraData();
    values.put("ext_json", object.mExtJson);

    return values;
  }
  public void enqueueUpdateMessage(UpdateItem UpdateItem, Message msg) {
    if (UpdateItem == null || msg == null) {
      return;
    }

    // Message 109 sends this message on only if an update_item row with the item's id exists.
    msg.obj = UpdateItem;
    enqueueMessage(109, msg);
  }

  public void saveUpdateItem(long userId, UpdateItem item) {
    // Queues operation 103 for the item and, if present, for its origin item. That operation only
    // updates existing rows. A JSON error for the origin does not cancel the already queued item.
    if (item == null) {
      return;
    }

    try {
      String json = item.toJson().toString();
      ContentValues values = new ContentValues();
      values.put("ss_op_key", 103);
      values.put("user_id", userId);
      values.put("update_id", item.id);
      values.put("refresh_time", item.fetchTime);
      values.put("item_json", json);
      enqueueOperation(values);

      UpdateItem originItem = item.origin;
      if (originItem != null) {
        String originJson = originItem.toJson().toString();
        ContentValues originValues = new ContentValues();
        originValues.put("ss_op_key", 103);
        originValues.put("user_id", userId);
        originValues.put("update_id", originItem.id);
        originValues.put("refresh_time", originItem.fetchTime);
        originValues.put("item_json", originJson);
        enqueueOperation(originValues);
      }
    } catch (Exception e) {
      // ignore
    }
  }

  private ContentValues buildEntryValues(boolean isUpdate, boolean isLogin, EntryItem item,
      boolean skipSubscribe, boolean subscribed) {
    // With skipSubscribe set, is_subscribe is left out, so an update keeps the stored flag.
    ContentValues values = new ContentValues();
    if (!isUpdate) {
      values.put("id", item.mId);
    }
    values.put("type", item.mType);
    values.put("name", item.mName);
    values.put("description", item.mDescription);
    values.put("icon", item.mIconUrl);
    values.put("subscribe_count", item.mSubscribeCount);
    values.put("tip_new", item.mShowNewTip ? 1 : 0);
    values.put("wap_url", item.mWapUrl);
    values.put("group_id", item.mGroupId);
    if (!skipSubscribe) {
      values.put("is_subscribe", subscribed ? 1 : 0);
    }
    return values;
  }

  private EntryItem cursorToEntryItem(Cursor cursor, int start) {
    // Reads the columns of entryColumns in order, starting at the given index. ext_json is not
    // read.
    int index = start;
    EntryItem item = EntryItem.obtain(cursor.getLong(index++));
    item.mName = cursor.getString(index++);
    item.mDescription = cursor.getString(index++);
    item.mIconUrl = cursor.getString(index++);
    item.mType = cursor.getInt(index++);
    item.mShowNewTip = cursor.getInt(index++) > 0;
    item.mSubscribeCount = cursor.getInt(index++);
    item.setSubscribed(cursor.getInt(index++) > 0);
    item.mWapUrl = cursor.getString(index++);
    item.mGroupId = cursor.getLong(index++);
    return item;
  }

  public synchronized void clearSubscribe() {
    // Runs in one transaction: removes the subscription rows in group -1, the cached
    // subscribe_list JSON, and the subscribed flag on every entry.
    try {
      if (!ensureDatabase()) {
        return;
      }
      Logger.v("DBHelper", "clearSubscribe");
      db.beginTransaction();
      String[] whereArgs = {String.valueOf(-1)};
      db.delete("v27_entry_group", "e_group_id=?", whereArgs);
      whereArgs[0] = "subscribe_list";
      db.delete("misc_kv", "name=?", whereArgs);
      ContentValues values = new ContentValues();
      values.put("is_subscribe", 0);
      db.update("v27_entry", values, null, null);
      db.setTransactionSuccessful();
    } catch (Exception e) {
      Logger.w("DBHelper", "clearSubscribe exception: " + e);
    } finally {
      endTransaction(null, db);
    }
  }

  public synchronized boolean querySubscribeList(List<SubscribeItem> list, String[] subscribeListJson) {
    // Appends to the caller's list without clearing it. On an error it returns false, and the list
    // may already hold some items.
    if (list == null) {
      return false;
    }

    long now = System.currentTimeMillis();
    Cursor cursor = null;
    try {
      if (!ensureDatabase()) {
        return false;
      }
      // When an array is passed, slot 0 receives the cached subscribe_list JSON from str_value. It
      // stays unchanged if no row exists.
      if (subscribeListJson != null && subscribeListJson.length > 0) {
        String[] whereArgs = {"subscribe_list"};
        cursor = db.query("misc_kv", miscKvColumns, "name=?", whereArgs, null, null, null, "1");
        if (cursor.moveToNext()) {
          subscribeListJson[0] = cursor.getString(2);
        }
        cursor.close();
      }
      cursor = null;
      cursor = db.rawQuery(subscribedEntryQuery, null);
      while (cursor.moveToNext()) {
        EntryItem item = EntryItem.obtain(cursor.getLong(0));
        item.mName = cursor.getString(1);
        item.mDescription = cursor.getString(2);
        item.mIconUrl = cursor.getString(3);
        item.mType = cursor.getInt(4);
        item.mShowNewTip = cursor.getInt(5) > 0;
        item.mSubscribeCount = cursor.getInt(6);
        item.setSubscribed(cursor.getInt(7) > 0);
        item.mWapUrl = cursor.getString(8);
        item.mGroupId = cursor.getLong(9);
        SubscribeItem subscribeItem = new SubscribeItem(item);
        // Index 10 is the entry ext_json, so the group values start at 11. e_ext_json at index 14
        // is not read.
        subscribeItem.intValue = cursor.getInt(11);
        subscribeItem.strValue = cursor.getString(12);
        subscribeItem.timeValue = cursor.getLong(13);
        list.add(subscribeItem);
      }
    } catch (Exception e) {
      return false;
    } finally {
      closeCursor(cursor);
    }

    if (Logger.debug()) {
      Logger.v("DBHelper", "end querySubscribeList: time=" + (System.currentTimeMillis() - now)
          + ", count=" + list.size());
    }
    return true;
  }

  public synchronized boolean isEntrySubscribed(long entryId, boolean defaultValue) {
    // Returns the stored flag, or defaultValue when there is no row, the database is unusable or
    // the read fails.
    Cursor cursor = null;
    try {
      if (!ensureDatabase()) {
        return defaultValue;
      }
      cursor = db.query("v27_entry", new String[]{"is_subscribe"}, "id=?",
          new String[]{Long.toString(entryId)}, null, null, null);
      if (cursor != null && cursor.moveToFirst()) {
        defaultValue = CursorHelper.getIntColumn(cursor, "is_subscribe", defaultValue ? 1 : 0) != 0;
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      closeCursor(cursor);
    }
    return defaultValue;
  }

  @Override
  public NetRequest queryNextNetRequest(long time) {
    // Returns the earliest queued request strictly after the given time. Example: queued times 100
    // and 200 with time 100 return the request at 200.
    if (!ensureDatabase()) {
      return null;
    }

    NetRequest request = null;
    Cursor cursor = null;
    try {
      String[] whereArgs = {String.valueOf(time)};
      String[] columns = {"key", "type", "url", "request_method", "entity_json",
          "extra", "retry_count", "time"};
      String limit = String.valueOf(1);
      cursor = db.query("net_request_queue", columns, "time> ?", whereArgs, null, null,
          "time ASC", limit);
      if (cursor.moveToNext()) {
        String key = cursor.getString(0);
        int type = cursor.getInt(1);
        String url = cursor.getString(2);
        int requestMethod = cursor.getInt(3);
        String entityJson = cursor.getString(4);
        String extra = cursor.getString(5);
        int retryCount = cursor.getInt(6);
        long requestTime = cursor.getLong(7);
        request = new NetRequest(type, key, requestTime);
        request.url = url;
        request.requestMethod = requestMethod;
        request.entityJson = entityJson;
        request.extra = extra;
        request.retryCount = retryCount;
      }
    } catch (Exception e) {
      Logger.throwException(e);
    } finally {
      if (cursor != null) {
        try {
          cursor.close();
        } catch (Exception e) {
          Logger.throwException(e);
        }
      }
    }
    return request;
  }

  @Override
  public void deleteNetRequest(NetRequest request) {
    // Queues operation 11, which deletes by the (type, key, time) primary key.
    ContentValues values = new ContentValues();
    values.put("ss_op_key", 11);
    values.put("type", request.type);
    values.put("key", request.key);
    values.put("time", request.time);
    enqueueOperation(values);
  }

  @Override
  public void saveNetRequest(NetRequest request) {
    // Queues operation 12, which replaces any request with the same type, key and time.
    ContentValues values = new ContentValues();
    values.put("ss_op_key", 12);
    values.put("type", request.type);
    values.put("key", request.key);
    values.put("url", request.url);
    values.put("entity_json", request.entityJson);
    values.put("extra", request.extra);
    values.put("request_method", request.requestMethod);
    values.put("retry_count", request.retryCount);
    values.put("time", request.time);
    enqueueOperation(values);
  }

  @SuppressLint("UseSparseArrays")
  public synchronized int insertSubscribeList(List<SubscribeItem> list, boolean isLogin, String subscribeListJson) {
    // Replaces the whole subscription list in group -1 in one transaction. It returns the number
    // of rows written, or 0 for a null or empty list or an unusable database.
    if (Logger.debug()) {
      Logger.d("DBHelper", "begin insertSubscribeList, isLogin=" + isLogin);
    }
    long now = System.currentTimeMillis();
    int count;
    if (list != null && !list.isEmpty() && ensureDatabase()) {
      count = 0;
      try {
        // Keyed by entry id. With duplicate ids, the last item in the list wins the lookup below.
        HashMap<Long, SubscribeItem> map = new HashMap<>();
        if (!list.isEmpty()) {
          for (SubscribeItem item : list) {
            map.put(item.entryId, item);
          }
        }
        db.beginTransaction();
        String[] whereArgs = {String.valueOf(-1)};
        String[] columns = {"e_entry_id", "e_list_order", "e_int_value", "e_str_value", "e_time_value",
            "e_ext_json"};
        if (!map.isEmpty()) {
          Cursor cursor = db.query("v27_entry_group", columns, "e_group_id=?", whereArgs, null, null, null);
          Logger.w("DBHelper", "sub count " + cursor.getCount());
          while (cursor.moveToNext()) {
            long entryId = cursor.getLong(0);
            int intValue = cursor.getInt(2);
            long timeValue = cursor.getLong(4);
            SubscribeItem item;
            if (entryId > 0) {
              item = map.get(entryId);
            } else {
              item = null;
            }
            // The stored e_int_value is carried over only when the time values match and the
            // incoming value is positive. Example: incoming 5 at time 100 with stored 2 at time
            // 100 becomes 2, while an incoming 0 stays 0.
            if (item != null && item.timeValue == timeValue && item.intValue > 0) {
              item.intValue = intValue;
            }
          }
          cursor.close();
        }
        // All old rows are removed first so the list is rebuilt exactly in the given order.
        db.delete("v27_entry_group", "e_group_id=?", whereArgs);
        String[] idArgs = {"0"};
        ContentValues values = new ContentValues();
        Iterator<SubscribeItem> iterator = list.iterator();
        // order is incremented before use, so the first item gets e_list_order 1001 and the rest
        // count up from there.
        int order = 1000;
        count = 0;
        while (iterator.hasNext()) {
          SubscribeItem item = iterator.next();
          order++;
          values.clear();
          values.put("e_group_id", -1);
          values.put("e_entry_id", item.entryId);
          values.put("e_list_order", order);
          values.put("e_int_value", item.intValue);
          values.put("e_str_value", item.strValue);
          values.put("e_time_value", item.timeValue);
          db.insert("v27_entry_group", null, values);
          EntryItem entry = item.entryItem;
          idArgs[0] = String.valueOf(entry.mId);
          ContentValues entryValues = buildEntryValues(true, isLogin, entry, false, entry.isSubscribed());
          // Entry upsert: update by id first, and insert with the id only when no row matched.
          if (db.update("v27_entry", entryValues, "id=?", idArgs) <= 0) {
            entryValues.put("id", entry.mId);
            db.insert("v27_entry", null, entryValues);
          }
          count++;
        }
        idArgs[0] = "subscribe_list";
        // The cached JSON is always removed and written back only when it is non-empty.
        db.delete("misc_kv", "name=?", idArgs);
        if (!StringUtils.isEmpty(subscribeListJson)) {
          values.clear();
          values.put("name", "subscribe_list");
          values.put("str_value", subscribeListJson);
          db.insert("misc_kv", null, values);
        }
        db.setTransactionSuccessful();
      } catch (Exception e) {
        // On an exception the transaction is not marked successful, but count still reports the
        // rows handled before the failure.
        Logger.w("DBHelper", "insert subscribe list: " + e);
      } finally {
        endTransaction(null, db);
      }
      if (Logger.debug()) {
        Logger.v("DBHelper", "end insertSubscribeList: time=" + (System.currentTimeMillis() - now)
            + ", count=" + count);
      }
    } else {
      count = 0;
    }
    return count;
  }

  public synchronized boolean updateEntrySubscribe(EntryItem item, boolean subscribe) {
    // Returns false when the database is unusable, the id is not positive or an error occurs.
    // Otherwise it returns true, including when unsubscribing an entry that has no row.
    boolean result = false;
    try {
      if (!ensureDatabase()) {
        result = false;
      } else if (item.mId <= 0) {
        result = false;
      } else {
        String[] whereArgs = {String.valueOf(item.mId)};
        ContentValues values = new ContentValues();
        values.put("is_subscribe", boolToInt(subscribe));
        if (db.update("v27_entry", values, "id=?", whereArgs) > 0) {
          result = true;
        } else {
          // A missing row is created only when subscribing and the item carries more than an id.
          if (subscribe && !item.isIdOnly()) {
            ContentValues entryValues = buildEntryValues(false, false, item, false, subscribe);
            db.insert("v27_entry", null, entryValues);
          }
          result = true;
        }
      }
    } catch (Exception e) {
      // ignore
    }
    return result;
  }

  public synchronized EntryItem queryEntryItem(long entryId) {
    Cursor cursor = null;
    try {
      if (!ensureDatabase()) {
        return null;
      }
      String[] whereArgs = {String.valueOf(entryId)};
      cursor = db.query("v27_entry", entryColumns, "id=?", whereArgs, null, null, null, "1");
      if (cursor.moveToNext()) {
        EntryItem item = cursorToEntryItem(cursor, 0);
        // A row whose id reads as 0 or less is treated as missing.
        if (item.mId > 0) {
          return item;
        }
      }
      return null;
    } catch (Exception e) {
      Logger.w("DBHelper", "queryEntryItem exception: " + e);
      return null;
    } finally {
      closeCursor(cursor);
    }
  }

  public void enqueueCellModify(CellRef cell) {
    // Message 112 upserts the cell on the database side through insertCategoryCell.
    enqueueMessage(112, cell);
  }

  private void insertCategoryCell(CellRef cell) {
    // Nothing is written unless the cell has a key, a positive behot time, data and a valid type.
    // The row is keyed by (cell_id, category, cell_type).
    if (cell != null && !StringUtils.isEmpty(cell.cellKey) && cell.behotTime > 0
        && !StringUtils.isEmpty(cell.extraData) && CellRef.isValidType(cell.cellType)) {
      String[] whereArgs = {"0", cell.category, "0"};
      whereArgs[0] = cell.cellKey;
      whereArgs[2] = String.valueOf(cell.cellType);
      ContentValues values = new ContentValues();
      values.put("cate_behot_time", cell.behotTime);
      values.put("cate_cursor", cell.cateCursor);
      values.put("cell_data", cell.extraData);
      values.put("ad_id", cell.adId);
      // Update first, and add the key columns and insert only when no row matched.
      if (db.update("v30_category_list", values, "cell_id =?  AND category =?  AND cell_type =?", whereArgs) <= 0) {
        values.put("category", cell.category);
        values.put("cell_type", cell.cellType);
        values.put("cell_id", cell.cellKey);
        db.insert("v30_category_list", null, values);
      }
    }
  }

  private static class ArticleSqliteHelper extends SQLiteOpenHelper {
    public ArticleSqliteHelper(Context context) {
      // Opens "article.db" at schema version 42. A database with an older version goes through
      // onUpgrade with its old version number.
      super(context, "article.db", null, 42);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
      // Builds the full current schema in one pass. An exception is only logged, and the tables
      // created before it remain.
      try {
        // item_id stores the article's group id, group_item_id its item id, and key its item key,
        // which category rows reference through cell_id.
        db.execSQL("CREATE TABLE v30_article ( _id INTEGER PRIMARY KEY AUTOINCREMENT, key VARCHAR NOT NULL, item_id INTEGER NOT NULL, group_item_id INTEGER NOT NULL DEFAULT 0, aggr_type INTEGER NOT NULL DEFAULT 0, tag VARCHAR, level INTEGER NOT NULL DEFAULT 0, behot_time INTEGER NOT NULL, share_url VARCHAR, digg_count INTEGER NOT NULL, bury_count INTEGER NOT NULL, repin_count INTEGER NOT NULL, comment_count INTEGER NOT NULL, user_digg INTEGER, user_bury INTEGER, user_repin INTEGER, user_repin_time INTEGER, source VARCHAR, title VARCHAR, url VARCHAR, city VARCHAR, keywords VARCHAR, publish_time INTEGER, hot INTEGER NOT NULL DEFAULT 0, tip INTEGER NOT NULL DEFAULT 0, has_image INTEGER NOT NULL DEFAULT 0, has_video INTEGER NOT NULL DEFAULT 0, abstract TEXT, image_list TEXT, comment_json TEXT, large_image_json TEXT, middle_image_json TEXT, group_type INTEGER NOT NULL DEFAULT 0, subject_label VARCHAR, item_version INTEGER NOT NULL DEFAULT 0, subject_group_id INTEGER NOT NULL DEFAULT 0, article_type INTEGER NOT NULL DEFAULT 0, article_sub_type INTEGER NOT NULL DEFAULT 0, article_url VARCHAR, article_alt_url VARCHAR, display_url VARCHAR, display_title VARCHAR, preload_web INTEGER NOT NULL DEFAULT 0, ban_comment INTEGER NOT NULL DEFAULT 0, natant_level INTEGER NOT NULL DEFAULT 0,group_flags INTEGER NOT NULL DEFAULT 0,tc_head_text TEXT, open_url VARCHAR, read_timestamp INTEGER, web_type_loadtime INTEGER NOT NULL DEFAULT 0, web_tc_loadtime INTEGER NOT NULL DEFAULT 0, stats_timestamp INTEGER, from_stream INTEGER NOT NULL DEFAULT 0, max_behot_time INTEGER NOT NULL DEFAULT 0, user_dislike INTEGER NOT NULL DEFAULT 0, user_dislike_time INTEGER NOT NULL DEFAULT 0, flag_dislike INTEGER NOT NULL DEFAULT 0, flag_repin INTEGER NOT NULL DEFAULT 0, flag_digg INTEGER NOT NULL DEFAULT 0, user_digg_time INTEGER NOT NULL DEFAULT 0, ext_json TEXT )");
        db.execSQL(" CREATE TABLE v30_detail ( _id INTEGER PRIMARY KEY AUTOINCREMENT, group_id INTEGER NOT NULL DEFAULT 0, item_id INTEGER NOT NULL DEFAULT 0, aggr_type INTEGER NOT NULL DEFAULT 0, content TEXT, timestamp INTEGER, expire_seconds INTEGER, cache_token VARCHAR, image_detail TEXT, thumb_image TEXT, ext_json TEXT )");
        // Category cells are identified by (category, cell_id, cell_type), the key that the
        // upserts in this class match on.
        db.execSQL("CREATE TABLE v30_category_list (_id INTEGER PRIMARY KEY AUTOINCREMENT, category VARCHAR NOT NULL, cell_id VARCHAR NOT NULL, cell_type INTEGER NOT NULL DEFAULT -1, cell_data TEXT, ad_id INTEGER DEFAULT 0, cate_cursor INTEGER NOT NULL DEFAULT 0, cate_behot_time INTEGER NOT NULL DEFAULT 0 )");
        db.execSQL("CREATE INDEX idx_stream ON v30_article (item_id, group_item_id)");
        db.execSQL("CREATE INDEX idx_stream_rank ON v30_article (behot_time DESC)");
        db.execSQL("CREATE INDEX idx_category ON v30_category_list (category, cell_id, cell_type)");
        db.execSQL("CREATE INDEX idx_category_rank ON v30_category_list (category, cate_behot_time DESC)");
        db.execSQL("CREATE INDEX idx_max_behot ON v30_article ( max_behot_time DESC)");
        db.execSQL("CREATE TABLE item_action (item_id INTEGER NOT NULL, group_item_id INTEGER NOT NULL DEFAULT 0, aggr_type INTEGER NOT NULL DEFAULT 0, action INTEGER NOT NULL, timestamp INTEGER NOT NULL,  PRIMARY KEY (item_id, group_item_id, action) );");
        db.execSQL("CREATE TABLE item_action_v3 (_id INTEGER PRIMARY KEY AUTOINCREMENT, group_id INTEGER NOT NULL, item_id INTEGER NOT NULL DEFAULT 0, aggr_type INTEGER NOT NULL DEFAULT 0, target_type INTEGER NOT NULL, action VARCHAR NOT NULL, timestamp INTEGER NOT NULL, extra_data TEXT NOT NULL );");
        db.execSQL("CREATE INDEX idx_action_time ON item_action (timestamp)");
        db.execSQL("CREATE TABLE article_category (category VARCHAR NOT NULL, last_refresh_time INTEGER NOT NULL DEFAULT 0, last_loadmore_time INTEGER NOT NULL DEFAULT 0, top_time INTEGER NOT NULL DEFAULT 0, bottom_time INTEGER NOT NULL DEFAULT 0  )");
        db.execSQL("CREATE TABLE update_list_meta ( user_id INTEGER PRIMARY KEY, top_cursor INTEGER NOT NULL, bottom_cursor INTEGER NOT NULL, refresh_time INTEGER NOT NULL )");
        // update_item has no primary key, so operation 103 updates matching rows and never
        // inserts.
        db.execSQL("CREATE TABLE update_item ( user_id INTEGER NOT NULL DEFAULT 0, update_id INTEGER NOT NULL, cursor INTEGER NOT NULL, create_time INTEGER NOT NULL, flags INTEGER NOT NULL, reason VARCHAR, item_json TEXT, refresh_time INTEGER NOT NULL DEFAULT 0 )");

        db.execSQL("CREATE TABLE IF NOT EXISTS impression (key_name VARCHAR, list_type INTEGER NOT NULL DEFAULT 0, session_id INTEGER NOT NULL DEFAULT 0, impression TEXT, extra TEXT )");

        db.execSQL(" CREATE TABLE search_word ( id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, search_word VARCHAR, timestamp INTEGER )");

        db.execSQL("CREATE INDEX idx_suggestion_time ON search_word (timestamp DESC)");

        db.execSQL(" CREATE TABLE v27_entry ( " +
            "id INTEGER PRIMARY KEY, " +
            "type INTEGER NOT NULL DEFAULT 0, " +
            "name VARCHAR NOT NULL, " +
            "description VARCHAR, " +
            "icon VARCHAR, " +
            "subscribe_count INTEGER NOT NULL DEFAULT 0, " +
            "tip_new INTEGER NOT NULL DEFAULT 0, " +
            "is_subscribe INTEGER NOT NULL DEFAULT 0, " +
            "wap_url VARCHAR, " +
            "group_id INTEGER NOT NULL DEFAULT 0, " +
            "ext_json VARCHAR " +
            ")");

        db.execSQL(" CREATE TABLE v27_entry_group_meta ( " +
            "id INTEGER PRIMARY KEY, " +
            "name VARCHAR NOT NULL, " +
            "list_order INTEGER NOT NULL DEFAULT 0 " +
            ")");

        // The primary key (e_group_id, e_entry_id) allows one row per entry in each group.
        // Subscriptions use group -1.
        db.execSQL(" CREATE TABLE v27_entry_group ( " +
            "e_group_id INTEGER NOT NULL, " +
            "e_entry_id INTEGER NOT NULL, " +
            "e_list_order INTEGER NOT NULL DEFAULT 0, " +
            "e_int_value INTEGER, " +
            "e_str_value VARCHAR, " +
            "e_time_value INTEGER, " +
            "e_ext_json VARCHAR, " +
            " PRIMARY KEY (e_group_id, e_entry_id) )");

        db.execSQL(" CREATE TABLE misc_kv ( " +
            "name VARCHAR PRIMARY KEY, " +
            "int_value INTEGER, " +
            "str_value VARCHAR, " +
            "time_value INTEGER, " +
            "ext_json VARCHAR " +
            ")");

        // The primary key (type, key, time) is what operation 12's replace and operation 11's
        // delete match on.
        db.execSQL("CREATE TABLE IF NOT EXISTS net_request_queue ( " +
            "key VARCHAR NOT NULL, " + "type INTEGER NOT NULL DEFAULT 0, " +
            "url VARCHAR, " +
            "request_method INTEGER, " +
            "entity_json VARCHAR," +
            "time INTEGER NOT NULL," +
            "retry_count INTEGER," +
            "extra VARCHAR , " +
            " PRIMARY KEY (" + "type," + "key," +"time ) )");

        db.execSQL(" CREATE TABLE v38_category_meta ( _id INTEGER PRIMARY KEY AUTOINCREMENT, concern_id INTEGER, category_name VARCHAR, concern_info TEXT, show_et_status INTEGER, refresh_time INTEGER NOT NULL DEFAULT 0 )");
        db.execSQL("CREATE INDEX idx_category_meta_concern_id ON v38_category_meta (concern_id)");
        db.execSQL("CREATE INDEX idx_category_meta_category_name ON v38_category_meta (category_name)");

      } catch (Exception e) {
        Logger.e("DBHelper", "create db exception " + e);
      }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      // Upgrade errors are logged and not rethrown, so opening continues after a failed step.
      try {
        upgradeTables(db, oldVersion, newVersion);
      } catch (Exception e) {
        Logger.e("DBHelper", "onUpgrade " + oldVersion + " to " + newVersion
            + " exception: " + e);
      }
    }

    private void upgradeTables(SQLiteDatabase db, int oldVersion, int newVersion) {
      // Each step is guarded by the old version, so a database several versions behind runs every
      // later step in order. Example: from 33, v30_article is rebuilt, details are cleared, the
      // v38 table and its indexes are added, cate_cursor is added and articles are emptied.
      if (oldVersion < 2) {
        db.execSQL("DROP TABLE IF EXISTS detail");
        db.execSQL("DROP TABLE IF EXISTS article");
      }

      if (oldVersion < 11) {
        db.execSQL("DROP TABLE IF EXISTS category");
      }

      if (oldVersion < 15) {
        db.execSQL(
            "CREATE TABLE article_category (" +
            "category VARCHAR NOT NULL, " +
            "last_refresh_time INTEGER NOT NULL DEFAULT 0, " +
            "last_loadmore_time INTEGER NOT NULL DEFAULT 0, " +
            "top_time INTEGER NOT NULL DEFAULT 0, " +
            "bottom_time INTEGER NOT NULL DEFAULT 0 " +
            " )");
      }

      if (oldVersion < 22) {
        db.execSQL("CREATE TABLE update_list_meta ( user_id INTEGER PRIMARY KEY, top_cursor INTEGER NOT NULL, bottom_cursor INTEGER NOT NULL, refresh_time INTEGER NOT NULL )");
        db.execSQL("CREATE TABLE update_item ( user_id INTEGER NOT NULL DEFAULT 0, update_id INTEGER NOT NULL, cursor INTEGER NOT NULL, create_time INTEGER NOT NULL, flags INTEGER NOT NULL, reason VARCHAR, item_json TEXT, refresh_time INTEGER NOT NULL DEFAULT 0 )");
      }

      if (oldVersion < 23) {
        db.execSQL("CREATE TABLE IF NOT EXISTS impression (key_name VARCHAR, list_type INTEGER NOT NULL DEFAULT 0, session_id INTEGER NOT NULL DEFAULT 0, impression TEXT, extra TEXT )");
        db.execSQL(" CREATE TABLE search_word ( id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, search_word VARCHAR, timestamp INTEGER )");

        db.execSQL("CREATE INDEX idx_suggestion_time ON search_word (timestamp DESC)");
      }

      // Only versions 22 and 23 need the column. Below 22 the table was just created with it.
      if (oldVersion < 24 && oldVersion >= 22) {
        db.execSQL("ALTER TABLE update_item ADD COLUMN reason VARCHAR");
      }

      if (oldVersion < 25) {
        db.execSQL("DROP TABLE IF EXISTS essay");
        db.execSQL("DROP TABLE IF EXISTS image");
        db.execSQL("DROP TABLE IF EXISTS essay_category");
        db.execSQL("DROP TABLE IF EXISTS image_category");

        db.execSQL("DROP TABLE IF EXISTS info_article");
        db.execSQL("DROP TABLE IF EXISTS info_essay");
        db.execSQL("DROP TABLE IF EXISTS info_detail");

        db.execSQL("DROP TABLE IF EXISTS info_category_list");
        db.execSQL("DROP TABLE IF EXISTS info_category_refresh");

        db.execSQL("DROP TABLE IF EXISTS info_entry");
        db.execSQL("DROP TABLE IF EXISTS info_group_entry");
        db.execSQL("DROP TABLE IF EXISTS info_city_entry");
        db.execSQL("DROP TABLE IF EXISTS tag_list");
      }

      if (oldVersion < 27) {
        db.execSQL(" CREATE TABLE v27_entry ( " +
            "id INTEGER PRIMARY KEY, " +
            "type INTEGER NOT NULL DEFAULT 0, " +
            "name VARCHAR NOT NULL, " +
            "description VARCHAR, " +
            "icon VARCHAR, " +
            "subscribe_count INTEGER NOT NULL DEFAULT 0, " +
            "tip_new INTEGER NOT NULL DEFAULT 0, " +
            "is_subscribe INTEGER NOT NULL DEFAULT 0, " +
            "wap_url VARCHAR, " +
            "group_id INTEGER NOT NULL DEFAULT 0, " +
            "ext_json VARCHAR " +
            ")");

        db.execSQL(" CREATE TABLE v27_entry_group_meta ( " +
            "id INTEGER PRIMARY KEY, " +
            "name VARCHAR NOT NULL, " +
            "list_order INTEGER NOT NULL DEFAULT 0 " +
            ")");

        db.execSQL(" CREATE TABLE v27_entry_group ( " +
            "e_group_id INTEGER NOT NULL, " +
            "e_entry_id INTEGER NOT NULL, " +
            "e_list_order INTEGER NOT NULL DEFAULT 0, " +
            "e_int_value INTEGER, " +
            "e_str_value VARCHAR, " +
            "e_time_value INTEGER, " +
            "e_ext_json VARCHAR, " +
            " PRIMARY KEY (e_group_id, e_entry_id) )");

        db.execSQL(" CREATE TABLE misc_kv ( " +
            "name VARCHAR PRIMARY KEY, " +
            "int_value INTEGER, " +
            "str_value VARCHAR, " +
            "time_value INTEGER, " +
            "ext_json VARCHAR " +
            ")");

        db.execSQL("CREATE TABLE item_action_v3 (_id INTEGER PRIMARY KEY AUTOINCREMENT, group_id INTEGER NOT NULL, item_id INTEGER NOT NULL DEFAULT 0, aggr_type INTEGER NOT NULL DEFAULT 0, target_type INTEGER NOT NULL, action VARCHAR NOT NULL, timestamp INTEGER NOT NULL, extra_data TEXT NOT NULL );");
      }

      // Below 31 all v30 tables are created fresh. Because of the else-if, versions 31 to 35
      // rebuild only v30_article.
      if (oldVersion < 31) {
        Logger.w("DBHelper", "upgrade v30");

        db.execSQL("DROP TABLE IF EXISTS new_article");
        db.execSQL("CREATE TABLE v30_article ( _id INTEGER PRIMARY KEY AUTOINCREMENT, key VARCHAR NOT NULL, item_id INTEGER NOT NULL, group_item_id INTEGER NOT NULL DEFAULT 0, aggr_type INTEGER NOT NULL DEFAULT 0, tag VARCHAR, level INTEGER NOT NULL DEFAULT 0, behot_time INTEGER NOT NULL, share_url VARCHAR, digg_count INTEGER NOT NULL, bury_count INTEGER NOT NULL, repin_count INTEGER NOT NULL, comment_count INTEGER NOT NULL, user_digg INTEGER, user_bury INTEGER, user_repin INTEGER, user_repin_time INTEGER, source VARCHAR, title VARCHAR, url VARCHAR, city VARCHAR, keywords VARCHAR, publish_time INTEGER, hot INTEGER NOT NULL DEFAULT 0, tip INTEGER NOT NULL DEFAULT 0, has_image INTEGER NOT NULL DEFAULT 0, has_video INTEGER NOT NULL DEFAULT 0, abstract TEXT, image_list TEXT, comment_json TEXT, large_image_json TEXT, middle_image_json TEXT, group_type INTEGER NOT NULL DEFAULT 0, subject_label VARCHAR, item_version INTEGER NOT NULL DEFAULT 0, subject_group_id INTEGER NOT NULL DEFAULT 0, article_type INTEGER NOT NULL DEFAULT 0, article_sub_type INTEGER NOT NULL DEFAULT 0, article_url VARCHAR, article_alt_url VARCHAR, display_url VARCHAR, display_title VARCHAR, preload_web INTEGER NOT NULL DEFAULT 0, ban_comment INTEGER NOT NULL DEFAULT 0, natant_level INTEGER NOT NULL DEFAULT 0,group_flags INTEGER NOT NULL DEFAULT 0,tc_head_text TEXT, open_url VARCHAR, read_timestamp INTEGER, web_type_loadtime INTEGER NOT NULL DEFAULT 0, web_tc_loadtime INTEGER NOT NULL DEFAULT 0, stats_timestamp INTEGER, from_stream INTEGER NOT NULL DEFAULT 0, max_behot_time INTEGER NOT NULL DEFAULT 0, user_dislike INTEGER NOT NULL DEFAULT 0, user_dislike_time INTEGER NOT NULL DEFAULT 0, flag_dislike INTEGER NOT NULL DEFAULT 0, flag_repin INTEGER NOT NULL DEFAULT 0, flag_digg INTEGER NOT NULL DEFAULT 0, user_digg_time INTEGER NOT NULL DEFAULT 0, ext_json TEXT )");
        db.execSQL("CREATE INDEX idx_stream ON v30_article (item_id, group_item_id)");
        db.execSQL("CREATE INDEX idx_stream_rank ON v30_article (behot_time DESC)");
        db.execSQL("CREATE INDEX idx_max_behot ON v30_article ( max_behot_time DESC)");

        db.execSQL("DROP TABLE IF EXISTS new_detail");
        db.execSQL(" CREATE TABLE v30_detail ( _id INTEGER PRIMARY KEY AUTOINCREMENT, group_id INTEGER NOT NULL DEFAULT 0, item_id INTEGER NOT NULL DEFAULT 0, aggr_type INTEGER NOT NULL DEFAULT 0, content TEXT, timestamp INTEGER, expire_seconds INTEGER, cache_token VARCHAR, image_detail TEXT, thumb_image TEXT, ext_json TEXT )");

        db.execSQL("DROP TABLE IF EXISTS v25_essay");
        db.execSQL("DROP TABLE IF EXISTS category_list");
        db.execSQL("CREATE TABLE v30_category_list (_id INTEGER PRIMARY KEY AUTOINCREMENT, category VARCHAR NOT NULL, cell_id VARCHAR NOT NULL, cell_type INTEGER NOT NULL DEFAULT -1, cell_data TEXT, ad_id INTEGER DEFAULT 0, cate_cursor INTEGER NOT NULL DEFAULT 0, cate_behot_time INTEGER NOT NULL DEFAULT 0 )");
        db.execSQL("CREATE INDEX idx_category ON v30_category_list (category, cell_id, cell_type)");
        db.execSQL("CREATE INDEX idx_category_rank ON v30_category_list (category, cate_behot_time DESC)");

        db.execSQL("DROP TABLE IF EXISTS item_action");
        db.execSQL("CREATE TABLE item_action (item_id INTEGER NOT NULL, group_item_id INTEGER NOT NULL DEFAULT 0, aggr_type INTEGER NOT NULL DEFAULT 0, action INTEGER NOT NULL, timestamp INTEGER NOT NULL,  PRIMARY KEY (item_id, group_item_id, action) );");
        db.execSQL("CREATE INDEX idx_action_time ON item_action (timestamp)");

        db.execSQL("DROP TABLE IF EXISTS item_action_v3");
        db.execSQL("CREATE TABLE item_action_v3 (_id INTEGER PRIMARY KEY AUTOINCREMENT, group_id INTEGER NOT NULL, item_id INTEGER NOT NULL DEFAULT 0, aggr_type INTEGER NOT NULL DEFAULT 0, target_type INTEGER NOT NULL, action VARCHAR NOT NULL, timestamp INTEGER NOT NULL, extra_data TEXT NOT NULL );");

        // do more cleanups
        if (oldVersion >= 15) {
          // article_category only existed from version 15. Below that it was just created and is
          // already empty.
          try {
            db.delete("article_category", null, null);
          } catch (Exception e) {
            Logger.w("DBHelper", "upgrade v30 exception " + oldVersion + " : " + e);
          }
        }
      } else if (oldVersion < 36){

          Logger.w("DBHelper", "upgrade v36");
          try {
              db.execSQL("DROP TABLE IF EXISTS v30_article");
              db.execSQL("CREATE TABLE v30_article ( _id INTEGER PRIMARY KEY AUTOINCREMENT, key VARCHAR NOT NULL, item_id INTEGER NOT NULL, group_item_id INTEGER NOT NULL DEFAULT 0, aggr_type INTEGER NOT NULL DEFAULT 0, tag VARCHAR, level INTEGER NOT NULL DEFAULT 0, behot_time INTEGER NOT NULL, share_url VARCHAR, digg_count INTEGER NOT NULL, bury_count INTEGER NOT NULL, repin_count INTEGER NOT NULL, comment_count INTEGER NOT NULL, user_digg INTEGER, user_bury INTEGER, user_repin INTEGER, user_repin_time INTEGER, source VARCHAR, title VARCHAR, url VARCHAR, city VARCHAR, keywords VARCHAR, publish_time INTEGER, hot INTEGER NOT NULL DEFAULT 0, tip INTEGER NOT NULL DEFAULT 0, has_image INTEGER NOT NULL DEFAULT 0, has_video INTEGER NOT NULL DEFAULT 0, abstract TEXT, image_list TEXT, comment_json TEXT, large_image_json TEXT, middle_image_json TEXT, group_type INTEGER NOT NULL DEFAULT 0, subject_label VARCHAR, item_version INTEGER NOT NULL DEFAULT 0, subject_group_id INTEGER NOT NULL DEFAULT 0, article_type INTEGER NOT NULL DEFAULT 0, article_sub_type INTEGER NOT NULL DEFAULT 0, article_url VARCHAR, article_alt_url VARCHAR, display_url VARCHAR, display_title VARCHAR, preload_web INTEGER NOT NULL DEFAULT 0, ban_comment INTEGER NOT NULL DEFAULT 0, natant_level INTEGER NOT NULL DEFAULT 0,group_flags INTEGER NOT NULL DEFAULT 0,tc_head_text TEXT, open_url VARCHAR, read_timestamp INTEGER, web_type_loadtime INTEGER NOT NULL DEFAULT 0, web_tc_loadtime INTEGER NOT NULL DEFAULT 0, stats_timestamp INTEGER, from_stream INTEGER NOT NULL DEFAULT 0, max_behot_time INTEGER NOT NULL DEFAULT 0, user_dislike INTEGER NOT NULL DEFAULT 0, user_dislike_time INTEGER NOT NULL DEFAULT 0, flag_dislike INTEGER NOT NULL DEFAULT 0, flag_repin INTEGER NOT NULL DEFAULT 0, flag_digg INTEGER NOT NULL DEFAULT 0, user_digg_time INTEGER NOT NULL DEFAULT 0, ext_json TEXT )");
              db.execSQL("CREATE INDEX idx_stream ON v30_article (item_id, group_item_id)");
              db.execSQL("CREATE INDEX idx_stream_rank ON v30_article (behot_time DESC)");
              db.execSQL("CREATE INDEX idx_max_behot ON v30_article ( max_behot_time DESC)");
          } catch (Throwable t) {
              t.printStackTrace();
              Logger.w("DBHelper", "upgrade v36 exception " + oldVersion + " : " + t);
          }
      }

      // Only version 31 needs this column. Below 31 the table was just created with it.
      if (oldVersion >= 31 && oldVersion < 32) {
        db.execSQL("ALTER TABLE v30_detail ADD COLUMN ext_json TEXT");
      }

      if (oldVersion >= 23 && oldVersion < 33){
          try {
            // If adding the column fails, the impression table is dropped and recreated, which
            // loses its rows.
            db.execSQL("alter table impression ADD COLUMN extra TEXT");
          } catch (Exception e) {
            Logger.throwException(e);
            db.execSQL("drop table if exists impression");
            db.execSQL("CREATE TABLE IF NOT EXISTS impression (key_name VARCHAR, list_type INTEGER NOT NULL DEFAULT 0, session_id INTEGER NOT NULL DEFAULT 0, impression TEXT, extra TEXT )");
          }
      }
      if (oldVersion < 35) {
          db.execSQL("CREATE TABLE IF NOT EXISTS net_request_queue ( " +
                  "key VARCHAR NOT NULL, " + "type INTEGER NOT NULL DEFAULT 0, " +
                  "url VARCHAR, " +
                  "request_method INTEGER, " +
                  "entity_json VARCHAR," +
                  "time INTEGER NOT NULL," +
                  "retry_count INTEGER," +
                  "extra VARCHAR , " +
                  " PRIMARY KEY (" + "type," + "key," + "time ) )");
      }

        if (oldVersion < 37){
          db.delete("v30_detail", null, null);
        }
        if (oldVersion < 38) {
          db.execSQL(" CREATE TABLE v38_category_meta ( _id INTEGER PRIMARY KEY AUTOINCREMENT, concern_id INTEGER, category_name VARCHAR, concern_info TEXT, show_et_status INTEGER, refresh_time INTEGER NOT NULL DEFAULT 0 )");
        }
        if (oldVersion < 39) {
          db.execSQL("CREATE INDEX idx_category_meta_concern_id ON v38_category_meta (concern_id)");
          db.execSQL("CREATE INDEX idx_category_meta_category_name ON v38_category_meta (category_name)");
        }
        // Applies to versions 32 to 39. Below 31 the table was just created with the column.
        if (oldVersion > 31 && oldVersion < 40) {
          db.execSQL("ALTER TABLE v30_category_list ADD COLUMN cate_cursor INTEGER NOT NULL DEFAULT 0");
        }
      if (oldVersion < 42) {
        try{
          // Below 42 every cached article row is removed, favorites included.
          db.execSQL("DELETE FROM v30_article");
        } catch (Throwable t) {
          Logger.throwException(t);
        }
      }
    }
  }

  public CellRef queryCategoryCell(final String cellId, final String category,
                     final int cellType) {
    // Returns the one cell stored under this id, category and type, or null when it is missing,
    // its data is empty, extractOther rejects it or parsing fails.
    CellRef result = null;
    if (StringUtils.isEmpty(cellId) || StringUtils.isEmpty(category) ||
        !CellRef.isValidType(cellType)) {
      return result;
    }

    if (!ensureDatabase()) {
      return result;
    }

    Cursor cursor = null;
    try {
      String[] columns = {"cate_behot_time", "cell_type",
          "cell_id", "cell_data",
          "cate_cursor"};
      String selection = "cell_id =?  AND category =?  AND cell_type =?";
      String[] selectionArgs = {cellId, category, String.valueOf(cellType)};
      cursor = db.query("v30_category_list", columns, selection,
          selectionArgs, null, null, null, "1");
      int cursorIndex = cursor.getColumnIndex("cate_cursor");
      while (cursor.moveToNext()) {
        final long behotTime = cursor.getLong(0);
        final int type = cursor.getInt(1);
        // The type and id are checked again against the row values, and rows that differ are
        // skipped.
        if (type != cellType) {
          continue;
        }
        final String id = cursor.getString(2);
        if (StringUtils.isEmpty(id) || !cellId.equals(id)) {
          continue;
        }
        final String cellData = cursor.getString(3);
        if (StringUtils.isEmpty(cellData)) {
          continue;
        }
        CellRef cell = new CellRef(type, category, behotTime);
        if (cursorIndex >= 0) {
          cell.cateCursor = cursor.getLong(cursorIndex);
        }
        JSONObject object = new JSONObject(cellData);
        if (CellRef.extractOther(cell, object)) {
          CellRef.extractCommon(cell, object, false);
          result = cell;
        }
      }
    } catch (Exception e) {
      Logger.w("DBHelper", "query category others exception: " + e);
    } finally {
      closeCursor(cursor);
    }

    return result;
  }

  static {
    lock = new Object();

    updateItemColumns = new String[]{
      "user_id",
      "update_id",
      "cursor",
      "create_time",
      "flags",
      "reason",
      "item_json",
      "refresh_time"
    };

    articleColumnList = TextUtils.join(",", articleColumns);
    // Every filter sits in the ON clause of the join, with placeholders in the order category,
    // upper time, lower time, limit. Both time bounds are inclusive.
    categoryArticleQuery = "SELECT " + articleColumnList +
        ",cate_behot_time,cell_data, ad_id, cate_cursor" +
        " FROM v30_category_list" +
        " JOIN v30_article" +
        " ON v30_category_list.category = ? " +
        " AND v30_category_list.cate_behot_time <= ? " +
        " AND v30_category_list.cate_behot_time >= ? " +
        " AND v30_category_list.cell_type = 0 " +
        " AND v30_category_list.cell_id = v30_article.key" +
        " AND v30_article.user_dislike = 0 " +
        " ORDER BY v30_category_list.cate_behot_time" +
        " DESC LIMIT ?";

    // Column order relied on by queryCategory and insertCategoryList for their index-based reads.
    articleCategoryColumns = new String[]{
        "category",
        "last_refresh_time",
        "last_loadmore_time",
        "top_time",
        "bottom_time"};
  }
}
