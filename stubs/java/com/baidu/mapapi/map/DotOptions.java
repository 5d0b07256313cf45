/* Stand-in for the Baidu map SDK (not served): a filled dot of a fixed screen radius. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.baidu.mapapi.model.LatLng;

public final class DotOptions extends OverlayOptions {

    private LatLng center;
    private int radius = 5;
    private int color = 0xff000000;

    public DotOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    /** In pixels. */
    public DotOptions radius(int radius) {
        this.radius = radius;
        return this;
    }

    public DotOptions color(int color) {
        this.color = color;
        return this;
    }

    @Override
    void draw(Canvas canvas, Projection projection, Context context) {
        if (center == null) {
            return;
        }
        PointF p = projection.toScreenLocation(center);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        canvas.drawCircle(p.x, p.y, radius, paint);
    }
}
