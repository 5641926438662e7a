package gallery;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Reads the device's image gallery through MediaStore (TaskRunnable kind 10): the album names, or
 * the content URIs of the images, newest first.
 */
public final class GalleryHelper {
    public static final Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    public final Context context;

    public GalleryHelper(Context context) {
        this.context = context;
    }

    /** toAlbum: distinct album (bucket) names; otherwise the image URIs as strings. */
    public List<String> query(boolean toAlbum) {
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Set<String> albums = new LinkedHashSet<>();
        List<String> images = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(contentUri, projection, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    if (toAlbum) {
                        String bucket = cursor.getString(1);
                        if (bucket != null) {
                            albums.add(bucket);
                        }
                    } else {
                        images.add(ContentUris.withAppendedId(contentUri, cursor.getLong(0)).toString());
                    }
                }
            }
        }
        return toAlbum ? new ArrayList<>(albums) : images;
    }
}
