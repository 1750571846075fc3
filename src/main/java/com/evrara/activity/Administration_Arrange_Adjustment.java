/*
 * Shows one person's shift on a given work date at a job site, lets the user pick a work place
 * from a list, adjust the start and stop times, and submit the change. initView reads the intent
 * extras and wires the views, and onStart fetches the shift detail each time the screen becomes
 * visible, filling the place list, both times and workId. The chosen place lives in the static
 * enterpriseJobplaceId, set by a list tap or by the fetched row that carries a personalWorkId, and
 * read by getAdjustmentSubmit. The submit posts to one of two endpoints chosen by the type extra,
 * and on success clears the selection and closes the screen.
 */
package com.evrara.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrara.constant.Constant;
import com.evrara.R;
import com.evrara.adapter.AdjustmentAdapter;
import com.evrara.base.BaseActivity;
import com.evrara.bean.AdjustmentBean;
import com.evrara.http.AppHttpClientUtil;
import com.evrara.utils.DateTimePickDialogUtil;
import com.evrara.utils.DateUtils;
import com.evrara.utils.ToastShow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 调班
 *
 */
public class Administration_Arrange_Adjustment extends BaseActivity implements View.OnClickListener {
    /** The workId. */
    private String workId;
    /** The type. */
    private String type;
    /** The text_left_time. */
    private TextView text_left_time;
    /** The text_right_time. */
    private TextView text_right_time;
    /** The text_date_time. */
    private TextView text_date_time;
    /** The tv_submint. */
    private TextView tv_submint;
    /** The list_adjustment_item. */
    private ListView list_adjustment_item;
    /** The timeStart. */
    private String timeStart = "";
    /** The timeStop. */
    private String timeStop = "";
    /**
     * 传值字段
     */
    public static final String TYLE = "tyle",
            PERSONALINFOID = "personalInfoId",
            ENTERPRISEJOBID = "enterpriseJobId",
            ADJUSTMENTTIME = "adjustmentTime";
    /** The 适配器. */
    private AdjustmentAdapter adapter;
    /** The data. */
    private List<AdjustmentBean> data = new ArrayList<AdjustmentBean>();
    /** The time. */
    private String time;
    /** The loading. */
    private View loading;
    /** The nodata. */
    private View nodata;
    /** The personalInfoId. */
    private long personalInfoId;
    /** The enterpriseJobId. */
    private long enterpriseJobId;
    /** The enterpriseJobplaceId. */
    public static long enterpriseJobplaceId;
    /** The adjustmentTime. */
    private String adjustmentTime;
    /** The date time pick dialog util. */
    private DateTimePickDialogUtil dateTimePickDialog;

    @Override
    protected BaseActivity getThis() {
        return this;
    }

    @Override
    protected int getId() {
        return R.layout.administration_arrange_adjustment;
    }

    @Override
    public void initView() {
        //获取传值
        type = getIntent().getExtras().getString(TYLE);//用来判断是调班还是换班
        personalInfoId = getIntent().getExtras().getLong(PERSONALINFOID);//人员id
        enterpriseJobId = getIntent().getExtras().getLong(ENTERPRISEJOBID);//工地id
        // Only the first eight characters of the extra are kept; that value is sent as workDate
        // when fetching and as workDates when adding work, and is also formatted for the date
        // label.
        adjustmentTime = getIntent().getExtras().getString(ADJUSTMENTTIME).substring(0, 8);//工作日期
        // The field is static, so without this reset a place picked on an earlier instance of this
        // screen would still count as selected here.
        enterpriseJobplaceId = 0;//上一个调班页选的地点不带过来
        time = DateUtils.formatTextDate(adjustmentTime);
        //实例化标题名
        TextView tv_head = (TextView) findViewById(R.id.include_head).findViewById(R.id.header_title);
        tv_head.setText("调班");
        loading = findViewById(R.id.loading);
        //没有数据的界面
        nodata = findViewById(R.id.nodata);
        // Tapping the no-data view retries the fetch; the loading view stays visible until
        // onPostExecute hides it on either outcome.
        nodata.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loading.setVisibility(View.VISIBLE);
                getAdjustment();
            }
        });
        //显示时间
        text_date_time = (TextView) findViewById(R.id.text_date_time);
        text_date_time.setText(time);
        //调班开始时间
        RelativeLayout rl_left_time = (RelativeLayout) findViewById(R.id.rl_left_time);
        rl_left_time.setOnClickListener(this);
        //调班结束时间
        RelativeLayout rl_right_time = (RelativeLayout) findViewById(R.id.rl_right_time);
        rl_right_time.setOnClickListener(this);
        //实例化控件
        text_left_time = (TextView) findViewById(R.id.text_left_time);
        text_right_time = (TextView) findViewById(R.id.text_right_time);
        tv_submint = (TextView) findViewById(R.id.tv_submint);
        tv_submint.setOnClickListener(this);
        /*
         * 点击某一项触发
         */
        list_adjustment_item = (ListView) findViewById(R.id.list_adjustment_item);
        adapter = new AdjustmentAdapter(getThis(), data);
        list_adjustment_item.setAdapter(adapter);
        list_adjustment_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The selection goes into a static field, shared by every instance. It is cleared
                // when the screen opens, by a successful submit and by goBack. The list is then
                // redrawn to reflect the new choice.
                enterpriseJobplaceId = data.get(position)
                        .getEnterpriseJobplaceId();//地点id
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to this screen, so the detail is fetched again and the list
        // and both time labels are overwritten, including times picked but not yet submitted.
        loading.setVisibility(View.VISIBLE);
        //请求数据
        getAdjustment();
    }

    /**
     * newArrange/naPersonWorkDetail请求数据
     *
     */
    private void getAdjustment() {
        // The GET runs on a background thread; onPostExecute runs on the UI thread, which is why
        // all view updates happen there.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                //请求数据
                String url = Constant.BASE_URL + "newArrange/naPersonWorkDetail";
                Map<String, Object> param = new HashMap<String, Object>();
                param.put("personalInfoId", personalInfoId);
                param.put("workDate", adjustmentTime);
                param.put("enterpriseJobId", enterpriseJobId);
                param.put("deleteFlag", 0);
                return AppHttpClientUtil.sendGet(url, param);
            }

            @Override
            protected void onPostExecute(String result) {
                //加载数据到界面上
                try {
                    if (isCancelled()) {
                        return;
                    }

                    // A missing response is turned into an exception so that the catch block below
                    // shows the no-data view instead of parsing.
                    if (result == null || result == "")
                        throw new RuntimeException(
                                "newArrange/naPersonWorkDetail 返回数据为null");

                    JSONObject jsonObject = new JSONObject(result);//第一次解析
                    timeStart = jsonObject.optString("startTime");//字段 开始时间
                    //判断是否为空，为空时用默认开始时间
                    if (timeStart.equals("")) {
                        timeStart = jsonObject.optString("defauleStartTime");//字段 开始时间
                    }
                    timeStop = jsonObject.optString("stopTime");//字段结束时间
                    if (timeStop.equals("")) {//判断是否为空
                        timeStop = jsonObject.optString("defauleStopTime");//默认结束时间
                    }
                    String state = jsonObject.optString("updateFlag",
                            "");//是否结束安排的字段
                    // Only the value "0" disables item taps and hides the submit button; a later
                    // fetch with another value does not turn them back on.
                    if (state.equals("0")) {//当安排结束就不能再选择和提交
                        list_adjustment_item.setOnItemClickListener(null);
                        tv_submint.setVisibility(View.GONE);
                    }
                    workId = jsonObject.optString("personalWorkId");//人员工作id
                    JSONArray jsonArray = jsonObject.optJSONArray("list");//工地名集合
                    // The adapter holds this same list instance, so it is emptied before
                    // refilling; otherwise each onStart would append a duplicate set of rows.
                    data.clear();
                    // If the response has no "list" array, optJSONArray returns null, the length
                    // call throws, and the catch block shows the no-data view.
                    for (int i = 0; i < jsonArray.length(); i++) {//循环插入
                        AdjustmentBean adjustmentBean = new AdjustmentBean();
                        JSONObject optJSONObject = jsonArray.optJSONObject(i);
                        adjustmentBean.setEnterpriseJobplaceId(optJSONObject.optLong("enterpriseJobplaceId"));//地点id
                        adjustmentBean.setAddress(optJSONObject.optString("address"));//地址
                        adjustmentBean.setPersonalWorkId(optJSONObject.optString("personalWorkId"));
                        // Each row with a non-empty personalWorkId overwrites the selection, so
                        // the last such row is preselected; if no row has one, the selection keeps
                        // its previous value.
                        if (!optJSONObject.optString("personalWorkId", "")
                                .equals("")) {//如果改id不为空，默认选项为当前地点
                            enterpriseJobplaceId = optJSONObject.optLong("enterpriseJobplaceId");
                        }
                        data.add(adjustmentBean);
                    }
                    adapter.notifyDataSetChanged();
                    loading.setVisibility(View.GONE);
                    nodata.setVisibility(View.GONE);
                    text_left_time.setText(timeStart);//设置时间
                    text_right_time.setText(timeStop);
                    jsonObject.optString("");

                } catch (Exception e) {
                    // Any parse or view error ends here: loading is hidden and the tappable
                    // no-data view is shown so the user can retry.
                    loading.setVisibility(View.GONE);
                    nodata.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                }
            }

        }.execute();

    }

    @Override
    public void init() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left_time://开始时间
                // Once a time is loaded, the picker starts from the label's current text, so an
                // earlier pick is reused; otherwise the field is passed on unchanged.
                if (!timeStart.equals(""))//默认值
                    timeStart = text_left_time.getText().toString().trim();
                    
                // A new picker is built on each tap and writes its result into the label; submit
                // later reads the label, not timeStart.
                dateTimePickDialog = new DateTimePickDialogUtil(
                        Administration_Arrange_Adjustment.this, timeStart);
                dateTimePickDialog.dateTimePickDialog(text_left_time);
                break;
            case R.id.rl_right_time://结束时间
                if (!timeStop.equals(""))//默认值
                    timeStop = text_right_time.getText().toString().trim();
                    
                dateTimePickDialog = new DateTimePickDialogUtil(
                        Administration_Arrange_Adjustment.this,
                        timeStop);
                dateTimePickDialog.dateTimePickDialog(text_right_time);
                break;
            case R.id.tv_submint://提交
                getAdjustmentSubmit();
                break;
        }
    }

    /**
     * 提交选择的数据，调班用newArrange/naAddPersonWork，换班用newArrange/naUpdateWorkPlace
     *
     */
    private void getAdjustmentSubmit() {
        new AsyncTask<Void, Void, String>() {
            private String url;

            @Override
            protected String doInBackground(Void... params) {
                Map<String, Object> param = new HashMap<String, Object>();
                // Type "1" posts a new work entry built from the job, place, person, times and
                // date; any other type updates the existing work record identified by workId with
                // the new place and times.
                if (type.equals("1")) {//调班时请求
                    url = Constant.BASE_URL + "newArrange/naAddPersonWork";
                    param.put("enterpriseJobId", enterpriseJobId);//工地id
                    param.put("enterpriseJobplaceId", enterpriseJobplaceId);//地点id
                    param.put("personalInfoIds", personalInfoId);//人员id
                    // Times are read from the labels, so whatever the pickers last wrote there is
                    // what gets submitted.
                    param.put("startTime", text_left_time.getText().toString()
                            .trim());//开始时间
                    param.put("stopTime", text_right_time.getText().toString()
                            .trim());//结束时间
                    param.put("workDates", adjustmentTime);//工作日期
                } else {//换班时请求
                    url = Constant.BASE_URL + "newArrange/naUpdateWorkPlace";
                    param.put("enterpriseJobplaceId", enterpriseJobplaceId);
                    param.put("personalWorkId", workId);
                    param.put("startTime", text_left_time.getText().toString()
                            .trim());
                    param.put("stopTime", text_right_time.getText().toString()
                            .trim());
                }
                //请求数据
                return AppHttpClientUtil.sendPost(url, param);
            }

            @Override
            protected void onPostExecute(String result) {
                //加载数据到界面上
                try {
                    if (isCancelled()) {
                        return;
                    }
                    if (result == null || result == "")
                        throw new RuntimeException(
                                "newArrange/naAddPersonWork 返回数据为null");

                    JSONObject jsonObject = new JSONObject(result);
                    String content = jsonObject.optString("content", "");//是否安排成功的说明
                    ToastShow.showToast(getThis(), content);
                    // Only "common" equal to "1" counts as success: the selection is cleared and
                    // the screen closes; any other value leaves the screen open with the server's
                    // content shown as a toast.
                    if ("1".equals(jsonObject.optString("common", ""))) {
                        //关闭界面
                        enterpriseJobplaceId = 0;
                        finish();
                    }
                } catch (Exception e) {
                    // Every failure, including an empty response or bad JSON, shows the prompt to
                    // choose a place.
                    ToastShow.showToast(getThis(), "请选择地点");
                    e.printStackTrace();
                }
            }

        }.execute();

    }
    /**
     * The static selection is cleared after finishing, so the next instance of this screen starts
     * with no place chosen.
     */
    public void goBack(View view) {
        finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        enterpriseJobplaceId = 0;
    }
}
