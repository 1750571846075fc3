/*
 * A form for creating or editing a job posting. init reads modifyType from the intent: "1" hides
 * the more-locations title button, and "2" loads an existing job through getDataModify, which
 * fills both the visible labels and the hidden code fields. Each row either opens a sub-screen
 * with startActivityForResult, whose answer returns through onActivityResult under request codes 1
 * to 6, or opens a JobTypePopwindow built from dictionary JSON in preferences. For popups, the
 * shared type field and datedictionaries list tell onItemClick which field to fill. Submit checks
 * the labels in a fixed order, then posts the stored state to job/addOrUpd.
 */
package com.evrara.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrara.constant.Constant;
import com.evrara.R;
import com.evrara.base.BaseActivity;
import com.evrara.bean.Datedictionary;
import com.evrara.http.AppHttpClientUtil;
import com.evrara.popwindow.JobTypePopwindow;
import com.evrara.utils.DateUtils;
import com.evrara.utils.LogManager;
import com.evrara.utils.Md5Util;
import com.evrara.utils.ToastShow;
import com.evrara.utils.UserPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @descrption 发布职位
 */
public class Home_Administration_Modify_Activity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    //修改标识
    public static final String MODIFYTYPE = "modifyType";
    //职位id
    public static final String MODIFYID = "enterpriseJobId";
    //职位名称
    public static final String JOBNAME = "jobName";
    //管家端发布职位标识
    public static final String MODIFY_JOB_POSTFLAG = "postFlag";
    /**
     * Request codes for startActivityForResult; onActivityResult switches on the same values to
     * decide which field the returned extras update.
     */
    public static final int MODIFY_JOB_NAME = 1;
    public static final int MODIFY_JOB_NUM = 2;
    public static final int MODIFY_JOB_TIME = 3;
    public static final int MODIFY_JOB_TIME_NUM = 4;
    public static final int MODIFY_JOB_TREATMENT = 5;
    public static final int MODIFY_JOB_LOCATION = 6;

    //职位类型
    private String modifyType;
    //管家端发布职位标识
    private String postFlag;
    //显示标题文字
    private TextView header_title;
    //标题栏更多地点
    private TextView mine_title_editor;
    //提交
    private TextView tv_job_submit;

    /**
     * Container used as the anchor view when a dictionary popup is shown at the bottom of the
     * screen.
     */
    private LinearLayout ll_administration;
    private RelativeLayout rl_job_name;
    private TextView text_job_name;
    private RelativeLayout rl_job_type;
    private TextView text_job_type;
    private RelativeLayout rl_job_person;
    private TextView text_job_person;
    private RelativeLayout rl_job_time;
    private TextView text_job_time;
    private RelativeLayout rl_job_time_num;
    private TextView text_job_time_num;
    private RelativeLayout rl_job_treatment;
    private TextView text_job_treatment;
    private RelativeLayout rl_job_money;
    private TextView text_job_money;
    private RelativeLayout rl_job_wage;
    private TextView text_job_wage;
    private RelativeLayout rl_job_settlement;
    private TextView text_job_settlement;
    private RelativeLayout rl_job_location;
    private TextView text_job_location;
    private EditText ed_job_content;
    private EditText ed_job_requirement;
    //就业类型数据字典
    private JobTypePopwindow popWindow;
    /**
     * Holds the extras for the name editor; the treatment branch also replaces it before opening
     * the editor.
     */
    private Bundle bundle;

    /**
     * Which popup is open: 0 job type, 1 salary standard, 2 pay cycle, 3 settlement. onClick sets
     * it before showing the popup so onItemClick writes the choice into the matching label and
     * code.
     */
    private int type;
    /**
     * Shared option list, cleared and refilled before each popup. onItemClick indexes it by the
     * clicked position, so it must still hold the entries of the popup currently shown.
     */
    private List<Datedictionary> datedictionaries = new ArrayList<>();

    //就业类型code
    private String job_type_code;
    //薪酬标准code
    private String job_money_code;
    //薪酬周期code
    private String job_wage_code;
    //结算方式
    private String job_settlement;
    //招聘人数
    private String job_person;
    //地点code
    private String locationCode;
    //地点详细
    private String locationName = "";
    //百度经度
    private String longitude;
    //百度纬度
    private String latitude;

    //开始时间
    private String startTime;
    //结束时间
    private String endTime;
    //开始年月日
    private String startYearTime = "";
    //结束年月日
    private String endYearTime = "";
    //职位id
    private Long enterpriseJobId = null;
    //  关键字  locationCity locationProper
    private String locationCity = "";
    /**
     * A non-empty locationCity makes the location picker open prefilled (type "1") instead of
     * empty (type "0"). It is set by a loaded job or by a picker result.
     */
    private String locationProper = "";

    /**
     * Returns this activity as the Context for intents, toasts and popups.
     */
    @Override
    protected BaseActivity getThis() {
        return this;
    }

    @Override
    protected int getId() {
        // Layout resource holding the form rows, the submit button and the include_head title bar.
        return R.layout.home_administration_modify;
    }

    /**
     * 获取控件，并设置点击事件
     */
    @Override
    public void initView() {
        //显示标题文字
        View include_head = findViewById(R.id.include_head);
        header_title = (TextView) include_head.findViewById(R.id.header_title);
        // Default title for add mode; in edit mode init replaces it with the job name passed in
        // the intent.
        header_title.setText("发职位");
        //标题栏更多地点
        mine_title_editor = (TextView) include_head.findViewById(R.id.mine_title_editor);
        // "More locations" button in the title bar. It starts out visible, and init hides it again
        // when modifyType is "1".
        mine_title_editor.setText("更多地点");
        mine_title_editor.setVisibility(View.VISIBLE);
        mine_title_editor.setOnClickListener(this);
        mine_title_editor.setTextColor(getResources().getColor(R.color.blue));
        tv_job_submit = (TextView) findViewById(R.id.tv_job_submit);
        tv_job_submit.setOnClickListener(this);
        ll_administration = (LinearLayout) findViewById(R.id.ll_administration);
        // Each row container gets this activity as its click listener. The TextView inside each
        // row shows the chosen value, and getAddJudge checks that displayed text.
        rl_job_name = (RelativeLayout) findViewById(R.id.rl_job_name);
        rl_job_name.setOnClickListener(this);
        text_job_name = (TextView) findViewById(R.id.text_job_name);
        rl_job_type = (RelativeLayout) findViewById(R.id.rl_job_type);
        rl_job_type.setOnClickListener(this);
        text_job_type = (TextView) findViewById(R.id.text_job_type);
        rl_job_person = (RelativeLayout) findViewById(R.id.rl_job_person);
        rl_job_person.setOnClickListener(this);
        text_job_person = (TextView) findViewById(R.id.text_job_person);
        rl_job_time = (RelativeLayout) findViewById(R.id.rl_job_time);
        rl_job_time.setOnClickListener(this);
        text_job_time = (TextView) findViewById(R.id.text_job_time);
        rl_job_time_num = (RelativeLayout) findViewById(R.id.rl_job_time_num);
        rl_job_time_num.setOnClickListener(this);
        text_job_time_num = (TextView) findViewById(R.id.text_job_time_num);
        rl_job_treatment = (RelativeLayout) findViewById(R.id.rl_job_treatment);
        rl_job_treatment.setOnClickListener(this);
        text_job_treatment = (TextView) findViewById(R.id.text_job_treatment);
        rl_job_money = (RelativeLayout) findViewById(R.id.rl_job_money);
        rl_job_money.setOnClickListener(this);
        text_job_money = (TextView) findViewById(R.id.text_job_money);
        rl_job_wage = (RelativeLayout) findViewById(R.id.rl_job_wage);
        rl_job_wage.setOnClickListener(this);
        text_job_wage = (TextView) findViewById(R.id.text_job_wage);
        rl_job_settlement = (RelativeLayout) findViewById(R.id.rl_job_settlement);
        rl_job_settlement.setOnClickListener(this);
        text_job_settlement = (TextView) findViewById(R.id.text_job_settlement);
        rl_job_location = (RelativeLayout) findViewById(R.id.rl_job_location);
        rl_job_location.setOnClickListener(this);
        text_job_location = (TextView) findViewById(R.id.text_job_location);
        // Typed directly by the user. The job content is required on submit; the requirement field
        // is sent but never checked.
        ed_job_content = (EditText) findViewById(R.id.ed_job_content);
        ed_job_requirement = (EditText) findViewById(R.id.ed_job_requirement);
    }

    /**
     * 获取值，添加方法《发布内容》，修改方法《默认值》
     *
     */
    @Override
    public void init() {
        // Assumes the intent carries extras with a modifyType. "1" means add and "2" means edit;
        // any other value leaves the title, the button and the id at their defaults.
        modifyType = getIntent().getExtras().getString(MODIFYTYPE);
        //添加方法：1、标题右边不可见
        if (modifyType.equals("1")) {
            mine_title_editor.setVisibility(View.GONE);
        } else  if (modifyType.equals("2")) {
            //标题栏职位名称
            header_title.setText(getIntent().getExtras().getString(JOBNAME));
            // Only set in edit mode; in add mode it stays null, so the submit request carries a
            // null enterpriseJobId.
            enterpriseJobId = getIntent().getExtras().getLong(MODIFYID);
            // Starts the background load. Until it returns, the labels and hidden codes stay
            // empty, so an early submit fails validation.
            getDataModify();
        }

        //发布职位标识，为空时默认为1
        if (!getIntent().getExtras().getString(MODIFY_JOB_POSTFLAG).trim().equals("")) {
            postFlag = getIntent().getExtras().getString(MODIFY_JOB_POSTFLAG).trim();
        } else {
            postFlag = "1";
        }
    }

    /**
     * 获取职位详情，赋值到布局当中
     */
    private void getDataModify() {
        // doInBackground runs the request off the main thread, and onPostExecute runs on the UI
        // thread, where the views are filled in.
        AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... arg0) {
                String url = Constant.BASE_URL + "job/jobDetail";
                Map<String, Object> param = new HashMap<String, Object>();
                param.put("enterpriseJobId", enterpriseJobId);
                // The sign is the MD5 of a fixed prefix followed by the decimal id. For id 42, the
                // hashed text is that prefix plus "42".
                param.put("sign", Md5Util.getMD5String("SIGN_SALT_PLACEHOLDER" + String.valueOf(enterpriseJobId)));
                // Returns the raw response body. onPostExecute treats null as no data and leaves
                // the form unchanged.
                return AppHttpClientUtil.sendGet(url, param);
            }

            @Override
            protected void onPostExecute(String result) {
                try {
                    // A cancelled task or an absent response leaves every field as it was.
                    if (isCancelled()) return;
                    if (result == null) return;
                    LogManager.getLogger().d("网络请求:%s", result);
                    JSONObject jsonObject = new JSONObject(result);
                    // The hidden codes are kept in fields so that a submit sends them back
                    // unchanged even if the user never reopens a picker. optString yields "" for a
                    // missing key.
                    job_type_code = jsonObject.optString("markId");
                    job_money_code = jsonObject.optString("salaryStandardID");
                    job_wage_code = jsonObject.optString("payCycleID");
                    job_settlement = jsonObject.optString("payStyleID");
                    job_person = jsonObject.optString("recruitNum");
                    locationCode = jsonObject.optString("locationCodeId");
                    locationName = jsonObject.optString("locationDetail");
                    longitude = jsonObject.optString("baiduLongitude");
                    latitude = jsonObject.optString("baiduLatitude");
                    startTime = jsonObject.optString("timeStart");
                    endTime = jsonObject.optString("timeStop");
                    startYearTime = jsonObject.optString("dateStart");
                    endYearTime = jsonObject.optString("dateStop");
                    locationCity = jsonObject.optString("jobCityParent");
                    locationProper = jsonObject.optString("jobCity");

                    text_job_name.setText(jsonObject.optString("jobName"));
                    text_job_type.setText(jsonObject.optString("jobType"));
                    //999表示若干
                    if (job_person.equals("999")) {
                        text_job_person.setText("若干");
                    } else {
                        text_job_person.setText(job_person);
                    }

                    // startYearTime and endYearTime keep the raw server form, which is sent on
                    // submit and handed to the time picker. Only the label uses
                    // DateUtils.formatDate.
                    text_job_time.setText(DateUtils.formatDate(startYearTime) + "~" + DateUtils.formatDate(endYearTime));
                    text_job_time_num.setText(startTime + "~" + endTime);
                    // The salary label gets a 元 suffix; both the treatment editor and the submit
                    // strip it off again.
                    text_job_treatment.setText(jsonObject.optString("salary") + "元");
                    text_job_money.setText(jsonObject.optString("salaryStandard"));
                    text_job_wage.setText(jsonObject.optString("payCycle"));
                    text_job_settlement.setText(jsonObject.optString("payStyle"));
                    text_job_location.setText(locationName);
                    ed_job_content.setText(jsonObject.optString("jobDesc"));
                    ed_job_requirement.setText(jsonObject.optString("jobRequire"));

                } catch (Exception e) {
                    // Any parse error is only printed; fields assigned before the failure keep
                    // their new values.
                    e.printStackTrace();
                }
            }
        };
        asyncTask.execute();
    }

    /**
     * 控件的点击事件，并添加方法
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id. Text rows open an editor screen, dictionary rows open
        // a popup, and the time and location rows open dedicated pickers.
        switch (v.getId()) {
            case R.id.rl_job_name:
                 /*职位名称*/
                bundle = new Bundle();
                // The shared editor screen is opened with jobType "1", "2" or "3" and the current
                // value under JOBNAME. The edited value comes back under JOBNAME too.
                bundle.putString("jobType", "1");
                bundle.putString(JOBNAME, text_job_name.getText().toString().trim());
                getJobIntent(bundle, MODIFY_JOB_NAME);
                break;
            case R.id.rl_job_type:
                /*职位类型*/
                type = 0;
                getJobType();
                break;
            case R.id.rl_job_person:
                 /*招聘人数*/
                Bundle bundle = new Bundle();
                // Uses a local Bundle that shadows the field; the field is left untouched by this
                // branch.
                bundle.putString("jobType", "2");
                bundle.putString(JOBNAME, text_job_person.getText().toString().trim());
                getJobIntent(bundle, MODIFY_JOB_NUM);
                break;
            case R.id.rl_job_time:
                /*起始时间*/
                Intent intent2 = new Intent(getThis(), Home_Administration_Modify_Time.class);
                // An empty startYearTime means no dates have been chosen or loaded, so the picker
                // opens empty with type "0". Otherwise type "1" passes the stored raw dates.
                if (startYearTime.equals("")) {
                    intent2.putExtra("type", "0");
                } else {
                    intent2.putExtra("type", "1");
                    intent2.putExtra("jobStartTime", startYearTime);
                    intent2.putExtra("jobEndTime", endYearTime);
                }
                startActivityForResult(intent2, MODIFY_JOB_TIME);
                break;
            case R.id.rl_job_time_num:
                /*工作时段*/
                Intent intent3 = new Intent(getThis(), Home_Administration_Modify_TimeNum.class);
                // These extras are null until a time slot has been loaded or picked.
                intent3.putExtra("startTime", startTime);
                intent3.putExtra("endTime", endTime);
                startActivityForResult(intent3, MODIFY_JOB_TIME_NUM);
                break;
            case R.id.rl_job_treatment:
                 /*工资待遇*/
                this.bundle = new Bundle();
                this.bundle.putString("jobType", "3");
                // The 元 suffix is stripped so the editor sees only the number: "3000元" is passed
                // as "3000".
                this.bundle.putString(JOBNAME, text_job_treatment.getText().toString().trim().replace("元", ""));
                getJobIntent(this.bundle, MODIFY_JOB_TREATMENT);
                break;
            case R.id.rl_job_money:
                 /*薪酬标准*/
                type = 1;
                getJobMoney();
                break;
            case R.id.rl_job_wage:
                 /*薪酬周期*/
                type = 2;
                getJobWage();
                break;
            case R.id.rl_job_settlement:
                 /*结算方式*/
                type = 3;
                getJobSettlement();
                break;
            case R.id.rl_job_location:
                 /*工作地点*/
                Intent intent = new Intent(getThis(), Home_Administration_Modify_Location.class);
                // Always passes the job id; the previous selection is passed only when
                // locationCity is known.
                intent.putExtra("locationType", "2");
                intent.putExtra(MODIFYID, enterpriseJobId);
                if (!locationCity.equals("")) {
                    intent.putExtra("type", "1");
                    intent.putExtra("locationCity", locationCity);
                    intent.putExtra("locationProper", locationProper);
                    intent.putExtra("location", locationName);
                    intent.putExtra("locationAreaId", locationCode);
                } else {
                    intent.putExtra("type", "0");
                }
                startActivityForResult(intent, MODIFY_JOB_LOCATION);
                break;
            case R.id.tv_job_submit:
                // Validation runs first; the request is only sent when every required label is
                // filled.
                getAddJudge();
                break;
            case R.id.mine_title_editor:
                // The title button is hidden in add mode, so this opens the extra-locations screen
                // for an existing job's id and the name from the launching intent.
                Intent intent11 = new Intent(getThis(), Home_Administration_Modify_Add_Location.class);
                Bundle bundle1 = new Bundle();
                bundle1.putLong(MODIFYID, enterpriseJobId);
                bundle1.putString(JOBNAME, getIntent().getExtras().getString(JOBNAME));
                intent11.putExtras(bundle1);
                startActivity(intent11);
                break;
        }
    }

    /**
     * 判断方法，添加职位
     *
     */
    private void getAddJudge() {
        // Checks the displayed labels in a fixed order and toasts only the first empty one. For
        // example, with a name but no type, the user sees "请输入职位类型" and nothing is sent. The
        // hidden codes and the requirement field are not checked.
        if (text_job_name.getText().toString().trim().equals("")) {
            ToastShow.showToast(getThis(), "请输入职位名称");

        } else if (text_job_type.getText().toString().trim().equals("")) {
            ToastShow.showToast(getThis(), "请输入职位类型");

        } else if (text_job_person.getText().toString().trim().equals("")) {
            ToastShow.showToast(getThis(), "请输入招聘人数");

        } else if (text_job_time.getText().toString().trim().equals("")) {
            ToastShow.showToast(getThis(), "请选择工作时间");

        } else if (text_job_time_num.getText().toString().trim().equals("")) {
            ToastShow.showToast(getThis(), "请选择工作时段");
        } else if (text_job_treatment.getText().toString().trim().equals("")) {
            ToastShow.showToast(getThis(), "请输入工资待遇");

        } else if (text_job_money.getText().toString().trim().equals("")) {
            ToastShow.showToast(getThis(), "请选择薪酬标准");

        } else if (text_job_wage.getText().toString().trim().equals("")) {
            ToastShow.showToast(getThis(), "请选择结算周期");

        } else if (text_job_settlement.getText().toString().trim().equals("")) {
            ToastShow.showToast(getThis(), "请选择结算方式");

        } else if (text_job_location.getText().toString().trim().equals("")) {
            ToastShow.showToast(getThis(), "请输入工作地点");

        } else if (ed_job_content.getText().toString().trim().equals("")) {
            ToastShow.showToast(getThis(), "请输入工作内容");

        } else {
            // Disables submit so repeated taps cannot send twice; onPostExecute re-enables it on
            // both the success and error paths.
            tv_job_submit.setEnabled(false);
            getJobSubmit();
        }

    }

    /**
     * 职位提交
     *
     */
    private void getJobSubmit() {
        AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... arg0) {
                // The same endpoint is used in both modes; enterpriseJobId is null in add mode and
                // the loaded id in edit mode.
                String url = Constant.BASE_URL + "job/addOrUpd";
                Map<String, Object> param = new HashMap<String, Object>();
                // The user and enterprise ids are read from UserPreferencesUtil when the request
                // runs.
                param.put("cookieUserNmae", UserPreferencesUtil.getAdminUserId());
                param.put("enterpriseJobId", enterpriseJobId);
                param.put("enterpriseInfoId", UserPreferencesUtil.getEnterpriseId());
                param.put("enterprisePostFlag", postFlag);
                param.put("jobName", text_job_name.getText().toString().trim());
                param.put("markId", job_type_code);
                // Salary is taken from the label with 元 removed, so "3000元" is sent as "3000".
                param.put("salary", text_job_treatment.getText().toString().trim().replace("元", ""));
                param.put("salaryStandardId", job_money_code);
                param.put("payCycleId", job_wage_code);
                param.put("payStyleId", job_settlement);
                // Sends job_person rather than the label, so a label showing 若干 still sends "999".
                param.put("recruitNum", job_person);
                param.put("locationId", locationCode);
                param.put("locationDetail", locationName);
                param.put("baiduLongitude", longitude);
                param.put("baiduLatitude", latitude);
                param.put("jobDesc", ed_job_content.getText().toString().trim());
                param.put("timeStart", startTime);
                param.put("timeStop", endTime);
                param.put("dateStart", startYearTime);
                param.put("dateStop", endYearTime);
                param.put("jobRequire", ed_job_requirement.getText().toString().trim());
                return AppHttpClientUtil.sendPost(url, param);
            }

            @Override
            protected void onPostExecute(String result) {
                try {
                    if (isCancelled()) return;
                    // A null or empty response throws into the catch block, which re-enables the
                    // submit button.
                    if (result == null || result == "")
                        throw new RuntimeException("newArrange/naWorkPersonList 返回数据为null");
                    JSONObject jsonObject = new JSONObject(result);
                    // common "1" closes the screen. Either way the server's content message is
                    // toasted and the button is enabled again.
                    if (jsonObject.optString("common").equals("1")) {
                        finish();
                    }
                    ToastShow.showToast(getThis(), jsonObject.optString("content"));
                    tv_job_submit.setEnabled(true);
                } catch (Exception e) {
                    e.printStackTrace();
                    tv_job_submit.setEnabled(true);
                }

            }
        };

        asyncTask.execute();

    }

    /**
     * 结算方式
     *
     */
    private void getJobSettlement() {

        try {
            // Settlement options are a JSON array string stored in preferences; each element
            // supplies a code and a name.
            String jobSettlement = UserPreferencesUtil.getObtainHomeMoneyType();
            // Clearing the shared list before refilling it keeps popup positions aligned with what
            // onItemClick reads. If the JSON cannot be parsed, the catch prints the error and no
            // popup is shown.
            datedictionaries.clear();
            JSONArray jsonArray = new JSONArray(jobSettlement);
            for (int i = 0; i < jsonArray.length(); i++) {
                Datedictionary datedictionary = new Datedictionary();
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                datedictionary.setCode(jsonObject.optString("code"));
                datedictionary.setName(jsonObject.optString("name"));
                datedictionaries.add(datedictionary);
            }

            getPopwindow(datedictionaries);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 薪酬周期
     *
     */
    private void getJobWage() {
        try {
            // Pay-cycle options come from getObtainHomeMoneyTime and are parsed the same way as
            // the settlement list.
            String jobWage = UserPreferencesUtil.getObtainHomeMoneyTime();
            datedictionaries.clear();
            JSONArray jsonArray = new JSONArray(jobWage);
            for (int i = 0; i < jsonArray.length(); i++) {
                Datedictionary datedictionary = new Datedictionary();
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                datedictionary.setCode(jsonObject.optString("code"));
                datedictionary.setName(jsonObject.optString("name"));
                datedictionaries.add(datedictionary);
            }

            getPopwindow(datedictionaries);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 薪酬标准
     */
    private void getJobMoney() {
        try {
            // Salary-standard options come from getObtainHomeTime, with the same code and name
            // parsing.
            String jobMoney = UserPreferencesUtil.getObtainHomeTime();
            datedictionaries.clear();
            JSONArray jsonArray = new JSONArray(jobMoney);
            for (int i = 0; i < jsonArray.length(); i++) {
                Datedictionary datedictionary = new Datedictionary();
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                datedictionary.setCode(jsonObject.optString("code"));
                datedictionary.setName(jsonObject.optString("name"));
                datedictionaries.add(datedictionary);
            }
            getPopwindow(datedictionaries);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置各种下拉列表
     *
     * @param datedictionaries
     */
    private void getPopwindow(List<Datedictionary> datedictionaries) {
        // Builds a new popup each time over the shared list, with this activity as its item-click
        // listener. popWindow always refers to the latest popup, which onItemClick dismisses.
        popWindow = new JobTypePopwindow(getThis(), datedictionaries, Home_Administration_Modify_Activity.this);
        // Shown at the bottom centre of the form container, with no offset.
        popWindow.showAtLocation(getThis().findViewById(R.id.ll_administration), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    /**
     * 修改列表界面跳转
     *
     * @param bundle
     * @param requestCode
     */
    private void getJobIntent(Bundle bundle, int requestCode) {
        // Opens the shared single-value editor. Its result returns to onActivityResult under the
        // same request code.
        Intent intent = new Intent(getThis(), Home_Administration_Modify_Job.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 职位类型
     */
    private void getJobType() {
        try {
            // Job-type entries also carry an id and typeId. onItemClick reads only the name, for
            // the label, and the code, for job_type_code.
            String jobType = UserPreferencesUtil.getObtainHomeType();
            datedictionaries.clear();
            JSONArray jsonArray = new JSONArray(jobType);
            for (int i = 0; i < jsonArray.length(); i++) {
                Datedictionary datedictionary = new Datedictionary();
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                datedictionary.setDataDictionaryId(jsonObject.optLong("id"));
                datedictionary.setCode(jsonObject.optString("code"));
                datedictionary.setParentId(jsonObject.optString("typeId"));
                datedictionary.setName(jsonObject.optString("name"));
                datedictionaries.add(datedictionary);
            }

            //设置各种下拉列表
            getPopwindow(datedictionaries);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回上一页
     *
     * @param view
     */
    public void goBack(View view) {
        // Closes the screen with a slide-in-from-left and slide-out-to-right transition.
        this.finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The name of the clicked entry goes into the label, and its code goes into the field sent
        // on submit. A type with no matching case only dismisses the popup.
        switch (type) {
            //职位类型
            case 0:
                text_job_type.setText(datedictionaries.get(position).getName());
                job_type_code = datedictionaries.get(position).getCode();
                break;
            //薪酬标准
            case 1:
                text_job_money.setText(datedictionaries.get(position).getName());
                job_money_code = datedictionaries.get(position).getCode();
                break;
            //薪酬周期
            case 2:
                text_job_wage.setText(datedictionaries.get(position).getName());
                job_wage_code = datedictionaries.get(position).getCode();
                break;
            //结算方式
            case 3:
                text_job_settlement.setText(datedictionaries.get(position).getName());
                job_settlement = datedictionaries.get(position).getCode();
                break;
        }
        popWindow.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each case needs a non-null data intent whose main extra is not blank; otherwise the
        // field keeps its previous value.
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case MODIFY_JOB_NAME:
                if (data != null) {
                    if (!data.getStringExtra(JOBNAME).toString().trim().equals("")) {
                        text_job_name.setText(data.getStringExtra(JOBNAME).toString().trim());
                    }
                }
                break;
            case MODIFY_JOB_NUM:
                if (data != null) {
                    if (!data.getStringExtra(JOBNAME).toString().trim().equals("")) {
                        // The raw value is stored for submit, and 999 is again displayed as 若干.
                        job_person = data.getStringExtra(JOBNAME).toString().trim();
                        //999表示若干
                        if (job_person.equals("999")) {
                            text_job_person.setText("若干");
                        } else {
                            text_job_person.setText(job_person);
                        }

                    }

                }

                break;
            case MODIFY_JOB_TIME:

                if (data != null) {
                    if (!data.getStringExtra("jobStartTime").toString().trim().equals("")) {

                        // The label shows the picker's strings as returned. The stored fields are
                        // converted with DateUtils.transformationTimeDate, and that form is what
                        // submit sends and what the time picker receives next time.
                        String startYear = data.getStringExtra("jobStartTime").toString().trim();
                        String endYear = data.getStringExtra("jobEndTime").toString().trim();
                        startYearTime = DateUtils.transformationTimeDate(startYear);
                        endYearTime = DateUtils.transformationTimeDate(endYear);
                        text_job_time.setText(startYear + "~" + endYear);
                    }

                }


                break;
            case MODIFY_JOB_TIME_NUM:
                if (data != null) {
                    if (!data.getStringExtra("startTime").toString().trim().equals("")) {
                        // Start and end are shown as "start~end", matching the format used when a
                        // job is loaded.
                        startTime = data.getStringExtra("startTime").toString().trim();
                        endTime = data.getStringExtra("endTime").toString().trim();
                        text_job_time_num.setText(startTime + "~" + endTime);
                    }
                }
                break;
            case MODIFY_JOB_TREATMENT:
                if (data != null) {
                    if (!data.getStringExtra(JOBNAME).toString().trim().equals("")) {
                        // Appends 元 so the label matches the loaded format; the suffix is stripped
                        // again on submit.
                        text_job_treatment.setText(data.getStringExtra(JOBNAME).toString().trim() + "元");
                    }

                }
                break;
            case MODIFY_JOB_LOCATION:
                if (data != null) {
                    // A non-blank latitude gates the whole update. The name is read from the
                    // "LocationName" key, and the area id, city and district are stored without
                    // trimming.
                    if (!data.getStringExtra("latitude").toString().trim().equals("")) {
                        latitude = data.getStringExtra("latitude").toString().trim();
                        longitude = data.getStringExtra("longitude").toString().trim();
                        locationName = data.getStringExtra("LocationName").toString().trim();
                        text_job_location.setText(locationName);
                        locationCode = data.getStringExtra("locationAreaId");
                        locationCity = data.getStringExtra("locationCity");
                        locationProper = data.getStringExtra("locationProper");
                    }
                }
                break;
        }
    }
}
