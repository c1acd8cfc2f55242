/*
 * Every entry point that takes a database name (both openOrCreateDatabase forms, deleteDatabase
 * and getDatabasePath) goes through the same rename step. Opening, deleting and locating a
 * database therefore all agree on the same prefixed file name.
 */
package com.ss.android.newmedia.browser;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * Base context of the ":ad" process: databases get an "ad_" prefix so they never share a file
 * with the main process.
 */
public class AdProcessContextWrapper extends ContextWrapper {
    private static final String PREFIX = "ad_";

    public AdProcessContextWrapper(Context base) {
        super(base);
    }

    /**
     * Null, empty and already-prefixed names pass through unchanged, as does any name holding a
     * path separator. For example "cache.db" becomes "ad_cache.db", while "ad_cache.db" and
     * "/sdcard/x.db" stay as given, so renaming twice gives the same name.
     */
    private static String rename(String name) {
        if (name == null || name.length() == 0 || name.startsWith(PREFIX) || name.indexOf(File.separatorChar) >= 0) {
            return name;
        }
        return PREFIX + name;
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        return super.openOrCreateDatabase(rename(name), mode, factory);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        return super.openOrCreateDatabase(rename(name), mode, factory, errorHandler);
    }

    @Override
    public boolean deleteDatabase(String name) {
        // Deleting must rename too, or it would target the unprefixed file of the main process.
        return super.deleteDatabase(rename(name));
    }

    @Override
    public File getDatabasePath(String name) {
        return super.getDatabasePath(rename(name));
    }
}
