/*
 * Edits one job field and hands it back to the calling activity; the TYPE extra picks the field:
 * name ("1"), headcount ("2") or salary ("3"). initView reads the type, sets the title and input
 * rules, and getTransfer fills in the current value from the JOBNAME extra. For headcount, a
 * checkbox row switches the value between 999 and 1. Pressing the title-bar confirm button checks
 * the text for that type. returnJob then finishes with result code 1, 2 or 5 and puts the value
 * under JOBNAME.
 */
package com.evrara.activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrara.R;
import com.evrara.base.BaseActivity;
import com.evrara.utils.RegularUtil;
import com.evrara.utils.ToastShow;

/**
 * 行政管理-类型-修改职位
 */
public class Home_Administration_Modify_Job extends BaseActivity implements View.OnClickListener {

    /**
     * Extra key whose value "1", "2" or "3" picks the field; onClick and returnJob read it again,
     * so it must stay on the intent.
     */
    public static final String TYPE = "jobType";
    /**
     * The same key carries the current value in and the edited value back out.
     */
    public static final String JOBNAME = "jobName";

    public static final String JOB_SUBMIT = "JOB_SUBMIT";
    private TextView mine_title_editor;//确定
    private EditText ed_job_name;//招聘名称
    private String job_name, type;
    private CheckBox cb_job_num;
    /**
     * 1 while the box is ticked and the field shows 999, otherwise 0; it starts at 0 and the row
     * click flips it.
     */
    private int job_num;

    @Override
    protected BaseActivity getThis() {
        return this;
    }

    @Override
    protected int getId() {
        return R.layout.home_administration_modify_job;
    }

    @Override
    public void initView() {
        View include_head = findViewById(R.id.include_head);
        TextView header_title = (TextView) include_head.findViewById(R.id.header_title);
        mine_title_editor = (TextView) include_head.findViewById(R.id.mine_title_editor);
        mine_title_editor.setVisibility(View.VISIBLE);
        mine_title_editor.setText("确定");
        mine_title_editor.setOnClickListener(this);
        mine_title_editor.setTextColor(getResources().getColor(R.color.blue));

        ed_job_name = (EditText) findViewById(R.id.ed_job_name);

        //获取传递过来的值
        Bundle extras = getIntent().getExtras();
        // A TYPE other than "1", "2" or "3" leaves the title as it is and fills in nothing.
        type = extras.getString(TYPE);
        if (type.equals("1")) {
            header_title.setText("职位名称");
            getTransfer();
        } else if (type.equals("2")) {
            header_title.setText("招聘人数");
            // Only headcount gets number input and the checkbox row; cb_job_num stays null for the
            // other types, and getTransfer touches it only when type is "2".
            ed_job_name.setInputType(InputType.TYPE_CLASS_NUMBER);
            RelativeLayout rl_person_num = (RelativeLayout) findViewById(R.id.rl_person_num);
            rl_person_num.setVisibility(View.VISIBLE);
            rl_person_num.setOnClickListener(this);
            cb_job_num = (CheckBox) findViewById(R.id.cb_job_num);
            getTransfer();
        } else if (type.equals("3")) {
            header_title.setText("工资待遇");
            // Salary input accepts only digits and the dot; RegularUtil.isMoney checks the format
            // on confirm.
            ed_job_name.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
            getTransfer();
        }


    }

    private void getTransfer() {
        // An empty JOBNAME leaves the field blank; for headcount, job_num stays 0 and the box
        // stays unticked.
        if (!getIntent().getExtras().getString(JOBNAME).equals("")) {
            job_name = getIntent().getExtras().getString(JOBNAME);
            if (type.equals("2")) {
                // The literal 若干 is shown as 999 with the box ticked, the same state the row click
                // produces.
                if (job_name.equals("若干")) {
                    ed_job_name.setText("999");
                    job_num = 1;
                    cb_job_num.setChecked(true);
                } else {
                    ed_job_name.setText(job_name);
                    cb_job_num.setChecked(false);
                    job_num = 0;
                }
            } else {
                ed_job_name.setText(job_name);
            }
        }
    }

    @Override
    public void init() {

    }

    /**
     * Closes without setting a result, using the slide-right exit animation.
     */
    public void goBack(View v) {
        finish();
        overridePendingTransition(R.anim.slide_in_from_left,
                R.anim.slide_out_to_right);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_person_num:
                // Toggle: 0 → 1 shows 999 and ticks the box, 1 → 0 shows 1 and unticks it. Either
                // way it overwrites whatever was typed.
                if (job_num == 0) {
                    job_num = 1;
                    cb_job_num.setChecked(true);
                    ed_job_name.setText("999");
                } else {
                    job_num = 0;
                    cb_job_num.setChecked(false);
                    ed_job_name.setText("1");
                }
                break;
            case R.id.mine_title_editor:
                // Only trimmed, non-empty text is validated; empty text gets a prompt for the
                // current type instead.
                if (!ed_job_name.getText().toString().trim().equals("")) {
                    if (getIntent().getExtras().getString(TYPE).equals("1")) {
                        returnJob(1);
                    } else if (getIntent().getExtras().getString(TYPE).equals("2")) {
                        if (RegularUtil.isJobNum(ed_job_name.getText().toString().trim())) {
                            returnJob(2);
                        } else {
                            ToastShow.showToast(getThis(), "招聘人数只能是非0正整数~");
                        }

                    } else if (getIntent().getExtras().getString(TYPE).equals("3")) {
                        //输入框过滤
                        if (RegularUtil.isMoney(ed_job_name.getText().toString().trim())) {
                            // Salary returns result code 5, not 3, so callers must match on 1, 2
                            // and 5.
                            returnJob(5);
                        } else {
                            ToastShow.showToast(getThis(), "工资待遇可以是正整数或包含两位小数~");
                        }
                    }
                } else {
                    if (type.equals("1")) {
                        ToastShow.showToast(getThis(), "请输入职位名称");
                    } else if (type.equals("2")) {
                        ToastShow.showToast(getThis(), "请输入招聘人数");
                    } else if (type.equals("3")) {
                        ToastShow.showToast(getThis(), "请输入工资待遇");
                    }

                }
                break;
            default:
                break;
        }
    }

    /**
     * //回传职位
     *
     * @param resultCode
     */
    private void returnJob(int resultCode) {
        String job_name = ed_job_name.getText().toString().trim();
        if (getIntent().getExtras().getString(TYPE).equals("2")) {
            // Caps the headcount at 999: "1500" becomes "999", and "20" stays "20".
            int int_num = Integer.parseInt(job_name);
            if (int_num > 999) {
                job_name = "999";
            }
        }

        Bundle bundle = new Bundle();
        bundle.putString(JOBNAME, job_name);
        // The result intent is the incoming intent, so TYPE and the other original extras travel
        // back too, with JOBNAME overwritten by the new value.
        this.setResult(resultCode, getThis().getIntent().putExtras(bundle));
        finish();
    }
}
