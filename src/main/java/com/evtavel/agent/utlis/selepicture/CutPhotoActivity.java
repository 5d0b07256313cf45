package com.evtavel.agent.utlis.selepicture;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.view.titlebar.AppTitleBar;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Crops a picked picture. The picture can be moved and pinch-zoomed under a fixed frame; "确定"
 * cuts out what the frame shows, scales it to the size of the type and answers RESULT_OK to the
 * starter's request code with the JPEG bytes under "bitmap". Back answers RESULT_CANCELED.
 * <p>
 * Types: 2 is a 900x480 banner; every other type (1 avatar, 3 personal photo, ...) a 640x640
 * square, the same sizes GalleryUtil crops to.
 */
public class CutPhotoActivity extends BaseActivity {

    /**
     * Longest side the picture is decoded at; enough for any output size here.
     */
    private static final int MAX_DECODE_SIDE = 2048;

    private CropView cropView;
    private int outWidth;
    private int outHeight;

    public static void start(BaseActivity activity, String path, int requestCode, int type) {
        Intent intent = new Intent(activity, CutPhotoActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("path");
        int type = getIntent().getIntExtra("type", 1);
        if (type == 2) {
            outWidth = 900;
            outHeight = 480;
        } else {
            outWidth = 640;
            outHeight = 640;
        }

        Bitmap bitmap = path == null ? null : decode(path);
        if (bitmap == null) {
            ToastUtil.show("图片无法打开");
            finish();
            return;
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);
        AppTitleBar titleBar = new AppTitleBar(this, null);
        titleBar.setTitle("裁剪图片");
        titleBar.setRightText("确定");
        titleBar.setTitleRightClick(new AppTitleBar.TitleBarRightClickListener() {
            @Override
            public void setRightClick() {
                done();
            }
        });
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        cropView = new CropView(this, bitmap, (float) outWidth / outHeight);
        root.addView(cropView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    private void done() {
        Bitmap cropped = cropView.crop(outWidth, outHeight);
        if (cropped == null) {
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        Intent data = new Intent();
        data.putExtra("bitmap", out.toByteArray());
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * The picture at path, sampled down so its longest side is at most MAX_DECODE_SIDE and turned
     * upright as its EXIF orientation says; null if it cannot be read.
     */
    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_DECODE_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int degrees = 0;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degrees = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degrees = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degrees = 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix rotate = new Matrix();
        rotate.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotate, true);
    }

    /**
     * The picture under a centred frame of the given aspect ratio. The picture always covers the
     * frame: it can be zoomed in up to four times beyond the smallest covering size, and moved only
     * as far as keeps the frame filled.
     */
    private static class CropView extends View {
        private final Bitmap bitmap;
        private final float aspect;
        private final Matrix matrix = new Matrix();
        private final RectF frame = new RectF();
        private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        private final Paint shadePaint = new Paint();
        private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final ScaleGestureDetector scaleDetector;
        private float minScale;
        private float lastX;
        private float lastY;
        private int activePointerId = MotionEvent.INVALID_POINTER_ID;

        CropView(Context context, Bitmap bitmap, float aspect) {
            super(context);
            this.bitmap = bitmap;
            this.aspect = aspect;
            shadePaint.setColor(0x99000000);
            framePaint.setColor(Color.WHITE);
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    float current = currentScale();
                    float target = Math.max(minScale, Math.min(current * detector.getScaleFactor(), minScale * 4));
                    float factor = target / current;
                    matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    keepFrameCovered();
                    invalidate();
                    return true;
                }
            });
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            float margin = 16 * getResources().getDisplayMetrics().density;
            float maxW = w - 2 * margin;
            float maxH = h - 2 * margin;
            if (maxW <= 0 || maxH <= 0) {
                return;
            }
            float frameW = Math.min(maxW, maxH * aspect);
            float frameH = frameW / aspect;
            frame.set((w - frameW) / 2, (h - frameH) / 2, (w + frameW) / 2, (h + frameH) / 2);

            minScale = Math.max(frameW / bitmap.getWidth(), frameH / bitmap.getHeight());
            matrix.reset();
            matrix.postScale(minScale, minScale);
            matrix.postTranslate(frame.centerX() - bitmap.getWidth() * minScale / 2,
                    frame.centerY() - bitmap.getHeight() * minScale / 2);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(bitmap, matrix, bitmapPaint);
            int w = getWidth();
            int h = getHeight();
            canvas.drawRect(0, 0, w, frame.top, shadePaint);
            canvas.drawRect(0, frame.bottom, w, h, shadePaint);
            canvas.drawRect(0, frame.top, frame.left, frame.bottom, shadePaint);
            canvas.drawRect(frame.right, frame.top, w, frame.bottom, shadePaint);
            canvas.drawRect(frame, framePaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            scaleDetector.onTouchEvent(event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    activePointerId = event.getPointerId(0);
                    lastX = event.getX();
                    lastY = event.getY();
                    break;
                case MotionEvent.ACTION_POINTER_UP: {
                    // The finger still down takes over the drag.
                    int up = event.getActionIndex();
                    if (event.getPointerId(up) == activePointerId) {
                        int other = up == 0 ? 1 : 0;
                        activePointerId = event.getPointerId(other);
                        lastX = event.getX(other);
                        lastY = event.getY(other);
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    int index = event.findPointerIndex(activePointerId);
                    if (index < 0) {
                        break;
                    }
                    float x = event.getX(index);
                    float y = event.getY(index);
                    if (!scaleDetector.isInProgress()) {
                        matrix.postTranslate(x - lastX, y - lastY);
                        keepFrameCovered();
                        invalidate();
                    }
                    lastX = x;
                    lastY = y;
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    activePointerId = MotionEvent.INVALID_POINTER_ID;
                    break;
            }
            return true;
        }

        private float currentScale() {
            float[] values = new float[9];
            matrix.getValues(values);
            return values[Matrix.MSCALE_X];
        }

        private void keepFrameCovered() {
            RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(image);
            float dx = 0;
            float dy = 0;
            if (image.left > frame.left) {
                dx = frame.left - image.left;
            } else if (image.right < frame.right) {
                dx = frame.right - image.right;
            }
            if (image.top > frame.top) {
                dy = frame.top - image.top;
            } else if (image.bottom < frame.bottom) {
                dy = frame.bottom - image.bottom;
            }
            matrix.postTranslate(dx, dy);
        }

        /**
         * What the frame shows, scaled to outW x outH; null before the view has been laid out.
         */
        Bitmap crop(int outW, int outH) {
            if (frame.isEmpty()) {
                return null;
            }
            Matrix inverse = new Matrix();
            if (!matrix.invert(inverse)) {
                return null;
            }
            RectF src = new RectF(frame);
            inverse.mapRect(src);
            int left = Math.max(0, Math.round(src.left));
            int top = Math.max(0, Math.round(src.top));
            int right = Math.min(bitmap.getWidth(), Math.round(src.right));
            int bottom = Math.min(bitmap.getHeight(), Math.round(src.bottom));
            if (right <= left || bottom <= top) {
                return null;
            }
            Bitmap part = Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
            return Bitmap.createScaledBitmap(part, outW, outH, true);
        }
    }
}
