package com.alvabex.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;

import com.alvabex.storage.database.DBData;
import com.alvabex.storage.database.DbManager;
import com.alvabex.storage.database.DbTable;
import com.alvabex.storage.database.args.DeleteArgs;
import com.alvabex.storage.database.args.QueryArgs;
import com.alvabex.storage.database.args.UpdateArgs;
import com.alvabex.storage.database.util.SelectionArgs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DbManagerTest {

    @DBData
    public static class Note {
        String id;
        String text;

        Note(String id, String text) {
            this.id = id;
            this.text = text;
        }
    }

    /** One row per note id; a null id selects every row. */
    static class NoteTable extends DbTable<Note> {
        private final String id;

        NoteTable(String id) {
            super("note", Note.class, true);
            addColumn("note_id", "VARCHAR PRIMARY KEY NOT NULL");
            this.id = id;
        }

        @Override
        protected void writeValues(ContentValues values, Note data) {
            super.writeValues(values, data);
            values.put("note_id", data.id);
        }

        @Override
        protected void writeValuesWhere(UpdateArgs args, ContentValues values, Note data) {
            super.writeValuesWhere(args, values, data);
            args.whereClause = "note_id=?";
            args.whereArgs = SelectionArgs.of(data.id);
        }

        @Override
        protected void buildQuery(QueryArgs args) {
            args.orderBy = "note_id";
            if (id != null) {
                args.selection = "note_id=?";
                args.selectionArgs = SelectionArgs.of(id);
            }
        }

        @Override
        protected void buildDelete(DeleteArgs args) {
            args.whereClause = "note_id=?";
            args.whereArgs = SelectionArgs.of(id);
        }
    }

    @Test
    public void saveUpsertsLoadListsAndDeleteRemovesOneRow() {
        Context context = RuntimeEnvironment.getApplication();
        DbManager db = DbManager.getInstance();
        db.save(context, new NoteTable(null), new Note("a", "first"));
        db.save(context, new NoteTable(null), new Note("b", "second"));
        db.save(context, new NoteTable(null), new Note("a", "changed"));

        List<Note> all = db.loadList(context, new NoteTable(null));
        assertEquals(2, all.size());
        assertEquals("changed", all.get(0).text);
        assertEquals("second", db.load(context, new NoteTable("b")).text);

        db.delete(context, new NoteTable("a"));
        assertNull(db.load(context, new NoteTable("a")));
        assertEquals(1, db.loadList(context, new NoteTable(null)).size());
    }
}
