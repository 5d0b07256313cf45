/* Stand-in for the Baidu map SDK (not served): the map view that layouts inflate. See BaseMapView. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;

public class MapView extends BaseMapView {

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs, null);
    }
}
