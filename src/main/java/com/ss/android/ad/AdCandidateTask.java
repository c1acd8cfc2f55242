/*
 * Preloads the resources of a list of candidate ads, adds the id of each ad whose preload succeeds
 * to the manager's shared preloadedAdIds set, then tries a fallback ad and finally calls
 * onPreloadFinished. On Wi-Fi, every entry that can preload is tried along with its linked ads. On
 * other networks the loop ends after the first entry whose own preload succeeds, and linked ads
 * are skipped.
 */
package com.ss.android.ad;

import com.bytedance.common.utility.NetworkUtils;
import com.ss.android.ad.model.AdModel2;
import com.ss.android.common.ui.LoadCallback;

import java.util.HashSet;
import java.util.List;

class AdCandidateTask extends AdManager.AdFilterTask
{

    AdCandidateTask(AdManager admanager, List<AdManager.AdEntry> list, LoadCallback loadcallback, AdModel2 admodel2)
    {
        super();
        outer = admanager;
        adList = list;
        callback = loadcallback;
        fallbackAd = admodel2;
    }

    @Override
    public void run()
    {
        // The shared id set is created lazily on the first run.
        if(outer.preloadedAdIds == null)
            outer.preloadedAdIds = new HashSet();
        int j = 0;
        for(AdManager.AdEntry adentry : adList)
        {
            // The network type is read again for each entry, so a change in mid-loop alters both
            // preload eligibility and the stop rule.
            NetworkUtils.NetworkType networktype = NetworkUtils.getNetworkType(outer.context);
            boolean flag;
            if(networktype == NetworkUtils.NetworkType.WIFI)
                flag = true;
            else
                flag = false;
            if(!adentry.canPreload(networktype))
                continue;
            boolean flag1 = outer.preloadResource(callback, adentry.resource);
            if(flag1)
                outer.preloadedAdIds.add(adentry.mId);
            // Linked ads are preloaded only on Wi-Fi, and their success does not count toward j.
            if(flag && adentry.linkedAds != null && !adentry.linkedAds.isEmpty())
            {
                for(AdManager.AdEntry adentry1 : adentry.linkedAds)
                {
                    if(adentry1 != null && adentry1.isValid() && outer.preloadResource(callback, adentry1.resource))
                        outer.preloadedAdIds.add(adentry1.mId);
                }
            }
            if(flag1)
                j++;
            // Off wifi, stop after the first successful preload
            if(!flag && j > 0)
                break;
        }
        // The fallback ad is tried whatever happened in the loop, including after an early break
        // off Wi-Fi.
        if(fallbackAd != null && fallbackAd.isValid())
        {
            NetworkUtils.NetworkType networktype1 = NetworkUtils.getNetworkType(outer.context);
            if(fallbackAd.canPreload(networktype1) && outer.preloadResource(callback, fallbackAd.resource))
                outer.preloadedAdIds.add(fallbackAd.mId);
        }
        // Called once at the end of each run, whether or not anything was preloaded.
        outer.onPreloadFinished();
    }

    final AdManager outer;
    final List<AdManager.AdEntry> adList;
    final LoadCallback callback;
    final AdModel2 fallbackAd;
}
