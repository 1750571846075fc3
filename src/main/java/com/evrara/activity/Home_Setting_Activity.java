/*
 * Shows the settings screen: a cached-size label, a logout button, entries that open other
 * settings screens, and an avatar picker. Picking a new avatar runs as a chain of activity
 * results: the camera or gallery result goes to crop, and the crop result goes to setPicToView.
 * setPicToView saves the bitmap, shows it at once and passes the saved path to getImageData for
 * upload. The uploaded image's server URL then replaces the local preview. Logout posts to the
 * server and, on success, clears the stored login data and returns to Login_Activity.
 */
package com.evrara.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrara.constant.Constant;
import com.evrara.R;
import com.evrara.base.BaseActivity;
import com.evrara.http.AppHttpClientUtil;
import com.evrara.ui.NewUIRoundImageView;
import com.evrara.utils.AppUtil;
import com.evrara.utils.CleanManagerUtil;
import com.evrara.utils.FileUtil;
import com.evrara.utils.ImageLoaderOptions;
import com.evrara.utils.LogManager;
import com.evrara.utils.NetworkRequest;
import com.evrara.utils.ToastShow;
import com.evrara.utils.UserPreferencesUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Home_Setting_Activity extends BaseActivity implements View.OnClickListener{
	
	private RelativeLayout rl_user_replacement;
	private RelativeLayout rl_user_password;
	private RelativeLayout rl_user_feedback;
	private RelativeLayout rl_user_help;
	private RelativeLayout rl_user_about;
	private RelativeLayout rl_clean_file;
	private RelativeLayout rl_user_replacHeadPic;
	private TextView text_user_back;
	
	//上传头像
	private NewUIRoundImageView headPic;
	/**
	 * Bottom sheet that offers camera, gallery or cancel; it is cancelled again once a cropped
	 * image comes back.
	 */
	private AlertDialog alertDialog;
	
	/**
	 * Static, so the timestamp is fixed once per process; camera() and the camera branch of
	 * onActivityResult both rely on building the same path from it.
	 */
	private static final String PHOTO_FILE_NAME = System.currentTimeMillis()+"head_photo.jpg";
	private static final int PHOTO_REQUEST_CAMERA = 20; 
	private static final int PHOTO_REQUEST_GALLERY = 21; 
	private static final int PHOTO_REQUEST_CUT = 25; 
	
	/**
	 * Camera photo file and the URI handed to crop; both are rebuilt on each activity result.
	 */
	private File tempFile ;
	private Uri uri; 
	/**
	 * Upload progress dialog, shown in setPicToView and dismissed on every completed upload path.
	 */
	private static ProgressDialog pd;
	
	private TextView text_cache;
	
	@Override
	protected BaseActivity getThis() {
		return this;
	}
	
	@Override
	protected int getId() {
		return R.layout.set_fragment;
	}

	@Override
	public void initView() {
		View include_head = findViewById(R.id.include_head);
		TextView tv_head_title = (TextView) include_head.findViewById(R.id.header_title);
		tv_head_title.setText("设置");
		
		ImageView img_back = (ImageView) include_head.findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		
		headPic=(NewUIRoundImageView) findViewById(R.id.headPic);
		ImageLoader.getInstance().displayImage(UserPreferencesUtil.getPic(), headPic, ImageLoaderOptions.getHeaderOptions());
		
		text_cache = (TextView) findViewById(R.id.text_cache);
		
		text_user_back = (TextView) findViewById(R.id.text_user_back);
		text_user_back.setOnClickListener(this);
		
		rl_user_replacement = (RelativeLayout) findViewById(R.id.rl_user_replacement);
		rl_user_replacement.setOnClickListener(this);
		
		rl_user_password = (RelativeLayout) findViewById(R.id.rl_user_password);
		rl_user_password.setOnClickListener(this);
		
		rl_user_feedback = (RelativeLayout) findViewById(R.id.rl_user_feedback);
		rl_user_feedback.setOnClickListener(this);
		
		rl_user_help = (RelativeLayout) findViewById(R.id.rl_user_help);
		rl_user_help.setOnClickListener(this);
		
		rl_user_about = (RelativeLayout) findViewById(R.id.rl_user_about);
		rl_user_about.setOnClickListener(this);
		
		rl_clean_file = (RelativeLayout) findViewById(R.id.rl_clean_file);
		rl_clean_file.setOnClickListener(this);
		
		rl_user_replacHeadPic = (RelativeLayout) findViewById(R.id.rl_user_replacHeadPic);
		rl_user_replacHeadPic.setOnClickListener(this);
		
	}

	@Override
	public void init() {
		
	}
	
	public void goBack(View v) {
		finish();
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}
	
	private AsyncTask<Void,Void, String> getCacheTask;
	
	/**
	 * Measures the cache directory on a background thread and shows it in brackets; any failure
	 * leaves the label showing "(error)".
	 */
	private void getCacheSize() {
		getCacheTask = new AsyncTask<Void,Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String cacheSize = "error";
				try {
					cacheSize = CleanManagerUtil.getCacheSize(getThis().getCacheDir());
				} catch (Exception e) {
					e.printStackTrace();
				}
				return cacheSize;
			}

			@Override
			protected void onPostExecute(String result) {
				text_cache.setText("("+result+")");
				super.onPostExecute(result);
			}
		};
		getCacheTask.execute();
	}
	
	/**
	 * 每次界面可见时刷新缓存大小和退出按钮的状态
	 */
	@Override
	public void onStart() {
		// Runs on every onStart, so the size also refreshes after returning from another screen.
		getCacheSize();
		//判断是否联网
		if(!NetworkRequest.isConnectingToInternet(getThis())){
			text_user_back.setVisibility(View.GONE);
		}else{
			//判断用户是否登录
			if(!UserPreferencesUtil.getUserLoginHeaders().equals("")){
				//表示登录
				text_user_back.setVisibility(View.VISIBLE);
			}else{
				text_user_back.setVisibility(View.GONE);
			}
			// The label is set whenever online, even if the button stays hidden because no login
			// headers are stored.
			text_user_back.setText("退出当前帐号["+UserPreferencesUtil.getUserPhone()+"]");
		}
		super.onStart();
	}
	
	//退出登录
 	private void getBackLogin(){
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String url=Constant.BASE_URL + "enterinfo/logout";
				Map<String,Object> param=new HashMap<String, Object>();
				param.put("adminUserId", UserPreferencesUtil.getAdminUserId());
				return AppHttpClientUtil.sendPost(url, param);
			}
			
			@Override
			protected void onPostExecute(String result) {
				try {
					if (!isCancelled()) {
						if(result!=null && result!=""){
							JSONObject jsonObject=new JSONObject(result);
							// Only "common" equal to "1" counts as success; then the chat session
							// ends, stored headers, name and picture are cleared, and the login
							// screen replaces this one.
							if(jsonObject.optString("common").equals("1")){
								EMChatManager.getInstance().logout();
								UserPreferencesUtil.isUserLoginHeaders("");
								UserPreferencesUtil.cleanPersonName();
								UserPreferencesUtil.cleanPic();
								startActivity(new Intent(getThis(), Login_Activity.class));
								finish();
							}
							// The server's "content" message is shown for both success and failure
							// replies.
							ToastShow.showToast(getThis(), jsonObject.optString("content"));
							text_user_back.setEnabled(true);
						}else{
							throw new RuntimeException("enterinfo/logout 返回数据为null");
						}
					}
				} catch (Exception e) {
					text_user_back.setEnabled(true);
					e.printStackTrace();
				}
			}
		}.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_clean_file:
			// The label is set to "0KB" directly rather than measured again.
			CleanManagerUtil.cleanInternalCache(getThis());
			text_cache.setText("0KB");
			ToastShow.showToast(getThis(), "清理完毕");
			break;
		case R.id.rl_user_replacement://账户更换
			// Screens that talk to the server are only opened while connected; feedback and about
			// open regardless.
			if(NetworkRequest.isConnectingToInternet(getThis())){
				Intent intent = new Intent(getThis(), Setting_User_Replacement.class);
				startActivity(intent);
			}else{
				ToastShow.showToast(getThis(), "系统或网络繁忙");
			}
			break;
		case R.id.rl_user_password://密码设置
			if(NetworkRequest.isConnectingToInternet(getThis())){
				Intent intent = new Intent(getThis(), Setting_User_Password.class);
				startActivity(intent);
			}else{
				ToastShow.showToast(getThis(), "系统或网络繁忙");
			}
			break;
		case R.id.rl_user_feedback:
			Intent intent = new Intent(getThis(), Setting_User_Feedback.class);
			startActivity(intent);
			break;
		case R.id.rl_user_help:
			if(NetworkRequest.isConnectingToInternet(getThis())){
				Intent intent3 = new Intent(getThis(), Setting_User_Help.class);
				Bundle data = new Bundle();
				data.putString(Setting_User_Help.KEY_TITLE_IN_BUNDLE, "帮助");
				data.putString(Setting_User_Help.KEY_URL_IN_BUNDLE, UserPreferencesUtil.getUserHelp());
				intent3.putExtras(data);
				startActivity(intent3);
			}else{
				ToastShow.showToast(getThis(), "系统或网络繁忙");
			}
			break;
		case R.id.rl_user_about:
			Intent intent2 = new Intent(getThis(), Setting_User_About.class);
			startActivity(intent2);
			break;
		case R.id.text_user_back://当前帐号退出
			// Disabled first so repeated taps cannot fire several logout requests before the first
			// reply.
			text_user_back.setEnabled(false);
			getBackLogin();
			break;
		case R.id.rl_user_replacHeadPic:
			showCustomAlertDialog();
			break;
		}
	}

	//显示自定选择框
	private void showCustomAlertDialog() {
		// show() is called before the window is adjusted, and the custom layout is set on the
		// window afterwards, so its buttons are looked up from the window.
		alertDialog = new AlertDialog.Builder(this).create(); 
		alertDialog.show();
		Window win = alertDialog.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes(); 
		// Full width and anchored to the bottom, with alpha 0.95 on the window.
		win.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		win.setGravity(Gravity.BOTTOM);
		lp.alpha = 0.95f;//透明度
		win.setAttributes(lp);
		win.setContentView(R.layout.upload_dialog);
		/**
		 * 取消按钮
		 */
		TextView cancelBtn=(TextView) win.findViewById(R.id.camera_cancel);
		cancelBtn.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.cancel();
			}
		});
		
		/**
		 * 打开相册
		 */
		TextView  camera_phone=(TextView) win.findViewById(R.id.camera_phone);
		camera_phone.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Network is checked before picking, because the chosen image is uploaded right
				// after cropping.
				if(NetworkRequest.isConnectingToInternet(getThis())){
					gallery();
				}else{
					alertDialog.dismiss();
					ToastShow.showToast(getThis(), "系统或网络繁忙");
				}
			}
		});
		
		/**
		 * 打开相机
		 */
		TextView camera_camera=(TextView) win.findViewById(R.id.camera_camera);
		camera_camera.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(NetworkRequest.isConnectingToInternet(getThis())){
					camera();
				}else{
					alertDialog.dismiss();
					ToastShow.showToast(getThis(), "系统或网络繁忙");
				}
			}
		});
	}
	
	@SuppressLint("InlinedApi")
	public void gallery(){
		Intent picker = new Intent(Intent.ACTION_PICK);  
		picker.setType("image/*");
		startActivityForResult(picker, PHOTO_REQUEST_GALLERY);  
	}
	
	public void camera(){
		Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		//判断存储卡是否可以用，可用进行存储
		if(AppUtil.hasSdCard()){   
			// Without an SD card no output file is requested, but the result handler then shows a
			// toast instead of cropping.
			intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME)));
		}
		startActivityForResult(intent, PHOTO_REQUEST_CAMERA);  
	}
	
	/**
	 * 处理拍照、相册和裁剪的返回结果
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed camera, gallery or crop step ends the chain here.
		if (resultCode != RESULT_OK) return;
		switch (requestCode) {
		//调用相机
		case PHOTO_REQUEST_CAMERA:
			if(AppUtil.hasSdCard()){    
				// Rebuilt from the same static name that camera() wrote to, so this is the file
				// the camera just saved.
				tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
				uri=Uri.fromFile(tempFile);
				crop(uri);
			}else{
				ToastShow.showToast(Home_Setting_Activity.this, "未找到存储卡，无法存储照片！");
				return;
			}
			break;
		//调用相册
		case PHOTO_REQUEST_GALLERY:
			if(data!=null){
				uri=data.getData();
				crop(uri);
			}else{
				return;
			}
			break;
		case 0:
			if(data!=null){
			}else{
				return;
			}
			break;
		//从缓存中拿数据展示数据
		case PHOTO_REQUEST_CUT:
			try {
				// The crop result intent carries the bitmap in its extras; any exception here
				// leaves the dialog open.
				setPicToView(data);
				alertDialog.cancel();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
	  
	//把从缓存中拿出来的数据放到Img中显示出来
	private void setPicToView(Intent picdata){
		Bundle extras = picdata.getExtras();
		if (extras != null) { 
			Bitmap photo = extras.getParcelable("data"); 
			Drawable drawable = new BitmapDrawable(null,photo);
			//将图片保存到App目录中
			String urlpath=FileUtil.saveFile(this, System.currentTimeMillis()+"head_user.jpg", photo);
			//保存文件成功后过去本地路径再进行上传文件
			headPic.setImageDrawable(drawable);
			pd=ProgressDialog.show(Home_Setting_Activity.this,null,"正在上传图片，请稍候...");
			getImageData(urlpath);
		}	
	}
	 
	/**
	 * Asks for a square 1:1 crop scaled to 250x250 JPEG; "return-data" true returns the bitmap in
	 * extras under "data", which setPicToView reads.
	 */
	private void crop(Uri uri) {
		// 裁剪图片意图
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		//裁剪宽高比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		//输出宽高
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("outputFormat", "JPEG");//输出格式
		intent.putExtra("noFaceDetection", true);//不进行人脸识别
		intent.putExtra("return-data", true);//返回的数据Bitmap
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}
	
	//上传图片
  	private void getImageData(final String urlpath){
  		new AsyncTask<Void, Void, String>() {
  			@Override
  			protected String doInBackground(Void... params) {
  				String url=Constant.BASE_URL + "file/uploadEnterPortraitClient";
  				File file = new File(urlpath);
  				Long enterpriseInfoId=UserPreferencesUtil.getEnterpriseId();
				String json = AppHttpClientUtil.sendImagePost_mine(url, file, enterpriseInfoId);
				LogManager.getLogger().d("上传头像:%s",json);
  				return json;
  			}
  			
  			@Override
  			protected void onPostExecute(String result) {
  				try {
  					if (!isCancelled()) {
  						if(result!=null && result!=""){
  							JSONObject jsonObject=new JSONObject(result);
  							String content=jsonObject.optString("content");
  							String picUrl=jsonObject.optString("url");
  							ImageLoader.getInstance().displayImage(picUrl, headPic, ImageLoaderOptions.getHeaderOptions());
  							// The dialog is dismissed on success, on an empty reply and in the
  							// catch block.
  							pd.dismiss();
							ToastShow.showToast(Home_Setting_Activity.this, content);
  						}else{
  							pd.dismiss();
  							throw new RuntimeException("/clientVersion/versionForAndroid 返回数据为null");
  						}
  					}
  				} catch (Exception e) {
  					pd.dismiss();
  					e.printStackTrace();
  				}
			
  			}
  		}.execute();
  	}
  	
  	
}
