package com.alvabex.storage.database.args;

/**
 * The arguments of one SQLiteDatabase.query call, filled by a table's buildQuery.
 */
public class QueryArgs {
    public String[] columns;
    public String selection;
    public String[] selectionArgs;
    public String groupBy;
    public String having;
    public String orderBy;
    public String limit;
}
