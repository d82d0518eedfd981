/*
 * Writes a bitmap as a JPEG into the download directory and registers it with the media store so
 * it shows up in the photo album.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import app.network.download.DownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSaver {
    /**
     * Computed once, when the class is first used, from the cached screen width; a width of 1080
     * pixels gives 540.
     */
    public static final int halfScreenWidth = DisplayMetricsHolder.getInstance().getScreenWidth() / 2;

    public static boolean saveBitmapToAlbum(Context context, Bitmap bmp) {

        File imageDirFile = new File(DownloadManager.getDownloadDir());
        if (!imageDirFile.exists()) {
            // mkdir creates only the last directory, so the parent path must already exist.
            imageDirFile.mkdir();//创建这个文件夹
        }

        long currentTimeMillis = System.currentTimeMillis();
        // The file name is the current time in milliseconds, so a clock value of 123456 gives
        // 123456.jpg.
        String name = currentTimeMillis + ".jpg";
        File imgFile = new File(imageDirFile, name);
        boolean bitmapSucc = false;//是否保存成功
        try (FileOutputStream fos = new FileOutputStream(imgFile)) {
            // Quality is 60 of 100; the method returns this result unless an IOException,
            // including a missing file reported by insertImage, makes it return false.
            bitmapSucc = bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            fos.flush();//刷新
            fos.close();
            MediaStore.Images.Media.insertImage(context.getContentResolver(), imgFile.getAbsolutePath(), name, null);
            Uri uri = Uri.fromFile(imgFile);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return bitmapSucc;
    }
}
