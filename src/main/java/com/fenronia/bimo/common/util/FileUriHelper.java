/*
 * Maps a file Uri straight to its path and a content Uri through a query of the media DATA column.
 * Any other scheme, an empty result or a failing query gives null.
 */
package com.fenronia.bimo.common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/** The file path behind a file or media Uri, or null. */
public class FileUriHelper {

    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // try-with-resources closes the cursor, and a null cursor from query is skipped by the
            // check below.
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    // Only the first row is read, and its value may itself be null.
                    return cursor.getString(0);
                }
            } catch (Exception ignored) {
            }
        }
        return null;
    }
}
