package androidx.sqlite.db.framework;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import androidx.sqlite.db.SupportSQLiteQuery;

import function.CursorFunction;

public final class a_2 implements SQLiteDatabase.CursorFactory {
    public final int a;
    public final Object b;

    public a_2(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override // android.database.sqlite.SQLiteDatabase.CursorFactory
    public final Cursor newCursor(SQLiteDatabase database, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
        // Mode 0 expects b to be a SupportSQLiteQuery, and any other mode treats b as a
        // CursorFunction. A mismatched pair throws ClassCastException when the database asks for a
        // cursor, not at construction.
        switch (this.a) {
            case 0:
                SupportSQLiteQuery supportSQLiteQuery = (SupportSQLiteQuery) this.b;
                return FrameworkSQLiteDatabase.a(supportSQLiteQuery, database, driver, editTable, query);
            default:
                CursorFunction cursorFunction = (CursorFunction) this.b;
                return FrameworkSQLiteDatabase.c(cursorFunction, database, driver, editTable, query);
        }
    }
}
