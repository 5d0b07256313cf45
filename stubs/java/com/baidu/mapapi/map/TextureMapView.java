/* Stand-in for the Baidu map SDK (not served): the map view that code builds with options. See BaseMapView. */
package com.baidu.mapapi.map;

import android.content.Context;

public class TextureMapView extends BaseMapView {

    public TextureMapView(Context context, BaiduMapOptions options) {
        super(context, null, options);
    }
}
