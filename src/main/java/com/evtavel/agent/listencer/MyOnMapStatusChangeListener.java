/*
 * Adapter over Baidu Map's OnMapStatusChangeListener. The start and in-progress callbacks do
 * nothing, and only the finish callback is forwarded, with its final MapStatus, to the abstract
 * myOnMapStatusChangeFinish.
 */
package com.evtavel.agent.listencer;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

public abstract class MyOnMapStatusChangeListener implements BaiduMap.OnMapStatusChangeListener{

    public abstract void myOnMapStatusChangeFinish(MapStatus mapStatus);

    @Override
    public void onMapStatusChangeStart(MapStatus status) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        myOnMapStatusChangeFinish(status);
    }

    @Override
    public void onMapStatusChange(MapStatus status) {

    }
}
