/*
 * Binds a list of job postings to list rows showing job name, update date and applicant count,
 * plus controls to view applicants, edit, open or close the posting, open or close a consultation
 * group, and share. Clicks either start an activity with the job's enterpriseJobId or run an
 * AsyncTask that posts to an endpoint under Constant.BASE_URL and then changes the data list and
 * calls notifyDataSetChanged so rows redraw. The list is the same object the caller passed in, so
 * rows removed or cleared here are also gone from the caller's list. Share outcomes come back
 * through OneKeyShareCallback as Messages and end in a toast. The two dialog fields and the holder
 * field are shared by every row.
 */
package com.evrara.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.utils.UIHandler;

import com.evrara.constant.Constant;
import com.evrara.R;
import com.evrara.activity.Home_Administration_Apply_Activity;
import com.evrara.activity.Home_Administration_Modify_Activity;
import com.evrara.bean.Administration_Conduct;
import com.evrara.http.AppHttpClientUtil;
import com.evrara.utils.LogManager;
import com.evrara.utils.PopwindowUtils;
import com.evrara.utils.ToastShow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 职位的adapter
 */
public class Administration_Conduct_Adapter extends BaseAdapter {
	/**
	 * Used to inflate rows, start activities and show toasts; the share click casts it to
	 * Activity, so sharing needs an Activity context.
	 */
	private Context context;
 
	/**
	 * The empty list is replaced in the constructor by the caller's list itself.
	 */
	private List<Administration_Conduct> data = new ArrayList<Administration_Conduct>();
	/**
	 * Reassigned on every getView call; the click listeners read data by position, not this field.
	 */
	ViewHolder vh = null;

	public Administration_Conduct_Adapter(Context context,
			List<Administration_Conduct> data) {
		this.context = context;
		this.data = data;
		// Logs the size, so the list passed in must not be null.
		LogManager.getLogger().d("数据长度:%s", data.size());
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null and id 0 for every row, so callers must read rows from their own list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row that carries a ViewHolder tag is reused; otherwise the layout is inflated
		// once and its child views are cached in the tag.
		if (convertView != null && convertView.getTag() != null) {
			vh = (ViewHolder) convertView.getTag();
		} else {
			vh = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.home_administration_conduct_list, null);
			vh.text_wrok_position = (TextView) convertView
					.findViewById(R.id.text_wrok_position);
			vh.text_wrok_time = (TextView) convertView
					.findViewById(R.id.text_wrok_time);
			vh.text_wrok_num = (TextView) convertView
					.findViewById(R.id.text_wrok_num);
			vh.text_wrok_apply = (TextView) convertView
					.findViewById(R.id.text_wrok_apply);
			vh.text_wrok_modify = (TextView) convertView
					.findViewById(R.id.text_wrok_modify);
			vh.text_wrok_hunxing = (TextView) convertView
					.findViewById(R.id.text_wrok_hunxing);
			vh.text_wrok_start = (TextView) convertView
					.findViewById(R.id.text_wrok_start);
			vh.img_shared = (ImageView) convertView.findViewById(R.id.img_shared);
			vh.rl_shared = (RelativeLayout) convertView.findViewById(R.id.rl_shared);
			convertView.setTag(vh);
		}
		// When postFlag is "1" the button reads 关闭 and a click sends flag 2; any other value reads
		// 开启 and sends 1. A null postFlag would throw here.
		if (data.get(position).getPostFlag().equals("1")) {
			vh.text_wrok_start.setText("关闭");
		} else {
			vh.text_wrok_start.setText("开启");
		}
		// A non-null, non-empty group id shows 关闭咨询, otherwise 开启咨询; the click handler below uses
		// the same test.
		if (data.get(position).getHuanxinGroupId() != null && !"".equals(data.get(position).getHuanxinGroupId())) {
			vh.text_wrok_hunxing.setText("关闭咨询");
		} else {
			vh.text_wrok_hunxing.setText("开启咨询");
		}
		/* 添加数据 */
		vh.text_wrok_position.setText(data.get(position).getJobName());
		vh.text_wrok_time.setText("更新:"+data.get(position).getUpdateDate());
		vh.text_wrok_num.setText("申请:"+data.get(position).getPostCount());
		//是否有权限进行分享等,有显示 没有隐藏并让禁用
		vh.text_wrok_start.setEnabled(true);
		vh.text_wrok_modify.setEnabled(true);
		// With sharing allowed, the share controls show and the start button stays enabled.
		// Without it, they are hidden and the start button is disabled only if objModify is also
		// false.
		if(data.get(position).getShared()){
			vh.img_shared.setVisibility(View.VISIBLE);
			vh.rl_shared.setVisibility(View.VISIBLE);
		}else{
			vh.img_shared.setVisibility(View.GONE);
			vh.rl_shared.setVisibility(View.GONE);
			//无修改权限
			if(!data.get(position).getObjModify()){
				vh.text_wrok_start.setEnabled(false);
			}
		}
		//无编辑权限
		if(!data.get(position).getObjModify()){
			vh.text_wrok_modify.setEnabled(false);
		}
		/* 点击申请按钮 */
		vh.text_wrok_apply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						Home_Administration_Apply_Activity.class);
				Bundle bundle = new Bundle();
				bundle.putString("jobName", data.get(position).getJobName());
				// Passed as a long in a Bundle, while the edit intent below puts the same id
				// straight into the intent.
				bundle.putLong("enterpriseJobId", data.get(position).getEnterpriseJobId());
				intent.putExtras(bundle);
				context.startActivity(intent);

			}
		});
		/* 点击修改 */
		vh.text_wrok_modify.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						Home_Administration_Modify_Activity.class);
				intent.putExtra("jobName", data.get(position).getJobName());
				// The current postFlag goes with the job, so the edit screen receives the
				// posting's state at click time.
				intent.putExtra("modifyType", "2");
				intent.putExtra("enterpriseJobId", data.get(position).getEnterpriseJobId());
				intent.putExtra("postFlag", data.get(position).getPostFlag());
				context.startActivity(intent);
			}
		});
		vh.text_wrok_hunxing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closing asks for confirmation first; on confirm the request is sent and the
				// group id is cleared locally at once, without waiting for the reply, so the row
				// shows 开启咨询 again.
				if(data.get(position).getHuanxinGroupId() != null && !"".equals(data.get(position).getHuanxinGroupId())) {
					dialog = new AlertDialog.Builder(context)
					.setMessage("您确定要关闭咨询组?关闭后参与咨询的人员将全部退出")
					.setTitle("提示")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							closeGroup(data.get(position).getEnterpriseJobId());
							data.get(position).setHuanxinGroupId("");
							notifyDataSetChanged();
						}
					})
					.setNegativeButton("取消", null)
					.create();
					// The dialog only closes through its buttons, not by touching outside it.
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
				}else{
					// Opening needs no confirmation; the id is set to "1" straight away, which
					// makes the non-empty test show 关闭咨询 on redraw.
					openGroup(data.get(position).getEnterpriseJobId());
					data.get(position).setHuanxinGroupId("1");
					notifyDataSetChanged();
				}
			}
		});
		/** 还是进行开启、关闭的操作 **/
		vh.text_wrok_start.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shows an indeterminate progress dialog that onPostExecute of changeJobStatus
				// dismisses.
				myDialog = ProgressDialog.show(context, null,  " 加载中 ... ", true);
				/* 判断操作是开启还是关闭帖子 */
				if (data.get(position).getPostFlag().equals("1")) {
					changeJobStatus(data.get(position).getEnterpriseJobId(), 2,
							position);
				} else {
					changeJobStatus(data.get(position).getEnterpriseJobId(), 1,
							position);
				}

			}
		});
		vh.rl_shared.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The share popup is anchored to the view ll_conduct in the hosting activity and
				// is given this job's title, content, picture and link URLs.
				PopwindowUtils.popShareWindow(((Activity)context).findViewById(R.id.ll_conduct),
						data.get(position).getTitle(), data.get(position).getContent(), context,
						new OneKeyShareCallback(),data.get(position).getPicUrl(),data.get(position).getLinkUrl());
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	public class ViewHolder {
		private TextView text_wrok_position;// 职位
		private TextView text_wrok_time;// 时间
		private TextView text_wrok_num;// 人数
		private TextView text_wrok_apply;// 申请
		private TextView text_wrok_modify;// 修改
		private TextView text_wrok_start;// 开启
		private ImageView img_shared;//分享
		private RelativeLayout rl_shared;//分享
		private TextView text_wrok_hunxing;
	}

	// 点击开启或者关闭职位帖子
	private ProgressDialog myDialog;
	/**
	 * Posts enterpriseJobId and the target postFlag to job/setJobStatus off the UI thread, then on
	 * the UI thread dismisses the progress dialog and handles the reply. Example: a row with
	 * postFlag "1" sends 2; a reply with common "1" removes that row and the list shifts up.
	 */
	private void changeJobStatus(final Long enterpriseJobId,
			final int postFlag, final int position) {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String url = Constant.BASE_URL + "job/setJobStatus";
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("enterpriseJobId", enterpriseJobId);
				param.put("postFlag", postFlag);
				return AppHttpClientUtil.sendPost(url, param);
			}

			@Override
			protected void onPostExecute(String result) {
				/* 关闭对话框 */
				if (myDialog != null) {
					myDialog.dismiss();
				}
				try {
					if (!isCancelled()) {
						// An empty reply clears every row and then throws, so the catch below logs
						// it and no toast appears.
						if (result == null || result == "") {
							data.clear();
							notifyDataSetChanged();
							throw new RuntimeException(
									"job/setJobStatus 返回数据为null");
						}
						JSONObject jsonObject = new JSONObject(result);
						// Only common "1" removes the row; the server's content message is toasted
						// either way.
						if (jsonObject.optString("common").equals("1")) {
							data.remove(position);
							notifyDataSetChanged();
						}
						ToastShow.showToast(context,
								jsonObject.optString("content"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.execute();
	}

	/* 分享返回对话框 */
	class OneKeyShareCallback implements PlatformActionListener, Handler.Callback {

		/**
		 * arg1 carries the outcome set by the callbacks below (1 success, 2 failure, 3 cancel) and
		 * picks the toast; arg2 carries the action code. Returns false.
		 */
		@Override
		public boolean handleMessage(Message msg) {
			Platform plat = (Platform) msg.obj;

			String text = actionToString(msg.arg2);
			switch (msg.arg1) {
			case 1: { // 成功
				text = plat.getName() + "分享成功" + text;
				ToastShow.showToast(context, "分享成功");
			}
				break;
			case 2: { // 失败
				text = plat.getName() + "分享失败" + text;
				ToastShow.showToast(context, "分享失败");
			}
				break;
			case 3: { // 取消
				text = plat.getName() + "取消分享" + text;
				ToastShow.showToast(context, "取消分享");
			}
				break;
			}
			return false;
		}

		@Override
		public void onCancel(Platform plat, int action) {
			// Packs outcome code 3, the action and the platform into a Message and passes it to
			// UIHandler with this object as callback, which leads to handleMessage.
			Message msg = new Message();
			msg.arg1 = 3;
			msg.arg2 = action;
			msg.obj = plat;
			UIHandler.sendMessage(msg, this);
		}

		@Override
		public void onComplete(Platform plat, int action,
				HashMap<String, Object> res) {
			Message msg = new Message();
			msg.arg1 = 1;
			msg.arg2 = action;
			msg.obj = plat;
			UIHandler.sendMessage(msg, this);
		}

		@Override
		public void onError(Platform plat, int action, Throwable t) {
			// The error's stack trace is printed before outcome code 2 is sent on the same path.
			t.printStackTrace();
			Message msg = new Message();
			msg.arg1 = 2;
			msg.arg2 = action;
			msg.obj = plat;
			UIHandler.sendMessage(msg, this);
		}
	}

	/**
	 * Maps share action codes to names; codes not listed, such as 3 and 4, give "UNKNOWN".
	 * Example: 9 returns "ACTION_SHARE".
	 */
	public static String actionToString(int action) {
		switch (action) {
		case 1:
			return "ACTION_AUTHORIZING";
		case 2:
			return "ACTION_GETTING_FRIEND_LIST";
		case 6:
			return "ACTION_FOLLOWING_USER";
		case 5:
			return "ACTION_SENDING_DIRECT_MESSAGE";
		case 7:
			return "ACTION_TIMELINE";
		case 8:
			return "ACTION_USER_INFOR";
		case 9:
			return "ACTION_SHARE";
		default: {
			return "UNKNOWN";
		}
		}
	}
	/**
	 * Posts groupFlag 1 to enterinfo/addOrDelGroup; closeGroup uses the same endpoint with 2. The
	 * reply is only toasted, and the local group id set by the click handler is not changed back
	 * if the server refuses.
	 */
	private void openGroup(final Long enterpriseJobId){
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String url = Constant.BASE_URL + "enterinfo/addOrDelGroup";
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("enterpriseJobId", enterpriseJobId);
				param.put("groupFlag", 1);
				return AppHttpClientUtil.sendPost(url, param);
			}

			@Override
			protected void onPostExecute(String result) {
				try {
					if (!isCancelled()) {
						// As in changeJobStatus, an empty reply clears every row and the throw is
						// only logged.
						if (result == null || result == "") {
							data.clear();
							notifyDataSetChanged();
							throw new RuntimeException(
									"enterinfo/addOrDelGroup 返回数据为null");
						}
						JSONObject jsonObject = new JSONObject(result);
						ToastShow.showToast(context,jsonObject.optString("content"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.execute();
	}
	/**
	 * Same as openGroup but with groupFlag 2, which asks for the group to be removed.
	 */
	private void closeGroup(final Long enterpriseJobId){
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String url = Constant.BASE_URL + "enterinfo/addOrDelGroup";
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("enterpriseJobId", enterpriseJobId);
				param.put("groupFlag", 2);
				return AppHttpClientUtil.sendPost(url, param);
			}

			@Override
			protected void onPostExecute(String result) {
				try {
					if (!isCancelled()) {
						if (result == null || result == "") {
							data.clear();
							notifyDataSetChanged();
							throw new RuntimeException(
									"enterinfo/addOrDelGroup 返回数据为null");
						}
						JSONObject jsonObject = new JSONObject(result);
						ToastShow.showToast(context,jsonObject.optString("content"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.execute();
	}
	/**
	 * Holds the latest close-group confirmation dialog; every row writes to it.
	 */
	private AlertDialog dialog;
}
