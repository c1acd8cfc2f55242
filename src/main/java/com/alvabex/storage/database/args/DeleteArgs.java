package com.alvabex.storage.database.args;

/**
 * The WHERE part of a delete, filled by a table's buildDelete and read by DbManager.delete.
 */
public class DeleteArgs {
    public String whereClause;
    public String[] whereArgs;
}
