/*
 * Lists job applicants with their name, apply date and mark tags. From each row the user can phone
 * the applicant, post status "3" or "4" for the application to the server, or open a reputation
 * screen. Taps on the two status icons set the shared postStatus and start reserve(). They then
 * remove the row from the local list at once, without waiting for the server reply. reserve()
 * sends the person-job id and status in an AsyncTask and shows the reply's content as a toast on
 * the main thread.
 */
package com.evrara.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrara.constant.Constant;
import com.evrara.R;
import com.evrara.activity.Home_Administration_Apply_Reputation;
import com.evrara.bean.Administration_Apply;
import com.evrara.http.AppHttpClientUtil;
import com.evrara.ui.MyGridView;
import com.evrara.utils.StringUtils;
import com.evrara.utils.ToastShow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Administration_Apply_Adapter extends BaseAdapter {
	private List<Administration_Apply> data = new ArrayList<Administration_Apply>();
	private Context context;
	/**
	 * Holds only the most recently built call dialog; each tap on the phone icon replaces it.
	 */
	private AlertDialog callPhoneDialog;
	/**
	 * One field shared by every row. It is set just before reserve(), which takes its value at once,
	 * so a later tap on another row does not change a request still waiting to be sent.
	 */
	private String postStatus;

	public Administration_Apply_Adapter(Context context,
			List<Administration_Apply> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId return fixed values; rows are always read directly from data by
		// position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView != null && convertView.getTag() != null) {
			vh = (ViewHolder) convertView.getTag();
		} else {
			vh = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.home_administration_apply_list, null);
			vh.text_name = (TextView) convertView.findViewById(R.id.text_name);
			vh.text_time = (TextView) convertView.findViewById(R.id.text_time);
			vh.img_phone = (ImageView) convertView
					.findViewById(R.id.img_phone);
			vh.img_employment = (ImageView) convertView
					.findViewById(R.id.img_employment);
			vh.img_reserve = (ImageView) convertView
					.findViewById(R.id.img_reserve);
			vh.img_reputation = (ImageView) convertView
					.findViewById(R.id.img_reputation);
			vh.markGridview = (MyGridView) convertView
					.findViewById(R.id.markGridview);
			convertView.setTag(vh);
		}

		// A new MyGridviewAdapter is set on each bind, so a recycled row never shows the previous
		// applicant's tags.
		List<String> markList = StringUtils.getString(data.get(position)
				.getMark());
		// An empty mark string hides the tag grid entirely.
		if (data.get(position).getMark().equals("")) {
			vh.markGridview.setVisibility(View.GONE);
		} else {
			vh.markGridview.setVisibility(View.VISIBLE);
			MyGridviewAdapter adapter = new MyGridviewAdapter(context,
					markList);
			vh.markGridview.setAdapter(adapter);
		}
		vh.text_name.setText(data.get(position).getPersonalName());
		vh.text_time.setText(data.get(position).getApplyDate());
		vh.img_phone.setBackgroundResource(R.drawable.img_administration_apply_phone2);
		vh.img_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The dialog names the mobile number; its confirm button starts ACTION_CALL with a
				// tel: URI, and its cancel button just closes the dialog.
				callPhoneDialog = new AlertDialog.Builder(context)
						.setMessage(
								"确定拨打电话:"
										+ data.get(position).getMobile() + "吗？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(final DialogInterface dialog, final int which) {
										Intent intent = new Intent();
										intent.setAction(Intent.ACTION_CALL);
										intent.setData(Uri.parse("tel:"
												+ data.get(position)
														.getMobile()));
										context.startActivity(intent);
									}
								}).setNegativeButton("取消", null).create();
				// Touching outside the dialog does not close it; a button must be used.
				callPhoneDialog.setCanceledOnTouchOutside(false);
				callPhoneDialog.show();
			}
		});
		// Both status icons are reset to their variant 2 images first, because a recycled row may
		// still show variant 1 from another applicant.
		vh.img_employment.setBackgroundResource(R.drawable.img_administration_apply_employment2);
		vh.img_reserve.setBackgroundResource(R.drawable.img_administration_apply_reserve2);
		// Status "3" switches the employment icon and "4" switches the reserve icon; any other
		// status leaves both at variant 2.
		if(data.get(position).getPostStatus().equals("3")){
			vh.img_employment.setBackgroundResource(R.drawable.img_administration_apply_employment1);
		}else if(data.get(position).getPostStatus().equals("4")){
			vh.img_reserve.setBackgroundResource(R.drawable.img_administration_apply_reserve1);
		}
		// The reserve click is attached only when the status is not already "4"; otherwise it is
		// taken off, so a reused row does not keep another position's click. A click posts status 4,
		// then drops the row from the list and redraws.
		if(!data.get(position).getPostStatus().equals("4")){
			vh.img_reserve.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// postStatus must be set before reserve(), which takes it for the request.
					postStatus = "4";
					reserve((data.get(position).getPersonalJobJd()));
					// The row is removed by the position captured at bind time, and the redraw
					// then rebinds every row with its new position.
					data.remove(position);
					notifyDataSetChanged();
				}
			});
		}else{
			vh.img_reserve.setOnClickListener(null);
		}


		// This mirrors the reserve block: the click is attached unless the status is already "3",
		// and it posts status 3.
		if(!data.get(position).getPostStatus().equals("3")){
			vh.img_employment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					postStatus = "3";
					reserve((data.get(position).getPersonalJobJd()));
					data.remove(position);
					notifyDataSetChanged();
				}
			});
		}else{
			vh.img_employment.setOnClickListener(null);
		}

		// Opens the reputation screen with the applicant's info id and name as extras.
		vh.img_reputation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,
						Home_Administration_Apply_Reputation.class);
				intent.putExtra("personalInfoId", data.get(position)
						.getPersonalInfoId());
				intent.putExtra("personalName", data.get(position)
						.getPersonalName());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	public class ViewHolder {
		private TextView text_name;
		private TextView text_time;
		private ImageView img_phone;
		private ImageView img_employment;
		private ImageView img_reserve;
		private ImageView img_reputation;
		private MyGridView markGridview;
	}

	private void reserve(final Long personalJobJd) {
		final String postStatus = this.postStatus;
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(final Void... params) {
				// The endpoint is built from Constant.BASE_URL; both values travel as POST
				// parameters through AppHttpClientUtil.
				String url = Constant.BASE_URL + "enterinfo/setPJStatus";
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("personalJobJd", personalJobJd);
				param.put("postStatus", postStatus);
				return AppHttpClientUtil.sendPost(url, param);
			}

			@Override
			protected void onPostExecute(final String result) {
				try {
					// A cancelled task shows nothing.
					if (!isCancelled()) {
						if (result != null && result != "") {
							JSONObject jsonObject = new JSONObject(result);
							// Both values of common show the reply's content field as a toast.
							if("1".equals(jsonObject.optString("common"))){
								ToastShow.showToast(context,jsonObject.optString("content"));
							}else {
								ToastShow.showToast(context,jsonObject.optString("content"));
							}
						} else {
							// A missing reply is thrown here, and the catch below then shows the
							// raw result as a toast.
							throw new RuntimeException(
									"newArrange/naJobList 返回数据为null");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastShow.showToast(context,result);
				}
			}

		}.execute();
	}

}
