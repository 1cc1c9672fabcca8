/*
 * Stand-in for EasyPhotos' album screen (com.huantansheng.easyphotos, not served): lets the system
 * picker choose one picture and answers with it as a Photo in the EasyPhotos result extras.
 * The manifest declares it.
 */
package com.huantansheng.easyphotos.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

public class EasyPhotosActivity extends Activity {

    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(pick, PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK) {
            return;
        }
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Uri uri = data.getData();
        String name = uri.getLastPathSegment();
        long size = 0;
        try (Cursor cursor = getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int nameColumn = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                int sizeColumn = cursor.getColumnIndex(OpenableColumns.SIZE);
                if (nameColumn >= 0 && cursor.getString(nameColumn) != null) {
                    name = cursor.getString(nameColumn);
                }
                if (sizeColumn >= 0) {
                    size = cursor.getLong(sizeColumn);
                }
            }
        } catch (RuntimeException ignored) {
            // a provider without those columns keeps the name from the uri
        }
        ArrayList<Photo> photos = new ArrayList<>();
        photos.add(new Photo(name, uri, uri.getPath(), getContentResolver().getType(uri), size, System.currentTimeMillis()));
        Intent result = new Intent();
        result.putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, photos);
        result.putExtra(EasyPhotos.RESULT_SELECTED_ORIGINAL, false);
        setResult(RESULT_OK, result);
        finish();
    }
}
