/*
 * Lets a user comment on a target; its id, the comment type and the user's existing average rating
 * arrive as intent extras. With no existing rating the bar stays editable under a prompt;
 * otherwise it shows that rating read-only. The title's submit button is handled by
 * CommentTitleClickListener, and the two onResult callbacks report the reply with a toast.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.ui.BaseHttpTaskActivity;
import cn.com.daldebex.felicity.utils.Logger;

import org.lorvovan.d3utils.d3view.D3View;
import org.lorvovan.d3utils.widget.D3TitleView;
import org.lorvovan.d3utils.widget.D3Toast;

/**
 * 评论页面
 */
public class CommentActivity extends BaseHttpTaskActivity {

    @D3View
    protected EditText editText;
    @D3View
    protected D3TitleView titleView;
    @D3View
    protected RatingBar ratingBar;
    @D3View
    protected TextView textView;

    /**
     * Extra keys that callers use to pass the rating, the target id and the comment type.
     */
    public static final String Extra_User_Avg = "Extra_User_Avg";
    public static final String Extra_Target_Id = "Extra_Target_Id";
    public static final String Extra_C_Type = "Extra_C_Type";
    private final String logTag = "CommentActivity";

    float userAvg;  //用户的评分
    int targetId;   //评论对象id
    int commentType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);

        userAvg = getIntent().getFloatExtra(Extra_User_Avg, 0);
        targetId = getIntent().getIntExtra(Extra_Target_Id, 0);
        commentType = getIntent().getIntExtra(Extra_C_Type, 0);
        
        Logger.logWarning(logTag, "avg:"+userAvg);
        Logger.logWarning(logTag, "targetId:"+targetId);
        Logger.logWarning(logTag, "cType:"+commentType);
        initView();
    }

    private void initView() {
        titleView.setTitleBgRes(R.drawable.title_bg_img);
        titleView.initTitle("评论", "提交", new CommentTitleClickListener(this));
        // A missing Extra_User_Avg reads as 0, so it counts as not yet rated and the bar stays
        // editable.
        if(userAvg == 0){
            textView.setText("请评分");
        }else{
            textView.setText("我的评分");
            ratingBar.setRating(userAvg);
            ratingBar.setIsIndicator(true);
        }
    }
    
    
    @Override
    public void onResult(String url, String json,
            String reason) {
        super.onResult(url, json, reason);
        // A failed reply shows the server's json text as the toast.
        D3Toast.makeText(this, json);
    }
    @Override
    public void onResult(String url, Object data, String extraKey) {
        super.onResult(url, data, extraKey);
        D3Toast.makeText(this, "评论成功");
        // CommentFinishRunnable runs on a new Handler 500 ms after the success toast appears.
        new Handler().postDelayed(new CommentFinishRunnable(this), 500);
    }



}
