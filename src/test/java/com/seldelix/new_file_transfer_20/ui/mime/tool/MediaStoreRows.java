package com.seldelix.new_file_transfer_20.ui.mime.tool;

import android.content.*;
import android.database.*;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.*;

import org.robolectric.Robolectric;

/** The device's media store as the screens query it: the given columns and rows for every query. */
public class MediaStoreRows extends ContentProvider {
    static String[] columns = {MediaStore.MediaColumns.DATA};
    static final List<Object[]> ROWS = new ArrayList<>();

    static void install(String[] queryColumns) {
        columns = queryColumns;
        ROWS.clear();
        Robolectric.setupContentProvider(MediaStoreRows.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() { return true; }
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Object[] row : ROWS) {
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) { return null; }
    @Override
    public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override
    public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
}
