/*
 * Activity-circle screen with up to four tabs, each backed by its own frame and ActFragment. On
 * create it requests the activity types; when they arrive, bindTypeButtons labels and reveals one
 * radio button per type and checks the first, which notifies the ActCenterTabListener set on the
 * radio group. showTab(idx) builds the fragment for that tab from the matching type id the first
 * time it is shown, colours the chosen button, and makes only its frame visible. Fragments are
 * kept once created, so returning to a tab only changes colours and visibility, and actTypeResult
 * must be loaded before any tab is shown.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.api.ActivityApi;
import cn.com.daldebex.felicity.model.ActTypeResult;
import cn.com.daldebex.felicity.ui.BaseHttpTaskActivity;
import cn.com.daldebex.felicity.ui.fragment.ActFragment;

import org.lorvovan.d3utils.d3view.D3View;
import org.lorvovan.d3utils.widget.D3TitleView;

public class ActCenterActivity extends BaseHttpTaskActivity
{
    @D3View
    protected D3TitleView titleView;
    @D3View
    protected RadioButton radioBtn1;
    @D3View
    protected RadioButton radioBtn2;
    @D3View
    protected RadioButton radioBtn3;
    @D3View
    protected RadioButton radioBtn4;
    @D3View
    protected RadioGroup radioGroup;
    @D3View
    protected FrameLayout frame1;
    @D3View
    protected FrameLayout frame2;
    @D3View
    protected FrameLayout frame3;
    @D3View
    protected FrameLayout frame4;
    /**
     * Each is null until showTab first runs for its index and is kept after that.
     */
    private ActFragment fragment1, fragment2, fragment3, fragment4;
    /**
     * Set from the type response; bindTypeButtons and showTab read it and need it non-null.
     */
    private ActTypeResult actTypeResult;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_center);
        titleView.setTitleBgRes(R.drawable.title_bg_img);
        titleView.initTitle("活动圈");
        ctx = this;
        // The listener gets this activity so it can act on tab changes.
        radioGroup.setOnCheckedChangeListener(new ActCenterTabListener(this));
        // The loading dialog shown here is dismissed by super.onResult when the response arrives.
        ActivityApi.getInstance(getHttpHelperWithLoading()).getActivityTypes();
    }

    @Override
    public void onResult(String url, String result, String errorMsg)
    {
        super.onResult(url, result, errorMsg);
        if (url.equals("http://www.app-server.example/DaldebexAPINew/getUserActivityType.action"))
        {
        }
        else if (url.equals("http://www.app-server.example/DaldebexAPINew/getUserActivityList.action"))
        {
        }
        else if (url.equals("http://www.app-server.example/DaldebexAPINew/saveActivityRecord.action"))
        {
        }
    }

    @Override
    public void onResult(String url, Object obj, String errorMsg)
    {
        super.onResult(url, obj, errorMsg);
        // The type response replaces actTypeResult and rebuilds the buttons.
        if (url.equals("http://www.app-server.example/DaldebexAPINew/getUserActivityType.action"))
        {
            actTypeResult = (ActTypeResult)obj;
            bindTypeButtons();
        }
        else if (url.equals("http://www.app-server.example/DaldebexAPINew/getUserActivityList.action"))
        {
        }
        else if (url.equals("http://www.app-server.example/DaldebexAPINew/saveActivityRecord.action"))
        {
        }
    }

    private void bindTypeButtons()
    {
        // One case per count, and each case reads list entries 0 to count-1; for example, a count
        // of 2 labels radioBtn1 and radioBtn2 from entries 0 and 1 and makes only those visible. A
        // count of 0 or above 4 falls to default and leaves every button as it was.
        switch (actTypeResult.getTypeCount())
        {
            case 1:
                radioBtn1.setText(actTypeResult.getList().get(0).getTypeName());
                radioBtn1.setVisibility(View.VISIBLE);
                break;
            case 2:
                radioBtn1.setText(actTypeResult.getList().get(0).getTypeName());
                radioBtn2.setText(actTypeResult.getList().get(1).getTypeName());
                radioBtn1.setVisibility(View.VISIBLE);
                radioBtn2.setVisibility(View.VISIBLE);
                break;
            case 3:
                radioBtn1.setText(actTypeResult.getList().get(0).getTypeName());
                radioBtn2.setText(actTypeResult.getList().get(1).getTypeName());
                radioBtn3.setText(actTypeResult.getList().get(2).getTypeName());
                radioBtn1.setVisibility(View.VISIBLE);
                radioBtn2.setVisibility(View.VISIBLE);
                radioBtn3.setVisibility(View.VISIBLE);
                break;
            case 4:
                radioBtn1.setText(actTypeResult.getList().get(0).getTypeName());
                radioBtn2.setText(actTypeResult.getList().get(1).getTypeName());
                radioBtn3.setText(actTypeResult.getList().get(2).getTypeName());
                radioBtn4.setText(actTypeResult.getList().get(3).getTypeName());
                radioBtn1.setVisibility(View.VISIBLE);
                radioBtn2.setVisibility(View.VISIBLE);
                radioBtn3.setVisibility(View.VISIBLE);
                radioBtn4.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
        // Runs after every case, including default, so radioBtn1 is always left checked.
        radioBtn1.setChecked(true);
    }

    public void showTab(int idx)
    {
        // idx is 1-based, so idx equal to the list size still passes; with 3 types, showTab(3)
        // goes on and showTab(4) returns. An idx of 0 or less passes this check and falls to
        // default.
        if (idx > actTypeResult.getList().size())
        {
            return;
        }
        switch (idx)
        {
            case 1:
                // Built once with the type id of list entry idx-1 and placed into frame1;
                // commitAllowingStateLoss lets the commit go through even after the activity's
                // state has been saved, at the risk of that change being lost.
                if (fragment1 == null)
                {
                    fragment1 = new ActFragment(actTypeResult.getList()
                            .get(idx - 1).getTypeId());
                    getSupportFragmentManager().beginTransaction()
                            .replace(frame1.getId(), fragment1)
                            .commitAllowingStateLoss();
                }
                // The chosen tab's button gets theme_color and the other three get text_dark.
                radioBtn1.setTextColor(getResources().getColor(
                        R.color.theme_color));
                radioBtn2.setTextColor(getResources().getColor(
                        R.color.text_dark));
                radioBtn3.setTextColor(getResources().getColor(
                        R.color.text_dark));
                radioBtn4.setTextColor(getResources().getColor(
                        R.color.text_dark));
                // Only the chosen frame is visible; the others are GONE but keep their fragments.
                frame1.setVisibility(View.VISIBLE);
                frame2.setVisibility(View.GONE);
                frame3.setVisibility(View.GONE);
                frame4.setVisibility(View.GONE);
                break;
            case 2:
                // Same steps as tab 1, using list entry 1 and frame2.
                if (fragment2 == null)
                {
                    fragment2 = new ActFragment(actTypeResult.getList()
                            .get(idx - 1).getTypeId());
                    getSupportFragmentManager().beginTransaction()
                            .replace(frame2.getId(), fragment2)
                            .commitAllowingStateLoss();
                }
                radioBtn1.setTextColor(getResources().getColor(
                        R.color.text_dark));
                radioBtn2.setTextColor(getResources().getColor(
                        R.color.theme_color));
                radioBtn3.setTextColor(getResources().getColor(
                        R.color.text_dark));
                radioBtn4.setTextColor(getResources().getColor(
                        R.color.text_dark));
                frame1.setVisibility(View.GONE);
                frame2.setVisibility(View.VISIBLE);
                frame3.setVisibility(View.GONE);
                frame4.setVisibility(View.GONE);
                break;
            case 3:
                // Same steps as tab 1, using list entry 2 and frame3.
                if (fragment3 == null)
                {
                    fragment3 = new ActFragment(actTypeResult.getList()
                            .get(idx - 1).getTypeId());
                    getSupportFragmentManager().beginTransaction()
                            .replace(frame3.getId(), fragment3)
                            .commitAllowingStateLoss();
                }
                radioBtn1.setTextColor(getResources().getColor(
                        R.color.text_dark));
                radioBtn2.setTextColor(getResources().getColor(
                        R.color.text_dark));
                radioBtn3.setTextColor(getResources().getColor(
                        R.color.theme_color));
                radioBtn4.setTextColor(getResources().getColor(
                        R.color.text_dark));
                frame1.setVisibility(View.GONE);
                frame2.setVisibility(View.GONE);
                frame3.setVisibility(View.VISIBLE);
                frame4.setVisibility(View.GONE);
                break;
            case 4:
                // Same steps as tab 1, using list entry 3 and frame4; reached only when the list
                // holds at least four types.
                if (fragment4 == null)
                {
                    fragment4 = new ActFragment(actTypeResult.getList()
                            .get(idx - 1).getTypeId());
                    getSupportFragmentManager().beginTransaction()
                            .replace(frame4.getId(), fragment4)
                            .commitAllowingStateLoss();
                }
                radioBtn1.setTextColor(getResources().getColor(
                        R.color.text_dark));
                radioBtn2.setTextColor(getResources().getColor(
                        R.color.text_dark));
                radioBtn3.setTextColor(getResources().getColor(
                        R.color.text_dark));
                radioBtn4.setTextColor(getResources().getColor(
                        R.color.theme_color));
                // Tab 4 shows only frame4 and hides the other three.
                frame1.setVisibility(View.GONE);
                frame2.setVisibility(View.GONE);
                frame3.setVisibility(View.GONE);
                frame4.setVisibility(View.VISIBLE);
                break;

            default:
                // An idx of 0 or less changes neither colours nor frames.
                break;
        }
    }
}
