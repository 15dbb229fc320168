/*
 * Reads a MyChooseVo from a bundle in the launching intent and shows its questions and answers,
 * personal attributes, submit time, replies, user feedback and score in read-only views. onCreate
 * must run initView before initDatas, because initDatas writes into the views that initView looks
 * up. The attribute section starts hidden and onClick toggles it, switching its label and icon
 * along with it, while the back button finishes the activity. onResume and onPause report the
 * screen to Umeng analytics.
 */
package cn.com.daldebex.felicity.ExpertReplies;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.daldebex.felicity.yhwl.entity.MyChooseVo;

import com.umeng.analytics.MobclickAgent;

/**
 * Shows a submitted consultation with its attributes, replies, feedback and score.
 */
public class LookConsultationActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * 标记字符串
     */
    private static final String TAG = "LookConsultationActivity";

    private ImageView mGoBackImg;// go back
    private LinearLayout mAttributeBtn;// is unfolded prompt information
    private TextView mQuestionTv;// question
    private RelativeLayout mAttributeContainer;// attribute container

    // attribute
    private TextView mAttNameTv;// Name
    private TextView mAttSexTv;// Sex
    private TextView mAttMaritalTv;// Marital
    private TextView mAttEducationTv;// Education
    private TextView mAttMajorTv;// Major
    private TextView mAttReligionTv;// Religion
    private TextView mAttSubmitDateTv;// Submit date

    // Suggested,user feedback, users graded
    private TextView mAttSuggestedTv;// suggested
    private TextView mAttUserFeedbackTv;// user feedback
    private TextView mAttUserGradedTv;// user graded

    private Bundle mObjBundle;
    private MyChooseVo obj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_consultion);
        Log.d("TAG", "onCreate");
        initView();
        initDatas();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the onResume call so the analytics library can close the session it opened;
        // dropping either call leaves sessions unbalanced.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    private void initDatas() {
        // The caller must put a bundle under this key, with the MyChooseVo stored under
        // erb.unicomedu.obj; if either is missing, every view keeps its layout defaults.
        mObjBundle = getIntent().getBundleExtra("erb.unicomedu.obj.bundle");
        if (mObjBundle != null) {
            obj = (MyChooseVo) mObjBundle.getSerializable("erb.unicomedu.obj");

            if (obj != null) {
                StringBuffer strings = new StringBuffer();
                // A question block is added only when both the question and its answer are
                // non-null; each block is a fixed label, the question, a newline, the answer and
                // another newline, so two complete pairs give four lines.
                if (obj.getConsultQuestion1() != null && obj.getConsultQuestionAns1() != null) {
                    strings.append("\u95ee\u9898\u4e00:  ");
                    strings.append(obj.getConsultQuestion1());
                    strings.append("\n");
                    strings.append(obj.getConsultQuestionAns1());
                    strings.append("\n");
                }

                if (obj.getConsultQuestion2() != null && obj.getConsultQuestionAns2() != null) {
                    strings.append("\u95ee\u9898\u4e8c:  ");
                    strings.append(obj.getConsultQuestion2());
                    strings.append("\n");
                    strings.append(obj.getConsultQuestionAns2());
                    strings.append("\n");
                }

                // The three blocks are checked independently, so an incomplete second pair still
                // lets the third appear.
                if (obj.getConsultQuestion3() != null && obj.getConsultQuestionAns3() != null) {
                    strings.append("\u95ee\u9898\u4e09:  ");
                    strings.append(obj.getConsultQuestion3());
                    strings.append("\n");
                    strings.append(obj.getConsultQuestionAns3());
                    strings.append("\n");
                }


                // If no pair is complete, the buffer is empty and the view is set to empty text.
                mQuestionTv.setText(strings);

                mAttNameTv.setText(obj.getConsultCNName());
                mAttSexTv.setText(obj.getConsultSexText());
                mAttMaritalTv.setText(obj.getConsultMarryStatusText());
                mAttEducationTv.setText(obj.getConsultEducation());
                mAttMajorTv.setText(obj.getConsultProfession());
                mAttReligionTv.setText(obj.getConsultDoctrine());
                // Only the first 16 characters of the submit date are shown; a null date throws
                // NullPointerException and a shorter string throws
                // StringIndexOutOfBoundsException, neither caught here, so the remaining views
                // would not be filled.
                mAttSubmitDateTv.setText(obj.getSubmitDate().substring(0, 16));

                StringBuffer strings1 = new StringBuffer();
                // The two replies are joined with no separator and a null one is skipped; if both
                // are null, the suggestion view gets empty text.
                if (obj.getReply() != null) {
                    strings1.append(obj.getReply());
                }

                if (obj.getReply2() != null) {
                    strings1.append(obj.getReply2());
                }

                // A null feedback leaves the view's existing text untouched instead of clearing
                // it.
                if (obj.getUserFeedBack() != null) {
                    mAttUserFeedbackTv.setText(obj.getUserFeedBack());
                }

                mAttSuggestedTv.setText(strings1.toString());

                try {
                    // Appending an empty string turns the score into text, so setText receives a
                    // CharSequence; any exception is printed and the view keeps its previous text.
                    mAttUserGradedTv.setText(obj.getProfessionalScore() + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.activity_look_goback:
                Log.d(TAG, "onClick:go back");
                this.finish();
                break;
            case R.id.activity_look_unfolded_attribute:
                Log.d(TAG, "onClick:is unfolded attribute");
                // isShown is true only when the container and all its ancestors are visible, so it
                // reflects the current toggle state; label and icon are swapped together with the
                // visibility so they match it.
                boolean show = mAttributeContainer.isShown();
                if (show) {
                    // hide
                    mAttributeContainer.setVisibility(View.GONE);

                    ((TextView) findViewById(R.id.activity_look_unfolded_attribute_tv))
                            .setText(R.string.label_look_unfolded_attribute);
                    ((ImageView) findViewById(R.id.activity_look_unfolded_attribute_img))
                            .setImageResource(R.drawable.look_03);
                } else {
                    // show
                    mAttributeContainer.setVisibility(View.VISIBLE);

                    ((TextView) findViewById(R.id.activity_look_unfolded_attribute_tv))
                            .setText(R.string.label_look_hide_attribute);
                    ((ImageView) findViewById(R.id.activity_look_unfolded_attribute_img))
                            .setImageResource(R.drawable.look_4);
                }
                break;
            default:

                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        // go back
        mGoBackImg = (ImageView) findViewById(R.id.activity_look_goback);
        // The activity itself handles both clicks, dispatching on the view id in onClick.
        mGoBackImg.setOnClickListener(this);
        // question
        mQuestionTv = (TextView) findViewById(R.id.activity_look_question_edittext);

        // is unfolded attribute
        mAttributeBtn = (LinearLayout) findViewById(R.id.activity_look_unfolded_attribute);
        mAttributeBtn.setOnClickListener(this);

        // attribute container
        mAttributeContainer = (RelativeLayout) findViewById(R.id.activity_look_unfolded_attribute_relayout);
        // Starting hidden means the first tap on the toggle shows the attributes.
        mAttributeContainer.setVisibility(View.GONE);

        // attribute
        mAttNameTv = (TextView) findViewById(R.id.activity_look_attribute_name_tv);// Name
        mAttSexTv = (TextView) findViewById(R.id.activity_look_attribute_sex_tv);// Sex
        mAttMaritalTv = (TextView) findViewById(R.id.activity_look_attribute_marital_tv);// Marital
        mAttEducationTv = (TextView) findViewById(R.id.activity_look_attribute_education_tv);// Education
        mAttMajorTv = (TextView) findViewById(R.id.activity_look_attribute_major_tv);// Major
        mAttReligionTv = (TextView) findViewById(R.id.activity_look_attribute_religion_tv);// Religion
        mAttSubmitDateTv = (TextView) findViewById(R.id.activity_look_attribute_submit_date_tv);// Submit
        // date

        // Suggested,user feedback, users graded
        mAttSuggestedTv = (TextView) findViewById(R.id.activity_look_suggested_tv);// suggested
        mAttUserFeedbackTv = (TextView) findViewById(R.id.activity_look_user_feedback_tv);// user feedback
        mAttUserGradedTv = (TextView) findViewById(R.id.activity_look_graded_tv);// user graded
    }
}
