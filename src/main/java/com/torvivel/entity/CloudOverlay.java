/*
 * Draws AMap cloud-search results as map markers. addToMap creates one marker per CloudItem in
 * list order, stores its house_id as the marker object and appends it to mPoiMarks, so a marker's
 * position in that list matches its item's index in mPois; getPoiIndex relies on this. The first
 * 15 items get a text label built from roommode and price and a bounce-drop animation, the rest a
 * plain yellow pin. removeFromMap takes markers off the map except the one passed in.
 */
package com.torvivel.entity;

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
	private AMap mAMap;
	private Activity mActivity;
	private List<CloudItem> mPois;
	/**
	 * Filled only by addToMap, in the same order as mPois.
	 */
	private ArrayList<Marker> mPoiMarks = new ArrayList<Marker>();
	ViewHolder holder;

	public CloudOverlay(Activity activity, AMap amap, List<CloudItem> pois) {
		mActivity = activity;
		mAMap = amap;
		mPois = pois;
		holder = new ViewHolder();
	}

	/**
	 * 添加Marker到地图中。
	 */
	public void addToMap() {
		// An empty mPois adds nothing.
		for (int i = 0; i < mPois.size(); i++) {
			Marker marker = mAMap.addMarker(getMarkerOptions());
			marker.setPosition(getPosition(i));
			marker.setIcon(getUnBitmapDescriptor(i));
			// CloudItem customfield values are read by key; a result lacking house_id throws
			// NullPointerException at toString.
			marker.setObject(mPois.get(i).getCustomfield().get("house_id").toString());
			// Same 15-item cutoff as getUnBitmapDescriptor, so only labelled markers bounce.
			if(i < 15){
				jumpPoint(marker,getPosition(i));
			}
			mPoiMarks.add(marker);
		}
	}

	/**
	 * 从地图上删除Marker。
	 */
	public void removeFromMap(Marker locationMarker) {
		// Markers are removed from the map but stay in mPoiMarks, so getPoiIndex can still match
		// them afterwards.
		for (Marker mark : mPoiMarks) {
			if(mark != locationMarker){
			mark.remove();
		}
		}
	}

	private MarkerOptions getMarkerOptions() {
		MarkerOptions options = new MarkerOptions();
		// Centers the icon on the coordinate instead of anchoring its bottom edge.
		options.anchor(0.5f, 0.5f);
		return options;
	}

	protected LatLng getPosition(int i) {
		return new LatLng(mPois.get(i).getLatLonPoint().getLatitude(), mPois.get(i).getLatLonPoint().getLongitude());
	}

	/**
	 * Inflates the unselected layout and writes the getTitle text into its tv_title.
	 */
	protected View getUnSelectedMarkerView(int i) {
		ViewHolder holder = new ViewHolder();
		View view = mActivity.getLayoutInflater().inflate(R.layout.custom_marker_unselected, null);
		holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
		holder.tv_title.setText(getTitle(i));
		return view;
	}

	/**
	 * Same as the unselected view but with the selected layout.
	 */
	protected View getSelectedMarkerView(int i) {
		ViewHolder holder = new ViewHolder();
		View view = mActivity.getLayoutInflater().inflate(R.layout.custom_marker_selected, null);
		holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
		holder.tv_title.setText(getTitle(i));
		return view;
	}

	class ViewHolder {
		private TextView tv_title;
	}

	/**
	 * Builds the label from roommode and price: both present gives for example "Loft ¥300", price
	 * only gives " ¥300" with a leading space, roommode only gives "Loft", neither gives "".
	 */
	private String getTitle(int i) {
		String roommode = "";
		// 设置了房间模板和价格
		if (mPois.get(i).getCustomfield().get("roommode") != null
				&& mPois.get(i).getCustomfield().get("price") != null) {
			roommode = mPois.get(i).getCustomfield().get("roommode").toString() + " ¥"
					+ mPois.get(i).getCustomfield().get("price").toString();
		} else if (mPois.get(i).getCustomfield().get("roommode") == null
				&& mPois.get(i).getCustomfield().get("price") != null) {
			roommode = " ¥" + mPois.get(i).getCustomfield().get("price").toString();
		} else if (mPois.get(i).getCustomfield().get("roommode") != null
				&& mPois.get(i).getCustomfield().get("price") == null) {
			roommode = mPois.get(i).getCustomfield().get("roommode").toString() + "";
		}
		return roommode;
	}

	public BitmapDescriptor getUnBitmapDescriptor(int i) {
		BitmapDescriptor icon ;
		// Indices 0 to 14 get a rendered text view; index 15 and above reuse the yellow pin
		// bitmap.
		if(i < 15){
			 icon = BitmapDescriptorFactory.fromView(getUnSelectedMarkerView(i));
		}else{
			icon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(mActivity.getResources(), R.mipmap.location_yellow));
		}
		return icon;
	}

	/**
	 * Renders the selected-style label for any index, with no 15-item cutoff.
	 */
	public BitmapDescriptor getBitmapDescriptor(int i) {
		BitmapDescriptor icon = BitmapDescriptorFactory.fromView(getSelectedMarkerView(i));
		return icon;

	}

	/**
	 * 从marker中得到POI在Marker数组中的索引，找不到时返回-1
	 */
	public int getPoiIndex(Marker marker) {
		// Linear search by equals; returns -1 for a marker not created by addToMap.
		for (int i = 0; i < mPoiMarks.size(); i++) {
			if (mPoiMarks.get(i).equals(marker)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Animates the marker falling onto latLng with a bounce over about 1500 ms. The Handler binds
	 * to the calling thread's Looper, so each frame's setPosition runs on that thread.
	 */
	public void jumpPoint(final Marker marker,final LatLng latLng) {
		final Handler handler = new Handler();
		final long start = SystemClock.uptimeMillis();
		// Uses the projection of the current map view, so the drop height depends on the present
		// zoom.
		Projection proj = mAMap.getProjection();
		Point startPoint = proj.toScreenLocation(latLng);
		// Start point is 100 screen pixels above the target, converted back to a coordinate.
		startPoint.offset(0, -100);
		final LatLng startLatLng = proj.fromScreenLocation(startPoint);
		final Interpolator interpolator = new BounceInterpolator();
		handler.post(new Runnable() {
			@Override
			public void run() {
				long elapsed = SystemClock.uptimeMillis() - start;
				// Elapsed time is normalized against 1500 ms; at 0 ms t is 0 and the marker sits
				// at startLatLng.
				float t = interpolator.getInterpolation((float) elapsed/ 1500);
				// Linear blend between start and target: t = 0.5 puts the marker halfway along.
				double lng = t * latLng.longitude + (1 - t)* startLatLng.longitude;
				double lat = t * latLng.latitude + (1 - t)* startLatLng.latitude;
				marker.setPosition(new LatLng(lat, lng));
				
				// Frames are rescheduled every 16 ms, roughly 60 per second, until t is no longer
				// below 1.
				if (t < 1.0) {
					handler.postDelayed(this, 16);
				}
			}
		});
	}
	
}
