/*
 * Guide screen shown on first launch: it pages through the guide views with a circle indicator,
 * saves the push registration id, and downloads shared lookup data in the background. The response
 * is split by typeId into six HomeDictionaries lists, each saved as a Gson JSON string in
 * UserPreferencesUtil, and the raw location array is saved as well. The Back key is kept from the
 * default handling, and pause and resume report page time to Umeng analytics.
 */
package com.evrara;

import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.UmengRegistrar;
import com.evrara.constant.Constant;
import com.evrara.adapter.GuideViewPagerAdapter;
import com.evrara.base.BaseActivity;
import com.evrara.bean.HomeDictionaries;
import com.evrara.http.AppHttpClientUtil;
import com.evrara.ui.CirclePageIndicator;
import com.evrara.utils.LogManager;
import com.evrara.utils.UserPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GuideActivity extends BaseActivity {

    private ViewPager guide_viewpager;

    // ------------启动引导页下拉
    private List<HomeDictionaries> dataType = new ArrayList<>();
    /**
     * These lists are filled only by the onPostExecute below and are never cleared, so each holds
     * the entries from this instance's single fetch.
     */
    private List<HomeDictionaries> dataTime = new ArrayList<>();
    private List<HomeDictionaries> dataMoneyTime = new ArrayList<>(); // 发布薪酬
    private List<HomeDictionaries> dataMoneyType = new ArrayList<>(); // 薪酬数字
    private List<HomeDictionaries> dataEducation = new ArrayList<>(); // 学历
    private List<HomeDictionaries> dataMoneyPay = new ArrayList<>(); // 金额区间

    @Override
    protected BaseActivity getThis() {
        return this;
    }

    @Override
    protected int getId() {
        return R.layout.guide_activity;
    }

    @Override
    public void initView() {
        guide_viewpager = (ViewPager) findViewById(R.id.guide_viewpager);
        GuideViewPagerAdapter adapter = new GuideViewPagerAdapter(this);
        guide_viewpager.setAdapter(adapter);
        CirclePageIndicator mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        mIndicator.setViewPager(guide_viewpager);
        // 获取token
        String token = UmengRegistrar.getRegistrationId(this);
        // The registration id is stored before logging, so the log line shows the value as read
        // back from preferences.
        UserPreferencesUtil.setUserPhoneToken(token);
        LogManager.getLogger().d("设备的Token:%s",
                UserPreferencesUtil.getUserPhoneToken());
    }

    @Override
    public void init() {
        // Fetches on every creation of this screen, without the network and empty-cache checks
        // that MainActivity applies before its own identical fetch.
        ObtainData();
    }

    private void ObtainData() {
        // The task is created and started here and no reference to it is kept, so nothing cancels
        // it when the activity finishes; its results go only to preferences.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String response = null;
                // Runs on the AsyncTask worker thread with no query parameters; the returned
                // string is handed to onPostExecute on the UI thread.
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
                // A failed request stores nothing; the next start fetches again.
                if (result == null) {
                    return;
                }
                try {
                    Gson gson = new Gson();
                    JSONObject jsondata = new JSONObject(result);
                    // If the response has no dataCode array, datas is null and the length call
                    // throws into the catch below, so nothing is saved.
                    JSONArray datas = jsondata.optJSONArray("dataCode");
                    for (int i = 0; i < datas.length(); i++) {
                        // An element that is not a JSON object also leads into the catch, before
                        // any list has been saved.
                        JSONObject dataJsonObject = datas.optJSONObject(i);
                        String typeId = dataJsonObject.optString("typeId");
                        // typeId is compared as text, and optString gives an empty string for a
                        // missing field, so equals cannot fail. For example, an element with id 7,
                        // a name, a code and typeId "11" becomes a HomeDictionaries with id 7
                        // appended to dataType, while a typeId outside 11 to 16 is skipped.
                        if (typeId.equals("11")) {
                            HomeDictionaries type = new HomeDictionaries();
                            // optLong yields 0 when id is missing or cannot be read as a number.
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
                    // Saving starts only after the whole loop has succeeded; a type with no
                    // matching entries is stored as the two-character string [].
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
                    // Without a location array, citys is null and toString throws into the catch
                    // after the six lists are already saved, so only the location entry keeps its
                    // previous value.
                    UserPreferencesUtil.setObtainHomeData(citys.toString());
                } catch (Exception e) {
                    // Any failure is only printed; no retry is scheduled from here.
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    @Override
    public void onPause() {
        super.onPause();
        // 友盟统计时长
        MobclickAgent.onPause(this);
        // The page name is the simple class name, matching the onPageStart call in onResume.
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        // 友盟统计时长
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is neither handled nor passed to super, so the default back handling that super
        // would start does not run and the guide cannot be left with Back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
