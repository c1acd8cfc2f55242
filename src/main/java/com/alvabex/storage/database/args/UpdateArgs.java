package com.alvabex.storage.database.args;

/**
 * The WHERE part of an update, filled by a table's writeValuesWhere and read by DbManager.save.
 */
public class UpdateArgs {
    public String whereClause;
    public String[] whereArgs;
}
