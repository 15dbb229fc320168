/*
 * Shows the feedback for a finished day of a task paper. onCreate reads paperName, taskFeedBack
 * and joinUserNum from the launching extras, and InintView writes them into three text views. The
 * single button moves on to MyChang_MyChange and finishes this screen.
 */
package cn.com.daldebex.felicity.Change;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseActivity;

/**
 * 今日改变反馈结果
 */
public class MyChange_Today_ResultFragement extends BaseActivity implements View.OnTouchListener, View.OnClickListener {
    private LayoutInflater mInflater;
    private BaseActivity superActivity;
    private TextView change_today_result_biaoti, change_today_result_fankui, change_today_result_duren;
    private Button change_today_result_goto_next;
    private String taskFeedBack, uid, paperName;
    private int joinUserNum;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.changge_today_fankui);
        Bundle bundle = new Bundle();
        bundle = this.getIntent().getExtras();
        // The three values are read only when paperName is present. Otherwise the strings stay
        // null and joinUserNum stays 0.
        if (bundle != null && bundle.containsKey("paperName")) {
            joinUserNum = bundle.getInt("joinUserNum");
            paperName = bundle.getString("paperName");
            taskFeedBack = bundle.getString("taskFeedBack");
        }
        InintView();
    }

    private void InintView() {
        change_today_result_biaoti = (TextView) this.findViewById(R.id.change_today_result_biaoti);
        // Concatenating with an empty string turns joinUserNum into text and a null string into
        // the word null instead of throwing.
        change_today_result_biaoti.setText("" + paperName);
        change_today_result_fankui = (TextView) this.findViewById(R.id.change_today_result_fankui);
        change_today_result_fankui.setText("" + taskFeedBack);
        change_today_result_duren = (TextView) this.findViewById(R.id.change_today_result_duren);
        change_today_result_duren.setText("" + joinUserNum);
        change_today_result_goto_next = (Button) this.findViewById(R.id.change_today_result_goto_next);
        change_today_result_goto_next.setOnClickListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch event unconsumed.
        return false;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_today_result_goto_next:
                Intent intent = new Intent(MyChange_Today_ResultFragement.this, MyChang_MyChange.class);
                MyChange_Today_ResultFragement.this.startActivity(intent);
                // Finishing keeps Back from returning to this result screen.
                MyChange_Today_ResultFragement.this.finish();
                break;


            default:
                break;
        }
    }


}
