/*
 * Exercises each row of the settings screen reached from Home: password change, login phone
 * change, avatar pick, crop and upload, cache clearing, feedback and about. settings() logs in
 * through ProfileTest.home and opens the screen. loggedOut() is the shared check after a change
 * that ends the session: it requires the stored login headers to be empty and the login screen to
 * open next. Validation toasts are checked one at a time by fixing one field and submitting again,
 * ending with a successful request whose effect is checked on the server.
 */
package com.evrara;

import static com.evrara.ProfileTest.home;
import static com.evrara.ProfileTest.profile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.evrara.activity.Home_Setting_Activity;
import com.evrara.activity.Login_Activity;
import com.evrara.activity.Setting_User_About;
import com.evrara.activity.Setting_User_Feedback;
import com.evrara.activity.Setting_User_Password;
import com.evrara.activity.Setting_User_Password_New;
import com.evrara.activity.Setting_User_Replacement;
import com.evrara.activity.Setting_User_Replacement_New;
import com.evrara.utils.UserPreferencesUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Jobs 4–9 of issue 7: Home → 设置 and its rows. */
public class SettingsTest extends AppTest {

	/** Logs in and opens Settings from Home's title bar. */
	private static Home_Setting_Activity settings() {
		click(home("13800000000", "123456").get(), R.id.rl);
		Home_Setting_Activity s = next(Home_Setting_Activity.class);
		// drain lets the settings screen finish its loads before callers read it.
		drain();
		return s;
	}

	private static void loggedOut() {
		drain();
		// Empty login headers show the stored session itself was cleared, not only that a screen
		// closed.
		assertEquals("", UserPreferencesUtil.getUserLoginHeaders());
		next(Login_Activity.class);
	}

	@Test
	public void passwordChangeChecksOldAndNewThenLogsOut() {
		Home_Setting_Activity s = settings();
		click(s, R.id.rl_user_password);
		Setting_User_Password p = next(Setting_User_Password.class);
		click(p, R.id.tv_verification);
		// The old password is checked first: empty is rejected locally, and a wrong one fails the
		// verification request.
		waitToast("请输入旧密码");
		type(p, R.id.ed_user_password, "654321");
		click(p, R.id.tv_verification);
		waitToast("密码错误");
		type(p, R.id.ed_user_password, "123456");
		click(p, R.id.tv_verification);
		waitToast("验证成功");
		Setting_User_Password_New n = next(Setting_User_Password_New.class);
		click(n, R.id.tv_submit);
		waitToast("新密码不能为空");
		type(n, R.id.ed_user_new_password, "abc123");
		click(n, R.id.tv_submit);
		waitToast("确认密码不能为空");
		// On the new-password screen the confirmation goes into ed_user_old_password. Typing 124
		// against 123 triggers the mismatch message.
		type(n, R.id.ed_user_old_password, "abc124");
		click(n, R.id.tv_submit);
		waitToast("新密码和确认密码不一致");
		type(n, R.id.ed_user_old_password, "abc123");
		click(n, R.id.tv_submit);
		waitToast("密码修改成功，请重新登录");
		loggedOut();
		// Logging in with the new password shows the change reached the server.
		home("13800000000", "abc123");
	}

	@Test
	public void loginPhoneChangeNeedsPasswordPhoneAndCodeThenLogsOut() throws Exception {
		Home_Setting_Activity s = settings();
		click(s, R.id.rl_user_replacement);
		Setting_User_Replacement r = next(Setting_User_Replacement.class);
		type(r, R.id.ed_user_password, "654321");
		click(r, R.id.tv_verification);
		waitToast("验证失败");
		type(r, R.id.ed_user_password, "123456");
		click(r, R.id.tv_verification);
		drain();
		Setting_User_Replacement_New n = next(Setting_User_Replacement_New.class);
		// Ten digits fail the phone check before any code is requested.
		type(n, R.id.ed_user_phone, "1391111222");
		click(n, R.id.text_code);
		waitToast("请输入正确的手机号");
		type(n, R.id.ed_user_phone, "13911112222");
		// 回复前点了两次，两次都成功：倒计时仍每秒减一
		long start = System.currentTimeMillis();
		click(n, R.id.text_code);
		click(n, R.id.text_code);
		drain();
		Thread.sleep(3000);
		shadowOf(Looper.getMainLooper()).idle();
		int left = Integer.parseInt(text(n, R.id.text_code).replace("秒", ""));
		// The countdown may not be more than the elapsed whole seconds below 59. Example: with 3.4
		// s elapsed, 3400 / 1000 is 3, so the label must read at least 56 秒.
		assertTrue(left + "秒", left >= 59 - (System.currentTimeMillis() - start) / 1000);
		click(n, R.id.tv_submit);
		waitToast("验证码不能为空");
		// Prefixing an x gives a code that cannot equal the one the server recorded. The password
		// is filled next so the only failure left is the code.
		type(n, R.id.ed_user_code, "x" + server().lastCode("13911112222"));
		type(n, R.id.ed_user_new_password, "abc123");
		click(n, R.id.tv_submit);
		waitToast("验证码错误");
		type(n, R.id.ed_user_code, server().lastCode("13911112222"));
		click(n, R.id.tv_submit);
		waitToast("帐号修改成功，请重新登录");
		loggedOut();
		// Logging in with the new phone and password shows both were changed on the server.
		home("13911112222", "abc123");
	}

	@Test
	public void avatarPickedCroppedAndUploadedShows() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Mounted storage and a MediaStore provider are set up before the activity starts its
		// pickers.
		Robolectric.setupContentProvider(ProfileTest.Media.class, MediaStore.AUTHORITY);
		Home_Setting_Activity s = settings();
		click(s, R.id.rl_user_replacHeadPic);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// 取消拍照：不裁剪
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		dialog.getWindow().findViewById(R.id.camera_camera).performClick();
		shadowOf(s).receiveResult(shadowOf(s).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		// A cancelled camera result must not start the crop step.
		assertNull(shadowOf(s).getNextStartedActivityForResult());
		dialog.getWindow().findViewById(R.id.camera_phone).performClick();
		File picked = new File(s.getCacheDir(), "album.jpg");
		Files.write(picked.toPath(), new byte[] {1});
		// The album returns a one-byte file. Its URI must be handed to the crop request unchanged,
		// with a 250-pixel output width.
		shadowOf(s).receiveResult(shadowOf(s).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picked)));
		IntentForResult crop = shadowOf(s).getNextStartedActivityForResult();
		assertEquals(Uri.fromFile(picked), crop.intent.getData());
		assertEquals(250, crop.intent.getIntExtra("outputX", 0));
		// The crop result carries a 250×250 bitmap in its data extra, and that bitmap is what the
		// screen uploads.
		shadowOf(s).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888)));
		waitToast("上传成功");
		String url = profile().getString("picUrl");
		// The server's profile now points at an uploaded file, and the header picture must show
		// exactly that URL.
		assertTrue(url, url.contains("/upload/picUrl_1_"));
		shows(s.findViewById(R.id.headPic), url);
		assertFalse(dialog.isShowing());
	}

	/** Waits until ImageLoader has put the picture at this url into the view. */
	private static void shows(View v, String url) {
		waitUntil(() -> {
			List<Bitmap> b = MemoryCacheUtils.findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache());
			Drawable d = ((ImageView) v).getDrawable();
			// Comparing bitmap identity makes a placeholder or another picture fail. The check is
			// retried until the cache entry and the drawable match.
			return !b.isEmpty() && d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() == b.get(0);
		});
	}

	@Test
	public void clearCacheEmptiesTheCacheFolderAndKeepsTheLogin() throws Exception {
		Home_Setting_Activity s = settings();
		// Waiting for the avatar first lets its load settle before the cache size is measured.
		shows(s.findViewById(R.id.headPic), UserPreferencesUtil.getPic());
		File cache = s.getCacheDir();
		Files.write(new File(cache, "page.tmp").toPath(), new byte[3 * 1024]);
		// A new settings instance is built because the size shown is read when the screen is set
		// up.
		s = Robolectric.buildActivity(Home_Setting_Activity.class).setup().get();
		drain();
		// 3 KB，加上头像的磁盘缓存 (uil-images)，若这次是下载的
		assertTrue(text(s, R.id.text_cache), text(s, R.id.text_cache).matches("\\(3(\\.3)?KB\\)"));
		click(s, R.id.rl_clean_file);
		// The label drops to 0KB as soon as the row is clicked, before the toast, and afterwards
		// the folder holds no files.
		assertEquals("0KB", text(s, R.id.text_cache));
		waitToast("清理完毕");
		assertEquals(0, cache.list().length);
		s = Robolectric.buildActivity(Home_Setting_Activity.class).setup().get();
		drain();
		assertEquals("(0KB)", text(s, R.id.text_cache));
		// A fresh screen shows (0KB) and still shows the account on the logout row, so clearing
		// the cache kept the login.
		assertEquals(View.VISIBLE, s.findViewById(R.id.text_user_back).getVisibility());
		assertEquals("退出当前帐号[13800000000]", text(s, R.id.text_user_back));
	}

	@Test
	public void feedbackChecksOpinionAndContactThenCloses() {
		click(settings(), R.id.rl_user_feedback);
		Setting_User_Feedback f = next(Setting_User_Feedback.class);
		click(f, R.id.tv_submit);
		// An empty opinion is refused first, then a missing contact.
		waitToast("请填写您的意见");
		type(f, R.id.ed_opinion, "排班页面希望能按周查看");
		// The counter counts typed characters against a 1000 limit: the eleven-character opinion
		// reads 11/1000.
		assertEquals("11/1000", text(f, R.id.text_number));
		click(f, R.id.tv_submit);
		waitToast("请输入邮箱或者电话");
		type(f, R.id.ed_user_phonenum, "1391111222");
		click(f, R.id.tv_submit);
		waitToast("请输入正确的手机号");
		type(f, R.id.ed_user_phonenum, "13911112222");
		type(f, R.id.ed_user_email, "li@example");
		click(f, R.id.tv_submit);
		waitToast("请输入正确的邮箱");
		// With the phone cleared the bad email is still refused, so a filled email field is
		// checked on its own.
		type(f, R.id.ed_user_phonenum, "");
		click(f, R.id.tv_submit);
		waitToast("请输入正确的邮箱");
		type(f, R.id.ed_user_email, "li@example.com");
		click(f, R.id.tv_submit);
		waitToast("提交成功，感谢您的反馈");
		assertTrue(f.isFinishing());
	}

	/** Help (its page) is SettingsAndSessionTest's. */
	@Test
	public void aboutShowsTheVersionAndDialsTheHotlineWhenAsked() {
		Home_Setting_Activity s = settings();
		click(s, R.id.rl_user_about);
		Setting_User_About a = next(Setting_User_About.class);
		// The version label starts with a space.
		assertEquals(" v1.0", text(a, R.id.text_version));
		click(a, R.id.text_about_kfphone);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定拨打电话:400-000-0000吗？", shadowOf(ask).getMessage().toString());
		// Nothing may be dialled before the user confirms. The call intent is only started from
		// the dialog's positive button.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// ACTION_CALL with a tel: URI places the call directly instead of opening the dialer.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:400-000-0000", call.getDataString());
	}
}
