/*
 * Shows a single cinema on a map from the name, phone, address and coordinate extras in the
 * starting intent. initUI parses the coordinates, falling back to a default point, and centers the
 * map there with one marker. It then opens the info popup at once, without waiting for a tap. The
 * overlay ignores all taps, so the popup stays open.
 */
package com.garteno.kangou.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.garteno.kangou.R;
import com.garteno.kangou.tools.MyLog;

public class Baidumap_label_activity extends _BaseActivity {
	private MyLog log = new MyLog(Baidumap_label_activity.class);
	private Context mContext;
	private MapView mMapView = null;
	private MapController mMapController;
	private String cId;
	@Override
	protected void initView() {
		inflateLaout(R.layout.baidumap);
		mContext = this;
		activityTaskManager.putActivity(Baidumap_label_activity.class.getSimpleName(),this);
		getTitleTextView().setText("电影院");
		initUI();
	}
	private void initUI() {
		mMapView = (MapView)findViewById(R.id.bmapsView);
		mMapView.setBuiltInZoomControls(true);
		mMapController = mMapView.getController();
		Intent intent = getIntent();
		String name = intent.getStringExtra("name");
		getTitleTextView().setText(name);
		String phone = intent.getStringExtra("phone");
		String address = intent.getStringExtra("address");
		// These are the fallbacks if parsing fails. With the argument order used below, the
		// default point is latitude 39.915, longitude 116.404.
		double lontitude = 39.915;
		double latitude = 116.404;
		try {
			String baiduX = intent.getStringExtra("baiduX");
			String baiduY = intent.getStringExtra("baiduY");
			latitude = Double.valueOf(baiduX);
			lontitude = Double.valueOf(baiduY);
		} catch (NumberFormatException | NullPointerException e) {
			e.printStackTrace();
		}
		
		// The first argument holds the parsed baiduY and the second baiduX, the same order
		// Baidumap_activity uses for cinema points.
		final GeoPoint mPoint = new GeoPoint((int) (lontitude * 1e6),
				(int) (latitude * 1e6));
		mMapController.setCenter(mPoint);
		mMapController.setZoom(14);
		// The overlay holds just this cinema, drawn with the map_mark_mine marker.
		MyOverlay mOverlay = new MyOverlay(getResources().getDrawable(
				R.drawable.map_mark_mine), mMapView);
		// 影院
		OverlayItem item = new OverlayItem(mPoint, name,phone+"_"+address);
		mOverlay.addItem(item);
		mMapView.getOverlays().clear();
		mMapView.getOverlays().add(mOverlay);
		mMapView.refresh();
		
		// The popup is opened here straight away. Its phone and address lines are capped at 7/9 of
		// the screen width, for example 1080 * 7 / 9 = 840 px.
		PopupOverlay pop = new PopupOverlay(mMapView,new MyPopupClickListener());
		View view = View.inflate(mContext, R.layout.map_popup_layout, null);
		TextView map_popup_title = (TextView) view.findViewById(R.id.map_popup_title);
		TextView map_popup_tel = (TextView) view.findViewById(R.id.map_popup_tel);
		TextView map_popup_addr = (TextView) view.findViewById(R.id.map_popup_addr);
		map_popup_addr.setMaxWidth(MyApplication.get_screenWidth() * 7 / 9);
		map_popup_tel.setMaxWidth(MyApplication.get_screenWidth() * 7 / 9);
		map_popup_title.setText(name);
		map_popup_tel.setText(phone);
		map_popup_addr.setText(address);
		pop.showPopup(view, mPoint, 90);
	}
	
	private class MyPopupClickListener implements PopupClickListener{
		@Override
		public void onClickedPopup(int arg0) {
		}
	}
	
	public class MyOverlay extends ItemizedOverlay<OverlayItem> {
		public MyOverlay(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);
		}
		/**
		 * Both tap handlers return false, so taps are never consumed and the popup is never hidden
		 * by the overlay.
		 */
		@Override
		public boolean onTap(int index) {
			return false;
		}

		@Override
		public boolean onTap(GeoPoint pt, MapView mMapView) {
			return false;
		}

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
		if (mBMapMan != null) {
			mBMapMan.start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
		if (mBMapMan != null) {
			mBMapMan.stop();
		}
	}
	
	@Override
	protected void onDestroy() {
		mMapView.destroy();
		super.onDestroy();
	}

}
