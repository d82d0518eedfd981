/*
 * Reads and writes one text value in oaid.txt, inside a hidden .adinfo folder at the root of
 * external storage. Both methods get the path from oaidFile, so they use the same file. A read
 * gives an empty string when the file is missing, when nothing is read or when an I/O error
 * occurs. A failed write only prints its stack trace.
 */
package app.common.device;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The copy of the OAID kept on the sd card, so that it outlives a reinstall.
 */
public class AdInfoUtils {

    public static File oaidFile() {
        return new File(new File(Environment.getExternalStorageDirectory(), ".adinfo"), "oaid.txt");
    }

    public static String readFromSdCard(Context context) {
        File file = oaidFile();
        if (!file.exists()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file length, one read call fills it, and the decoded
            // text has its surrounding whitespace trimmed.
            byte[] data = new byte[(int) file.length()];
            int n = in.read(data);
            return n <= 0 ? "" : new String(data, 0, n, StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            return "";
        }
    }

    public static void saveToSdCard(String oaid, Context context) {
        File file = oaidFile();
        // The .adinfo folder is created first, because FileOutputStream does not create missing
        // parent directories.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(oaid.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
