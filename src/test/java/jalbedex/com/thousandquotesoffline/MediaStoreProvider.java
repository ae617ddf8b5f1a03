/*
 * Fake content provider that tests register under the media authority. Insert gives each row an id
 * counting up from 1 and records its uri in inserted. openFile maps that row to a file in the
 * cache directory, so the tests can read back the bytes the app wrote. Update, query and delete
 * return fixed answers.
 */
package jalbedex.com.thousandquotesoffline;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/** The device's image store, which Robolectric lacks: each inserted image is kept in a file. */
public class MediaStoreProvider extends ContentProvider {
    /**
     * Rows in insertion order; tests read inserted.get(0) for the app's first image and expect it
     * to be empty until permission is granted.
     */
    final List<Uri> inserted = new ArrayList<>();

    /**
     * The row's id becomes the file name: the first row, whose uri ends in 1, maps to
     * cache/image1.
     */
    File file(Uri row) {
        return new File(getContext().getCacheDir(), "image" + row.getLastPathSegment());
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // With two rows already inserted, this returns the uri with id 3.
        Uri row = ContentUris.withAppendedId(uri, inserted.size() + 1);
        inserted.add(row);
        return row;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // parseMode turns "w" into write-only with create and truncate, so the file appears when
        // the app first opens the row for writing.
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Reports one updated row for any update and stores none of the values.
        return 1;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No query is answered: callers always get a null cursor.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
