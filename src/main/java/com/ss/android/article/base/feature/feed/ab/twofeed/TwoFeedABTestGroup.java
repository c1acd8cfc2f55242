/*
 * Enumerates the two-column feed experiment groups. Each group has an id, a two-column switch, an
 * image size ratio and a refresh count. A static map supports lookup by id. getGroupIdByRandom
 * assigns an id to new or old users by chance.
 */
package com.ss.android.article.base.feature.feed.ab.twofeed;

import com.bytedance.common.utility.StringUtils;

import java.util.HashMap;
import java.util.Map;

public enum TwoFeedABTestGroup {
    /* 新用户 8条*/
    NEW_BASE("126371", false, 1.7777777777777777, 8),
    NEW_TEST("126372", true, 1.7777777777777777, 8),

    /* 老用户 8,14条*/
    OLD_BASE_SIZE16_8("127552", false, 1.7777777777777777, 8),
    OLD_GROUP_SIZE16_8("127553", true, 1.7777777777777777, 8),
    OLD_GROUP_SIZE16_14("127554", true, 1.7777777777777777, 14);

    /**
     * Filled in the static block after all constants are constructed; an id shared by two
     * constants would leave only the later one in the map.
     */
    private static Map<String, TwoFeedABTestGroup> sGroupMap = new HashMap<>();

    static {
        sGroupMap.put(NEW_BASE.mABGroupID, NEW_BASE);
        sGroupMap.put(NEW_TEST.mABGroupID, NEW_TEST);
        sGroupMap.put(OLD_BASE_SIZE16_8.mABGroupID, OLD_BASE_SIZE16_8);
        sGroupMap.put(OLD_GROUP_SIZE16_8.mABGroupID, OLD_GROUP_SIZE16_8);
        sGroupMap.put(OLD_GROUP_SIZE16_14.mABGroupID, OLD_GROUP_SIZE16_14);
    }

    public String mABGroupID; // 实验组id
    boolean mEnableTwoFeed; // 双列开关
    double mImageSize; // 显示图片的尺寸比例
    int mRefreshCount; // 一次刷新的大小

    TwoFeedABTestGroup(String id, boolean enable, double imageSize, int refreshCount) {
        mABGroupID = id;
        mEnableTwoFeed = enable;
        mImageSize = imageSize;
        mRefreshCount = refreshCount;
    }

    /**
     * Returns null for an empty or unknown id instead of throwing.
     */
    public static TwoFeedABTestGroup getABGroup (String groupId) {
        TwoFeedABTestGroup group = sGroupMap.get(groupId);
        if (StringUtils.isEmpty(groupId) || (group == null)) {
            return null;
        }
        return group;
    }

    /**
     * New users split about evenly: a draw above 0.5 gives NEW_BASE, otherwise NEW_TEST. Old users
     * enter the test only on a draw below 0.15 (about 15%). The rest get the empty string, which
     * getABGroup maps to null.
     */
    public static String getGroupIdByRandom(boolean isNewUser) {
        String groupId = "";

        float result = (float) Math.random();
        if (isNewUser) {
            if (Float.compare(result, 0.5f) > 0) {
                groupId = TwoFeedABTestGroup.NEW_BASE.mABGroupID;
            } else {
                groupId = TwoFeedABTestGroup.NEW_TEST.mABGroupID;
            }
        } else {
            int resultInt = 0;
            if (Float.compare(result, 0.15f) < 0) {
                // A second draw times 3 lies in [0, 3), so the cast gives 0, 1 or 2, each about 5%
                // of old users overall; default covers 2.
                resultInt = (int) (Math.random() * 3);
                switch (resultInt) {
                    case 0:
                        groupId = TwoFeedABTestGroup.OLD_BASE_SIZE16_8.mABGroupID;
                        break;
                    case 1:
                        groupId = TwoFeedABTestGroup.OLD_GROUP_SIZE16_8.mABGroupID;
                        break;
                    default:
                        groupId = TwoFeedABTestGroup.OLD_GROUP_SIZE16_14.mABGroupID;
                        break;
                }
            }
        }

        return groupId;
    }

}
