/*
 * Shows the people assigned to one work place on one date. initView reads the place id and the
 * date extra, fills the header and date label, then calls getPersson once. getPersson sends a
 * background GET to newArrange/naWorkPersonList, and on the UI thread writes the address and the
 * start and stop times into the labels and builds a grid adapter from the comma-separated names.
 * Errors are only logged, so the labels keep their layout text and the grid stays empty.
 */
package com.evrara.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.evrara.constant.Constant;
import com.evrara.R;
import com.evrara.adapter.Arrange_Location_Adapter;
import com.evrara.base.BaseActivity;
import com.evrara.http.AppHttpClientUtil;
import com.evrara.utils.DateUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 工地人员列表
 *
 */
public class Administration_Arrange_Location extends BaseActivity {
    /** The enterpriseJobplaceId. */
    private long enterpriseJobplaceId;
    /** The text_location. */
    private TextView text_location;
    /** The text_time. */
    private TextView text_time;
    /** The text_date_time. */
    private TextView text_date_time;
    /** The person names. */
    private String[] personNames;
    /** The 适配器. */
    private Arrange_Location_Adapter adapter;
    /** The grid_persson. */
    private GridView grid_persson;
    /** The work date. */
    private String workDate;//时间
    
    /**
     * 传值字段.
     */
    public static final String ENTERPRISEJOBPLACEID = "enterpriseJobplaceId",
            WORKDATE = "workDate";

    @Override
    protected BaseActivity getThis() {
        return this;
    }

    @Override
    protected int getId() {
        return R.layout.administration_arrange_location;
    }

    @Override
    public void initView() {
        //实例化字段
        TextView tv_head = (TextView) findViewById(R.id.header_title);
        tv_head.setText("人员详情");
        //得到传递过来的值
        enterpriseJobplaceId = getIntent().getExtras().getLong(
                ENTERPRISEJOBPLACEID);
        // Only the first eight characters of the extra are kept; the same value is sent as
        // workDate and formatted for the date label.
        workDate = getIntent().getExtras().getString(WORKDATE)
                .substring(0, 8);//时间
        //实例化字段
        text_location = (TextView) findViewById(R.id.text_location);
        text_time = (TextView) findViewById(R.id.text_time);
        grid_persson = (GridView) findViewById(R.id.grid_persson);

        text_date_time = (TextView) findViewById(R.id.text_date_time);
        text_date_time.setText("日期:" + DateUtils.formatTextDate(workDate));
        //请求数据
        getPersson();
    }

    /**
     * The screen is closed first, then the slide-in-from-left and slide-out-to-right animation
     * replaces the default transition.
     */
    public void goBack(View view) {
        finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }
    /**
     * newArrange/naWorkPersonList请求数据
     *
     */
    private void getPersson() {
        // The request runs on a background thread; only onPostExecute touches the views.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                //请求地址
                String url = Constant.BASE_URL + "newArrange/naWorkPersonList";
                Map<String, Object> param = new HashMap<String, Object>();
                param.put("enterpriseJobplaceId", enterpriseJobplaceId);
                param.put("workDate", workDate);
                //请求数据
                return AppHttpClientUtil.sendGet(url, param);
            }

            @Override
            protected void onPostExecute(String result) {
                //加载数据到界面
                try {
                    if (isCancelled()) {
                        return;
                    }
                    // A missing response is thrown into the catch block, which only logs it and
                    // leaves every view unchanged.
                    if (result == null || result == "")
                        throw new RuntimeException(
                                "newArrange/naWorkPersonList 返回数据为null");

                    JSONObject jsonObject = new JSONObject(result);
                    text_location.setText("地址:"
                            + jsonObject.optString("address", ""));//地址
                    // The two times are joined with "~"; a missing time leaves its side empty, for
                    // example "时间:08:00~" when only start_time is present.
                    text_time.setText("时间:"
                            + jsonObject.optString("start_time", "")
                            + "~"
                            + jsonObject.optString("stop_time", ""));//时间
                    // The names arrive as one comma-separated string. An empty or missing value
                    // gives no cells.
                    String names = jsonObject.optString("personalNames", "");
                    personNames = names.equals("") ? new String[0] : names.split(",");//人名
                    jsonObject.optString("work_date", "0");//日期
                    // A new adapter is built for each response; for example personalNames "a,b"
                    // gives two cells, and "a,b," also gives two because split drops trailing
                    // empty strings.
                    adapter = new Arrange_Location_Adapter(getThis(), personNames);//适配器
                    grid_persson.setAdapter(adapter);
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

        }.execute();

    }
    @Override
    public void init() {

    }

}
