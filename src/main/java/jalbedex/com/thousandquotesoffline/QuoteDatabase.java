/*
 * Wraps one QuotesDbHelper and the SQLiteDatabase it opens. The calls must run in the order open,
 * getQuotes, close: database stays null until open runs.
 */
package jalbedex.com.thousandquotesoffline;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads quotes from the shipped database through QuotesDbHelper. Callers open it, query, and close
 * it again.
 */
public class QuoteDatabase {
    private final QuotesDbHelper openHelper;
    private SQLiteDatabase database;

    private QuoteDatabase(Context context) {
        openHelper = new QuotesDbHelper(context);
    }

    /**
     * Builds a new instance, and a new helper, on every call, so nothing is shared between
     * callers.
     */
    public static QuoteDatabase getInstance(Context context) {
        return new QuoteDatabase(context);
    }

    public void open() {
        database = openHelper.getWritableDatabase();
    }

    /**
     * It can be called without a prior open, because database is then still null and the null
     * check skips the close.
     */
    public void close() {
        if (database != null) {
            database.close();
        }
    }

    /**
     * Returns the quote texts in table order. The clause, such as " where type='Love'", is appended
     * to the query as it is.
     */
    public List<String> getQuotes(String whereClause) {
        List<String> quotes = new ArrayList<>();
        // The clause is placed directly after the table name, so it must begin with a space.
        // Screens.drawn, for example, passes " where type='Love'" and receives only that
        // category's quotes, in table order.
        Cursor cursor = database.rawQuery("SELECT quote FROM quotes" + whereClause, null);
        // A new cursor sits before its first row, so the first moveToNext moves onto row one; on
        // no match the loop never runs and the list stays empty.
        while (cursor.moveToNext()) {
            quotes.add(cursor.getString(0));
        }
        cursor.close();
        return quotes;
    }
}
