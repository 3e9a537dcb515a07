/*
 * Shows cinemas within a fixed radius of the user's saved location on a map. initView picks the
 * city id and initUI centers the map on a default point, then requests the city's cinema list. The
 * answer comes back through the handler to handlerSwitch, which passes the nested area list to
 * resolverData. That method flattens it into beans, keeps those close to the stored position, and
 * replaces the map overlays with one layer holding the user's marker and the nearby cinemas.
 * Tapping a cinema fills one shared popup from the item's title and snippet; tapping empty map
 * hides it.
 */
package com.garteno.kangou.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.garteno.kangou.R;
import com.garteno.kangou.model.CinemaBean_Map;
import com.garteno.kangou.net_util.KG_netTash_api;
import com.garteno.kangou.tools.MyLog;
import com.garteno.kangou.utils.KG_simple_setting;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Baidumap_activity extends _BaseActivity {

	private MyLog log = new MyLog(Baidumap_activity.class);
	private Context mContext;
	private MapView mMapView = null;
	private MapController mMapController;
	private KG_simple_setting setting;
	private String cId;
	@Override
	protected void initView() {
		inflateLaout(R.layout.baidumap);
		mContext = this;
		activityTaskManager.putActivity(Baidumap_activity.class.getSimpleName(),this);
		setting = new KG_simple_setting(mContext);
		// An empty stored city id falls back to "1".
		if ("".equals(setting.kg_get_slcityid())) {
			cId = "1";
		} else {
			cId = setting.kg_get_slcityid();
		}
		getTitleTextView().setText("附近影院");
		initUI();
	}
	private void initUI() {
		mMapView = (MapView)findViewById(R.id.bmapsView);
		mMapView.setBuiltInZoomControls(true);
		mMapController = mMapView.getController();
		// GeoPoint takes latitude then longitude in integer microdegrees; 39.915 * 1E6 = 39915000,
		// and the int cast truncates any fraction.
		GeoPoint point = new GeoPoint((int)(39.915 * 1E6),(int)(116.404 * 1E6));  //39.915, 116.404
		mMapController.setCenter(point);
		mMapController.setZoom(14);
		
		// The result is delivered to mHandler and reaches handlerSwitch below.
		KG_netTash_api.Kg_gcinemalist(cId, mContext, mHandler , true);
		
	}

	@Override
	protected void handlerSwitch(Message msg) {
		super.handlerSwitch(msg);
		// Only messages with what == 12 are handled here; all others go to the superclass alone.
		if (msg.what == 12) {
			if (msg.arg1 == SUCCESS) {
				List<Map<String, Object>> list = (List<Map<String, Object>>) msg.obj;
				if (list == null || list.size() == 0) {
					showToast("附近无影院");
				} else {
					// Only the first element's "arealist" is used.
					ArrayList<Map<String, Object>> arealist = (ArrayList<Map<String, Object>>) list.get(0).get("arealist");
					try {
						// Any exception from parsing lands here, for example a missing
						// "cinemalist" or a coordinate that is not a number. The map may already
						// have been recentered by then.
						resolverData(arealist);
					} catch (Exception e) {
						e.printStackTrace();
						showToast("附近无影院");
					}
				}
			} else {
				showToast("附近无影院");
			}
		}
	}
	@SuppressWarnings("unchecked")
	private void resolverData(ArrayList<Map<String, Object>> arealist) {
		// Flattens area → cinemalist → cinema maps into one list of beans, keeping only the fields
		// listed below.
		List<CinemaBean_Map> cinemasList = new ArrayList<CinemaBean_Map>();
		/*
		 * 解析获取到的数据
		 */
		for (int i = 0; i < arealist.size(); i++) {
			Map<String, Object> areaMap = arealist.get(i);
			List<Map<String, Object>> cinemaList = (List<Map<String, Object>>) areaMap.get("cinemalist");
			for (int j = 0; j < cinemaList.size(); j++) {
				Map<String, Object> cinemaMap = cinemaList.get(j);
				
				String cId = getMapString(cinemaMap, "cid");
				String name = getMapString(cinemaMap, "name");
				String type = getMapString(cinemaMap, "type");
				String address = getMapString(cinemaMap, "address");
				String score = getMapString(cinemaMap, "score");
				String phone = getMapString(cinemaMap, "phone");
				String baiduX = getMapString(cinemaMap, "baidux");
				String baiduY = getMapString(cinemaMap, "baiduy");
				
				CinemaBean_Map cinemaBean_Map = new CinemaBean_Map();
				cinemaBean_Map.setcId(cId);
				cinemaBean_Map.setName(name);
				cinemaBean_Map.setType(type);
				cinemaBean_Map.setAddress(address);
				cinemaBean_Map.setScore(score);
				cinemaBean_Map.setPhone(phone);
				cinemaBean_Map.setBaiduX(baiduX);
				cinemaBean_Map.setBaiduY(baiduY);
				cinemasList.add(cinemaBean_Map);
			}
		}
		
		List<CinemaBean_Map> nearbyList = new ArrayList<CinemaBean_Map>();
		List<GeoPoint> pointsList = new ArrayList<GeoPoint>();
		// 我的位置的坐标
		double[] locations = setting.getLocation();
		if (locations != null && locations.length >= 2) {
			log.info("mPoint = "+locations[0]+" = "+locations[1]);
			double lontitude = locations[0];
			// The user's point is built with latitude first, in microdegrees, as GeoPoint
			// requires.
			double latitude = locations[1];
			
			// 我的位置坐标
			final GeoPoint mPoint = new GeoPoint((int) (latitude * 1e6),
					(int) (lontitude * 1e6));
			
			mMapController.setCenter(mPoint);// 设置地图中心点
			mMapController.setZoom(14);//设置地图zoom级别
			
			CinemaBean_Map bean;
			GeoPoint point;
			double distance;
			for (int i = 0; i < cinemasList.size(); i++) {
				// Each cinema's baiduY is used as latitude and baiduX as longitude. Double.valueOf
				// throws on a null or non-numeric value, which ends the whole method.
				bean = cinemasList.get(i);
				// 转化经纬度
				point = new GeoPoint((int) (Double.valueOf(bean
						.getBaiduY()) * 1e6), (int) (Double
						.valueOf(bean.getBaiduX()) * 1e6));
				distance = DistanceUtil.getDistance(mPoint, point);
				log.info("distance = "+distance);
				// Keeps cinemas at most 3000 units away, as DistanceUtil measures. nearbyList and
				// pointsList are filled together, so index i in one matches index i in the other.
				if (distance <= 3000) {
					// 添加在地图上显示的数据
					nearbyList.add(bean);
					pointsList.add(point);
				}
			}
			// Even with no cinemas nearby the overlay is still drawn, holding only the user's
			// marker.
			if (nearbyList.size() < 1 || pointsList.size() < 1) {
				showToast("附近无影院");
			}
			
			// map_mark is the default marker for cinema items; the user's item overrides it with
			// its own marker.
			MyOverlay mOverlay = new MyOverlay(getResources().getDrawable(
					R.drawable.map_mark), mMapView);
			// 我的位置
			OverlayItem mineItem = new OverlayItem(mPoint, "我的位置", "我的位置");
			// The title "我的位置" is how onTap tells this item apart from the cinemas.
			mineItem.setMarker(getResources().getDrawable(R.drawable.map_mark_mine));
			mOverlay.addItem(mineItem);
			
			CinemaBean_Map bean1;
			// 影院
			for (int i = 0; i < nearbyList.size() && i < pointsList.size(); i++) {
				GeoPoint point1 = pointsList.get(i);
				bean1 = nearbyList.get(i);
				// Phone and address are packed into the snippet, joined by "_", for onTap to
				// split.
				OverlayItem item = new OverlayItem(point1, bean1.getName(),bean1.getPhone()+"_"+bean1.getAddress());
				mOverlay.addItem(item);
			}
			// Clearing first replaces any earlier layer, so repeated responses do not stack
			// markers.
			mMapView.getOverlays().clear();
			mMapView.getOverlays().add(mOverlay);
			mMapView.refresh();
		} else {
			showToast("获取附近的影院失败");
		}
	}
	
	private class MyPopupClickListener implements PopupClickListener{

		@Override
		public void onClickedPopup(int arg0) {
		}
		
	}
	
	public class MyOverlay extends ItemizedOverlay<OverlayItem> {

		/**
		 * One popup and one inflated view are shared by all items; each tap refills the same text
		 * views and moves the popup.
		 */
		private PopupOverlay pop = new PopupOverlay(mMapView,new MyPopupClickListener());
		private View view = View.inflate(mContext, R.layout.map_popup_layout, null);
		private TextView map_popup_title = (TextView) view.findViewById(R.id.map_popup_title);
		private TextView map_popup_tel = (TextView) view.findViewById(R.id.map_popup_tel);
		private TextView map_popup_addr = (TextView) view.findViewById(R.id.map_popup_addr);
		
		
		public MyOverlay(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);
		}
		
		@Override
		public boolean onTap(int index) {
			OverlayItem item = getItem(index);
			boolean bool = true;
			String title = item.getTitle();
			// A tap on the user's marker returns false, so the tap is not consumed and no popup
			// opens.
			if ("我的位置".equals(title)) {
				bool = false;
			} else {
				String string = item.getSnippet();
				// Limit -1 keeps trailing empty strings, so "123_" gives ["123", ""] and
				// strings[1] exists.
				String[] strings = string.split("_", -1);
				map_popup_title.setText(title);
				map_popup_tel.setText(strings[0]);
				map_popup_addr.setText(strings[1]);
				GeoPoint point = item.getPoint();
				pop.showPopup(view, point, 90);
			}
			return bool;
		}

		@Override
		public boolean onTap(GeoPoint pt, MapView mMapView) {
			if(pop != null){
				pop.hidePop();
			}
			return false;
		}

	
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The map view is told about each lifecycle change; mBMapMan, from the base class, is
		// started here and stopped in onPause when it is non-null.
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
		// The map view is destroyed before super.onDestroy.
		mMapView.destroy();
		super.onDestroy();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}

}
