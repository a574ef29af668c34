/*
 * Puts one AMap marker on the map for each cloud search result and keeps the markers in the same
 * order as the results. getPoiIndex relies on that order to map a tapped marker back to its item.
 * The first 15 items get an icon inflated from a layout with a room/price title and drop in with a
 * bounce; later items get a plain red pin. getBitmapDescriptor builds the highlighted variant, and
 * removeFromMap takes every added marker off the map.
 */
package com.torvivel.ui.view;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.Projection;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.cloud.CloudItem;
import com.torvivel.R;

import java.util.ArrayList;
import java.util.List;

public class CloudOverlay {
    private Activity mActivity;
    private ArrayList<Marker> mPoiMarks = new ArrayList<Marker>();
    private List<CloudItem> mPois;
    private AMap mAMap;
    ViewHolder holder;
    /**
     * Holds the title view of one inflated marker layout.
     */
    class ViewHolder{
        private TextView tv_title;
    }

    public CloudOverlay(Activity activity, AMap amap,List<CloudItem> pois) {
        this.mActivity = activity;
        this.mAMap= amap;
        this.mPois = pois;
        holder = new ViewHolder();
    }

    /**
     * 添加Marker到地图中。
     */
    public void addToMap() {
        // Markers are appended in list order, so marker index i matches mPois index i.
        for (int i = 0; i < mPois.size(); i++) {
            Marker marker = mAMap.addMarker(getMarkerOptions());
            CloudItem poi = mPois.get(i);
            marker.setPosition(getPosition(i));
            marker.setIcon(getUnBitmapDescriptor(i));
            // The item's "houseid" custom field is stored on the marker as a string.
            marker.setObject(poi.getCustomfield().get("houseid").toString());
            if(i < 15){
                jumpPoint(marker,getPosition(i));
            }
            mPoiMarks.add(marker);
        }
    }

    /**
     * 将Marekr从地图中删除。
     */
    public void removeFromMap() {
        for (Marker mark : mPoiMarks) {
            mark.remove();
        }
    }

    private MarkerOptions getMarkerOptions() {
        // An anchor of 0.5,0.5 centres the icon on the point.
        return new MarkerOptions().anchor(0.5f, 0.5f);
    }
    protected LatLng getPosition(int i) {
        return new LatLng(mPois.get(i).getLatLonPoint().getLatitude(), mPois.get(i).getLatLonPoint().getLongitude());
    }

    protected View getUnSelectedMarkerView(int i) {
        ViewHolder holder = new ViewHolder();
        View view = mActivity.getLayoutInflater().inflate(R.layout.view_custom_marker_unselected, null);
        holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
        holder.tv_title.setText(getTitle(i));
        return view;
    }

    protected View getSelectedMarkerView(int i) {
        ViewHolder holder = new ViewHolder();
        View view = mActivity.getLayoutInflater().inflate(R.layout.view_custom_marker_selected, null);
        holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
        holder.tv_title.setText(getTitle(i));
        return view;
    }
    /**
     * Builds "roommode ¥price" when both fields exist, " ¥price" with only a price, just the room
     * mode with only that, and "" with neither.
     */
    private String getTitle(int i) {
        return mPois.get(i).getCustomfield().get("roommode")!= null&&mPois.get(i).getCustomfield().get("price")!= null
                ?  mPois.get(i).getCustomfield().get("roommode").toString() + " ¥" + mPois.get(i).getCustomfield().get("price").toString()
                :mPois.get(i).getCustomfield().get("roommode")== null&&mPois.get(i).getCustomfield().get("price")!= null
                ?" ¥" + mPois.get(i).getCustomfield().get("price").toString()
                :mPois.get(i).getCustomfield().get("roommode")!= null&&mPois.get(i).getCustomfield().get("price")== null
                ? mPois.get(i).getCustomfield().get("roommode").toString() : "";
    }

    public BitmapDescriptor getUnBitmapDescriptor(int i) {
        BitmapDescriptor icon;
        // The same 15-item limit as in addToMap picks the titled view icon over the plain pin.
        if(i<15){
            icon = BitmapDescriptorFactory.fromView(getUnSelectedMarkerView(i));
        }else{
            icon =BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(mActivity.getResources(), R.mipmap.img_location_red));
        }

        return icon;
    }
    public BitmapDescriptor getBitmapDescriptor(int i) {
        return BitmapDescriptorFactory.fromView(getSelectedMarkerView(i));
    }

    /**
     * 从marker中得到poi在list的位置。
     *
     * @param marker 一个标记的对象。
     * @return 返回该marker对应的poi在list的位置。
     */
    public int getPoiIndex(Marker marker) {
        // Matching uses Marker.equals and returns the position in mPoiMarks, or -1 when the marker
        // was not added here.
        for (int i = 0; i < mPoiMarks.size(); i++) {
            if (mPoiMarks.get(i).equals(marker)) {
                return i;
            }
        }
        return -1;
    }

    //跳动的marker
    public void jumpPoint(final Marker marker , final LatLng latLng) {

        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        Projection proj = mAMap.getProjection();
        // The drop starts at a point 100 pixels above the target on screen, converted back to map
        // coordinates.
        Point startPoint = proj.toScreenLocation(latLng);
        startPoint.offset(0, -100);
        final LatLng startLatLng = proj.fromScreenLocation(startPoint);
        final Interpolator interpolator = new BounceInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                // Input runs from 0 to 1 over 1500 ms; the bounce curve gives t, which blends
                // start and target positions, so t=0 is the raised point and t=1 the target.
                float t = interpolator.getInterpolation((float) elapsed / 1500);
                double lng = t * latLng.longitude + (1 - t)
                        * startLatLng.longitude;
                double lat = t * latLng.latitude + (1 - t)
                        * startLatLng.latitude;
                marker.setPosition(new LatLng(lat, lng));
                // The update is posted again about every 16 ms until the curve reaches 1.
                if (t < 1.0) {
                    handler.postDelayed(this,16);

                }
            }
        });
    }

}
