/*
 * Shows each address's location detail as text in a grid cell. A cell is coloured when its text
 * equals the place currently held in Administration_Sign.placeName. getView inflates a fresh cell
 * on every call and ignores convertView, so no colour or text carries over from one cell to
 * another.
 */
package com.evrara.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrara.R;
import com.evrara.activity.Administration_Sign;
import com.evrara.bean.Address;
import com.evrara.utils.LogManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 政务-管理-考勤-地点列表adapter
 * 地点展示在gridview中
 */
public class Administration_AddressAdapter extends BaseAdapter {

	private Context context;
	private List<Address> address_listList = new ArrayList<Address>();

	public Administration_AddressAdapter(Context context,
			List<Address> address_listList) {
		this.context = context;
		this.address_listList = address_listList;
		// Logs the list size when the adapter is built, before any cell is drawn.
		LogManager.getLogger().d("数据长度:%s", address_listList.size());
	}

	@Override
	public int getCount() {
		return address_listList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = View.inflate(context, R.layout.grid_location_sign, null);
		TextView locName = (TextView) convertView.findViewById(R.id.text_location);
		
		Address address = address_listList.get(position);	//取出当前地址对象
		
		// A null entry leaves the cell with the layout's default text and colour.
		if(address != null){
			locName.setText(address.getLocationDetail());
			// 当前选中的地点高亮显示
			if(Administration_Sign.placeName.equals(address.getLocationDetail())){
				// The colour is set only on a match; because every cell is newly inflated, cells
				// that do not match keep the layout's default colour.
				locName.setTextColor(Color.parseColor("#249DDD"));
			}
		}
			
		return convertView;
	}

}
