/*
 * Hosts the app's four bottom tabs as fragments in one container and connects the chat SDK to
 * local contact, invitation and group state. onCreate builds the tab bar and registers the contact
 * and group listeners. It then starts a version check that may open an update dialog and refresh
 * cached dictionary and city data, and finally opens tab 1. Each tab switch hides every known
 * fragment and shows or adds the chosen one in a single transaction. Opening tab 2 without a
 * stored login header goes to the login screen; otherwise it logs in to the chat server and
 * reloads the joined groups into a static list that other classes read through getList().
 */
package com.evrara;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMGroupChangeListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactListener;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.EMLog;
import com.easemob.util.HanziToPinyin;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.evrara.constant.Constant;
import com.evrara.activity.Login_Activity;
import com.evrara.activity.Message_Chat_Activity;
import com.evrara.base.ActivityManager;
import com.evrara.bean.HomeDictionaries;
import com.evrara.fragment.AdministrationFragment;
import com.evrara.fragment.DialogueFragment;
import com.evrara.fragment.HomeFragment;
import com.evrara.fragment.MineFragment;
import com.evrara.http.AppHttpClientUtil;
import com.evrara.hx.bean.ChatBean;
import com.evrara.hx.bean.InviteMessage;
import com.evrara.hx.bean.User;
import com.evrara.hx.bean.UserDao;
import com.evrara.hx.utils.DemoHXSDKHelper;
import com.evrara.hx.utils.HXSDKHelper;
import com.evrara.hx.utils.InviteMessgeDao;
import com.evrara.utils.Md5Util;
import com.evrara.utils.AppUtil;
import com.evrara.utils.DownloadDialog;
import com.evrara.utils.LogManager;
import com.evrara.utils.NetworkRequest;
import com.evrara.utils.ToastShow;
import com.evrara.utils.UserPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for the four tab containers and as the EMEventListener registered in
 * onResume for message events.
 */
public class MainFragment extends FragmentActivity implements View.OnClickListener,
		EMEventListener {

	/**
	 * The clickable tab containers; onClick maps each one to a tab index from 1 to 4.
	 */
	private RelativeLayout rl_home, rl_dialogue, rl_setting, rl_administration;
	/**
	 * Label and icon for each tab; clearSelection resets all of them to the unselected colour and
	 * drawable, and setTabSelection then highlights one.
	 */
	private TextView text_home, text_dialogue, text_setting, text_administration;
	private ImageView img_home, img_dialogue, img_setting, img_administration;
	// 记录用户首次点击返回键的时间.
	private static long exitTime = 0;
	/**
	 * Each fragment is created lazily the first time its tab is selected, and is captured again in
	 * onAttachFragment after recreation; null means the tab has not been added to the container
	 * yet.
	 */
	private HomeFragment homeFragment;
	private DialogueFragment dialogueFragment;
	private AdministrationFragment administrationFragment;
	private MineFragment mineFragment;

	/**
	 * The SDK callbacks compare this with 0 before refreshing the dialogue fragment.
	 */
	private int currentTabIndex;
	private UserDao userDao;
	private InviteMessgeDao inviteMessgeDao;

	/**
	 * Filled by getVersionFor from the version response; url, content and forceUpdate are what
	 * showUpdateDialog passes to the dialog.
	 */
	private String version, dbVersion;
	/**
	 * forceUpdate starts as an empty string, while content and url stay null until the version
	 * response arrives, so showUpdateDialog should only run after that.
	 */
	private String forceUpdate = "", content, flag, url;

	/**
	 * The installed app version; getVersionFor compares it with the server's version string.
	 */
	private String versionName;

	/**
	 * Buckets that ObtainData fills by typeId; each one is written to preferences as a JSON array
	 * once parsing finishes.
	 */
	private List<HomeDictionaries> dataType = new ArrayList<HomeDictionaries>();
	private List<HomeDictionaries> dataTime = new ArrayList<HomeDictionaries>();
	private List<HomeDictionaries> dataMoneyTime = new ArrayList<HomeDictionaries>();
	private List<HomeDictionaries> dataMoneyType = new ArrayList<HomeDictionaries>();
	private List<HomeDictionaries> dataEducation = new ArrayList<HomeDictionaries>();
	private List<HomeDictionaries> dataMoneyPay = new ArrayList<HomeDictionaries>();
	/**
	 * Static list of joined groups shared through getList(); setTabSelection empties it when the
	 * dialogue tab opens, and GroupTask refills it.
	 */
	private static List<ChatBean> ChatBeanlist = new ArrayList<ChatBean>();

	public static String pic;
	public static String personName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_fragment);
		// 获取当前应用的版本
		versionName = AppUtil.getAppVersionName(getApplicationContext());

		UserPreferencesUtil.setUserAppVersion(versionName);
		// Must run before setTabSelection, because clearSelection and the tab highlight write to
		// the views looked up here.
		initView();

		// The DAOs are created before the listeners are registered, because the contact and group
		// callbacks write through them.
		userDao = new UserDao(this);
		inviteMessgeDao = new InviteMessgeDao(this);
		// 注册联系人变化listener和群组变化listener
		EMContactManager.getInstance().setContactListener(new MyContactListener());
		EMGroupManager.getInstance().addGroupChangeListener(new MyGroupChangeListener());
		init();
		// Opens the home tab at start-up; on a first run this highlights it and adds HomeFragment.
		setTabSelection(1);
	}

	private void init() {
		// Without a connection, both the version check and the dictionary refresh are skipped, so
		// whatever is already stored in preferences is kept.
		if (NetworkRequest.isConnectingToInternet(getApplicationContext())) {

			// 从服务器获取版本号
			getVersionFor();

		}

	}

	/**
	 * 获取app版本
	 */
	private void getVersionFor() {
		// The GET runs off the main thread; onPostExecute runs on the main thread, so it can open
		// the dialog and start ObtainData.
		new AsyncTask<Void, Void, String>() {
			protected String doInBackground(Void... voids) {
				String url = Constant.BASE_URL + "clientVersion/versionForAndroid";
				Map<String, Object> param = new HashMap<>();
				param.put("flag", 2);
				String json = AppHttpClientUtil.sendGet(url, param);
				LogManager.getLogger().d("获取APP版本:%s", json);
				return json;
			}
			
			protected void onPostExecute(String result) {

				try {
					if (!isCancelled()) {
						// A null response is turned into an exception, so the shared catch below
						// logs it and no field or preference changes.
						if (result == null) {
							throw new RuntimeException("/clientVersion/versionForAndroid 返回数据为null");
						}
						JSONObject jsonObject = new JSONObject(result);
						// optString returns an empty string for a missing key, so every field
						// filled below is non-null.
						version = jsonObject.optString("version");
						UserPreferencesUtil.setUserVersion(version);
						content = jsonObject.optString("content");
						flag = jsonObject.optString("flag");
						url = jsonObject.optString("url");
						dbVersion = jsonObject.optString("dbVersion");
						forceUpdate = jsonObject.optString("forceUpdate");
						UserPreferencesUtil.setUserHelp(jsonObject.optString("help"));
						UserPreferencesUtil.setUserProtocol(jsonObject
								.optString("protocol"));

						// Any mismatch opens the dialog, not only a newer server version; a
						// missing version key gives an empty string, which also differs from the
						// installed version.
						if (!version.equals(versionName)) {
							showUpdateDialog();
						}
						LogManager.getLogger().d("获取服务器的版本号:%s",UserPreferencesUtil.getUserVersion());
						// getUserVersion now returns the server version saved just above, so the
						// dictionaries are refetched whenever dbVersion differs from it. For
						// example, version "3.0" with dbVersion "2.9" calls ObtainData, while
						// values that are equal after trimming skip it.
						if (!dbVersion.trim().equals(
								UserPreferencesUtil.getUserVersion().trim())) {
							ObtainData();
						}

					}
				} catch (Exception e) {
					// Parse and preference failures are only printed; the activity carries on with
					// what was stored before.
					e.printStackTrace();

				}

			};

		}.execute();

	}

	protected void showUpdateDialog() {
		// Built from the url, content and forceUpdate of the latest version response.
		DownloadDialog dialog = new DownloadDialog(this, url, content,
				forceUpdate);
		dialog.show();
		// Not cancelable, so neither the back key nor an outside tap closes it.
		dialog.setCancelable(false);

	}

	/**
	 * 获取首页字典数据和城市数据
	 */
	protected void ObtainData() {

		new AsyncTask<Void, Void, String>() {
			protected String doInBackground(Void... voids) {
				String url = Constant.BASE_URL + "common/locationAndDataCode";
				
						String json = AppHttpClientUtil.sendGet(url, null);
						LogManager.getLogger().d("首页数据:%s", json);
						return json;
				
			};

			protected void onPostExecute(String result) {
				if (!isCancelled()) {
					// A null body returns silently and leaves the previously saved dictionaries in
					// place.
					if (result == null) {
						return;
					}
					try {

						Gson gson = new Gson();
						JSONObject jsonObject = new JSONObject(result);

						// optJSONArray returns null when the key is absent; length() then throws,
						// and the catch below skips every save.
						JSONArray dataCodeArray = jsonObject
								.optJSONArray("dataCode");

						// Each record is copied into the list that matches its typeId string, from
						// 11 through 16; records with any other typeId are dropped.
						for (int i = 0; i < dataCodeArray.length(); i++) {

							JSONObject optJSONObject = dataCodeArray
									.optJSONObject(i);

							String typeId = optJSONObject.optString("typeId");
							if (typeId.equals("11")) {
								HomeDictionaries hdType = new HomeDictionaries();
								hdType.setId(optJSONObject.optLong("id"));
								hdType.setName(optJSONObject.optString("name"));
								hdType.setCode(optJSONObject.optString("code"));
								hdType.setTypeId(optJSONObject
										.optString("typeId"));
								dataType.add(hdType);

							}
							if (typeId.equals("12")) {
								HomeDictionaries hdTime = new HomeDictionaries();
								hdTime.setId(optJSONObject.optLong("id"));
								hdTime.setName(optJSONObject.optString("name"));
								hdTime.setCode(optJSONObject.optString("code"));
								hdTime.setTypeId(optJSONObject
										.optString("typeId"));
								dataTime.add(hdTime);

							}
							if (typeId.equals("13")) {
								HomeDictionaries hdMoneyTime = new HomeDictionaries();
								hdMoneyTime.setId(optJSONObject.optLong("id"));
								hdMoneyTime
										.setName(optJSONObject.optString("name"));
								hdMoneyTime
										.setCode(optJSONObject.optString("code"));
								hdMoneyTime.setTypeId(optJSONObject
										.optString("typeId"));
								dataMoneyTime.add(hdMoneyTime);

							}
							if (typeId.equals("14")) {
								HomeDictionaries hdMoneyType = new HomeDictionaries();
								hdMoneyType.setId(optJSONObject.optLong("id"));
								hdMoneyType
										.setName(optJSONObject.optString("name"));
								hdMoneyType
										.setCode(optJSONObject.optString("code"));
								hdMoneyType.setTypeId(optJSONObject
										.optString("typeId"));
								dataMoneyType.add(hdMoneyType);

							}
							if (typeId.equals("15")) {
								HomeDictionaries hdEducation = new HomeDictionaries();
								hdEducation.setId(optJSONObject.optLong("id"));
								hdEducation.setName(optJSONObject
										.optString("name"));
								hdEducation
										.setCode(optJSONObject.optString("code"));
								hdEducation.setTypeId(optJSONObject
										.optString("typeId"));
								dataEducation.add(hdEducation);

							}
							if (typeId.equals("16")) {
								HomeDictionaries hdMoneyPay = new HomeDictionaries();
								hdMoneyPay.setId(optJSONObject.optLong("id"));
								hdMoneyPay
										.setName(optJSONObject.optString("name"));
								hdMoneyPay
										.setCode(optJSONObject.optString("code"));
								hdMoneyPay.setTypeId(optJSONObject
										.optString("typeId"));
								dataMoneyPay.add(hdMoneyPay);

							}

						}

						// The six lists are saved only after the whole array has parsed; an
						// exception in the middle of the loop skips all of these writes.
						UserPreferencesUtil.setObtainHomeType(gson
								.toJson(dataType));
						UserPreferencesUtil.setObtainHomeTime(gson
								.toJson(dataTime));
						UserPreferencesUtil.setObtainHomeMoneyTime(gson
								.toJson(dataMoneyTime));
						UserPreferencesUtil.setObtainHomeMoneyType(gson
								.toJson(dataMoneyType));
						UserPreferencesUtil.setObtainHomeEducation(gson
								.toJson(dataEducation));
						UserPreferencesUtil.setObtainHomeMoneyPay(gson
								.toJson(dataMoneyPay));
						// 城市数据
						JSONArray locationArray = jsonObject
								.optJSONArray("location");
						UserPreferencesUtil.setObtainHomeData(locationArray
								.toString());

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			};

		}.execute();
	}

	private void initView() {

		rl_home = (RelativeLayout) findViewById(R.id.rl_home);
		rl_dialogue = (RelativeLayout) findViewById(R.id.rl_dialogue);
		rl_administration = (RelativeLayout) findViewById(R.id.rl_administration);
		rl_setting = (RelativeLayout) findViewById(R.id.rl_setting);
		// Every tab container sends its clicks to this activity's onClick.
		rl_home.setOnClickListener(this);
		rl_dialogue.setOnClickListener(this);
		rl_administration.setOnClickListener(this);
		rl_setting.setOnClickListener(this);

		img_home = (ImageView) findViewById(R.id.img_home);
		img_dialogue = (ImageView) findViewById(R.id.img_dialogue);
		img_setting = (ImageView) findViewById(R.id.img_setting);
		img_administration = (ImageView) findViewById(R.id.img_administration);

		text_home = (TextView) findViewById(R.id.text_home);
		text_dialogue = (TextView) findViewById(R.id.text_dialogue);
		text_setting = (TextView) findViewById(R.id.text_setting);
		text_administration = (TextView) findViewById(R.id.text_administration);

		// Starts the Umeng update check alongside the app's own version request made in init.
		UmengUpdateAgent.update(this);
	}

	/**
	 * 根据传入的index参数来设置选中的tab页。
	 * 
	 * @param index
	 *            每个tab页对应的下标。1表示首页，2表示对话，3表示管理，4表示我的。
	 */

	private void setTabSelection(int index) {
		// Resets all four tabs to the unselected look before the switch below highlights one.
		clearSelection();
		ActivityManager.finishAll();
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		// 使用add 让不同的fragment切换，而不是全部重载
		// add使用时需先hide隐藏所有fragment，然后再调取对应fragment显示
		hideFragments(transaction);
		switch (index) {
		// Home needs no login; the fragment is added on first use and only shown afterwards.
		case 1:
			text_home.setTextColor(this.getResources().getColor(
					R.color.main_text2));
			img_home.setImageResource(R.drawable.home2);
			if (homeFragment == null) {
				homeFragment = new HomeFragment();
				transaction.add(R.id.classification_content, homeFragment);
			} else {
				transaction.show(homeFragment);
			}
			break;
		case 2:
			
			// A null or blank login header means there is no session. The login screen opens, and
			// because every fragment was hidden above and none is shown, the container is left
			// empty with no tab highlighted.
			if (UserPreferencesUtil.getUserLoginHeaders() == null||UserPreferencesUtil.getUserLoginHeaders().trim().length()<=0){
				Intent intent = new Intent(this, Login_Activity.class);
				startActivity(intent);
			 } else {
				 // The chat login starts asynchronously every time this tab opens; the fragment is
				 // shown without waiting for the login to finish.
				 getHXUserLogin();
				 text_dialogue.setTextColor(this.getResources().getColor(R.color.main_text2));
				 img_dialogue.setImageResource(R.drawable.dialogue2);
				 if (dialogueFragment == null) {
					 dialogueFragment = new DialogueFragment();
					 transaction.add(R.id.classification_content,dialogueFragment);
				 } else {
					 transaction.show(dialogueFragment);
				 }
				// removeAll with the list itself removes every element, so no stale groups remain
				// while GroupTask reloads. dialogueFragment is already set at this point, which
				// GroupTask relies on.
				ChatBeanlist.removeAll(ChatBeanlist);
				GroupTask groupTask = new GroupTask();
				groupTask.execute();
			 }
			break;

		case 3:
			text_administration.setTextColor(this.getResources().getColor(
					R.color.main_text2));
			img_administration.setImageResource(R.drawable.administration2);
			if (administrationFragment == null) {
				administrationFragment = new AdministrationFragment();
				transaction.add(R.id.classification_content,
						administrationFragment);

			} else {
				transaction.show(administrationFragment);
			}
			break;
		case 4:
			text_setting.setTextColor(this.getResources().getColor(
					R.color.main_text2));
			img_setting.setImageResource(R.drawable.mine2);
			if (mineFragment == null) {

				mineFragment = new MineFragment();
				transaction.add(R.id.classification_content, mineFragment);
			} else {
				transaction.show(mineFragment);
			}
			break;
		default:
			break;
		}
		// commitAllowingStateLoss lets the switch go through even after the activity state has
		// been saved; the trade-off is that this change can be lost if the activity is recreated.
		transaction.commitAllowingStateLoss();

	}

	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// Tabs that were never created are null and skipped; hiding every existing fragment lets
		// the caller show exactly one.
		if (homeFragment != null) {
			transaction.hide(homeFragment);

		}
		if (dialogueFragment != null) {
			transaction.hide(dialogueFragment);
		}
		if (administrationFragment != null) {
			transaction.hide(administrationFragment);
		}
		if (mineFragment != null) {
			transaction.hide(mineFragment);
		}
	}

	/**
	 * 清除掉所有的选中状态。
	 */
	private void clearSelection() {
		text_home.setTextColor(this.getResources()
				.getColor(R.color.main_text1));
		text_dialogue.setTextColor(this.getResources().getColor(
				R.color.main_text1));

		text_setting.setTextColor(this.getResources().getColor(
				R.color.main_text1));
		text_administration.setTextColor(this.getResources().getColor(
				R.color.main_text1));
		img_home.setImageResource(R.drawable.home1);
		img_dialogue.setImageResource(R.drawable.dialogue1);
		img_administration.setImageResource(R.drawable.administration1);
		img_setting.setImageResource(R.drawable.mine1);
	}

	/**
	 * fragment附加到当前activity时，记录尚未保存引用的fragment实例
	 */
	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		// After recreation, the fragment manager re-attaches the earlier fragments during
		// super.onCreate, while the fields of the new instance are still null. Capturing them here
		// lets hideFragments hide them and stops setTabSelection from adding a second copy. Fields
		// that are already set are left unchanged.
		if (homeFragment == null && fragment instanceof HomeFragment) {
			homeFragment = (HomeFragment) fragment;
		} else if (dialogueFragment == null
				&& fragment instanceof DialogueFragment) {
			dialogueFragment = (DialogueFragment) fragment;
		} else if (administrationFragment == null
				&& fragment instanceof AdministrationFragment) {
			administrationFragment = (AdministrationFragment) fragment;
		} else if (mineFragment == null && fragment instanceof MineFragment) {
			mineFragment = (MineFragment) fragment;
		}

	}

	/**
	 * 当前,mainFragment，布局4个图标点击事件 这边动态加载fragment的逻辑实现
	 */
	@Override
	public void onClick(View v) {
		// Views other than the four tab containers are ignored.
		switch (v.getId()) {
		case R.id.rl_home:
			setTabSelection(1);
			break;
		case R.id.rl_dialogue:
			setTabSelection(2);
			break;
		case R.id.rl_administration:
			setTabSelection(3);
			break;
		case R.id.rl_setting:
			setTabSelection(4);
			break;
		}

	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		HXSDKHelper.getInstance().getNotifier().reset();

		// Registered on every resume for four event types; onEvent handles new and offline
		// messages, and the two acknowledgement types fall through to its default branch.
		EMChatManager.getInstance().registerEventListener(
				this,
				new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage,
						EMNotifierEvent.Event.EventOfflineMessage,
						EMNotifierEvent.Event.EventDeliveryAck,
						EMNotifierEvent.Event.EventReadAck });

	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		
	}
    /*
     * android 物理返回键
     */

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isReturn = false;// 根据返回值，是否要返回
		if (keyCode == event.KEYCODE_BACK) {
			// Two presses within 2000 ms leave the app. For example, with exitTime 0, a press at
			// 10000 ms shows the toast and stores 10000. A second press at 11500 ms gives a gap of
			// 1500, which is not over 2000, so the home screen opens and the process ends.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				ToastShow.showToast(getApplicationContext(), "再按一次退出程序");
				exitTime = System.currentTimeMillis();
			} else {
				// 返回手机操作系统Home界面。
				android.content.Intent intent = new Intent(
						Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				intent.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				// System.exit ends the whole process right after the home intent is sent, so no
				// later lifecycle callback of this activity can be relied on.
				System.exit(0);
			}
			
		} else {
			// Other keys keep the default handling; the back key always makes this method return
			// false.
			isReturn = super.onKeyDown(keyCode, event);
		}

		return isReturn;
	}// onKeyDown()结束

	/**
	 * Returns the live static list itself, so callers see GroupTask's updates as they happen.
	 */
	public static List<ChatBean> getList() {
		return ChatBeanlist;
	}
	public static String getPic() {
		return pic;
	}

	public static String getPersonName() {
		return personName;
	}
	
	@Override
	public void onEvent(EMNotifierEvent event) {
		switch (event.getEvent()) {
		case EventNewMessage: // 普通消息
		{
			// The notifier announces the message before the UI refresh.
			EMMessage message = (EMMessage) event.getData();
			// 提示新消息
			HXSDKHelper.getInstance().getNotifier().onNewMsg(message);

			refreshUI();
			break;
		}

		case EventOfflineMessage: {
			refreshUI();
			break;
		}
		case EventConversationListChanged: {
			refreshUI();
			break;
		}
		default:
			break;
		}
	
	}

	private void refreshUI() {
		// Posted to the main thread, so the refresh runs there whichever thread delivered the
		// event; the fragment is refreshed only when it exists and currentTabIndex is 0.
		runOnUiThread(new Runnable() {
			public void run() {
				// 操作此fragment对应的activity中的ui
				if (currentTabIndex == 0 && dialogueFragment != null) {
					dialogueFragment.refresh();
					dialogueFragment.refreshGroups();
				}

			}
		});

	}
	
	// 根据用户名设置联系人首字母
	User setUserHead(String username) {
		// Builds a User and derives its index letter. The new-friends entry gets an empty header
		// and a leading digit gives "#", as in "9lives". Otherwise the pinyin of the first
		// character supplies an upper-case letter, and anything outside a to z becomes "#". The
		// name must be non-empty, since charAt(0) is read.
		User user = new User();
		user.setUsername(username);
		String headerName = null;
		if (!TextUtils.isEmpty(user.getNick())) {
			headerName = user.getNick();
		} else {
			headerName = user.getUsername();
		}
		if (username.equals(Constant.NEW_FRIENDS_USERNAME)) {
			user.setHeader("");
		} else if (Character.isDigit(headerName.charAt(0))) {
			user.setHeader("#");
		} else {
			user.setHeader(HanziToPinyin.getInstance()
					.get(headerName.substring(0, 1)).get(0).target.substring(0,
					1).toUpperCase());
			// The header is lowered again for the range check, so only the 26 Latin letters are
			// kept.
			char header = user.getHeader().toLowerCase().charAt(0);
			if (header < 'a' || header > 'z') {
				user.setHeader("#");
			}
		}
		return user;
	}

	private void notifyNewInviteMessage(InviteMessage msg) {
		// Saves the record first, then vibrates and plays the tone without passing a message.
		saveInviteMsg(msg);
		// 提示有新消息
		HXSDKHelper.getInstance().getNotifier().vibrateAndPlayTone(null);

	}

	/**
	 * 保存提示新消息
	 * 
	 * @param msg
	 */
	private void saveInviteMsg(InviteMessage msg) {
		// 保存msg
		inviteMessgeDao.saveMessage(msg);
		// The new-friends entry must exist in the helper's contact map, because its unread count
		// is read without a null check.
		User user = ((DemoHXSDKHelper) HXSDKHelper.getInstance())
				.getContactList().get(Constant.NEW_FRIENDS_USERNAME);

		if (user.getUnreadMsgCount() != 0)
			return;
		// 未读数加1
		user.setUnreadMsgCount(user.getUnreadMsgCount() + 1);

	}
	

	@SuppressWarnings("deprecation")
	private void getHXUserLogin() {
		// Logs in with the stored chat user name and a password made from the MD5 of the stored
		// user id plus a fixed suffix, so both preference values must be set.
		EMChatManager.getInstance().login(UserPreferencesUtil.getHXUserName(), Md5Util.getMD5String(UserPreferencesUtil.getUserId() + "@CHAT_PASSWORD_SALT"), new EMCallBack() {//回调
			@Override
			public void onSuccess() {
				
				// On success, local groups and conversations are loaded before the groups are
				// fetched from the server; a failed fetch is only logged.
				EMGroupManager.getInstance().loadAllGroups();
				EMChatManager.getInstance().loadAllConversations();
				
				try {
					EMGroupManager.getInstance().getGroupsFromServer();
				} catch (EaseMobException e) {
					Log.e("user", e.getMessage());
				}
				Log.d("user", "登陆聊天服务器成功！");
				
			}
			
			@Override
			public void onProgress(int progress, String status) {
				Log.d("main", "登陆聊天服务器中！");				
			}
			
			@Override
			public void onError(int code, String message) {
				Log.d("main", "登陆聊天服务器失败！");
				// A failed login is retried once with the same credentials; if the retry also
				// fails, nothing further happens.
				EMChatManager.getInstance().login(UserPreferencesUtil.getHXUserName(), Md5Util.getMD5String(UserPreferencesUtil.getUserId() + "@CHAT_PASSWORD_SALT"), new EMCallBack() {//回调
					@Override
					public void onSuccess() {
						
						EMGroupManager.getInstance().loadAllGroups();
						EMChatManager.getInstance().loadAllConversations();
						
						try {
							EMGroupManager.getInstance().getGroupsFromServer();
						} catch (EaseMobException e) {
							Log.e("user", e.getMessage());
						}
						Log.d("user", "登陆聊天服务器成功！");
						
					}
					
					@Override
					public void onProgress(int progress, String status) {
						
					}
					
					@Override
					public void onError(int code, String message) {
						
					}
				});
			}
		});
	}
	
	/**
	 * Fetches the joined groups and rebuilds the shared static list. It must only be started once
	 * dialogueFragment is set, as setTabSelection does, because every parsed group calls
	 * refreshGroups on it.
	 */
	public class GroupTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			String url = Constant.BASE_URL + "enterinfo/getJoinGroups";
			String json = AppHttpClientUtil.sendGet(url, null);
			LogManager.getLogger().d("聊天数据:%s", json);
			return json;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// A null or blank body throws into the outer catch, leaving the list empty as
				// setTabSelection left it.
				if (result == null || result.trim().isEmpty()) {
					throw new RuntimeException("/person/getJoinGroups 返回数据为null");
				}

				try {
					if (result == null || result.trim().isEmpty()) {
						throw new RuntimeException("/person/getJoinGroups 返回数据为null");
					}
					// Cleared so the list holds only this response's groups, even if another task
					// filled it in the meantime.
					ChatBeanlist.clear();
					JSONObject jsonObject = new JSONObject(result);

					// getJSONArray and getString throw on a missing key, so a bad entry ends the
					// loop and keeps only the groups parsed before it.
					JSONArray groups = jsonObject.getJSONArray("group");

					for (int i = 0; i < groups.length(); i++) {
						JSONObject group = groups.getJSONObject(i);
						ChatBean chatBean = new ChatBean();
						chatBean.setGroupname(group.getString("groupname"));
						chatBean.setFlag(group.getString("flag"));
						chatBean.setGroupid(group.getString("groupid"));
						ChatBeanlist.add(chatBean);
						// The fragment refreshes once per parsed group; for example, three groups
						// cause three refreshes.
						dialogueFragment.refreshGroups();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			} catch (Exception e) {
				e.printStackTrace();

			}
		}
	}

	/**
	 * 联系人变化listener
	 * 
	 */
	public class MyContactListener implements EMContactListener {

		/**
		 * Only names not already in the helper's contact map are written to the database. Every
		 * name's new User still replaces its map entry, so an existing contact gets a freshly
		 * built User with a recomputed header.
		 */
		@Override
		public void onContactAdded(List<String> usernameList) {
			// 保存增加的联系人
			Map<String, User> localUsers = ((DemoHXSDKHelper) HXSDKHelper
					.getInstance()).getContactList();
			Map<String, User> toAddUsers = new HashMap<String, User>();
			for (String username : usernameList) {
				User user = setUserHead(username);
				// 本地已有的联系人不重复保存
				if (!localUsers.containsKey(username)) {
					userDao.saveContact(user);
				}
				toAddUsers.put(username, user);
			}
			localUsers.putAll(toAddUsers);

		}

		@Override
		public void onContactDeleted(final List<String> usernameList) {
			// 被删除
			Map<String, User> localUsers = ((DemoHXSDKHelper) HXSDKHelper
					.getInstance()).getContactList();
			// Each name is removed from the contact map, the contact table and the stored invite
			// messages.
			for (String username : usernameList) {
				localUsers.remove(username);
				userDao.deleteContact(username);
				inviteMessgeDao.deleteMessage(username);
			}
			// On the main thread, a chat screen open with a removed user gets a toast and is
			// closed. The dialogue fragment is then refreshed, which requires that it has been
			// created.
			runOnUiThread(new Runnable() {
				public void run() {
					// 如果正在与此用户的聊天页面
					String removedText = getResources().getString(
							R.string.have_you_removed);
					if (Message_Chat_Activity.activityInstance != null
							&& usernameList.contains(Message_Chat_Activity.activityInstance
									.getToChatUsername())) {
						Toast.makeText(
								MainFragment.this,
								Message_Chat_Activity.activityInstance
										.getToChatUsername() + removedText,
								Toast.LENGTH_LONG).show();
						Message_Chat_Activity.activityInstance.finish();
					}
					dialogueFragment.refresh();

				}
			});

		}

		@Override
		public void onContactInvited(String username, String reason) {
			// 删除该用户此前的好友邀请消息
			List<InviteMessage> msgs = inviteMessgeDao.getMessagesList();

			// Only friend invites from this user, meaning those without a group id, are deleted,
			// so a new invite replaces the older one instead of piling up.
			for (InviteMessage inviteMessage : msgs) {
				if (inviteMessage.getGroupId() == null
						&& inviteMessage.getFrom().equals(username)) {
					inviteMessgeDao.deleteMessage(username);
				}
			}
			// 自己封装的javabean
			InviteMessage msg = new InviteMessage();
			msg.setFrom(username);
			msg.setTime(System.currentTimeMillis());
			msg.setReason(reason);
			Log.d("user", username + "请求加你为好友,reason: " + reason);
			// 设置相应status
			msg.setStatus(InviteMessage.InviteMesageStatus.BEINVITEED);
			// The BEINVITEED status marks an incoming friend request; notifyNewInviteMessage saves
			// it and plays the alert.
			notifyNewInviteMessage(msg);

		}

		@Override
		public void onContactAgreed(String username) {
			List<InviteMessage> msgs = inviteMessgeDao.getMessagesList();
			// Any stored message from this user, friend or group, suppresses both the agreement
			// record and its alert.
			for (InviteMessage inviteMessage : msgs) {
				if (inviteMessage.getFrom().equals(username)) {
					return;
				}
			}
			// 自己封装的javabean
			InviteMessage msg = new InviteMessage();
			msg.setFrom(username);
			msg.setTime(System.currentTimeMillis());
			Log.d("user", username + "同意了你的好友请求");
			msg.setStatus(InviteMessage.InviteMesageStatus.BEAGREED);
			notifyNewInviteMessage(msg);

		}

		@Override
		public void onContactRefused(String username) {
			// 仅记录日志
			Log.d(username, username + "拒绝了你的好友请求");
		}

	}

	/***
	 * 群组变化listener
	 * 
	 */
	public class MyGroupChangeListener implements EMGroupChangeListener {

		@Override
		public void onInvitationReceived(final String groupId,
				String groupName, String inviter, String reason) {

			// The invitation is recorded only if the group is already in the local group list;
			// otherwise the callback returns and does nothing.
			boolean hasGroup = false;
			for (EMGroup group : EMGroupManager.getInstance().getAllGroups()) {
				if (group.getGroupId().equals(groupId)) {
					hasGroup = true;
					break;
				}
			}
			if (!hasGroup)
				return;

			// 被邀请
			String inviteText = getResources().getString(
					R.string.Invite_you_to_join_a_group_chat);
			// A local text message is built as if it had been received in the group, with a random
			// UUID as its id. It is then saved into that group's conversation and announced.
			EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
			msg.setChatType(EMMessage.ChatType.GroupChat);
			msg.setFrom(inviter);
			msg.setTo(groupId);
			msg.setMsgId(UUID.randomUUID().toString());
			msg.addBody(new TextMessageBody(inviter + " " + inviteText));

			// 保存邀请消息
			EMChatManager.getInstance().saveMessage(msg);
			// 提醒新消息
			HXSDKHelper.getInstance().getNotifier().vibrateAndPlayTone(msg);
			// Refreshes on the main thread only when currentTabIndex is 0, and assumes
			// dialogueFragment exists.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// 刷新ui
					if (currentTabIndex == 0)
						dialogueFragment.refresh();
				}
			});

		}

		@Override
		public void onInvitationAccpted(String groupId, String inviter,
				String reason) {
		}

		@Override
		public void onInvitationDeclined(String groupId, String invitee,
				String reason) {

		}

		@Override
		public void onUserRemoved(String groupId, String groupName) {
			// 刷新ui
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Unlike the other refreshes, an exception here is caught and logged, so it
					// does not escape the UI callback.
					try {
						if (currentTabIndex == 0)
							dialogueFragment.refresh();
					} catch (Exception e) {
						EMLog.e("user", "refresh exception " + e.getMessage());
					}

				}
			});
		}

		@Override
		public void onGroupDestroy(String groupId, String groupName) {
			// 群被解散
			// 刷新ui
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (currentTabIndex == 0)
						dialogueFragment.refresh();

				}
			});

		}

		/**
		 * Records a join request as an invite message that carries the group id and name with
		 * status BEAPPLYED, then saves it and plays the alert.
		 */
		@Override
		public void onApplicationReceived(String groupId, String groupName,
				String applyer, String reason) {

			// 用户申请加入群聊
			InviteMessage msg = new InviteMessage();
			msg.setFrom(applyer);
			msg.setTime(System.currentTimeMillis());
			msg.setGroupId(groupId);
			msg.setGroupName(groupName);
			msg.setReason(reason);
			Log.d("user", applyer + " 申请加入群聊：" + groupName);
			msg.setStatus(InviteMessage.InviteMesageStatus.BEAPPLYED);
			notifyNewInviteMessage(msg);
		}

		/**
		 * Follows the same flow as onInvitationReceived but skips the group-list check: a local
		 * group message from the accepter is saved and announced, and the dialogue tab is
		 * refreshed when currentTabIndex is 0.
		 */
		@Override
		public void onApplicationAccept(String groupId, String groupName,
				String accepter) {

			String agreedText = getResources().getString(
					R.string.Agreed_to_your_group_chat_application);
			// 加群申请被同意
			EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
			msg.setChatType(EMMessage.ChatType.GroupChat);
			msg.setFrom(accepter);
			msg.setTo(groupId);
			msg.setMsgId(UUID.randomUUID().toString());
			msg.addBody(new TextMessageBody(accepter + " " + agreedText));
			// 保存同意消息
			EMChatManager.getInstance().saveMessage(msg);
			// 提醒新消息
			HXSDKHelper.getInstance().getNotifier().vibrateAndPlayTone(msg);

			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// 刷新ui
					if (currentTabIndex == 0)
						dialogueFragment.refresh();
				}
			});

		}

		@Override
		public void onApplicationDeclined(String groupId, String groupName,
				String decliner, String reason) {
			// 加群申请被拒绝
		}

	}		

}
