/*
 * Turns a content Uri for a picked image into a file-system path by reading the MediaStore DATA
 * column. There is one method per Android version range. Document URIs on API 19 and up are
 * resolved through their media id, while the older methods query the given Uri directly.
 */
package fetch.fetcher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class RealPathUtil {
    /***
     * Get actual path of the selected image from gallery
     * @param context context of Activity
     * @param uri Uri
     * @return Path of the selected image file from gallery
     * */
    @SuppressLint("NewApi")
    public static String getRealPathFromURI_API19(Context context, Uri uri){
        String filePath = "";
        // A document id in type:id form, such as "image:42", splits into "image" and "42". The
        // second part is matched against _ID in the external images table.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            //getting parse id
            String wholeID = DocumentsContract.getDocumentId(uri);
            // Split the parse id to localize only original file name
            String[] parts = wholeID.split(":");
            // An id without exactly one colon yields two parts only by chance of its form;
            // anything else returns the empty filePath.
            if (parts.length == 2) {
                String id = parts[1];

                String[] column = { MediaStore.Images.Media.DATA };

                // where id is equal to
                String sel = MediaStore.Images.Media._ID + "=?";

                Cursor cursor = context.getContentResolver().
                        query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                column, sel, new String[]{ id }, null);

                int columnIndex = cursor.getColumnIndex(column[0]);

                // If no image row has that id, filePath stays "".
                if (cursor.moveToFirst()) {
                    filePath = cursor.getString(columnIndex);
                }
                cursor.close();
            }
        } else {
            // URIs that are not document URIs are returned as their path component, with no
            // lookup.
            filePath = uri.getPath();
        }
        return filePath;
    }

    /***
     * Get actual path of the selected image from gallery
     * @param context context of Activity
     * @param contentUri Uri
     * @return Path of the selected image file from gallery
     * */
    @SuppressLint("NewApi")
    public static String getRealPathFromURI_API11to18(Context context, Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        String result = null;

        // loadInBackground runs the query synchronously on the calling thread. A null cursor
        // leaves the result null.
        CursorLoader cursorLoader = new CursorLoader(context, contentUri, proj, null, null, null);
        Cursor cursor = cursorLoader.loadInBackground();

        if(cursor != null){
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (cursor.moveToFirst()) {
                result = cursor.getString(column_index);
            }
            cursor.close();
        }
        return result;
    }

    /***
     * Get actual path of the selected image from gallery
     * @param context context of Activity
     * @param contentUri Uri
     * @return Path of the selected image file from gallery
     * */
    public static String getRealPathFromURI_BelowAPI11(Context context, Uri contentUri){

        String[] proj = { MediaStore.Images.Media.DATA };
        // Queries the given Uri itself through the ContentResolver, without a loader.
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String path = cursor.getString(column_index);
        cursor.close();
        return path;

    }
}
