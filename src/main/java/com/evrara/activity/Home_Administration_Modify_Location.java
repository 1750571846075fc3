/*
 * Lets the user pick a city, an area and a detailed address for a job, and turns the address into
 * coordinates shown as a map marker. On confirm it either posts the place to the server or hands
 * it back to the caller. init starts the map and geocoder, reads the JSON of cities and areas, and
 * in edit mode (TYPE "1") fills in the fields; outside edit mode a location client also moves the
 * map to the device's first fix. Each non-blank change to the address text sends a geocode
 * request, and its callback stores latitude and longitude. The city and area pickers share one
 * list and the type field, which tell onItemClick where the chosen entry goes.
 */
package com.evrara.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.evrara.constant.Constant;
import com.evrara.R;
import com.evrara.base.BaseActivity;
import com.evrara.bean.Datedictionary;
import com.evrara.http.AppHttpClientUtil;
import com.evrara.popwindow.JobTypePopwindow;
import com.evrara.utils.LogManager;
import com.evrara.utils.ToastShow;
import com.evrara.utils.UserPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 行政管理-地点-修改地点
 */
public class Home_Administration_Modify_Location extends BaseActivity implements View.OnClickListener,OnGetGeoCoderResultListener,AdapterView.OnItemClickListener{
	
	/**
	 * Keys of the bundle returned with result code 6 in local mode; in edit mode LOCATIONAREAID,
	 * LOCATIONCITY and LOCATIONPROPER are also read as incoming extras.
	 */
	public static final String LATITUDE="latitude";
	public static final String LONGITUDE="longitude";
	public static final String LOCATIONAREAID="locationAreaId";
	public static final String LOCATIONNAME="LocationName";
	
	/**
	 * Only "1" counts as editing: it fills in the fields and skips starting the location client.
	 */
	public static final String TYPE="type";//是新添加还是编辑
	public static final String LOCATIONCITY="locationCity";//城市
	public static final String LOCATIONPROPER="locationProper";//区域
	public static final String LOCATION="location";//详细地址
	public static final String LOCATION_TYPE="locationType";//数据类型：1-服务器 2-本地
	
	private TextView mine_title_editor;//确定
	private EditText ed_job_location;//详细地址
	private String locationType;//数据类型：1-服务器 2-本地
	private LinearLayout ll_location;
	private String location,locationAreaId,locationCity;
	/**
	 * A successful geocode sets these and a failed one resets them to 0; confirm sends these
	 * values.
	 */
	private double longitude,latitude;
	private String locationJson;
	/**
	 * Holds whichever popup list is open; it is rebuilt each time a list opens and indexed by
	 * position in onItemClick.
	 */
	private List<Datedictionary> datedictionaries = new ArrayList<>();
	private JobTypePopwindow popWindow;
	private TextView text_job_city, text_job_area;//城市、区域
	private Long enterpriseJobId;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private GeoCoder mSearch = null;
	private BitmapDescriptor bitmapMarker; 
	private String locationCityId;
	/**
	 * 0 while the city list is open, 1 while the area list is open.
	 */
	private int type;
	private LatLng llCircle;
	
	
	
	@Override
	protected BaseActivity getThis() {
		return this;
	}

	@Override
	protected int getId() {
		return R.layout.home_administration_modify_location;
	}

	@Override
	public void initView() {
		View include_head = findViewById(R.id.include_head);
		TextView header_title = (TextView) include_head.findViewById(R.id.header_title);
    	header_title.setText("工作地点");
    	mine_title_editor = (TextView) include_head.findViewById(R.id.mine_title_editor);
    	mine_title_editor.setText("确定");
    	mine_title_editor.setVisibility(View.VISIBLE);
    	mine_title_editor.setOnClickListener(this);
    	mine_title_editor.setTextColor(this.getResources().getColor(R.color.blue));
    	
    	bitmapMarker = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_marka);
    	
    	ll_location=(LinearLayout) findViewById(R.id.ll_location);
    	mMapView = (MapView) findViewById(R.id.bmapView);
    	text_job_city = (TextView) findViewById(R.id.text_job_city);
        text_job_city.setOnClickListener(this);
        text_job_area = (TextView) findViewById(R.id.text_job_area);
        text_job_area.setOnClickListener(this);
        ed_job_location=(EditText) findViewById(R.id.ed_job_location);
        ed_job_location.addTextChangedListener(mTextWatcher);//详细地址输入框监听
	}
	
	@Override
	public void init() {
		//初始化地图
        initMap();
        
		// JSON array of cities, each with a name, an id and an item array of areas; both pickers
		// read it.
		locationJson=UserPreferencesUtil.getObtainHomeData();
		locationType=getIntent().getExtras().getString(LOCATION_TYPE);
		enterpriseJobId=getIntent().getExtras().getLong("enterpriseJobId");
		if(getIntent().getExtras().getString(TYPE).equals("1")){
			text_job_city.setText(getIntent().getExtras().getString(LOCATIONCITY));
			text_job_area.setText(getIntent().getExtras().getString(LOCATIONPROPER));
			location=getIntent().getExtras().getString(LOCATION);
			// Setting the text fires mTextWatcher, so the address filled in here is geocoded and
			// its coordinates stored, just like typed input.
			ed_job_location.setText(location);
			locationAreaId=getIntent().getExtras().getString(LOCATIONAREAID);
		}
	}
	
	//详细地址变化后重新在地图上标注
    TextWatcher mTextWatcher = new TextWatcher() {
			private CharSequence temp;
			private int editStart;
			private int editEnd;

			@Override
			public void beforeTextChanged(CharSequence s, int start,int count, int after) {
				temp = s;
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit, so each keystroke sends a geocode request limited to the
				// chosen city; the answer arrives in onGetGeoCodeResult.
				getLocation();
			}
	};
	
	/**
	 * 获取地图上标注位置
	 */
	protected void getLocation() {
		// Blank text sends no request and shows a prompt, which also happens whenever the field is
		// cleared.
		if (!ed_job_location.getText().toString().trim().equals("")) {
			String mLocation = ed_job_location.getText().toString();
			mSearch.geocode(new GeoCodeOption().city(text_job_city.getText().toString().trim()).address(mLocation));
		} else {
			ToastShow.showToast(getThis(), "请设置详细地址");
		}
	}

	/**
	 * 初始化地图的方法
	 */
	private void initMap() {
		// The geocoder must exist before any text change, because the watcher calls it; init runs
		// initMap before it sets any text.
		mSearch = GeoCoder.newInstance();  
		mSearch.setOnGetGeoCodeResultListener(this);//事件监听
		
		mBaiduMap = mMapView.getMap();
		
		MapStatus mMapStatus = new MapStatus.Builder().target(llCircle).zoom(14)
				.build();

		// 定义MapStatusUpdate对象
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);
		mBaiduMap.setMapStatus(mMapStatusUpdate);
		
		// Outside edit mode the device position is shown as the my-location dot, and
		// MyLocationListenner moves the map to the first fix.
		if(!getIntent().getExtras().getString(TYPE).equals("1")){
			
			mBaiduMap.setMyLocationEnabled(true);
			hideZoomView(mMapView);//隐藏地图缩放控件
	    	mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
			
			mLocClient = new LocationClient(getThis());
			mLocClient.registerLocationListener(myListener);
			llCircle = new LatLng(latitude, longitude);
			//配置定位SDK参数
					LocationClientOption option = new LocationClientOption();
		          option.setOpenGps(true);//打开gps
		          option.setAddrType("all");//返回的定位结果包含地址信息
		          option.setCoorType("bd09ll"); // 设置坐标类型
		          option.setIgnoreKillProcess(false);//(true表示定位SDK内部定位service可以被结束)
		          mLocClient.setLocOption(option);
				mLocClient.start();
		}
	}
	
	/**
	 * 隐藏地图缩放显示控件
	 * @param mapView
	 */
	private void hideZoomView(MapView mapView) {
		 mBaiduMap = mapView.getMap();
		 int childCount = mapView.getChildCount();
		 View zoom = null;
		 // Only direct children are searched, and the first ZoomControls found is the one hidden.
		 for (int i = 0; i < childCount; i++) {
		  View child = mapView.getChildAt(i);
		  if (child instanceof ZoomControls) {
		    zoom = child;
		    break;
		   }
		 }
		 zoom.setVisibility(View.GONE);

	}
	/**
	 * 地址搜索结果返回处理
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		
		 // On failure latitude and longitude go back to 0.0, so confirm never sends the position
		 // of an earlier address with this one.
		 if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {  
	            //详细地址有误返回提示   
		         ToastShow.showToast(getThis(), "抱歉，未能找到结果");
		         latitude = 0;
		         longitude = 0;
	        } else {  
	            //获取地理编码   结果   
	        	if(mBaiduMap!=null){
	        		// Clearing first leaves only one marker on the map, for the latest result.
	        		mBaiduMap.clear();
	        		mBaiduMap.addOverlay(new MarkerOptions().position(result.getLocation())  
		                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka)));  
		            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));  
		           String strInfo = String.format("纬度：%f 经度：%f",  
		                    result.getLocation().latitude, result.getLocation().longitude); 
		             
		            // The stored coordinates always come from the most recent successful reply.
		            latitude=result.getLocation().latitude;
		             longitude=result.getLocation().longitude;
		            
	        	}
	        }  
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {    
            //详细地址有误返回提示   
        	ToastShow.showToast(getThis(), "抱歉，未能找到结果");
        } else {  
            //获取反向地理编码结果     
            mBaiduMap.clear();  
            mBaiduMap.addOverlay(new MarkerOptions().position(result.getLocation())  
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka)));  
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));  
            // Moves the marker to the found point and shows the address in a toast.
            ToastShow.showToast(getThis(), result.getAddress());
        }
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_job_city:
			// Set before the list opens so that onItemClick writes the choice into the city field.
			type=0;
			getLocationCity();
			break;
		case R.id.text_job_area:
			// The area list is filtered by the city text, so a city must be chosen first.
			if(!text_job_city.getText().toString().trim().equals("")){
				locationCity=text_job_city.getText().toString().trim();
				type=1;
				getLocationArea();
			}else{
				ToastShow.showToast(getThis(), "请先选择城市");
			}
			break;
		case R.id.mine_title_editor:
			if(ed_job_location.getText().toString().trim().equals("")){
				ToastShow.showToast(getThis(), "请设置工作地点");
			}else if(text_job_area.getText().toString().trim().equals("")){
				ToastShow.showToast(getThis(), "请设置工作区域");
			}else{
				if(!ed_job_location.getText().toString().trim().equals("")){
					// Server mode posts the place in the background; finish below runs without
					// waiting, so the reply's toast appears after the screen closes.
					if(locationType.equals("1")){//服务器返回的数据
						getChoiceLocation();
					}else if(locationType.equals("2")){
						//传递回新经纬度，区域名称，区域id
						Bundle bundle = new Bundle();
						// Coordinates go back as strings, "0.0" when no geocode has succeeded.
						bundle.putString(LATITUDE, String.valueOf(latitude));
						bundle.putString(LONGITUDE, String.valueOf(longitude));
						bundle.putString(LOCATIONNAME, ed_job_location.getText().toString().trim());
						bundle.putString(LOCATIONAREAID, String.valueOf(locationAreaId));
						bundle.putString(LOCATIONCITY, text_job_city.getText().toString().trim());
						bundle.putString(LOCATIONPROPER, text_job_area.getText().toString().trim());
						// The result intent is the incoming one, with these keys added or
						// overwritten.
						this.setResult(6, getThis().getIntent().putExtras(bundle));
					}
					finish();
				}else{
					ToastShow.showToast(getThis(), "请设置详细地址");
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 工作地点-点击确定时，同步数据
	 */
	private void getChoiceLocation() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				// Posts the job id, the enterprise id, the area id, the address text and both
				// coordinates, with status "1".
				String url = Constant.BASE_URL + "jobPlace/addJobLocation";
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("enterpriseJobId",enterpriseJobId);
				param.put("enterpriseInfoId",UserPreferencesUtil.getEnterpriseId());
				param.put("locationId", locationAreaId);
				param.put("locationDetail", ed_job_location.getText().toString().trim());
				param.put("baiduLongitude", longitude);
				param.put("baiduLatitude", latitude);
				param.put("status","1");
				return AppHttpClientUtil.sendPost(url, param);
			}

			@Override
			protected void onPostExecute(String result) {
				try {
					if (!isCancelled()) {
						if (result != null) {
							LogManager.getLogger().d("网络请求:%s", result);
							JSONObject jsonObject = new JSONObject(result);
							boolean b = jsonObject.optString("common").equals("1");
							// The reply's content text is shown whatever its common flag says; a
							// null reply shows nothing, and parse errors are only printed.
							ToastShow.showToast(getThis(), jsonObject.optString("content"));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.execute();
	}

	/**
	 * 根据城市获取本地数据区域
	 */
	private void getLocationArea() {
		// Only the first city whose name contains locationCity is listed, in one popup.
		datedictionaries.clear();
		// No popup opens when the JSON is null, empty or unparsable, or when no city matches.
		if(locationJson!=null){
			if(locationJson!=""){
				JSONArray jsonArray;
				try {
					jsonArray = new JSONArray(locationJson);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						if(jsonObject.optString("name").contains(locationCity)){
							JSONArray jSONArrayArea=jsonObject.optJSONArray("item");
							// Each area's name and id becomes one list entry; a matching city
							// without an item array throws, and the catch leaves the list without
							// a popup.
							for (int j = 0; j < jSONArrayArea.length(); j++) {
								JSONObject jsonObjectArea = jSONArrayArea
										.getJSONObject(j);
								Datedictionary datedictionary = new Datedictionary();
								datedictionary.setName(jsonObjectArea.optString("name"));
								datedictionary.setId(jsonObjectArea.optString("id"));
								datedictionaries.add(datedictionary);
							}
							getPopwindow(datedictionaries);
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}
	}
	
	/**
	 * 获取本地数据城市
	 */
	private void getLocationCity() {
		datedictionaries.clear();
		if(locationJson!=null){
			if(locationJson!=""){
				JSONArray jsonArray;
				try {
					jsonArray = new JSONArray(locationJson);
					
					// Every top-level entry becomes a city, by its name and id; areas are not read
					// here.
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						Datedictionary datedictionary = new Datedictionary();
						datedictionary.setName(jsonObject.optString("name"));
						datedictionary.setId(jsonObject.optString("id"));
						datedictionaries.add(datedictionary);
					}
					getPopwindow(datedictionaries);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}
	}

	/**
	 * 名称显示
	 * @param list
	 */
	private void getPopwindow(List<Datedictionary> list) {
		// A new popup is built each time it opens; this activity is its item listener, so choices
		// reach onItemClick.
		popWindow = new JobTypePopwindow(getThis(), list, this);
        // 显示窗口
        popWindow.showAtLocation(getThis()
                .findViewById(R.id.ll_location), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); 
	}

	/**
	 * 清除所有图层
	 * @param view
	 */
	public void clearOverlay(View view){
		// Removes the marker and any other overlays; the next successful geocode adds a new one.
		mBaiduMap.clear();
	}
	
	@Override
	public void onPause() {
		// MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
		mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		// MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		//退出时销毁定位
		if(!getIntent().getExtras().getString(TYPE).equals("1")){
			// Matches initMap: the location client exists only outside edit mode.
			mLocClient.stop();
		}
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}

	//百度地图
	private LocationClient mLocClient;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Cleared on the first fix, so only that fix moves the map.
	 */
	boolean isFirstLoc = true;// 是否首次定位
	
	
	
	/**
	 * 定位监听
	 *
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			// Each fix updates the my-location dot with its accuracy radius and a fixed heading of
			// 100.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
				
			}

		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	//选中地点
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes datedictionaries, which still holds the list that opened this popup.
		if (type == 0) {// 城市
			text_job_city.setText(datedictionaries.get(position).getName());
			locationCityId = datedictionaries.get(position).getId();
			// A new city clears the area, so confirm asks for an area again.
			text_job_area.setText("");
		} else if (type == 1) {// 区域
			text_job_area.setText(datedictionaries.get(position).getName());
			locationAreaId = datedictionaries.get(position).getId();
		}
		// Resets the address to the city and area names joined with no separator; after a city
		// choice only the city name remains. The new text then sends a fresh geocode request.
		ed_job_location.setText(text_job_city.getText().toString().trim()
				+ text_job_area.getText().toString().trim());
		popWindow.dismiss();
	}
	
	/**
	 * 返回页面
	 *
	 * @param v
	 */
	public void goBack(View v) {
		// Closes without setting a result, using the slide-right exit animation.
		finish();
		overridePendingTransition(R.anim.slide_in_from_left,
				R.anim.slide_out_to_right);
	}

}
