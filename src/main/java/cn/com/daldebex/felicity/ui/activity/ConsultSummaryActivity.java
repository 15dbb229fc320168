/*
 * Lets a counselor write a four-part consultation summary (background, question, analysis,
 * response) and submit it with ChatApi.saveMedicalRecord. Unsent text is saved in preferences
 * under "summary" plus the consultation id. restoreSummary loads it in onCreate, the back key
 * saves it when any field has text, and a successful submit removes it and returns RESULT_OK. A
 * failed submit shows a toast and leaves the screen and any draft in place.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.api.ChatApi;
import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.model.ConsultSummary;
import cn.com.daldebex.felicity.request.callback.ResultCallback;
import cn.com.daldebex.felicity.request.json.JsonUtil;
import cn.com.daldebex.felicity.ui.BaseHttpTaskActivity;
import cn.com.daldebex.felicity.utils.Logger;
import cn.com.daldebex.felicity.utils.PrefsUtils;

import com.umeng.analytics.MobclickAgent;

import org.lorvovan.d3utils.d3view.D3View;
import org.lorvovan.d3utils.widget.D3TitleView;
import org.lorvovan.d3utils.widget.D3Toast;

/**
 * 咨询总结界面
 */
public class ConsultSummaryActivity extends BaseHttpTaskActivity implements ResultCallback {

    @D3View
    protected TextView timeCount;
    @D3View
    protected TextView type;
    @D3View
    protected EditText about, question, analyse, solution;
    @D3View(click = "onClick")
    protected TextView summary_sure, chatRecord;
    @D3View
    protected D3TitleView titleView;

    private int consultId;
    private String userId;
    private boolean isOK = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.counselor_secretchatting_summary_page);

        // userId, cid, timeCount and type come from the intent. cid defaults to 0 and also keys
        // the draft.
        userId = getIntent().getStringExtra("userId");
        consultId = getIntent().getIntExtra("cid", 0);
        String theTimes = getIntent().getStringExtra("timeCount");
        if (theTimes != null) {
            // timeCount holds the number of earlier summaries, so "2" gives the heading for the
            // third one. With no extra, the heading names the first.
            timeCount.setText("第" + (Integer.valueOf(theTimes) + 1) + "次咨询总结");
        } else {
            timeCount.setText("第" + 1 + "次咨询总结");
        }
        type.setText("咨询类型: " + getIntent().getStringExtra("type"));

        Logger.logDebug("Daldebex", userId + "------" + consultId + "------" + timeCount.getText().toString() + "------"
                + type.getText());

        initView();
        // Restoring runs after the title is set up and fills the fields from the draft, if one
        // exists.
        restoreSummary();
    }

    private void initView() {
        titleView.setTitleBgRes(R.drawable.title_bg_img);
        titleView.initTitle("咨询总结", 1, 0,
                new ConsultSummaryTitleListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The MobclickAgent onPause and onResume calls are paired so that Umeng analytics records
        // time spent on this screen.
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The draft is saved only when at least one field has text, and the screen always
            // finishes. Only the back key is consumed here.
            if (!isContentEmpty()) {
                saveSummary();
            }

            Logger.logVerbose("Daldebex", "----   " + isContentEmpty());
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.summary_sure:
            // Fields are checked in order and only the first empty one is reported. All four must
            // hold non-blank text before submitSummary runs.
            if (TextUtils.isEmpty(about.getText().toString().trim())) {
                D3Toast.makeText(this, "请填写相关背景");
            } else if (TextUtils.isEmpty(question.getText().toString().trim())) {
                D3Toast.makeText(this, "请填写陈述问题");
            } else if (TextUtils.isEmpty(analyse.getText().toString().trim())) {
                D3Toast.makeText(this, "请填写分析判断");
            } else if (TextUtils.isEmpty(solution.getText().toString().trim())) {
                D3Toast.makeText(this, "请填写回应处理");
            } else {
                submitSummary();
            }
            break;
        }
    }

    /**
     * 咨询总结中相关背景为空，陈述问题为空，分析判断为空，回应处理为空
     *
     * @return true 表示为空 ; false 表示有值
     */
    final Boolean isContentEmpty() {
        // True only when all four fields are blank after trimming; a single non-blank field makes
        // it false.
        if (TextUtils.isEmpty(about.getText().toString().trim()) && TextUtils.isEmpty(question.getText().toString().trim())
                && TextUtils.isEmpty(analyse.getText().toString().trim())
                && TextUtils.isEmpty(solution.getText().toString().trim())) {

            return true;
        }
        return false;
    }

    final void saveSummary() {
        ConsultSummary summary = new ConsultSummary();
        // Only non-blank trimmed fields are set, so blank ones stay at ConsultSummary's defaults.
        if (!TextUtils.isEmpty(about.getText().toString().trim())) {
            summary.setBackground(about.getText().toString().trim());
        }
        if (!TextUtils.isEmpty(question.getText().toString().trim())) {
            summary.setQuestion(question.getText().toString().trim());
        }
        if (!TextUtils.isEmpty(analyse.getText().toString().trim())) {
            summary.setAnalysis(analyse.getText().toString().trim());
        }
        if (!TextUtils.isEmpty(solution.getText().toString().trim())) {
            summary.setSolution(solution.getText().toString().trim());
        }

        PrefsUtils.putObject("summary" + consultId, summary);

        Logger.logVerbose("Daldebex", "summary    " + summary);
    }

    private void restoreSummary() {
        String savedSummary = DaldebexApp.prefs.getString("summary" + consultId, null);
        if (savedSummary != null) {
            ConsultSummary summary = JsonUtil.fromJson(savedSummary, ConsultSummary.class);
            // Empty or missing stored values become empty text rather than null.
            about.setText(TextUtils.isEmpty(summary.getBackground()) ? "" : summary.getBackground());
            question.setText(TextUtils.isEmpty(summary.getQuestion()) ? "" : summary.getQuestion());
            analyse.setText(TextUtils.isEmpty(summary.getAnalysis()) ? "" : summary.getAnalysis());
            solution.setText(TextUtils.isEmpty(summary.getSolution()) ? "" : summary.getSolution());
        }
    }

    private void submitSummary() {
        showLoadingDialog();
        // Shows the loading dialog first, then sends the untrimmed text in the argument order
        // analysis, background, question, response.
        ChatApi.getInstance(getHttpHelperWithLoading()).saveMedicalRecord(consultId, userId, analyse.getText().toString(),
                about.getText().toString(), question.getText().toString(), solution.getText().toString());
    }

    @Override
    public void onResult(String url, Object data, String extraKey) {
        super.onResult(url, data, extraKey);
        // Success clears the draft, so the next visit for this consultation starts empty, then
        // returns RESULT_OK.
        isOK = true;
        PrefsUtils.remove("summary" + consultId);
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onResult(String url, String json, String reason) {
        super.onResult(url, json, reason);
        // The stored draft is not touched here; current text is saved only if the user then leaves
        // with the back key.
        D3Toast.makeText(this, "提交失败");
    }
}
