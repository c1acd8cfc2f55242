/*
 * Parses a card description from a JSON object into public fields: three strings plus two string
 * lists copied from the key_info and detail_info arrays. fromJson returns null for a null object
 * and otherwise a filled instance.
 */
package com.ss.android.article.base.feature.detail2.model.card;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetailCardInfo {
    public String summary;
    public String posterImage;
    public String name;
    public List<String> keyInfo = new ArrayList<>();
    public List<String> detailInfo = new ArrayList<>();

    public static DetailCardInfo fromJson(JSONObject object) {
        DetailCardInfo cardInfo = null;
        if (object != null) {
            cardInfo = new DetailCardInfo();
            cardInfo.summary = object.optString("summary");
            cardInfo.posterImage = object.optString("poster_image");
            // Only name is trimmed; optString returns an empty string for a missing key, so trim
            // is never called on null.
            cardInfo.name = object.optString("name").trim();

            // parse key info array
            JSONArray keyInfoArray = object.optJSONArray("key_info");
            if (keyInfoArray != null) {
                for (int i = 0; i < keyInfoArray.length(); i++) {
                    // Each element is added in its text form through optString; since both lists
                    // start empty, an absent or non-array key leaves that list empty rather than
                    // null.
                    cardInfo.keyInfo.add(keyInfoArray.optString(i));
                }
            }

            JSONArray infoArray = object.optJSONArray("detail_info");
            if (infoArray != null) {
                for (int i = 0; i < infoArray.length(); i++) {
                    cardInfo.detailInfo.add(infoArray.optString(i));
                }
            }
        }
        return cardInfo;
    }
}
