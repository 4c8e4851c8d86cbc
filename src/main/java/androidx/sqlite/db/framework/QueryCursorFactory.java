package androidx.sqlite.db.framework;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import androidx.sqlite.db.SupportSQLiteQuery;

import kotlin.jvm.functions.Function4;

public final class QueryCursorFactory implements SQLiteDatabase.CursorFactory {
    public final int kind;
    public final Object argument;

    public QueryCursorFactory(Object argument, int kind) {
        this.kind = kind;
        this.argument = argument;
    }

    @Override // android.database.sqlite.SQLiteDatabase.CursorFactory
    public final Cursor newCursor(SQLiteDatabase database, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
        // Mode 0 expects the argument to be a SupportSQLiteQuery, and any other mode treats it as
        // a Function4. A mismatched pair throws ClassCastException when the database asks for a
        // cursor, not at construction.
        switch (this.kind) {
            case 0:
                SupportSQLiteQuery supportSQLiteQuery = (SupportSQLiteQuery) this.argument;
                supportSQLiteQuery.bindTo(new FrameworkSQLiteProgram(query));
                return new SQLiteCursor(driver, editTable, query);
            default:
                Function4 cursorFunction = (Function4) this.argument;
                return (Cursor) cursorFunction.invoke(database, driver, editTable, query);
        }
    }
}
