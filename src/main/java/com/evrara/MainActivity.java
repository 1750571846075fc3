/*
 * Launcher screen that sets up map, share, WeChat, analytics and push services, then after a
 * three-second delay sends the user to the guide on first use, or otherwise to the home or login
 * screen. The delay runs through MyHandler, which holds the activity weakly, and onDestroy clears
 * its queue and unregisters the SDK broadcast receiver registered in init. While the delay runs, a
 * background fetch fills the same six lookup lists and location data as GuideActivity, but only
 * when online and when no type list is cached. A launcher shortcut is requested once and the
 * request is remembered in UserPreferencesUtil.
 */
package com.evrara;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.mapapi.SDKInitializer;
import com.google.gson.Gson;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.evrara.constant.Constant;
import com.evrara.activity.Login_Activity;
import com.evrara.base.BaseActivity;
import com.evrara.bean.HomeDictionaries;
import com.evrara.http.AppHttpClientUtil;
import com.evrara.hx.utils.HXSDKHelper;
import com.evrara.utils.LogManager;
import com.evrara.utils.NetworkRequest;
import com.evrara.utils.ToastShow;
import com.evrara.utils.UserPreferencesUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {
    /**
     * Message codes for MyHandler: 0 leads to goHome and 1 leads to goGuide.
     */
    private static final int GO_HOME = 0;
    private static final int GO_GUIDE = 1;
    /**
     * Created and registered with the WeChat app id in init.
     */
    private IWXAPI api;
    /**
     * Same six lists as in GuideActivity, filled only by ObtainData's onPostExecute.
     */
    private List<HomeDictionaries> dataType = new ArrayList<>();
    private List<HomeDictionaries> dataTime = new ArrayList<>();
    private List<HomeDictionaries> dataMoneyTime = new ArrayList<>(); // 发布薪酬
    private List<HomeDictionaries> dataMoneyType = new ArrayList<>(); // 薪酬数字
    private List<HomeDictionaries> dataEducation = new ArrayList<>(); // 学历
    private List<HomeDictionaries> dataMoneyPay = new ArrayList<>(); // 金额区间

    @Override
    protected BaseActivity getThis() {
        return this;
    }

    /**
     * Static, with a WeakReference, so a delayed message does not keep a finished activity
     * reachable; if the activity has been collected, the message is dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<MainActivity> ref;

        public MyHandler(MainActivity activity) {
            ref = new WeakReference<MainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MainActivity activity = ref.get();
            if (activity != null) {
                // A what value other than the two codes is ignored.
                switch (msg.what) {
                    case GO_HOME:
                        activity.goHome();
                        break;
                    case GO_GUIDE:
                        activity.goGuide();
                        break;
                }
            }
        }
    }

    /**
     * Login headers that are non-blank after trimming open MainFragment; null, empty or
     * spaces-only headers, for example "  ", open Login_Activity.
     */
    public void goHome() {
        if (UserPreferencesUtil.getUserLoginHeaders() != null
                && UserPreferencesUtil.getUserLoginHeaders().trim().length() > 0) {
            Intent intent = new Intent(getThis(), MainFragment.class);
            startActivity(intent);
            // Finishing in both branches removes this screen from the back stack, so Back from the
            // next screen does not return here.
            finish();
        } else {
            Intent intent = new Intent(getApplicationContext(), Login_Activity.class);
            startActivity(intent);
            finish();
        }
    }

    public void goGuide() {
        Intent intent = new Intent(MainActivity.this, GuideActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected int getId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {

    }

    /**
     * Registered in init and unregistered in onDestroy, which expects init to have run first.
     */
    private SDKReceiver mReceiver;

    private void createShortCut() {
        // Sends the launcher install-shortcut broadcast; whether an icon appears is up to the
        // launcher that receives it.
        Intent shortcut = new Intent(
                "com.android.launcher.action.INSTALL_SHORTCUT");
        Intent intent = new Intent(this, MainActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName(getPackageName(),
                MainActivity.class.getName());
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(getThis(), R.drawable.ic_launcher));
        // A duplicate value of false asks the launcher not to add a second icon for the same
        // intent.
        shortcut.putExtra("duplicate", false);

        sendBroadcast(shortcut);

        // The flag is set as soon as the broadcast is sent, without any confirmation, so init asks
        // for the shortcut only while this preference is unset.
        UserPreferencesUtil.setAppShortcut();

    }

    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * looper and handleMessage runs there.
     */
    private Handler mHandler = new MyHandler(this);

    /**
     * Same request and parsing as GuideActivity.ObtainData. A missing dataCode array or a
     * non-object element ends in the catch before anything is saved. A missing location array ends
     * there only after the six lists are saved.
     */
    private void ObtainData() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String response = null;
                response = AppHttpClientUtil.sendGet(
                        Constant.BASE_URL + "common/locationAndDataCode",
                        null);
                LogManager.getLogger().d("首页数据:%s", response);
                return response;
            }

            @Override
            protected void onPostExecute(String result) {
                if (isCancelled()) {
                    return;
                }
                // A null response stores nothing, so the empty-cache check in init triggers
                // another fetch on the next launch.
                if (result == null) {
                    return;
                }
                try {
                    Gson gson = new Gson();
                    JSONObject jsondata = new JSONObject(result);
                    JSONArray datas = jsondata.optJSONArray("dataCode");
                    for (int i = 0; i < datas.length(); i++) {
                        JSONObject dataJsonObject = datas.optJSONObject(i);
                        String typeId = dataJsonObject.optString("typeId");
                        // Each typeId from 11 to 16 has its own list; for example, typeId "14"
                        // appends to dataMoneyType, and other values are skipped.
                        if (typeId.equals("11")) {
                            HomeDictionaries type = new HomeDictionaries();
                            type.setId(dataJsonObject.optLong("id"));
                            type.setName(dataJsonObject.optString("name"));
                            type.setCode(dataJsonObject.optString("code"));
                            type.setTypeId(dataJsonObject
                                    .optString("typeId"));
                            dataType.add(type);
                        }
                        if (typeId.equals("12")) {
                            HomeDictionaries time = new HomeDictionaries();
                            time
                                    .setId(dataJsonObject.optLong("id"));
                            time.setName(dataJsonObject
                                    .optString("name"));
                            time.setCode(dataJsonObject
                                    .optString("code"));
                            time.setTypeId(dataJsonObject
                                    .optString("typeId"));
                            dataTime.add(time);
                        }
                        // 发布薪酬时间
                        if (typeId.equals("13")) {
                            HomeDictionaries moneyTime = new HomeDictionaries();
                            moneyTime.setId(dataJsonObject.optLong("id"));
                            moneyTime.setName(dataJsonObject.optString("name"));
                            moneyTime.setCode(dataJsonObject.optString("code"));
                            moneyTime.setTypeId(dataJsonObject
                                    .optString("typeId"));
                            dataMoneyTime.add(moneyTime);// 时间
                        } // 薪酬数字
                        if (typeId.equals("14")) {
                            HomeDictionaries moneyType = new HomeDictionaries();
                            moneyType.setId(dataJsonObject.optLong("id"));
                            moneyType.setName(dataJsonObject.optString("name"));
                            moneyType.setCode(dataJsonObject.optString("code"));
                            moneyType.setTypeId(dataJsonObject
                                    .optString("typeId"));
                            dataMoneyType.add(moneyType);
                        }
                        // 学历
                        if (typeId.equals("15")) {
                            HomeDictionaries education = new HomeDictionaries();
                            education.setId(dataJsonObject.optLong("id"));
                            education.setName(dataJsonObject.optString("name"));
                            education.setCode(dataJsonObject.optString("code"));
                            education.setTypeId(dataJsonObject
                                    .optString("typeId"));
                            dataEducation.add(education);
                        }
                        // 金额
                        if (typeId.equals("16")) {
                            HomeDictionaries moneyPay = new HomeDictionaries();
                            moneyPay.setId(dataJsonObject.optLong("id"));
                            moneyPay.setName(dataJsonObject.optString("name"));
                            moneyPay.setCode(dataJsonObject.optString("code"));
                            moneyPay.setTypeId(dataJsonObject
                                    .optString("typeId"));
                            dataMoneyPay.add(moneyPay);
                        }
                    }
                    // These writes happen on the UI thread and touch no views, so they still run
                    // if the activity has already finished after its three-second delay.
                    UserPreferencesUtil.setObtainHomeType(gson
                            .toJson(dataType));
                    UserPreferencesUtil
                            .setObtainHomeTime(gson.toJson(dataTime));
                    UserPreferencesUtil.setObtainHomeMoneyTime(gson
                            .toJson(dataMoneyTime));
                    UserPreferencesUtil.setObtainHomeMoneyType(gson
                            .toJson(dataMoneyType));
                    UserPreferencesUtil.setObtainHomeEducation(gson
                            .toJson(dataEducation));
                    UserPreferencesUtil.setObtainHomeMoneyPay(gson
                            .toJson(dataMoneyPay));
                    // 获取全国省市
                    JSONArray citys = jsondata.optJSONArray("location");
                    UserPreferencesUtil.setObtainHomeData(citys.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    @Override
    public void init() {
        // The map SDK is initialized here with the activity, as well as in the Application's
        // onCreate.
        SDKInitializer.initialize(this);
        // 注册 SDK 广播监听者
        IntentFilter iFilter = new IntentFilter();
        // These literal action strings must match the ones compared in SDKReceiver.onReceive.
        iFilter.addAction("permission check error");
        iFilter.addAction("network error");
        mReceiver = new SDKReceiver();
        registerReceiver(mReceiver, iFilter);
        ShareSDK.initSDK(getApplicationContext());
        // The same app id goes to both createWXAPI and registerApp.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        MobclickAgent.setDebugMode(false);
        MobclickAgent.updateOnlineConfig(this);
        // ------------------------友盟推送----------------------------------------------------------------
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.enable();
        // isEnabled is read right after enable only to log the push state.
        boolean isEnable = mPushAgent.isEnabled();
        LogManager.getLogger().d("友盟推送状态:%s", isEnable);
        PushAgent.getInstance(this).onAppStart();
        // 获取token
        String token = UmengRegistrar.getRegistrationId(this.getApplicationContext());
        // The registration id is rewritten on every launch, and GuideActivity writes the same
        // preference again when it opens.
        UserPreferencesUtil.setUserPhoneToken(token);
        // -----------------------------------------------------------------------------------------
        boolean isShortcut = UserPreferencesUtil.isAppShortcut();
        // Requests the shortcut only while the stored flag is false.
        if (!isShortcut) {
            createShortCut();
        }

        // -----------------------------------------------------------------------------------------
        if (UserPreferencesUtil.isUserFirst()) {
            mHandler.sendEmptyMessageDelayed(GO_GUIDE, 3000);
        } else {
            mHandler.sendEmptyMessageDelayed(GO_HOME, 3000);
        }
        // -----------------------------------------------------------------------------------------
        boolean isConnectedToNetwork = NetworkRequest
                .isConnectingToInternet(getApplicationContext());
        // 没网络跳过
        if (isConnectedToNetwork) {
            // Only the type list is checked, and any non-empty stored string counts as cached. For
            // example, a response with no typeId 11 entries stores "[]", of length 2, so later
            // launches skip the fetch even if the other lists are empty.
            if (UserPreferencesUtil.getObtainHomeType() == null
                    || UserPreferencesUtil.getObtainHomeType().length() == 0) {
                ObtainData();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // 友盟统计时长
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        // reset is called on the chat helper's notifier each time this screen resumes.
        HXSDKHelper.getInstance().getNotifier().reset();
        // 友盟统计时长
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mReceiver);
        // Left during the 3 s delay (e.g. Back): the pending GO_HOME/GO_GUIDE must not open the next screen.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        finish();
    }

    /**
     * 构造广播监听类，监听 SDK key 验证以及网络异常广播
     */
    public class SDKReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter admits only these two actions, so action is one of them here.
            if (action.equals("permission check error")) {
                // getThis resolves to the enclosing activity, since SDKReceiver is an inner class.
                ToastShow.showToast(getThis(),
                        "key 验证出错! 请在 AndroidManifest.xml 文件中检查 key 设置");
            } else if (action.equals("network error")) {
                ToastShow.showToast(getThis(), "网络出错");
            }
        }
    }
}
