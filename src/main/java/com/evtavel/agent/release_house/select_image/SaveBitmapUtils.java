/*
 * Saves, reloads and deletes bitmaps by file name inside the one folder that getSaveFile returns.
 * Each method resolves its name against that folder, so a name written by saveBitmaToFile can
 * later be read by getBitmapFromFile or removed by deleBitemFile. Callers must pass the same name
 * to each.
 */
package com.evtavel.agent.release_house.select_image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.evtavel.agent.utlis.DLog;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class SaveBitmapUtils {

    /**
     * Returns the "dalvobex" folder under external storage, creating only that one level if it is
     * absent.
     */
    public static File getSaveFile() {
        File rootFile = new File(Environment.getExternalStorageDirectory(), "dalvobex");
        if (!rootFile.exists()) rootFile.mkdir();
        return rootFile;
    }

    /**
     * Compresses the whole bitmap into memory first, then writes the bytes in one call, replacing
     * any file with that name. Exceptions are only printed, so the caller gets no signal, and the
     * log line at the end runs either way.
     */
    public static void saveBitmaToFile(Bitmap bitmap, String filename) {
        File file = new File(getSaveFile(), filename);
        OutputStream os = null;
        OutputStream os1 = null;
        try {
            os1 = new ByteArrayOutputStream();
            // Quality 50 on JPEG's 0 to 100 scale; any transparency is dropped because JPEG has no
            // alpha channel.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, os1);
            os = new BufferedOutputStream(new FileOutputStream(file));
            os.write(((ByteArrayOutputStream) os1).toByteArray());
            os.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (os1 != null) {
                try {
                    ((ByteArrayOutputStream) os1).close();
                    if (os != null) {
                        os.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        DLog.log("进行了保存设置...");
    }

    /**
     * Returns null when the file does not exist; otherwise returns whatever decodeFile gives,
     * which is also null if the bytes cannot be decoded.
     */
    public static Bitmap getBitmapFromFile(String filename) {
        File file = new File(getSaveFile(), filename);
        if (file == null) return null;
        if (!file.exists()) return null;
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /**
     * A missing file is ignored, and the boolean result of delete is discarded.
     */
    public static void deleBitemFile(String filename) {
        File file = new File(getSaveFile(), filename);
        if (file.exists()) file.delete();
    }
}
