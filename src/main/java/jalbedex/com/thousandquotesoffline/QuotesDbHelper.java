/*
 * Opens the packaged quotesdb.db through SQLiteAssetHelper at version 1, with the default cursor
 * factory.
 */
package jalbedex.com.thousandquotesoffline;

import android.content.Context;

public class QuotesDbHelper extends com.readystatesoftware.sqliteasset.SQLiteAssetHelper {

    public QuotesDbHelper(Context context) {
        super(context, "quotesdb.db", null, 1);

    }

}
