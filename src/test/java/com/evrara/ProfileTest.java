/*
 * Drives the merchant-info, authentication and authentication-result screens reached from the Home
 * tab, after logging in through the login screen. Server state is changed by reflecting into the
 * test server's first enterprise (ent) and read back with plain URL GETs of enterinfo/showById
 * (profile). Photos come from catching the camera or album intent the screen starts and answering
 * it with a small JPEG written here. A stub media-store provider answers the screen's media-store
 * call. The photo copies under /sdcard are removed after each test.
 */
package com.evrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.PopupWindow;

import com.evrara.activity.Home_Authentication_Activity;
import com.evrara.activity.Home_Authentication_Type;
import com.evrara.activity.Home_Merchant_Activity;
import com.evrara.activity.Login_Activity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1–3 of issue 7: merchant info, authentication, authentication result. */
public class ProfileTest extends AppTest {

	/** Logs in through the login screen; returns the main screen's controller (Home tab, its profile loaded). */
	static ActivityController<MainFragment> home(String phone, String password) {
		// Typing the credentials, tapping login and waiting for the login screen to finish covers
		// the login round trip. The next started intent must then target MainFragment.
		Login_Activity a = launch(Login_Activity.class, null);
		type(a, R.id.ed_login_phone, phone);
		type(a, R.id.ed_login_password, password);
		click(a, R.id.tv_login);
		waitUntil(a::isFinishing);
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainFragment.class.getName(), i.getComponent().getClassName());
		// The main screen is built from the very intent login started, so the extras login passes
		// reach it.
		ActivityController<MainFragment> c = Robolectric.buildActivity(MainFragment.class, i).setup();
		drain();
		return c;
	}

	/** Sets a field of the seeded enterprise on the server. */
	static void ent(String field, String value) throws Exception {
		// Walks private fields by name: the server's st state, then its enterprises list, then
		// entry 0. Because value is a String, only String fields can be set this way.
		Field st = server().getClass().getDeclaredField("st");
		st.setAccessible(true);
		Object state = st.get(server());
		Field ents = state.getClass().getDeclaredField("enterprises");
		ents.setAccessible(true);
		Object e = ((List<?>) ents.get(state)).get(0);
		Field f = e.getClass().getDeclaredField(field);
		f.setAccessible(true);
		f.set(e, value);
	}

	/** The server's answer to a GET of this path (enterprise 1 when no session is sent). */
	static String get(String path) throws Exception {
		// Absolute URLs, such as stored photo URLs, are fetched as given; any other path is
		// resolved against the server's base URL.
		try (InputStream in = new URL(path.startsWith("http") ? path : server().baseUrl() + path).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Drops the copies that the authentication screen writes under /sdcard/wg_id_a..d (on this host, the real /sdcard). */
	@After
	public void dropPhotoCopies() {
		// Each directory is emptied first, because File.delete fails on a non-empty directory.
		// /sdcard itself is deleted last and goes only if it is empty.
		for (String d : new String[] {"a", "b", "c", "d"}) {
			File dir = new File("/sdcard/wg_id_" + d);
			File[] files = dir.listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				files[i].delete();
			}
			dir.delete();
		}
		new File("/sdcard").delete();
	}

	static JSONObject profile() throws Exception {
		return new JSONObject(get("enterinfo/showById"));
	}

	@Test
	public void merchantInfoOfAPersonIsSavedAndHomeUsesTheNewName() throws Exception {
		// With checkFlag 0, the save is followed by the authentication screen, as the next() below
		// shows.
		ent("checkFlag", "0");
		ActivityController<MainFragment> main = home("13800000000", "123456");
		// Home entry 3 opens merchant info, and entry 2 opens authentication or its result
		// depending on checkFlag.
		tap(main.get(), 3);
		Home_Merchant_Activity m = next(Home_Merchant_Activity.class);
		drain();
		assertEquals("上海好味餐饮管理有限公司", text(m, R.id.ed_enterprise));
		click(m, R.id.text_consultation);
		type(m, R.id.ed_user_name, "李四");
		// 17 characters, one short of an 18-character ID number, so the save is refused.
		type(m, R.id.ed_person_id, "31011519900101123");
		click(m, R.id.text_preservation);
		waitToast("请输入正确身份证号");
		type(m, R.id.ed_person_id, "31011519900101123X");
		type(m, R.id.ed_person_contact, "李四");
		type(m, R.id.ed_person_contact_phone, "13911112222");
		click(m, R.id.text_preservation);
		waitToast("保存成功");
		assertTrue(m.isFinishing());
		// 未认证：保存后去身份认证
		assertEquals("李四", text(next(Home_Authentication_Activity.class), R.id.ed_user_name));
		JSONObject p = profile();
		assertEquals("李四", p.getString("enterpriseName"));
		assertEquals("31011519900101123X", p.getString("licenseCode"));
		// enterpriseFlag 2 is what a save through the person form stores.
		assertEquals("2", p.getString("enterpriseFlag"));
		assertEquals("13911112222", p.getString("contactMobile"));
		// Pausing and resuming makes the Home tab load the profile again, so its next tap carries
		// the new name.
		main.pause().resume();
		drain();
		tap(main.get(), 2);
		assertEquals("李四", text(next(Home_Authentication_Activity.class), R.id.ed_user_name));
	}

	@Test
	public void approvedCompanyEditsItsContactOnlyAfterTheChecks() throws Exception {
		ActivityController<MainFragment> main = home("13800000000", "123456");
		tap(main.get(), 3);
		Home_Merchant_Activity m = next(Home_Merchant_Activity.class);
		drain();
		// An approved company cannot edit its name or licence, so those fields are not focusable.
		assertFalse(m.findViewById(R.id.ed_enterprise).isFocusable());
		assertFalse(m.findViewById(R.id.ed_license).isFocusable());
		// Ten digits, one short of a mobile number. The checks below fail one at a time: contact
		// phone, then office phone, then contact name.
		type(m, R.id.ed_contact_phone, "1380000000");
		click(m, R.id.text_preservation);
		waitToast("请输入正确联系人手机号");
		type(m, R.id.ed_contact_phone, "13800000001");
		type(m, R.id.ed_work_phone, "");
		click(m, R.id.text_preservation);
		waitToast("请输入办公电话");
		type(m, R.id.ed_work_phone, "021-50800001");
		type(m, R.id.ed_contact, "");
		click(m, R.id.text_preservation);
		waitToast("请输入联系人姓名");
		type(m, R.id.ed_contact, "赵六");
		click(m, R.id.text_preservation);
		waitToast("保存成功");
		assertTrue(m.isFinishing());
		// Unlike the unverified case, no authentication screen is started after the save.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		JSONObject p = profile();
		assertEquals("赵六", p.getString("contactName"));
		assertEquals("021-50800001", p.getString("contactPhone"));
		assertEquals("上海好味餐饮管理有限公司", p.getString("enterpriseName"));
	}

	@Test
	public void personAuthenticatesWithCameraAndAlbumPhotos() throws Exception {
		// External storage is reported mounted for the photo copies the screen writes.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ent("checkFlag", "0");
		ent("enterpriseFlag", "2");
		ActivityController<MainFragment> main = home("13800000000", "123456");
		tap(main.get(), 2);
		Home_Authentication_Activity a = next(Home_Authentication_Activity.class);
		drain();
		click(a, R.id.text_submit);
		waitToast("请设置身份证正面照片");
		// 取消拍照：不上传
		photo(a, R.id.text_person_id_positive, true, false);
		// A cancel shows no toast at all, since photo() resets ShadowToast before answering.
		assertNull(ShadowToast.getTextOfLatestToast());
		// The cancelled camera leaves identityUrl1 empty on the server.
		assertEquals("", profile().getString("identityUrl1"));
		photo(a, R.id.text_person_id_positive, true, true);
		photo(a, R.id.text_person_id_side, false, true);
		photo(a, R.id.text_person_id_people, true, true);
		JSONObject p = profile();
		for (String k : new String[] {"identityUrl1", "identityUrl2", "identityUrl3"}) {
			// Every stored photo URL must fetch with a non-empty body.
			assertTrue(k, get(p.getString(k)).length() > 0);
		}
		click(a, R.id.text_submit);
		waitToast("提交成功，请等待审核");
		assertEquals("认证审核中", text(next(Home_Authentication_Type.class), R.id.text_authentication_examine));
		// checkFlag 1 is the pending state, shown as 认证审核中.
		assertEquals("1", profile().getString("checkFlag"));
		main.pause().resume();
		drain();
		tap(main.get(), 2);
		assertEquals("认证审核中", text(next(Home_Authentication_Type.class), R.id.text_authentication_examine));
	}

	/** The device's media store, answering the camera intent's scan of its output file with the file's own Uri. */
	public static class Media extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle b = new Bundle();
			b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return b;
		}

		/**
		 * The other members answer nothing; the screen's use goes through call.
		 */
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/** Takes (camera) or picks (album) a photo through the screen's popup, the photo a small JPEG made here; or cancels the camera. */
	static void photo(Activity a, int button, boolean camera, boolean taken) throws Exception {
		// Registered under MediaStore.AUTHORITY before each photo, so the screen's media-store
		// calls reach Media.
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		click(a, button);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The popup's camera or album entry starts an activity for result; that intent is taken
		// from the shadow and answered directly.
		popup.getContentView().findViewById(camera ? R.id.text_camera : R.id.text_album).performClick();
		IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
		// Reset so that a cancel can be checked for no toast and the upload toast is the latest
		// one.
		ShadowToast.reset();
		if (!taken) {
			shadowOf(a).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
			drain();
			return;
		}
		// Camera: the screen picked the output path in EXTRA_OUTPUT and gets no data back. Album:
		// a cache-dir file is returned as the result's data Uri.
		File f = camera ? new File(asked.intent.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath())
				: new File(a.getCacheDir(), "album.jpg");
		// A 60×40 RGB image, all black, written as JPEG through ImageIO.
		ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "jpg", f);
		shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, camera ? null : new Intent().setData(Uri.fromFile(f)));
		waitToast("上传成功");
	}

	@Test
	public void resultStatesFollowTheServerAndARejectionIsSubmittedAgain() throws Exception {
		ActivityController<MainFragment> main = home("13800000000", "123456");
		tap(main.get(), 2);
		Home_Authentication_Type t = next(Home_Authentication_Type.class);
		// The seeded checkFlag shows success together with the company name.
		assertResult(t, "认证成功", R.drawable.img_authentication_examine_success);
		assertEquals("上海好味餐饮管理有限公司", text(t, R.id.text_ex_name));
		ent("checkFlag", "1");
		main.pause().resume();
		drain();
		tap(main.get(), 2);
		assertResult(next(Home_Authentication_Type.class), "认证审核中", R.drawable.img_authentication_examine_ing);
		// checkFlag 3 is the rejected state, and checkReason is shown after the colon.
		ent("checkFlag", "3");
		ent("checkReason", "执照照片不清晰");
		main.pause().resume();
		drain();
		tap(main.get(), 2);
		t = next(Home_Authentication_Type.class);
		assertResult(t, "认证失败:执照照片不清晰", R.drawable.img_authentication_examine_failure);
		// Only the rejected state shows this button, as assertResult checks.
		click(t, R.id.text_authentication);
		Home_Authentication_Activity a = next(Home_Authentication_Activity.class);
		assertEquals("上海好味餐饮管理有限公司", text(a, R.id.ed_ex_name));
		drain();
		click(a, R.id.text_submit);
		waitToast("提交成功，请等待审核");
		assertResult(next(Home_Authentication_Type.class), "认证审核中", R.drawable.img_authentication_examine_ing);
		// Submitting again puts checkFlag back to 1.
		assertEquals("1", profile().getString("checkFlag"));
	}

	@Test
	public void emptyFlagsStillOpenTheScreensAndAFailedInfoLoadSubmitsNoMissingPhoto() throws Exception {
		// 认证状态为空：结果页照常打开
		ent("checkFlag", "");
		ActivityController<MainFragment> main = home("13800000000", "123456");
		tap(main.get(), 2);
		Home_Authentication_Type t = next(Home_Authentication_Type.class);
		assertEquals(View.VISIBLE, t.findViewById(R.id.layout_person).getVisibility());
		// 企业标识为空：认证页照常打开
		ent("checkFlag", "0");
		ent("enterpriseFlag", "");
		main.pause().resume();
		drain();
		tap(main.get(), 2);
		Home_Authentication_Activity a = next(Home_Authentication_Activity.class);
		drain();
		click(a, R.id.text_submit);
		waitToast("请设置身份证正面照片");
		// 资料没取到，服务器上也没有执照照片：不提交
		ent("enterpriseFlag", "1");
		ent("licenseUrl", "");
		main.pause().resume();
		drain();
		tap(main.get(), 2);
		// The profile endpoint is marked down before the authentication screen loads, so the
		// screen opens without server info.
		server().down.add("enterinfo/showById");
		a = next(Home_Authentication_Activity.class);
		drain();
		click(a, R.id.text_submit);
		// With no licence photo known, submit stops at the licence check and checkFlag stays 0.
		waitToast("请设置企业执照照片");
		drain();
		// The endpoint is restored so that profile() can read the server.
		server().down.remove("enterinfo/showById");
		assertEquals("0", profile().getString("checkFlag"));
	}

	private static void assertResult(Activity t, String text, int image) {
		assertEquals(text, text(t, R.id.text_authentication_examine));
		// getCreatedFromResId tells which drawable resource the background was made from.
		assertEquals(image, shadowOf(t.findViewById(R.id.img_authentication_examine).getBackground()).getCreatedFromResId());
		// The resubmit button is visible exactly when the text starts with 认证失败.
		assertEquals(text.startsWith("认证失败"), t.findViewById(R.id.text_authentication).getVisibility() == View.VISIBLE);
	}
}
