package com.evtavel.agent.utlis.compress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.evtavel.agent.utlis.DLog;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class BitmapCompress {
    public static File compressImage(final File inFile, File pathFile) {
        if (inFile == null) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(inFile.getAbsolutePath(), opts);
            final int height = opts.outHeight;
            final int width = opts.outWidth;
            if ((width * height) >> 20 > 2) {
                // 按长边缩放到1920或1080附近，采样率取偶数
                int max = Math.max(height, width);
                int be = Math.round(max == height ? max / 1920f : max / 1080f);
                be = be % 2 == 0 || be == 1 ? be : be + 1;
                opts = new BitmapFactory.Options();
                opts.inSampleSize = be;
                opts.inJustDecodeBounds = false;
                opts.inPreferredConfig = Bitmap.Config.RGB_565;
                bitmap = BitmapFactory.decodeFile(inFile.getAbsolutePath(), opts);
            } else {
                // 原始图片较小时按原尺寸解码
                bitmap = BitmapFactory.decodeFile(inFile.getAbsolutePath());
            }
            if (pathFile != null) {
                compressMethodAndSave(bitmap, pathFile);
            }
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return pathFile;
    }

    private static int getSize(Bitmap bmp) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {    //API 19
            return bmp.getAllocationByteCount();
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1) { //API 12
            return bmp.getByteCount();
        }
        // Pre HC-MR1
        return bmp.getRowBytes() * bmp.getHeight();
    }

    public static void compressMethodAndSave(Bitmap image, File file) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int options = getQuality(getSize(image));
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            streamToFile(baos, file);
        } catch (Exception e) {
            DLog.log("压缩图片出现异常 " + e);
            throw new RuntimeException(e);
        } finally {
            if (image != null) {
                image.recycle();
            }
        }
    }

    private static void streamToFile(ByteArrayOutputStream baos, File file) {
        BufferedOutputStream fos = null;
        try {
            fos = new BufferedOutputStream(new FileOutputStream(file));
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            baos.reset();
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static int getQuality(int i) {
        int MB = i >> 20;
        int MB5 = i >> 10;
        if (MB > 70)
            return 17;
        else if (MB > 50)
            return 20;
        else if (MB > 40)
            return 25;
        else if (MB > 20)
            return 40;
        else if (MB > 10)
            return 60;
        else if (MB > 3)
            return 60;
        else if (MB >= 2)
            return 60;
        else if (MB5 > 1500)
            return 70;
        else if (MB5 > 1000)
            return 80;
        else if (MB5 > 500)
            return 85;
        else if (MB5 > 150)
            return 90;
        else
            return 100;
    }

}
