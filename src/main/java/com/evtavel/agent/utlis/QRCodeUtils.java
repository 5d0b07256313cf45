/*
 * Overlays a logo at the centre of a QR bitmap and returns a new ARGB_8888 bitmap of the QR's
 * size. addLogo scales the logo to a sixth of the QR width; modifyLogo crops and scales it to
 * three quarters of the QR size.
 */
package com.evtavel.agent.utlis;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.ThumbnailUtils;

public class QRCodeUtils {
    /**
     * 二维码添加logo
     * @param qr
     * @param logo
     * @return
     */
    public static Bitmap addLogo(Bitmap qr,Bitmap logo){
        // A null QR gives null, and a null or zero-size logo returns the QR bitmap itself; a
        // zero-size QR gives null.
        if(qr==null){
            return null;
        }
        if(logo==null){
            return qr;
        }

        Bitmap newBmp = null;

        //获取二维码宽高
        int qrWidth = qr.getWidth();
        int qrHeight = qr.getHeight();
        //获取logo宽高
        int logoWidth =logo.getWidth();
        int logoHeight = logo.getHeight();
        if(qrWidth==0||qrHeight==0){
            return null;
        }

        if(logoWidth == 0 || logoHeight == 0){
            return qr;
        }
        //logo大小占二维码比例为1/6
        float scaleFactor = qrWidth * 1.0f /6 /logoWidth;
        //利用以上宽高值创建二维码bmp,
        newBmp = Bitmap.createBitmap(qrWidth, qrHeight, Bitmap.Config.ARGB_8888);
        try {

            //画布
            Canvas canvas = new Canvas(newBmp);
            //在画布中画出二维码
            canvas.drawBitmap(qr, 0, 0, null);

            // Scaling about the QR centre and then drawing the logo centred at its own size keeps
            // the scaled logo centred.
            canvas.scale(scaleFactor,scaleFactor,qrWidth/2,qrHeight/2);
            //在画布中画出logo
            canvas.drawBitmap(logo, (qrWidth-logoWidth)/2 ,(qrHeight-logoHeight)/2,null);

            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            // Any failure while drawing returns null rather than a partly drawn bitmap.
            newBmp=null;
            e.printStackTrace();
        }
        return newBmp;
    }

    public static Bitmap modifyLogo(Bitmap qrBitmap, Bitmap logoBitmap){

        int QRWidth = qrBitmap.getWidth();
        int QRHeight = qrBitmap.getHeight();

        //确定二维码中间logo图像的大小，为二维码的3/4
        Bitmap scaleLogo = ThumbnailUtils.extractThumbnail(logoBitmap, QRWidth * 3 / 4,
                QRHeight * 3 / 4, ThumbnailUtils.OPTIONS_RECYCLE_INPUT
        );
        //新建一个画板
        Bitmap codeBitmap = Bitmap.createBitmap(QRWidth, QRHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(codeBitmap);
        //画上二维码
        canvas.drawBitmap(qrBitmap, 0, 0, null);
        //画上logo bitmap
        canvas.drawBitmap(scaleLogo, (QRWidth - scaleLogo.getWidth()) / 2,
                (QRHeight - scaleLogo.getHeight()) / 2, null);
        //保存canvas
        canvas.save();
        canvas.restore();

        if(codeBitmap.isRecycled()){
            codeBitmap.recycle();
        }

        return codeBitmap;
    }
}
