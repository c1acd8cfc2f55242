/*
 * Caps how many times a splash ad may be shown per day, keeping a per-ad show count in a
 * serialized object in the app cache directory. shouldShowSplashAd reloads the file, replaces and
 * saves the record if its last show time is not today, then compares the ad's count with the
 * maximum from AppSettings. The single instance is created lazily under the class lock, but the
 * instance methods are not synchronized and share the frequencyInfo field. Nothing in this class
 * raises the counts; it only reads and resets them.
 */
package com.ss.android.ad;

import com.bytedance.app.module.ServiceManager;
import com.bytedance.common.utility.Logger;
import com.ss.android.ad.model.AdModel2;
import com.ss.android.ad.model.SplashFrequencyInfo;
import com.ss.android.common.app.AppSettings;
import com.ss.android.common.app.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SplashFrequencyHelper
{

    private String getCacheFilePath()
    {
        // The file is "adFrequency" directly under the app cache directory.
        return (new StringBuilder()).append(BaseApplication.getInstance().getCacheDir()).append(File.separator).append("adFrequency").toString();
    }

    /**
     * Synchronized so concurrent first calls still create only one instance.
     */
    public static synchronized SplashFrequencyHelper getInstance()
    {
        if(instance == null)
            instance = new SplashFrequencyHelper();
        return instance;
    }

    /**
     * Compares calendar days by formatting both times as "yyyy-MM-dd" in the device time zone and
     * parsing them back, so 23:59 and 00:01 the next day differ; a parse failure returns false,
     * which callers treat as a new day.
     */
    private static boolean isSameDay(long l)
    {
        Date date = new Date(l);
        Date date1 = new Date(System.currentTimeMillis());
        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
        String s = simpledateformat.format(date);
        String s1 = simpledateformat.format(date1);
        try
        {
            Date date2 = simpledateformat.parse(s);
            if(simpledateformat.parse(s1).getTime() == date2.getTime())
                return true;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return false;
    }

    /**
     * A missing or unreadable file is logged and frequencyInfo keeps its earlier value; an empty
     * record is created only if it is still null.
     */
    private void loadFrequencyInfo()
    {
        File file = new File(getCacheFilePath());
        ObjectInputStream objectinputstream = null;
        FileInputStream fileinputstream = null;
        try
        {
            fileinputstream = new FileInputStream(file);
            objectinputstream = new ObjectInputStream(fileinputstream);
            frequencyInfo = (SplashFrequencyInfo)objectinputstream.readObject();
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            classnotfoundexception.printStackTrace();
        }
        finally
        {
            // Closing the object stream also closes the file stream beneath it.
            if(objectinputstream != null)
                try
                {
                    objectinputstream.close();
                }
                catch(Exception exception)
                {
                    exception.printStackTrace();
                }
            // The file stream is closed on its own only when the object stream was never built
            // around it.
            if(objectinputstream == null && fileinputstream != null)
                try
                {
                    fileinputstream.close();
                }
                catch(Exception exception)
                {
                    exception.printStackTrace();
                }
        }
        if(frequencyInfo == null)
            frequencyInfo = new SplashFrequencyInfo();
    }

    /**
     * Overwrites the cache file with the current record; if the file is absent and cannot be
     * created, nothing is written.
     */
    private void saveFrequencyInfo()
    {
        if(frequencyInfo != null)
        {
            File file = new File(getCacheFilePath());
            ObjectOutputStream objectoutputstream = null;
            try
            {
                // An existing file is truncated when the output stream opens it.
                if(!file.exists() && !file.createNewFile())
                    return;
                objectoutputstream = new ObjectOutputStream(new FileOutputStream(file));
                objectoutputstream.writeObject(frequencyInfo);
            }
            catch(IOException ioexception)
            {
                ioexception.printStackTrace();
            }
            finally
            {
                if(objectoutputstream != null)
                    try
                    {
                        objectoutputstream.close();
                    }
                    catch(Exception exception)
                    {
                        exception.printStackTrace();
                    }
            }
        }
    }

    /**
     * Returns false for a null entry, and true when settings are missing or the limit is off;
     * otherwise, with a maximum of 3, a count of 2 allows the ad and a count of 3 blocks it.
     */
    boolean shouldShowSplashAd(AdManager.AdEntry adentry)
    {
        boolean flag = true;
        if(adentry == null)
        {
            flag = false;
        } else
        // AdModel2 entries are not subject to the daily show limit
        if(!(adentry instanceof AdModel2))
        {
            AppSettings appsettings = ServiceManager.getService(AppSettings.class);
            if(appsettings != null && appsettings.isSplashFrequencyEnabled())
            {
                // Loads before clearing so the expiry check sees the saved last show time instead
                // of a stale in-memory value.
                loadFrequencyInfo();
                clearExpiredInfo();
                int i = appsettings.getSplashAdMaxShowCount();
                flag = frequencyInfo != null && frequencyInfo.getSplashAdShowCount(adentry.mId) < i;
            } else
            if(Logger.debug())
                Logger.d("FrequencyHelper", "SplashFrequency has been disable");
        }
        return flag;
    }

    private void clearExpiredInfo()
    {
        if(frequencyInfo != null)
        {
            long l = frequencyInfo.getLastShowSplashAdTime();
            // A time of 0 or less means no show was recorded, so the record is reset and saved on
            // each call until a show time is stored.
            if(l <= 0L || !isSameDay(l))
            {
                // Resetting drops every ad's count, not just this ad's.
                frequencyInfo = new SplashFrequencyInfo();
                saveFrequencyInfo();
            }
        }
    }

    private static SplashFrequencyHelper instance = null;
    private SplashFrequencyInfo frequencyInfo;

}
