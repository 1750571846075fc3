/*
 * Lists job locations by name and detail, each with a delete icon except the default location.
 * Tapping delete posts the location id and the enterprise id from UserPreferencesUtil to
 * jobPlace/deletedJobLocation on a background thread. On reply, common "1" removes that location
 * from the list and redraws, and the server's content text is toasted in both cases. The list is
 * the caller's own list object, so a removal here changes it too.
 */
package com.evrara.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrara.constant.Constant;
import com.evrara.R;
import com.evrara.bean.Administration_Location;
import com.evrara.http.AppHttpClientUtil;
import com.evrara.utils.ToastShow;
import com.evrara.utils.UserPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Administration_Location_Adapter extends BaseAdapter {
	private Context context;
	
	/**
	 * Replaced in the constructor by the caller's list.
	 */
	private List<Administration_Location> data=new ArrayList<Administration_Location>();
	public Administration_Location_Adapter(Context context,List<Administration_Location> data){
	  this.context=context;
	  this.data=data;
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh=null;
		// A recycled row with a ViewHolder tag is reused; otherwise list_location is inflated and
		// its views are cached in the tag.
		if (convertView != null && convertView.getTag() != null) {
			vh = (ViewHolder) convertView.getTag();
		} else {
			vh = new ViewHolder();
			convertView = View.inflate(context, R.layout.list_location, null);
			vh.text_location=(TextView) convertView.findViewById(R.id.text_location);
			vh.text_detailed_location=(TextView) convertView.findViewById(R.id.text_detailed_location);
			vh.delete_img=(ImageView) convertView.findViewById(R.id.delete_img);
			convertView.setTag(vh);
		}
		// A defaultDlag of "1" hides the delete icon so the default location cannot be deleted
		// from its row; both branches set visibility because rows are recycled.
		if(data.get(position).getDefaultDlag().equals("1")){
			vh.delete_img.setVisibility(View.GONE);
		}else{
			vh.delete_img.setVisibility(View.VISIBLE);
		}
		// Set again on each bind so the listener uses the position this row now shows.
		vh.delete_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteLocation(data.get(position).getEnterpriseJobplaceId(),position);
			}
		});
		vh.text_location.setText(data.get(position).getLocationName());
		vh.text_detailed_location.setText(data.get(position).getLocationDetail());
		return convertView;
	}
	 public class ViewHolder{
		 private TextView text_location;
		 private TextView text_detailed_location;
		 private ImageView delete_img;
	 }
     /** 删除地址 **/
	 private void deleteLocation(final Long enterpriseJobplaceId ,final int position){
			// Read on the UI thread at click time, before the request starts.
			final Administration_Location location = data.get(position);
			new AsyncTask<Void, Void, String>() {
				@Override
				protected String doInBackground(Void... params) {
					String url = Constant.BASE_URL + "jobPlace/deletedJobLocation";
					Map<String, Object> param = new HashMap<String, Object>();
					// status 1 is sent with the location id and the enterprise id.
					param.put("status", 1);
					param.put("enterpriseJobplaceId", enterpriseJobplaceId);
					param.put("enterpriseInfoId",UserPreferencesUtil.getEnterpriseId());
					return AppHttpClientUtil.sendPost(url, param);
				}

				@Override
				protected void onPostExecute(String result) {
					try {
						if (!isCancelled()) {
							// An empty or null reply throws; the catch then toasts that raw reply.
							if (result == null || result == "") {
								throw new RuntimeException(
										"newArrange/naJobList 返回数据为null");
							}
							JSONObject jsonObject = new JSONObject(result);
							if("1".equals(jsonObject.optString("common"))){
								ToastShow.showToast(context,jsonObject.optString("content"));
								// The row tapped is removed, wherever it now stands in the list.
								data.remove(location);
								notifyDataSetChanged();
							}else{
								ToastShow.showToast(context,jsonObject.optString("content"));
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Any failure, including a reply that is not JSON, prints the stack trace
						// and toasts the raw reply text.
						ToastShow.showToast(context, result);
					}
				}
			}.execute();
	 }
}
