/*
 * Lets a user rate a finished consultation on three rating bars (speed, attitude, help) with
 * optional text, then submits it through ChatApi. Unsent input is kept as a comma-joined draft in
 * preferences, under a key built from the current user id and the consultation id. initView
 * restores the draft, the back key and a failed submit write it, and a successful submit removes
 * it. Both result callbacks also finish ConsultActivity.activityInstance, so that instance must
 * exist when a reply arrives.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.api.ChatApi;
import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.request.callback.ResultCallback;
import cn.com.daldebex.felicity.ui.BaseHttpTaskActivity;
import cn.com.daldebex.felicity.utils.Logger;
import cn.com.daldebex.felicity.utils.PrefsUtils;

import java.util.Arrays;

import org.lorvovan.d3utils.d3view.D3View;
import org.lorvovan.d3utils.widget.D3TitleView;

/**
 * Receives its own rating-bar changes and button clicks, plus the two onResult callbacks for the
 * request started in onClick.
 */
public class AppriseActivity extends BaseHttpTaskActivity implements View.OnClickListener, RatingBar.OnRatingBarChangeListener, ResultCallback {

    @D3View
    protected D3TitleView titleView;
    @D3View
    protected RatingBar rb_speed, rb_attitude, rb_help;
    @D3View
    protected ScrollView scrollView;
    @D3View
    protected EditText ed_apprise;
    /**
     * Whole-star values copied from the bars by onRatingChanged. They stay 0 until the user moves
     * a bar, and saveDraft only checks whether they are non-zero.
     */
    private int speedScore, attitudeScore, helpScore;
    private String savedEvaluation;
    private String logTag = "AppriseActivity";
    private int consultId;
    @D3View(click = "onClick")
    protected TextView apprise_sure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_consult_apparise);
        initView();
    }

    private void initView() {
        titleView.setTitleBgRes(R.drawable.title_bg_img);
        titleView.initTitle("咨询评价", R.drawable.back, 0, new AppriseTitleListener(this));

        // The consultation id comes from the cid extra and defaults to 0. It is part of the draft
        // key and is sent as a string on submit.
        consultId = getIntent().getIntExtra("cid", 0);
        savedEvaluation = DaldebexApp.prefs.getString(DaldebexApp.currentUserId + "" + consultId, null);
        Logger.logVerbose("Daldebex", "json++++" + savedEvaluation);
        if (savedEvaluation != null) {
            // The draft holds the text, speed, attitude and help values joined by commas, as
            // saveDraft writes them. The last three pieces are the ratings and the rest is the text.
            String[] parts = savedEvaluation.split(",", -1);
            int n = parts.length;
            // Example: text "fast, kind" with ratings 4, 3 and 5 is stored as "fast,
            // kind,4.0,3.0,5.0". The split gives five pieces: the last three become ratings and
            // the first two are rejoined into "fast, kind". The -1 limit keeps trailing empty
            // pieces, so the count stays right even when the text is empty.
            ed_apprise.setText(TextUtils.join(",", Arrays.copyOf(parts, n - 3)));
            rb_speed.setRating(parseRating(parts[n - 3]));
            rb_attitude.setRating(parseRating(parts[n - 2]));
            rb_help.setRating(parseRating(parts[n - 1]));
        }

        // Listeners are attached after the draft is restored, so restored ratings do not reach
        // speedScore, attitudeScore or helpScore.
        rb_speed.setOnRatingBarChangeListener(this);
        rb_attitude.setOnRatingBarChangeListener(this);
        rb_help.setOnRatingBarChangeListener(this);
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        switch (ratingBar.getId()) {
            case R.id.rb_speed:
                // The float rating is truncated, so 3.5 becomes 3.
                speedScore = (int) rating;
                Logger.logVerbose(logTag, speedScore + "");
                break;
            case R.id.rb_attitude:
                attitudeScore = (int) rating;
                Logger.logVerbose(logTag, attitudeScore + "");
                break;
            case R.id.rb_help:
                helpScore = (int) rating;
                Logger.logVerbose(logTag, helpScore + "");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apprise_sure:
                // A rating of 0 on any bar blocks submission. The request itself sends the bar
                // values truncated to whole numbers, not the score fields.
                if (rb_speed.getRating() == 0 || rb_attitude.getRating() == 0 || rb_help.getRating() == 0) {
                    Toast.makeText(this, "请评分", Toast.LENGTH_SHORT).show();
                } else {
                    String evaluationCotent = null;
                    if (ed_apprise.getText() != null) {
                        evaluationCotent = ed_apprise.getText().toString().trim();
                    }
                    ChatApi.getInstance(getHttpHelperWithLoading()).addAppraise(consultId + "", (int) rb_speed.getRating() + "", (int) rb_attitude.getRating() + "", (int) rb_help.getRating() + "",
                            evaluationCotent);
                }
                break;
        }
    }


    final void saveDraft() {
        if (ed_apprise.getText() != null || speedScore != 0 || attitudeScore != 0 || helpScore != 0) {

            // Ratings are written as floats such as 4.0, the form that parseRating reads back with
            // Float.valueOf.
            String json = ed_apprise.getText().toString().trim() + "," + rb_speed.getRating() + "," + rb_attitude.getRating() + "," + rb_help.getRating();

            PrefsUtils.putString(DaldebexApp.currentUserId + "" + consultId, json);
            Logger.logVerbose("Daldebex", "++++" + json);

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Logger.logVerbose("Daldebex", "++back++");

            // Back always saves the draft before closing. Only the back key is consumed here.
            saveDraft();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    public static float parseRating(String ratingString) {
        return Float.valueOf(ratingString);
    }

    @Override
    protected void onDestroy() {
        // Dismisses any loading dialog before the base class tears the activity down.
        dismissLoadingDialog();
        super.onDestroy();
    }


    @Override
    public void onResult(String url, Object data, String extraKey) {
        super.onResult(url, data, extraKey);
        // On success the result is set to OK, the debug flag is cleared and the draft is removed
        // before the screens close.
        setResult(Activity.RESULT_OK);

        DaldebexApp.isDebugMode = false;
        Toast.makeText(this, "提交评分成功", Toast.LENGTH_SHORT).show();
        PrefsUtils.remove(DaldebexApp.currentUserId + "" + consultId);

        ConsultActivity.activityInstance.finish();

        // MainActivity is reopened on tab 1 with extra_is_consulte only when the stored evaluation
        // title or result string is non-empty.
        if (!TextUtils.isEmpty(DaldebexApp.prefs.getString("extra_evaluate_title", null))
                || !TextUtils.isEmpty(DaldebexApp.prefs.getString("extra_evaluate_result", null))) {
            MainActivity.ctx.checkTab(1);
            startActivity(new Intent(AppriseActivity.this, MainActivity.class).putExtra("extra_is_consulte", true));
        }

        finish();

    }

    @Override
    public void onResult(String url, String json, String reason) {
        super.onResult(url, json, reason);
        Toast.makeText(this, "提交评分失败", Toast.LENGTH_SHORT).show();
        // On failure the draft is kept so the next visit restores it. The screens still close,
        // with MainActivity switched to tab 1.
        saveDraft();
        ConsultActivity.activityInstance.finish();

        MainActivity.ctx.checkTab(1);
        finish();

        Logger.logDebug("Daldebex", "提交评分失败" + json);
    }

}
