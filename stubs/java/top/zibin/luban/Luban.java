/*
 * Stand-in for Luban (top.zibin.luban), not served by a registry: each image is scaled down to
 * at most 1280 px on its long side and written as a JPEG into the app's cache.
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Luban {
    public static final int MAX_SIDE = 1280;
    public static final int QUALITY = 60;
    public final Context context;
    public final List<String> paths = new ArrayList<>();

    public Luban(Context context) {
        this.context = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(List<String> paths) {
        this.paths.addAll(paths);
        return this;
    }

    public List<File> get() throws IOException {
        File dir = new File(context.getCacheDir(), "luban");
        dir.mkdirs();
        List<File> files = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            Bitmap bitmap = BitmapFactory.decodeFile(paths.get(i));
            if (bitmap == null) {
                throw new IOException("not an image: " + paths.get(i));
            }
            int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (side > MAX_SIDE) {
                float scale = (float) MAX_SIDE / side;
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                        Math.round(bitmap.getHeight() * scale), true);
            }
            File out = new File(dir, System.currentTimeMillis() + "_" + i + ".jpg");
            try (OutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
            }
            files.add(out);
        }
        return files;
    }
}
