/*
 * Groups follow-feed cells by calendar day and labels the days. buildSectionedList removes earlier
 * divider cells of type -4, then walks the cells in order and inserts a new type -4 divider,
 * carrying the item's time, whenever an item's day differs from the previous cell's.
 * FollowSectionAdapter later shows each divider's day through formatDay. Times are in seconds, and
 * days follow the device's default time zone.
 */
package com.ss.android.article.base.feature.concern.section;

import com.bytedance.common.utility.Logger;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class TabFollowUtils {

    public static List<CellRef> buildSectionedList(List<CellRef> sourceList, CellRef lastCell) {

        // Null or empty input returns null rather than an empty list.
        if (sourceList == null || sourceList.size() == 0) {
            return null;
        }

        //移除已有的分组cell，再按日期重新插入
        removeBlankCells(sourceList);
        if (Logger.debug()) {
            Logger.d("TabFollowUtils", "original cell list size = " + sourceList.size());
        }

        List<CellRef> listWithTitle = new ArrayList<>();
        for (CellRef item : sourceList) {
            if (item == null || item.article == null) {
                continue;
            }
            // lastCell starts as the previous page's last cell, so a page that begins on the same
            // day gets no second divider; with a null lastCell, the first item always gets one.
            // Example: a lastCell from one day, then items from that day, that day and the day
            // before, give item, item, divider, item.
            if (!isSameDay(lastCell, item)) {
                //生成分割线
                CellRef sectionCell = createDividerCell(item.article.mBehotTime);
                if (sectionCell != null) {
                    listWithTitle.add(sectionCell);
                }
            }
            listWithTitle.add(item);
            lastCell = item;
        }

        if (Logger.debug()) {
            Logger.d("TabFollowUtils", "converted cell list size = " + listWithTitle.size());
        }

        return listWithTitle;
    }

    private static void removeBlankCells(List<CellRef> sourceList) {
        Iterator<CellRef> iterator = sourceList.iterator();
        while (iterator.hasNext()) {
            CellRef cellRef = iterator.next();
            // Changes the caller's list, removing only cells of type -4, the type that
            // createDividerCell uses.
            if (cellRef == null || cellRef.cellType != -4) {
                continue;
            }
            iterator.remove();
        }
    }

    static String formatDay(long behotTime) {
        return getDayLabel(behotTime);
    }

    private static boolean isSameDay(CellRef lastCell, CellRef curCell) {
        if (lastCell == null || lastCell.article == null || curCell == null || curCell.article == null) {
            return false;
        }
        long lastTime = lastCell.article.mBehotTime;
        long curTime = curCell.article.mBehotTime;
        // Both times are cut to their day by formatting to yyyy-MM-dd and parsing back, so equal
        // midnights mean the same day.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);

        Date d1;
        Date d2;

        try {
            d1 = simpleDateFormat.parse(simpleDateFormat.format(new Date(lastTime * 1000)));
            d2 = simpleDateFormat.parse(simpleDateFormat.format(new Date(curTime * 1000)));
            return d1.getTime() == d2.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private static CellRef createDividerCell(long behotTime) {
        CellRef divider = new CellRef(-4);
        // The placeholder Article holds the time that FollowSectionAdapter labels.
        divider.article = new Article(-1, -1, -1);
        divider.article.mBehotTime = behotTime;
        return divider;
    }

    private static String getDayLabel(long behotTime) {
        Date curDate = new Date(behotTime * 1000);
        Date nowDate = new Date(System.currentTimeMillis());

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
        //将发布时间和当前时间转化成标准格式
        String cur = simpleDateFormat.format(curDate);
        String now = simpleDateFormat.format(nowDate);
        String timeStr = cur;
        try {
            Date d1 = simpleDateFormat.parse(cur);
            Date d2 = simpleDateFormat.parse(now);
            //一天的毫秒数
            long days = 86400000;

            //发布时间在今天
            if (d2.getTime() == d1.getTime()) {
                timeStr = "今天";
            } else {
                //发布时间在昨天
                if ((d2.getTime() - d1.getTime()) <= days) {
                    timeStr = "昨天";
                } else {
                    //发布时间在前天
                    if ((d2.getTime() - d1.getTime()) <= days * 2) {
                        timeStr = "前天";
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return timeStr;
    }
}
