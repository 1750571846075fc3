/*
 * Shows one pay order's details and, in the pending mode, lets the user rate the worker and submit
 * the rating. initView reads the order id, job id and mode from the launching Intent, binds the
 * views and hides the rating form in the read-only mode; init starts getData, which loads the
 * order over HTTP and fills the header, the pay-line list, the totals and the read-only rating
 * display. onClick stores tapped scores in evalSum and evalTarget1 to evalTarget3, the same fields
 * getData reads. The submit button sends them through saveData, which on success switches
 * Administration_Pay to tab 2 and closes this screen.
 */
package com.evrara.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evrara.constant.Constant;
import com.evrara.R;
import com.evrara.adapter.Administration_pay_NoScrollListviewAdapter;
import com.evrara.base.BaseActivity;
import com.evrara.bean.PayListBean;
import com.evrara.http.AppHttpClientUtil;
import com.evrara.ui.NoScrollListview;
import com.evrara.utils.ToastShow;
import com.evrara.utils.UserPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发薪单：详情
 */
public class Administration_PayItemDetial extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Submit control, routed to saveData through onClick; it is hidden in the read-only mode, so a
	 * rating can only be sent from the pending mode.
	 */
	private TextView button;
	private NoScrollListview listview;
	private LinearLayout layout_left, layout_middle, layout_right;
	private ScrollView scrollView;
	// 记录状态
	private String evalSum;
	/**
	 * Like evalSum, these hold scores as strings, "1" to "5" for the three star rows, set by taps
	 * on big_iv1-5, big_iv6-10 and big_iv11-15. In the read-only mode getData overwrites them from
	 * the response.
	 */
	private String evalTarget1;
	private String evalTarget2;
	private String evalTarget3;
	/**
	 * Holds the response's evalDesc for display only; saveData sends the editText contents
	 * instead.
	 */
	private String evalDesc;
	/**
	 * Face image of the read-only view, chosen in getData from evalSum.
	 */
	private ImageView bigImage;
	/**
	 * Read-only stars, five per row: 1-5 show evalTarget1, 6-10 evalTarget2 and 11-15 evalTarget3.
	 * getData only ever switches them to the open image, never back to closed.
	 */
	private ImageView small_iv1, small_iv2, small_iv3, small_iv4, small_iv5,
			small_iv6, small_iv7, small_iv8, small_iv9, small_iv10, small_iv11,
			small_iv12, small_iv13, small_iv14, small_iv15;
	// 已评价以下的控件
	private TextView name, work, evaluation, data,evalDescText;
	/**
	 * Filled by getData from the response's sumMoney, money and orderDate.
	 */
	private TextView sumMoney, normalmoney, priceDate;
	// 待评价以下的控件
	private EditText editText;
	/**
	 * Tappable stars of the pending form for evalTarget1; the rows below serve evalTarget2 and
	 * evalTarget3.
	 */
	private ImageView big_iv1, big_iv2, big_iv3, big_iv4, big_iv5;
	/**
	 * Face icons toggled by the three layout_ taps so that exactly one shows open.
	 */
	private ImageView good, normal, bad;
	private ImageView big_iv6, big_iv7, big_iv8, big_iv9, big_iv10;
	private ImageView big_iv11, big_iv12, big_iv13, big_iv14, big_iv15;
	private int mNum; // 记录状态：2为待评价，其他为已评价

	private long enterpriseOrderId; // 传参：发薪单的id
	/**
	 * Filled only from getData's response, so it is 0 until that response has been parsed.
	 */
	private long personalInfoId; // 获得的：工人id
	private long enterpriseJobId; // 传参：工作id
	// 订单状态
	private String orderFlag;

	// 列表需要的集合：
	private List<PayListBean> itemList = new ArrayList<PayListBean>();

	/**
	 * Gives BaseActivity this instance as the concrete activity.
	 */
	@Override
	protected BaseActivity getThis() {
		return this;
	}

	@Override
	protected int getId() {
		// Layout resource this activity supplies to BaseActivity.
		return R.layout.administration_pay_itemdetieal;
	}

	@Override
	public void initView() {
		// Extras missing from the Intent fall back to 0, and that 0 is then sent to the server
		// unchanged.
		enterpriseOrderId = getIntent().getLongExtra("enterpriseOrderId", 0);
		enterpriseJobId = getIntent().getLongExtra("enterpriseJobId", 0);
		// Only 2 selects the pending form; a missing extra gives 0, which, like any other value,
		// selects the read-only view.
		mNum = getIntent().getIntExtra("mNum", 0);
		TextView header_title = (TextView) findViewById(R.id.include_head)
				.findViewById(R.id.header_title);

		button = (TextView) findViewById(R.id.button);
		button.setOnClickListener(this);

		if (mNum == 2) { // 待评价
			header_title.setText("待评价");
		} else { // 已评价
			header_title.setText("已评价");
			// 待评价部分隐藏
			findViewById(R.id.layout_normal).setVisibility(View.GONE);
			// 下部的一个按钮隐藏
			button.setVisibility(View.GONE);
			findViewById(R.id.already).setVisibility(View.VISIBLE);// 已评价部分
		}

		listview = (NoScrollListview) findViewById(R.id.noScroll_Listview);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		// 待评价对应的控件
		editText = (EditText) findViewById(R.id.editText);
		good = (ImageView) findViewById(R.id.good);
		normal = (ImageView) findViewById(R.id.normal);
		bad = (ImageView) findViewById(R.id.bad);

		sumMoney = (TextView) findViewById(R.id.total); // 总计金额

		// Each of the fifteen rating stars routes to onClick, where its id decides which row and
		// score it sets.
		big_iv1 = (ImageView) findViewById(R.id.big_iv1);
		big_iv1.setOnClickListener(this);

		big_iv2 = (ImageView) findViewById(R.id.big_iv2);
		big_iv2.setOnClickListener(this);

		big_iv3 = (ImageView) findViewById(R.id.big_iv3);
		big_iv3.setOnClickListener(this);

		big_iv4 = (ImageView) findViewById(R.id.big_iv4);
		big_iv4.setOnClickListener(this);

		big_iv5 = (ImageView) findViewById(R.id.big_iv5);
		big_iv5.setOnClickListener(this);

		big_iv6 = (ImageView) findViewById(R.id.big_iv6);
		big_iv6.setOnClickListener(this);

		big_iv7 = (ImageView) findViewById(R.id.big_iv7);
		big_iv7.setOnClickListener(this);

		big_iv8 = (ImageView) findViewById(R.id.big_iv8);
		big_iv8.setOnClickListener(this);

		big_iv9 = (ImageView) findViewById(R.id.big_iv9);
		big_iv9.setOnClickListener(this);

		big_iv10 = (ImageView) findViewById(R.id.big_iv10);
		big_iv10.setOnClickListener(this);

		big_iv11 = (ImageView) findViewById(R.id.big_iv11);
		big_iv11.setOnClickListener(this);

		big_iv12 = (ImageView) findViewById(R.id.big_iv12);
		big_iv12.setOnClickListener(this);

		big_iv13 = (ImageView) findViewById(R.id.big_iv13);
		big_iv13.setOnClickListener(this);

		big_iv14 = (ImageView) findViewById(R.id.big_iv14);
		big_iv14.setOnClickListener(this);

		big_iv15 = (ImageView) findViewById(R.id.big_iv15);
		big_iv15.setOnClickListener(this);

		// The small stars get no listener; they only display scores.
		small_iv1 = (ImageView) findViewById(R.id.small_iv1);
		small_iv2 = (ImageView) findViewById(R.id.small_iv2);
		small_iv3 = (ImageView) findViewById(R.id.small_iv3);
		small_iv4 = (ImageView) findViewById(R.id.small_iv4);
		small_iv5 = (ImageView) findViewById(R.id.small_iv5);
		small_iv6 = (ImageView) findViewById(R.id.small_iv6);
		small_iv7 = (ImageView) findViewById(R.id.small_iv7);
		small_iv8 = (ImageView) findViewById(R.id.small_iv8);
		small_iv9 = (ImageView) findViewById(R.id.small_iv9);
		small_iv10 = (ImageView) findViewById(R.id.small_iv10);
		small_iv11 = (ImageView) findViewById(R.id.small_iv11);
		small_iv12 = (ImageView) findViewById(R.id.small_iv12);
		small_iv13 = (ImageView) findViewById(R.id.small_iv13);
		small_iv14 = (ImageView) findViewById(R.id.small_iv14);
		small_iv15 = (ImageView) findViewById(R.id.small_iv15);

		bigImage = (ImageView) findViewById(R.id.bigImage);
		name = (TextView) findViewById(R.id.name); // 第一个id
		work = (TextView) findViewById(R.id.work); // 第二个id
		evaluation = (TextView) findViewById(R.id.evaluation); // 第三个id
		data = (TextView) findViewById(R.id.data); // 第四个id
		evalDescText = (TextView) findViewById(R.id.evalDesc); // 第五个id
		// 带有标题的
		priceDate = (TextView) findViewById(R.id.priceDate); // 时间日期
		normalmoney = (TextView) findViewById(R.id.normalmoney); // 金额

		// 好中差评图片的点击切换
		layout_left = (LinearLayout) findViewById(R.id.layout_left);
		// The three face layouts share onClick; their ids decide the value of evalSum.
		layout_left.setOnClickListener(this);

		layout_right = (LinearLayout) findViewById(R.id.layout_right);
		layout_right.setOnClickListener(this);

		layout_middle = (LinearLayout) findViewById(R.id.layout_middle);
		layout_middle.setOnClickListener(this);

		// 此方法是自动移动到顶部
		scrollView.smoothScrollTo(0, 0);
	}

	@Override
	public void init() {
		// The request runs on a background thread, and its onPostExecute writes to the views bound
		// in initView, so those fields must already be assigned when it completes.
		getData();
	}

	/***
	 * 返回键
	 * 
	 * @param view
	 */
	public void goBack(View view) {
		// finish comes first, then the slide animation pair replaces the default transition for
		// this close. The View parameter is not used.
		finish();
		overridePendingTransition(R.anim.slide_in_from_left,
				R.anim.slide_out_to_right);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/** 评分********* */
		case R.id.layout_left:
			// Left, middle and right store "3", "2" and "1". getData reads these same codes to
			// pick the big image, so both places must change together.
			good.setImageResource(R.drawable.img_small_good_open);
			bad.setImageResource(R.drawable.img_small_bad_close);
			normal.setImageResource(R.drawable.img_small_normal_close);
			// 传过去是3
			evalSum = "3";
			break;
		case R.id.layout_middle:
			good.setImageResource(R.drawable.img_small_good_close);
			bad.setImageResource(R.drawable.img_small_bad_close);
			normal.setImageResource(R.drawable.img_small_normal_open);
			// 传过去是2
			evalSum = "2";
			break;
		case R.id.layout_right:
			good.setImageResource(R.drawable.img_small_good_close);
			bad.setImageResource(R.drawable.img_small_bad_open);
			normal.setImageResource(R.drawable.img_small_normal_close);
			// 传过去是1
			evalSum = "1";
			break;
		/**********************************/
		case R.id.big_iv1:
			// Tapping the nth star of a row opens stars 1 to n of that row, closes the rest and
			// stores n. Here n is 1, so only big_iv1 is open and evalTarget1 becomes "1".
			big_iv1.setImageResource(R.drawable.img_biglstart_open);
			big_iv2.setImageResource(R.drawable.img_biglstart_close);
			big_iv3.setImageResource(R.drawable.img_biglstart_close);
			big_iv4.setImageResource(R.drawable.img_biglstart_close);
			big_iv5.setImageResource(R.drawable.img_biglstart_close);

			evalTarget1 = "1";
			break;
		case R.id.big_iv2:
			big_iv1.setImageResource(R.drawable.img_biglstart_open);
			big_iv2.setImageResource(R.drawable.img_biglstart_open);
			big_iv3.setImageResource(R.drawable.img_biglstart_close);
			big_iv4.setImageResource(R.drawable.img_biglstart_close);
			big_iv5.setImageResource(R.drawable.img_biglstart_close);

			evalTarget1 = "2";
			break;
		case R.id.big_iv3:
			big_iv1.setImageResource(R.drawable.img_biglstart_open);
			big_iv2.setImageResource(R.drawable.img_biglstart_open);
			big_iv3.setImageResource(R.drawable.img_biglstart_open);
			big_iv4.setImageResource(R.drawable.img_biglstart_close);
			big_iv5.setImageResource(R.drawable.img_biglstart_close);
			// 表示为 3星
			evalTarget1 = "3";
			break;
		case R.id.big_iv4:
			big_iv1.setImageResource(R.drawable.img_biglstart_open);
			big_iv2.setImageResource(R.drawable.img_biglstart_open);
			big_iv3.setImageResource(R.drawable.img_biglstart_open);
			big_iv4.setImageResource(R.drawable.img_biglstart_open);
			big_iv5.setImageResource(R.drawable.img_biglstart_close);

			evalTarget1 = "4";
			break;
		case R.id.big_iv5:
			big_iv1.setImageResource(R.drawable.img_biglstart_open);
			big_iv2.setImageResource(R.drawable.img_biglstart_open);
			big_iv3.setImageResource(R.drawable.img_biglstart_open);
			big_iv4.setImageResource(R.drawable.img_biglstart_open);
			big_iv5.setImageResource(R.drawable.img_biglstart_open);
			// 传5星
			evalTarget1 = "5";
			break;

		case R.id.big_iv6:
			// The second row starts at big_iv6, so its offset is 5. For example, big_iv8 is its
			// third star: it opens 6, 7 and 8, closes 9 and 10, and sets evalTarget2 to "3".
			big_iv6.setImageResource(R.drawable.img_biglstart_open);
			big_iv7.setImageResource(R.drawable.img_biglstart_close);
			big_iv8.setImageResource(R.drawable.img_biglstart_close);
			big_iv9.setImageResource(R.drawable.img_biglstart_close);
			big_iv10.setImageResource(R.drawable.img_biglstart_close);

			evalTarget2 = "1";
			break;
		case R.id.big_iv7:
			big_iv6.setImageResource(R.drawable.img_biglstart_open);
			big_iv7.setImageResource(R.drawable.img_biglstart_open);
			big_iv8.setImageResource(R.drawable.img_biglstart_close);
			big_iv9.setImageResource(R.drawable.img_biglstart_close);
			big_iv10.setImageResource(R.drawable.img_biglstart_close);

			evalTarget2 = "2";
			break;
		case R.id.big_iv8:
			big_iv6.setImageResource(R.drawable.img_biglstart_open);
			big_iv7.setImageResource(R.drawable.img_biglstart_open);
			big_iv8.setImageResource(R.drawable.img_biglstart_open);
			big_iv9.setImageResource(R.drawable.img_biglstart_close);
			big_iv10.setImageResource(R.drawable.img_biglstart_close);

			// 表示为 3星
			evalTarget2 = "3";
			break;
		case R.id.big_iv9:
			big_iv6.setImageResource(R.drawable.img_biglstart_open);
			big_iv7.setImageResource(R.drawable.img_biglstart_open);
			big_iv8.setImageResource(R.drawable.img_biglstart_open);
			big_iv9.setImageResource(R.drawable.img_biglstart_open);
			big_iv10.setImageResource(R.drawable.img_biglstart_close);

			evalTarget2 = "4";
			break;
		case R.id.big_iv10:
			big_iv6.setImageResource(R.drawable.img_biglstart_open);
			big_iv7.setImageResource(R.drawable.img_biglstart_open);
			big_iv8.setImageResource(R.drawable.img_biglstart_open);
			big_iv9.setImageResource(R.drawable.img_biglstart_open);
			big_iv10.setImageResource(R.drawable.img_biglstart_open);
			// 传5星
			evalTarget2 = "5";
			break;

		case R.id.big_iv11:
			// The third row starts at big_iv11 and follows the same rule for evalTarget3, so
			// big_iv13 stores "3".
			big_iv11.setImageResource(R.drawable.img_biglstart_open);
			big_iv12.setImageResource(R.drawable.img_biglstart_close);
			big_iv13.setImageResource(R.drawable.img_biglstart_close);
			big_iv14.setImageResource(R.drawable.img_biglstart_close);
			big_iv15.setImageResource(R.drawable.img_biglstart_close);

			evalTarget3 = "1";
			break;
		case R.id.big_iv12:
			big_iv11.setImageResource(R.drawable.img_biglstart_open);
			big_iv12.setImageResource(R.drawable.img_biglstart_open);
			big_iv13.setImageResource(R.drawable.img_biglstart_close);
			big_iv14.setImageResource(R.drawable.img_biglstart_close);
			big_iv15.setImageResource(R.drawable.img_biglstart_close);

			evalTarget3 = "2";
			break;
		case R.id.big_iv13:
			big_iv11.setImageResource(R.drawable.img_biglstart_open);
			big_iv12.setImageResource(R.drawable.img_biglstart_open);
			big_iv13.setImageResource(R.drawable.img_biglstart_open);
			big_iv14.setImageResource(R.drawable.img_biglstart_close);
			big_iv15.setImageResource(R.drawable.img_biglstart_close);
			// 表示为 3星
			evalTarget3 = "3";
			break;
		case R.id.big_iv14:
			big_iv11.setImageResource(R.drawable.img_biglstart_open);
			big_iv12.setImageResource(R.drawable.img_biglstart_open);
			big_iv13.setImageResource(R.drawable.img_biglstart_open);
			big_iv14.setImageResource(R.drawable.img_biglstart_open);
			big_iv15.setImageResource(R.drawable.img_biglstart_close);

			evalTarget3 = "4";
			break;
		case R.id.big_iv15:
			big_iv11.setImageResource(R.drawable.img_biglstart_open);
			big_iv12.setImageResource(R.drawable.img_biglstart_open);
			big_iv13.setImageResource(R.drawable.img_biglstart_open);
			big_iv14.setImageResource(R.drawable.img_biglstart_open);
			big_iv15.setImageResource(R.drawable.img_biglstart_open);
			// 传5星
			evalTarget3 = "5";
			break;
		/**
		 * 下面的提交按钮
		 */

		case R.id.button:
			// Submit sends whatever evalSum and the three targets hold now. A row nobody tapped
			// holds null, which is left out of the request.
			saveData();
			break;
		default:
			break;
		}
	}

	/** 网络请求 ************************网络请求************************* */
	public void getData() {
		// doInBackground performs the GET, and onPostExecute runs on the UI thread; it is the only
		// place in getData that touches views.
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				// Only enterpriseOrderId is sent. The response carries the pay lines, scores,
				// names and amounts read below.
				String url = Constant.BASE_URL + "order/orderInfo";
				Map<String, Object> param = new HashMap<String, Object>();
				// 发送发薪单id
				param.put("enterpriseOrderId", enterpriseOrderId);
				return AppHttpClientUtil.sendGet(url, param);
			}

			@Override
			protected void onPostExecute(String result) {
				// Any failure is caught at the end and only printed, with no message to the user,
				// so views set before the failing step keep their new values and the rest stay as
				// they were.
				try {
					if (!isCancelled()) {
						if (result == null || result == "") {
							throw new RuntimeException(
									"newArrange/naJobList 返回数据为null");
						}
						// 我创建集合，进行解析
						JSONObject jsonObject = new JSONObject(result);
						// getJSONArray throws when list is absent, which aborts the whole fill
						// before any view is set.
						JSONArray jsonArray = jsonObject.getJSONArray("list");
						// 获取集合数据
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject2 = jsonArray.getJSONObject(i);
							PayListBean payListBean = new PayListBean();
							// Missing keys do not throw here: optString returns an empty string
							// and optDouble returns NaN.
							payListBean.setSalary(jsonObject2.optString("salary"));
							payListBean.setDaySalary(jsonObject2.optDouble("daySalary"));
							payListBean.setHours(jsonObject2.optDouble("hours"));
							payListBean.setWorkDate(jsonObject2.optString("workDate"));
							// itemList is not cleared here, so rows from each getData call are
							// added after those already in the list.
							itemList.add(payListBean);
						}
						evalDesc=jsonObject.optString("evalDesc");
						evalDescText.setText(evalDesc);
						// 得到订单状态
						orderFlag = jsonObject.optString("orderFlag");
						
						/**
						 * 已评价才需要这个控件，第一个圆圈
						 */
						// 待评价时保留用户已点的评分，不用回复里的空值覆盖
						if (mNum != 2) {
							// In the read-only mode the stored score replaces evalSum. A value
							// other than "1", "2" or "3" matches none of the three checks below
							// and leaves the big image and label unchanged.
							evalSum=jsonObject.optString("evalSum");
						}
						if("1".equals(evalSum)){
							bigImage.setImageResource(R.drawable.img_big_bad);
							evaluation.setText("差评");
						}
						if("2".equals(evalSum)){
							bigImage.setImageResource(R.drawable.img_big_mormal);
							evaluation.setText("中评");
						}
						if("3".equals(evalSum)){
							bigImage.setImageResource(R.drawable.img_big_good);
							evaluation.setText("好评");
						}
						/**
						 * 第一排
						 */
						data.setText(jsonObject.optString("evaDate"));
						// The star taps write the same fields, so the loaded scores are taken only in
						// the read-only view; in pending mode the user's choices stay.
						if (mNum != 2) {
							evalTarget1=jsonObject.optString("evalTarget1");
							evalTarget2=jsonObject.optString("evalTarget2");
							evalTarget3=jsonObject.optString("evalTarget3");
						}
						/**第一排：1*/
						if("1".equals(evalTarget1)){
							// Each row lights stars 1 to n for a score n from 1 to 4. For example,
							// evalTarget1 "3" opens small_iv1 to small_iv3 and leaves 4 and 5 as
							// the layout drew them.
							small_iv1.setImageResource(R.drawable.img_smallstart_open);
						}else if("2".equals(evalTarget1)){
							small_iv2.setImageResource(R.drawable.img_smallstart_open);
							small_iv1.setImageResource(R.drawable.img_smallstart_open);
						}else if("3".equals(evalTarget1)){
							small_iv1.setImageResource(R.drawable.img_smallstart_open);
							small_iv2.setImageResource(R.drawable.img_smallstart_open);
							small_iv3.setImageResource(R.drawable.img_smallstart_open);
						}else if("4".equals(evalTarget1)){
							small_iv1.setImageResource(R.drawable.img_smallstart_open);
							small_iv2.setImageResource(R.drawable.img_smallstart_open);
							small_iv3.setImageResource(R.drawable.img_smallstart_open);
							small_iv4.setImageResource(R.drawable.img_smallstart_open);
						}else{
							// Every value that is not "1" to "4" ends here, including an empty
							// string, "5" and null. In the pending mode an untapped row is still
							// null, so all five stars light.
							small_iv1.setImageResource(R.drawable.img_smallstart_open);
							small_iv2.setImageResource(R.drawable.img_smallstart_open);
							small_iv3.setImageResource(R.drawable.img_smallstart_open);
							small_iv4.setImageResource(R.drawable.img_smallstart_open);
							small_iv5.setImageResource(R.drawable.img_smallstart_open);
						}
						/**第一排：2*/
						if("1".equals(evalTarget2)){
							// The second row applies the same rule to small_iv6 through
							// small_iv10.
							small_iv6.setImageResource(R.drawable.img_smallstart_open);
						}else if("2".equals(evalTarget2)){
							small_iv6.setImageResource(R.drawable.img_smallstart_open);
							small_iv7.setImageResource(R.drawable.img_smallstart_open);
						}else if("3".equals(evalTarget2)){
							small_iv6.setImageResource(R.drawable.img_smallstart_open);
							small_iv7.setImageResource(R.drawable.img_smallstart_open);
							small_iv8.setImageResource(R.drawable.img_smallstart_open);
						}else if("4".equals(evalTarget2)){
							small_iv6.setImageResource(R.drawable.img_smallstart_open);
							small_iv7.setImageResource(R.drawable.img_smallstart_open);
							small_iv8.setImageResource(R.drawable.img_smallstart_open);
							small_iv9.setImageResource(R.drawable.img_smallstart_open);
						}else{
							small_iv6.setImageResource(R.drawable.img_smallstart_open);
							small_iv7.setImageResource(R.drawable.img_smallstart_open);
							small_iv8.setImageResource(R.drawable.img_smallstart_open);
							small_iv9.setImageResource(R.drawable.img_smallstart_open);
							small_iv10.setImageResource(R.drawable.img_smallstart_open);
						}
						if("1".equals(evalTarget3)){
							// The third row applies the same rule to small_iv11 through
							// small_iv15.
							small_iv11.setImageResource(R.drawable.img_smallstart_open);
						}else if("2".equals(evalTarget3)){
							small_iv11.setImageResource(R.drawable.img_smallstart_open);
							small_iv12.setImageResource(R.drawable.img_smallstart_open);
						}else if("3".equals(evalTarget3)){
							small_iv11.setImageResource(R.drawable.img_smallstart_open);
							small_iv12.setImageResource(R.drawable.img_smallstart_open);
							small_iv13.setImageResource(R.drawable.img_smallstart_open);
						}else if("4".equals(evalTarget3)){
							small_iv11.setImageResource(R.drawable.img_smallstart_open);
							small_iv12.setImageResource(R.drawable.img_smallstart_open);
							small_iv13.setImageResource(R.drawable.img_smallstart_open);
							small_iv14.setImageResource(R.drawable.img_smallstart_open);
						}else{
							small_iv11.setImageResource(R.drawable.img_smallstart_open);
							small_iv12.setImageResource(R.drawable.img_smallstart_open);
							small_iv13.setImageResource(R.drawable.img_smallstart_open);
							small_iv14.setImageResource(R.drawable.img_smallstart_open);
							small_iv15.setImageResource(R.drawable.img_smallstart_open);
						}
						
						/***
						 * 第二排
						 */
						personalInfoId = jsonObject.optLong("personalInfoId");
						// The personalInfoId read just above is the value saveData later sends.
						// Reaching this point means the list and the scores parsed without an
						// exception.
						name.setText(jsonObject.optString("personalName"));
						work.setText(jsonObject.optString("jobName"));

						priceDate.setText(jsonObject.optString("orderDate"));//日期
						// Concatenating a double prints it in Java's default form, so money 150
						// shows as "¥150.0"; a missing key gives NaN and shows "¥NaN".
						normalmoney.setText("¥"+jsonObject.optDouble("money"));//标准金额
						sumMoney.setText("总计:¥"+jsonObject.optDouble("sumMoney"));//总金额
						
						// A new adapter is built over the accumulated itemList each time a
						// response is processed.
						Administration_pay_NoScrollListviewAdapter adapter = new Administration_pay_NoScrollListviewAdapter(
								Administration_PayItemDetial.this, itemList);

						listview.setAdapter(adapter);
					}
				} catch (Exception e) {
					e.printStackTrace();// 打印异常
				}
			}

		}.execute();
	}

	/*******************************************************************
	 * 以下是提交评论数据
	 */
	// 提交评论的数据
	private void saveData() {
		// Posts the rating. It is called only from the submit button, which is visible only in the
		// pending mode.
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String url = Constant.BASE_URL + "creditEvaluation/addEval";
				Map<String, Object> param = new HashMap<String, Object>();
				// 向后台发送的数据
				param.put("typeId", 1);
				param.put("enterpriseOrderId", enterpriseOrderId);
				// This is still 0 if getData's response has not been parsed yet.
				param.put("personalInfoId", personalInfoId);
				param.put("evalSum", evalSum);
				param.put("evalTarget1", evalTarget1);
				param.put("evalTarget2", evalTarget2);
				param.put("evalTarget3", evalTarget3);
				// The remark is read from editText when the background task builds the request,
				// not at the moment the button was pressed.
				param.put("evalDesc", editText.getText().toString());
				param.put("enterpriseJobId", enterpriseJobId);
				// The enterprise id comes from UserPreferencesUtil, not from the Intent extras.
				param.put("enterpriseInfoId", UserPreferencesUtil.getEnterpriseId());
				return AppHttpClientUtil.sendPost(url, param);
			}

			@Override
			protected void onPostExecute(String result) {
				try {
					if (!isCancelled()) {
						if (result == null || result == "") {
							throw new RuntimeException(
									"newArrange/naJobList 返回数据为null");
						}

						// 创建对象，进行解析
						JSONObject jsonObject = new JSONObject(result);

						// 这里进行请求,回来的数据，提示信息，成功或者失败
						if ("1".equals(jsonObject.optString("common"))) {
							ToastShow.showToast(Administration_PayItemDetial.this,
									jsonObject.optString("content"));
							
							//切换页面
							Administration_Pay.activityInstance.setTabSelection(2);
							// 关闭当前页面
							Administration_PayItemDetial.this.finish();
						} else {
							ToastShow.showToast(Administration_PayItemDetial.this,
									jsonObject.optString("content"));
						}
					}
				} catch (Exception e) {
					// On any parse or navigation failure the raw response text itself is shown as
					// the toast.
					e.printStackTrace();// 打印异常
					ToastShow.showToast(Administration_PayItemDetial.this, result);
				}
			}
		}.execute();
	}

}
