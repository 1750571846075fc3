/*
 * Shows three tabs above one content container, each backed by an Administration_PayFragment that
 * learns its tab from a "num" argument (1, 2 or 3) and also receives the enterpriseJobId from the
 * launching intent. Tapping a tab header greys all three headers, highlights the tapped one, and
 * calls setTabSelection. That method hides every fragment held in the three fields and adds a new
 * fragment for the chosen tab. onAttachFragment fills any null field from an attached fragment by
 * its num, so fragments the FragmentManager re-attaches after the activity is recreated are hidden
 * too.
 */
package com.evrara.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrara.R;
import com.evrara.fragment.Administration_PayFragment;

/**
 * 企业行政工资
 * 
 */

public class Administration_Pay extends FragmentActivity implements
        View.OnClickListener {
    /**
     * 传入类型的键
     */
    public static final String TYPE = "type";

    /**
     * 本页活动实例
     */
    public static Administration_Pay activityInstance = null;

    /**
     * 企业岗位id
     */
    private Long enterpriseJobId;

    /**
     * 岗位名称
     */
    private String jobName;

    /**
     * 总入口控件
     */
    private LinearLayout layout_left;

    /**
     * 到岗控件
     */
    private LinearLayout layout_middle;

    /**
     * 离岗控件
     */
    private LinearLayout layout_right;

    /**
     * 总入口
     */
    private TextView text_left;

    /**
     * 到岗
     */
    private TextView text_middle;

    /**
     * 离岗
     */
    private TextView text_right;

    /**
     * 总下划线
     */
    private View line_left;

    /**
     * 到岗划线
     */
    private View line_middle;

    /**
     * 离岗划线
     */
    private View line_right;

    /**
     * 左边tab的Fragment
     */
    private Administration_PayFragment administration_PayFragment_left;

    /**
     * 中间tab的Fragment
     */
    private Administration_PayFragment administration_PayFragment_middle;

    /**
     * 最右边tab的Fragment
     */
    private Administration_PayFragment administration_PayFragment_right;

    /**
     * The most recently created instance is stored in the static activityInstance field before the
     * views are set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.administration_pay);
        activityInstance = this;
        initView();

    }

    /**
     * 初始化试图控件
     */
    public void initView() {
        // The intent must carry an extras bundle; jobName becomes the header title.
        jobName = getIntent().getExtras().getString("jobName");
        TextView header_title = (TextView) findViewById(R.id.include_head)
                .findViewById(R.id.header_title);
        header_title.setText(jobName);
        text_left = (TextView) findViewById(R.id.text_left);
        text_middle = (TextView) findViewById(R.id.text_middle);
        text_right = (TextView) findViewById(R.id.text_right);
        line_left = findViewById(R.id.v1);
        line_middle = findViewById(R.id.v2);
        line_right = findViewById(R.id.v3);
        layout_left = (LinearLayout) findViewById(R.id.layout_left);
        layout_left.setOnClickListener(this);
        layout_middle = (LinearLayout) findViewById(R.id.layout_middle);
        layout_middle.setOnClickListener(this);
        layout_right = (LinearLayout) findViewById(R.id.layout_right);
        layout_right.setOnClickListener(this);
        enterpriseJobId = getIntent().getExtras().getLong("enterpriseJobId");
        // TYPE must be present, because calling equals on a missing value throws; "2" opens on the
        // middle tab with its header highlighted, and any other value opens tab 1 without
        // restyling the left header.
        if (getIntent().getExtras().getString(TYPE).equals("2")) {
            getBgStyle();
            text_middle.setTextColor(Color.parseColor("#309FE9"));
            line_middle.setVisibility(View.VISIBLE);
            setTabSelection(2);
        } else {
            setTabSelection(1);
        }
    }

    public void goBack(View view) {
        finish();
        overridePendingTransition(R.anim.slide_in_from_left,
                R.anim.slide_out_to_right);
    }

    /**
     * 根据传入的index参数来设置选中的tab页。
     * 
     * @param index
     *            每个tab页对应的下标。1表示总入口，2表示到岗，3表示离岗.
     */
    public void setTabSelection(int index) {
        // 开启一个Fragment事务
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        // 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
        hideFragments(transaction);
        // An index outside 1 to 3 just hides all fragments and adds nothing, leaving the container
        // blank.
        switch (index) {
            // Every call creates a new fragment even if this tab was shown before; the earlier one
            // stays in the manager, hidden, and is no longer referenced by the field.
            case 1: {
                // 总入口提示标签
                administration_PayFragment_left = new Administration_PayFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("num", 1);
                bundle.putLong("enterpriseJobId", enterpriseJobId);
                administration_PayFragment_left.setArguments(bundle);
                transaction.add(R.id.classification_content,
                        administration_PayFragment_left);
                break;
            }
            case 2: {
                // 到岗提示标签
                administration_PayFragment_middle = new Administration_PayFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("num", 2);
                bundle.putLong("enterpriseJobId", enterpriseJobId);
                administration_PayFragment_middle.setArguments(bundle);
                transaction.add(R.id.classification_content,
                        administration_PayFragment_middle);
                break;
            }
            case 3: {
                // 离岗提示标签
                administration_PayFragment_right = new Administration_PayFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("num", 3);
                bundle.putLong("enterpriseJobId", enterpriseJobId);
                administration_PayFragment_right.setArguments(bundle);
                transaction.add(R.id.classification_content,
                        administration_PayFragment_right);
                break;
            }
            default:
                break;
        }
        // Committing while allowing state loss means a tab switch made after the state has been
        // saved still applies, though it may be missing after a restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     * 
     * @param transaction
     *            用于对Fragment执行操作的事务
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Each field is checked for null because a tab's fragment exists only after that tab has
        // been selected or re-attached.
        if (administration_PayFragment_left != null) {
            transaction.hide(administration_PayFragment_left);
        }
        if (administration_PayFragment_middle != null) {
            transaction.hide(administration_PayFragment_middle);
        }
        if (administration_PayFragment_right != null) {
            transaction.hide(administration_PayFragment_right);
        }
    }

    /**
     * fragment 附加时，赋给对应的字段
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // The null check keeps a field that setTabSelection has already assigned; arguments must
        // exist, or getInt cannot be reached.
        if (administration_PayFragment_left == null && fragment instanceof Administration_PayFragment && fragment.getArguments().getInt("num") == 1) {
            administration_PayFragment_left = (Administration_PayFragment) fragment;
        } else if (administration_PayFragment_middle == null && fragment instanceof Administration_PayFragment && fragment.getArguments().getInt("num") == 2) {
            administration_PayFragment_middle = (Administration_PayFragment) fragment;
        } else if (administration_PayFragment_right == null && fragment instanceof Administration_PayFragment && fragment.getArguments().getInt("num") == 3) {
            administration_PayFragment_right = (Administration_PayFragment) fragment;
        }
    }

    @Override
    public void onClick(View v) {
        // Resetting all three headers first leaves only the tapped header highlighted.
        getBgStyle();
        switch (v.getId()) {
            // 点击总入口
            case R.id.layout_left:
                text_left.setTextColor(Color.parseColor("#309FE9"));
                line_left.setVisibility(View.VISIBLE);
                setTabSelection(1);
                break;
            // 点击到岗
            case R.id.layout_middle:
                text_middle.setTextColor(Color.parseColor("#309FE9"));
                line_middle.setVisibility(View.VISIBLE);
                setTabSelection(2);
                break;
            // 点击离岗
            case R.id.layout_right:
                text_right.setTextColor(Color.parseColor("#309FE9"));
                line_right.setVisibility(View.VISIBLE);
                setTabSelection(3);
                break;
            default:
                break;
        }
    }

    /**
     * 点击三个button时，所有背景样式清空
     */
    private void getBgStyle() {
        // Sets every header to the same default text color and hides all three underlines; callers
        // then highlight one of them.
        text_left.setTextColor(Color.parseColor("#666667"));
        line_left.setVisibility(View.GONE);
        text_middle.setTextColor(Color.parseColor("#666667"));
        line_middle.setVisibility(View.GONE);
        text_right.setTextColor(Color.parseColor("#666667"));
        line_right.setVisibility(View.GONE);
    }

}
