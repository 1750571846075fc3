/*
 * Drives the identity-verification screen, where a user attaches either one enterprise license
 * photo or three personal ID photos and then submits them. On start, initView reads the enterprise
 * flag, name and license code from the launching intent and shows only the matching section, while
 * init asks the server for photos already on file. Each photo button records the active slot in
 * picFlag and opens a camera/album popup. The chosen image comes back through onActivityResult,
 * where it is downscaled, shown, written to disk and uploaded at once by getImageData. Submit
 * checks that every required slot has a local or server photo and then posts the enterprise id.
 */
package com.evrara.activity;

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
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrara.constant.Constant;
import com.evrara.R;
import com.evrara.base.BaseActivity;
import com.evrara.http.AppHttpClientUtil;
import com.evrara.popwindow.CameraPopupWindow;
import com.evrara.utils.AppUtil;
import com.evrara.utils.FileUtil;
import com.evrara.utils.ImageLoaderOptions;
import com.evrara.utils.ImageUtil;
import com.evrara.utils.ToastShow;
import com.evrara.utils.UserPreferencesUtil;
import com.evrara.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 类名：企业和个人资质上传
 */
public class Home_Authentication_Activity extends BaseActivity implements OnClickListener {
	// 企业身份
	private ImageView img_authentication_enterprise;
	/**
	 * Uri of the last image picked for the enterprise license slot; uri1 to uri3 hold the same for
	 * the three personal slots and are only read right after they are set.
	 */
	private Uri uri0;
	/**
	 * Files written by saveBitmap0 to saveBitmap3, one per slot; each is null until its slot's
	 * save method runs, which is why those methods are called before ImageUtil.saveBitmap receives
	 * the file.
	 */
	private File file_enterprise, file_positive, file_side, file_people;
	// 个人身份，正证
	private ImageView img_authentication_positive;
	private Uri uri1, uri2, uri3;
	private Uri uri;
	/**
	 * Named like edit fields but declared as TextView; initView fills them from the intent's name
	 * and license code, and nothing in this class reads them back.
	 */
	private TextView ed_user_name, ed_user_person_id
						,ed_ex_name
						,et_enterprise_id;
	// 个人身份，侧证
	private ImageView img_authentication_side;
	// 个人身份，人证
	private ImageView img_authentication_people;
	/**
	 * Recreated by every getCamera call, so onActivityResult dismisses whichever popup was opened
	 * last; it stays null until the first photo button is tapped.
	 */
	private CameraPopupWindow popupWindow;
	private TextView text_send_enterprise, text_person_id_positive,
			text_person_id_side, text_person_id_people, text_submit;
	/**
	 * File names for each slot, passed both to the saveBitmapN methods and to
	 * ImageUtil.saveBitmap.
	 */
	private String img_positive = "positive", img_side = "side",
			img_people = "people", img_enterprise = "enterprise";
	/**
	 * Local path of each personal slot's image; null means no pick in this session, which onClick
	 * treats as missing unless the matching identityUrl is set. After a pick it holds the path
	 * returned by ImageUtil.saveBitmap, not the original image path.
	 */
	private String urlpath1;
	private String urlpath2;
	private String urlpath3;
	/**
	 * Camera capture file, rebuilt from PHOTO_FILE_NAME each time a camera result arrives.
	 */
	private File tempFile;
	/**
	 * Both are set by onClick before the popup opens and are sent with every upload in
	 * getImageData; commitFlag is always "0" in this class, and picFlag picks which branch of
	 * onActivityResult handles the returned image.
	 */
	private String picFlag, commitFlag;//commitFlag = “0”,picFlag(0:企业营业执正照,1:身份证正面照,2:身份证背面照,3:本人手持照)
	/**
	 * Copied from the intent extras in initView; they stay null when the intent's enterpriseFlag
	 * is empty, which makes the screen fall into the personal layout. They are forwarded unchanged
	 * when submission succeeds.
	 */
	private String enterpriseFlag,//企业标识
			licenseCode,//证照编号
			enterpriseName;//企业或是姓名
	/**
	 * Filled by getInformation from the server response; until that response arrives they are
	 * empty, so submit then counts only photos picked locally.
	 */
	private String	identityUrl1 = "",identityUrl2 = "",identityUrl3 = "",licenseUrl = "";//服务器上已有的照片，未取到时为空
	/**
	 * Same role as urlpath1 to urlpath3, but for the enterprise license slot.
	 */
	private String urlpath0;
	/**
	 * Built once when the class is loaded, so every camera capture in this process writes to and
	 * reads back the same file name in the external storage root.
	 */
	private static final String PHOTO_FILE_NAME = System.currentTimeMillis()
			+ "head_photo.jpg";
	/**
	 * Request codes that route results in onActivityResult; a result whose code matches none of
	 * them is ignored there.
	 */
	private static final int PHOTO_REQUEST_CAMERA = 20;
	private static final int PHOTO_REQUEST_GALLERY = 21;
	private static final int PHOTO_REQUEST_CUT = 25;
	/**
	 * Static, so one dialog reference is shared across instances; each upload path overwrites it
	 * just before getImageData dismisses it.
	 */
	private static ProgressDialog pd;
	

	/**
	 * Used throughout as the context for dialogs, toasts, intents and image helpers.
	 */
	@Override
	protected BaseActivity getThis() {
		return Home_Authentication_Activity.this;
	}

	@Override
	protected int getId() {
		// Layout whose views initView looks up; every id used there must exist in it.
		return R.layout.home_authentication_activity;
	}
	@Override
	public void initView() {
		//1:企业用户，0:个人用户
		if(!getThis().getIntent().getExtras().getString("enterpriseFlag").equals("")){
			// Runs only when the flag extra is non-empty; the check above dereferences getExtras()
			// and the value, so the launching intent must carry an enterpriseFlag string.
			enterpriseFlag = getThis().getIntent().getExtras().getString("enterpriseFlag");
			licenseCode = getThis().getIntent().getExtras().getString("licenseCode");
			enterpriseName= getThis().getIntent().getExtras().getString("enterpriseName");
		}
		// The title view is looked up inside the included header layout rather than across the
		// whole activity.
		TextView header_title = (TextView)findViewById(R.id.include_head).findViewById(R.id.header_title);
		header_title.setText("身份认证");
		LinearLayout ll_authentication_enterprise = (LinearLayout) findViewById(R.id.ll_authentication_enterprise);
		LinearLayout layout_enterprise = (LinearLayout) findViewById(R.id.layout_enterprise);
		LinearLayout ll_authentication_person = (LinearLayout) findViewById(R.id.ll_authentication_person);
		LinearLayout layout_person = (LinearLayout) findViewById(R.id.layout_person);
		
		img_authentication_enterprise = (ImageView) findViewById(R.id.img_authentication_enterprise);
		img_authentication_positive = (ImageView) findViewById(R.id.img_authentication_positive);
		img_authentication_side = (ImageView) findViewById(R.id.img_authentication_side);
		img_authentication_people = (ImageView) findViewById(R.id.img_authentication_people);
		// 企业资质认证
		text_send_enterprise = (TextView) findViewById(R.id.text_send_enterprise);
		text_send_enterprise.setOnClickListener(this);
		ed_user_name = (TextView) findViewById(R.id.ed_user_name);
		ed_user_person_id = (TextView) findViewById(R.id.ed_user_person_id);
		ed_ex_name = (TextView) findViewById(R.id.ed_ex_name);
		et_enterprise_id = (TextView) findViewById(R.id.et_enterprise_id);
		// 个人资质认证
		text_person_id_positive = (TextView) findViewById(R.id.text_person_id_positive);
		text_person_id_positive.setOnClickListener(this);
		text_person_id_side = (TextView) findViewById(R.id.text_person_id_side);
		text_person_id_side.setOnClickListener(this);
		text_person_id_people = (TextView) findViewById(R.id.text_person_id_people);
		text_person_id_people.setOnClickListener(this);
		text_submit = (TextView)findViewById(R.id.text_submit);
		text_submit.setOnClickListener(this);
		img_authentication_positive = (ImageView) findViewById(R.id.img_authentication_positive);
		img_authentication_side = (ImageView) findViewById(R.id.img_authentication_side);
		img_authentication_people = (ImageView) findViewById(R.id.img_authentication_people);
		
		// "1" shows the enterprise section with its name and code; any other value, including
		// null, shows the personal section. For example, enterpriseFlag "0" with enterpriseName
		// "X" puts "X" into ed_user_name.
		if ("1".equals(enterpriseFlag)) {
			ll_authentication_enterprise.setVisibility(View.VISIBLE);
			layout_enterprise.setVisibility(View.VISIBLE);
			ll_authentication_person.setVisibility(View.GONE);
			layout_person.setVisibility(View.GONE);
			ed_ex_name.setText(enterpriseName);
			et_enterprise_id.setText(licenseCode);
		} else {
			ll_authentication_enterprise.setVisibility(View.GONE);
			layout_enterprise.setVisibility(View.GONE);
			ll_authentication_person.setVisibility(View.VISIBLE);
			layout_person.setVisibility(View.VISIBLE);
			ed_user_name.setText(enterpriseName);
			ed_user_person_id.setText(licenseCode);

		}

	}
	@Override
	public void init(){
		// Starts the server lookup of already stored photos; the URLs it fills in let submit
		// accept slots without a new pick.
		getInformation();
	}

	@Override
	public void onClick(View v) {
		// One listener serves both the screen's buttons and the popup's camera and album entries,
		// because getCamera passes this activity to CameraPopupWindow as its listener.
		switch (v.getId()) {
		case R.id.text_submit://提交认证
			if ("1".equals(enterpriseFlag)) {
				// An enterprise submission needs either a license already on the server or a newly
				// picked one; for example, licenseUrl "" with urlpath0 null shows the toast and
				// sends nothing.
				if (!"".equals(licenseUrl) || urlpath0 != null) {
					getSendEnterprise();
				} else {
					ToastShow.showToast(this, "请设置企业执照照片");
				}
			} else {
				// Personal submission checks the front, back and handheld slots in that order;
				// only a missing front photo shows a toast.
				if (urlpath1 != null || !"".equals(identityUrl1)) {
					// 背面照和手持照缺一时不提交
					if (urlpath2 != null || !"".equals(identityUrl2)) {
						if (urlpath3 != null || !"".equals(identityUrl3)) {
							getSendEnterprise();
						}
					}
				} else {
					ToastShow.showToast(this, "请设置身份证正面照片");
				}

			}
			break;
		case R.id.text_person_id_positive://个人认证正证面
			// picFlag must be set before the popup opens because the later result is dispatched on
			// it.
			picFlag = "1";
			commitFlag = "0";
			getCamera();
			break;
		case R.id.text_person_id_side://个人认证侧证
			picFlag = "2";
			commitFlag = "0";
			getCamera();
			break;
			// 个人认证人证
		case R.id.text_person_id_people:
			picFlag = "3";
			commitFlag = "0";
			getCamera();
			break;
			// 企业认证将要发送身份信息
		case R.id.text_send_enterprise:
			picFlag = "0";
			commitFlag = "0";
			getCamera();
			break;
		case R.id.text_camera:

			Intent intentFromCapture = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// 判断存储卡是否可用，存储照片文件
			if (AppUtil.hasSdCard()) {
				// With storage available, the camera writes its full-size image to
				// PHOTO_FILE_NAME, which is where onActivityResult reads it back.
				intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(Environment
								.getExternalStorageDirectory(), PHOTO_FILE_NAME)));
				
			}
			startActivityForResult(intentFromCapture,
					PHOTO_REQUEST_CAMERA);
			break;
		case R.id.text_album:
			// An album pick returns a content Uri in the result intent, which onActivityResult
			// resolves to a file path.
			Intent intentFromGallery = new Intent(Intent.ACTION_PICK);
			intentFromGallery.setType("image/*"); // 设置文件类型
			startActivityForResult(intentFromGallery,
					PHOTO_REQUEST_GALLERY);
			break;
		default:
			break;
		}
	}
	//企业用户提交证照信息
	private void getSendEnterprise() {
		// Photos are uploaded one by one as they are picked, so this request only carries the
		// enterprise id to commit them.
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String url = Constant.BASE_URL + "enterinfo/commitLicense";
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("enterpriseInfoId", UserPreferencesUtil.getEnterpriseId());
				return AppHttpClientUtil.sendPost(url, param);
			}

			@Override
			protected void onPostExecute(String result) {
				try {
					// A null result ends here without a toast.
					if (isCancelled() || null == result)
						return;
						JSONObject jsonObject = new JSONObject(result);
							// Only a "common" value of "1" counts as success; any other value
							// leaves the user on this screen with no message.
							if (jsonObject.optString("common").equals("1")) {
								ToastShow.showToast(
										getThis(),
										jsonObject.optString("content").toString());
								// On success, the type screen opens with checkFlag "1" plus the
								// original intent values, and this activity finishes so back does
								// not return here.
								Intent intent = new Intent(Home_Authentication_Activity.this,Home_Authentication_Type.class);
								Bundle b = new Bundle();
								b.putString("checkFlag", "1");
								b.putString("licenseCode", licenseCode);
								b.putString("enterpriseName",enterpriseName);
								b.putString("enterpriseFlag", enterpriseFlag);
								intent.putExtras(b);
								startActivity(intent);
								getThis().finish();
							}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.execute();
	}

	

	
	   @Override
	    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	        // Cancelled picks return immediately, so the slot's previous image and path stay in
	        // place.
	        if (resultCode != RESULT_OK) return;
	        switch (requestCode) {
	        case PHOTO_REQUEST_CAMERA:
	        	 if (AppUtil.hasSdCard()) {
		             // Camera results carry no Uri here; the image is read from the fixed file
		             // passed as EXTRA_OUTPUT.
		             tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
		             // Each picFlag branch runs the same steps: resolve the path, show progress,
		             // dismiss the popup, downscale, preview, save to the slot's folder, swap the
		             // path for the saved copy, then upload.
		             if("0".equals(picFlag)){
		            	 // 从相机返回的数据
		            	    uri0 = Uri.fromFile(tempFile);
		            	    	urlpath0 = Utils.getAbsoluteImagePath(getThis(), uri0);
		            	    	pd = ProgressDialog.show(getThis(), null, "正在上传图片，请稍候...");
		            	    	popupWindow.dismiss();
		            	    	// 压缩照片到sd 
		            	    	Bitmap bitmap = ImageUtil.getSmallBitmap(urlpath0);
		            	    	img_authentication_enterprise.setImageBitmap(bitmap);
		            	    	// Must run before the next line because it assigns
		            	    	// file_enterprise, which ImageUtil.saveBitmap receives.
		            	    	saveBitmap0(bitmap,img_enterprise);
		            	    	// Replaces the original path, so both the upload and the submit
		            	    	// check use the processed copy.
		            	    	urlpath0 = ImageUtil.saveBitmap(getThis(), bitmap, file_enterprise, img_enterprise);
		            	    	//第三方图片缓存提交至服务器
		            	    	getImageData(urlpath0);
		             }
		             if("1".equals(picFlag)){
		            	 // 从相机返回的数据
		            	    uri1 = Uri.fromFile(tempFile);
		            	    	urlpath1 = Utils.getAbsoluteImagePath(getThis(), uri1);
		            	    	pd = ProgressDialog.show(getThis(), null, "正在上传图片，请稍候...");
		            	    	popupWindow.dismiss();
		            	    	// 压缩照片到sd 
		            	    	Bitmap bitmap = ImageUtil.getSmallBitmap(urlpath1);
		            	    	img_authentication_positive.setImageBitmap(bitmap);
		            	    	saveBitmap1(bitmap,img_positive);
		            	    	urlpath1 = ImageUtil.saveBitmap(getThis(), bitmap, file_positive, img_positive);
		            	    	//第三方图片缓存提交至服务器
		            	    	getImageData(urlpath1);
		             }
		             if("2".equals(picFlag)){
		            	 // 从相机返回的数据
		            	    uri2 = Uri.fromFile(tempFile);
		            	    	urlpath2 = Utils.getAbsoluteImagePath(getThis(), uri2);
		            	    	pd = ProgressDialog.show(getThis(), null, "正在上传图片，请稍候...");
		            	    	popupWindow.dismiss();
		            	    	// 压缩照片到sd 
		            	    	Bitmap bitmap = ImageUtil.getSmallBitmap(urlpath2);
		            	    	img_authentication_side.setImageBitmap(bitmap);
		            	    	saveBitmap2(bitmap,img_side);
		            	    	urlpath2 = ImageUtil.saveBitmap(getThis(), bitmap, file_side, img_side);
		            	    	//第三方图片缓存提交至服务器
		            	    	getImageData(urlpath2);
		             }
		             if("3".equals(picFlag)){
		            	 // 从相机返回的数据
		            	    uri3 = Uri.fromFile(tempFile);
		            	    	urlpath3 = Utils.getAbsoluteImagePath(getThis(), uri3);
		            	    	pd = ProgressDialog.show(getThis(), null, "正在上传图片，请稍候...");
		            	    	popupWindow.dismiss();
		            	    	// 压缩照片到sd 
		            	    	Bitmap bitmap = ImageUtil.getSmallBitmap(urlpath3);
		            	    	img_authentication_people.setImageBitmap(bitmap);
		            	    	saveBitmap3(bitmap,img_people);
		            	    	urlpath3 = ImageUtil.saveBitmap(getThis(), bitmap, file_people, img_people);
		            	    	//第三方图片缓存提交至服务器
		            	    	getImageData(urlpath3);
		             }
	        	 }else{
						ToastShow.showToast(getApplicationContext(),
								"未找到存储卡，无法存储照片！");
					}
	        	
	            break;
	        case PHOTO_REQUEST_GALLERY:

	            // A null result intent from the album leaves every slot unchanged.
	            if (data != null) {
	            	if("0".equals(picFlag)){
		            	// 从相册返回的数据  
		            	    uri0 = data.getData();
		            	    	// Same steps as the camera branch, except the Uri comes from the
		            	    	// picker result.
		            	    	urlpath0 = Utils.getAbsoluteImagePath(getThis(), uri0);
		            	    	pd = ProgressDialog.show(getThis(), null, "正在上传图片，请稍候...");
		            	    	popupWindow.dismiss();
		            	    	// 压缩照片到sd 
		            	    	Bitmap bitmap = ImageUtil.getSmallBitmap(urlpath0);
		            	    	img_authentication_enterprise.setImageBitmap(bitmap);
		            	    	saveBitmap0(bitmap,img_enterprise);
		            	    	urlpath0 = ImageUtil.saveBitmap(getThis(), bitmap, file_enterprise, img_enterprise);
		            	    	//第三方图片缓存提交至服务器
		            	    	getImageData(urlpath0);
		             }
	            	if("1".equals(picFlag)){
		            	// 从相册返回的数据  
		            	    uri1 = data.getData();
		            	    	urlpath1 = Utils.getAbsoluteImagePath(getThis(), uri1);
		            	    	pd = ProgressDialog.show(getThis(), null, "正在上传图片，请稍候...");
		            	    	popupWindow.dismiss();
		            	    	// 压缩照片到sd 
		            	    	Bitmap bitmap = ImageUtil.getSmallBitmap(urlpath1);
		            	    	img_authentication_positive.setImageBitmap(bitmap);
		            	    	saveBitmap1(bitmap,img_positive);
		            	    	urlpath1 = ImageUtil.saveBitmap(getThis(), bitmap, file_positive, img_positive);
		            	    	//第三方图片缓存提交至服务器
		            	    	getImageData(urlpath1);
		             }
	            	if("2".equals(picFlag)){
		            	// 从相册返回的数据  
		            	    uri2 = data.getData();
		            	    	urlpath2 = Utils.getAbsoluteImagePath(getThis(), uri2);
		            	    	pd = ProgressDialog.show(getThis(), null, "正在上传图片，请稍候...");
		            	    	popupWindow.dismiss();
		            	    	// 压缩照片到sd 
		            	    	Bitmap bitmap = ImageUtil.getSmallBitmap(urlpath2);
		            	    	img_authentication_side.setImageBitmap(bitmap);
		            	    	saveBitmap2(bitmap,img_side);
		            	    	urlpath2 = ImageUtil.saveBitmap(getThis(), bitmap, file_side, img_side);
		            	    	//第三方图片缓存提交至服务器
		            	    	getImageData(urlpath2);
		             }
	            	if("3".equals(picFlag)){
		            	// 从相册返回的数据  
		            	    uri3 = data.getData();
		            	    	urlpath3 = Utils.getAbsoluteImagePath(getThis(), uri3);
		            	    	pd = ProgressDialog.show(getThis(), null, "正在上传图片，请稍候...");
		            	    	popupWindow.dismiss();
		            	    	// 压缩照片到sd 
		            	    	Bitmap bitmap = ImageUtil.getSmallBitmap(urlpath3);
		            	    	img_authentication_people.setImageBitmap(bitmap);
		            	    	saveBitmap3(bitmap,img_people);
		            	    	urlpath3 = ImageUtil.saveBitmap(getThis(), bitmap, file_people, img_people);
		            	    	//第三方图片缓存提交至服务器
		            	    	getImageData(urlpath3);
		             }
	            }
	            break;
	        case PHOTO_REQUEST_CUT:
	            try {
	                // Any failure while handling a crop result, such as missing extras, is caught
	                // and only printed.
	                setPicToView(data);
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	            break;
	        }
	    }
	    //************************************* 公共方法************************************************************************
	private void saveBitmap0(Bitmap bitmap, String img) {
		// Fixed folder and name for this slot; an older file is deleted first so the new PNG
		// replaces it. Open or write failures are printed, and the field still points at the path.
		file_enterprise = new File("/sdcard/wg_id_a/", img);
		if (file_enterprise.exists()) {
			file_enterprise.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(file_enterprise);
			// PNG is lossless, so the quality value 90 does not change the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

		private void saveBitmap1(Bitmap bitmap,String img) {
			// Same steps as saveBitmap0, for the ID front slot's folder and field.
			file_positive = new File("/sdcard/wg_id_b/", img);
					if (file_positive.exists()) {
						file_positive.delete();
					}

					try {
						FileOutputStream out = new FileOutputStream(file_positive);
						bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);

						out.flush();
						out.close();

					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

		}
		private void saveBitmap2(Bitmap bitmap,String img) {
			// Same steps as saveBitmap0, for the ID back slot's folder and field.
			file_side = new File("/sdcard/wg_id_c/", img);
					if (file_side.exists()) {
						file_side.delete();
					}

					try {
						FileOutputStream out = new FileOutputStream(file_side);
						bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);

						out.flush();
						out.close();

					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
		
		}

			private void saveBitmap3(Bitmap bitmap, String img) {
				// Same steps as saveBitmap0, for the handheld photo slot's folder and field.
				file_people = new File("/sdcard/wg_id_d/", img);
						if (file_people.exists()) {
							file_people.delete();
						}

						try {
							FileOutputStream out = new FileOutputStream(file_people);
							bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);

							out.flush();
							out.close();

						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
			
			}
			
			// 保存处理的图像
				private void setPicToView(Intent picdata) {
					// The crop result delivers the bitmap itself under the "data" extra; without
					// extras nothing is shown or uploaded.
					Bundle extras = picdata.getExtras();
					if (extras != null) {
						Bitmap photo = extras.getParcelable("data"); 
						Drawable drawable = new BitmapDrawable(null, photo);
						// A time-stamped name keeps each saved crop distinct, and the returned
						// path is what gets uploaded.
						String urlpath = FileUtil.saveFile(getThis(),
								System.currentTimeMillis() + "head_user.jpg", photo);
						img_authentication_positive.setImageDrawable(drawable);
						pd = ProgressDialog.show(getThis(), null, "正在上传图片，请稍候...");
						
						// Uploaded under whatever picFlag was last set, while the preview always
						// goes to the ID front view.
						getImageData(urlpath);
					}
				}
				
					   //第三方图片缓存提交至服务器
					private void getImageData(final String urlpath) {
						pd.dismiss();
								new AsyncTask<Void,Void,String>(){
									@Override
									protected String doInBackground(Void... params) {
										// Each upload sends the file with the enterprise id and
										// the two flags, which are read when the background task
										// runs, not when it was created.
										String url = Constant.BASE_URL + "file/uploadLicenseFile";
										File file = new File(urlpath);
									return AppHttpClientUtil.sendImagePost(url,file, UserPreferencesUtil.getEnterpriseId(),picFlag,commitFlag);
									}

									@Override
									protected void onPostExecute(String result) {
										try {
												if (isCancelled() || null == result) {
													return;
												}
														JSONObject jsonObject = new JSONObject(result);
														// Success only shows the server's message; the local
														// path stays set whatever the outcome, so submit
														// still counts the slot.
														if (jsonObject.optString("common").equals("1")) {
															ToastShow.showToast(getThis(),
																	jsonObject.optString("content").toString());
														}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}.execute();
		}
	
		
		/**
		 * Must run before any camera or album result is handled, since onActivityResult dismisses
		 * popupWindow.
		 */
		private void getCamera() {
			
			
			//创建popWindow
			popupWindow = new CameraPopupWindow(this,this);
			// Anchored to the bottom center of the root authentication layout.
			popupWindow.showAtLocation(
					findViewById(R.id.ll_authentication), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
		//************************************* 公共方法************************************************************************
	    public void goBack(View v){
				// Closes with a left-to-right slide; the public View-parameter signature is the
				// form a layout onClick attribute calls.
				finish();
				overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	    }
	    //信息
	    private void getInformation() {
			new AsyncTask<Void, Void, String>() {
				@Override
				protected String doInBackground(Void... params) {
					// Sent with no parameters, so the request carries no id of its own.
					String url = Constant.BASE_URL + "enterinfo/showById";
					return AppHttpClientUtil.sendGet(url, null);
				}

				@Override
				protected void onPostExecute(String result) {
					try {
						if (isCancelled()) {
							return;
						}
						// A null or empty response is turned into an exception so the catch below
						// prints it and the stored URLs keep their empty defaults.
						if (null == result || result == "") {
							throw new RuntimeException(
									"enterinfo/showById 返回数据为null");
						}
							JSONObject jsonObject = new JSONObject(result);
							// optString gives "" for a missing key, so an absent photo stays empty
							// and submit still requires a local pick for that slot.
							identityUrl1 = jsonObject.optString("identityUrl1");
							identityUrl2 = jsonObject.optString("identityUrl2");
							identityUrl3 = jsonObject.optString("identityUrl3");
							licenseUrl = jsonObject.optString("licenseUrl");
							
							// Only slots with a stored URL get their server image loaded into the
							// preview.
							if(!"".equals(identityUrl1)){
								ImageLoader.getInstance().displayImage(identityUrl1, img_authentication_positive,
										ImageLoaderOptions.getHeaderOptions());
							}
							if(!"".equals(identityUrl2)){
								ImageLoader.getInstance().displayImage(identityUrl2, img_authentication_side,
										ImageLoaderOptions.getHeaderOptions());
								}	
							if(!"".equals(identityUrl3)){
								ImageLoader.getInstance().displayImage(identityUrl3, img_authentication_people,
										ImageLoaderOptions.getHeaderOptions());
								}	
							if(!"".equals(licenseUrl)){
								ImageLoader.getInstance().displayImage(licenseUrl, img_authentication_enterprise,
										ImageLoaderOptions.getHeaderOptions());
								}
	
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.execute();
	}
}
