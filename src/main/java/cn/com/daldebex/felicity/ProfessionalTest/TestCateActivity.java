/*
 * Shows a two-tab screen that switches between the all-tests list and the user's own tests, with a
 * back button that closes it. init binds the views, shows the first tab and then listens for tab
 * changes. swichFragment puts each fragment into its own frame the first time it is needed and
 * afterwards only flips which frame is visible. Because of that, both fragments stay alive once
 * created instead of being rebuilt on every switch.
 */
package cn.com.daldebex.felicity.ProfessionalTest;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseActivity;

import com.umeng.analytics.MobclickAgent;

public class TestCateActivity extends BaseActivity implements View.OnClickListener{

    private ImageView back;
    private RadioGroup radioGroup;
    private RadioButton allTest,myTest;
    private FrameLayout allFrame,myFrame;

    private AllTestFragment allTestFragment;
    private MyTestFragment myTestFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init looks views up in this layout, so the layout must be set before it runs.
        setContentView(R.layout.my_heart_test_leadpage);
        init();
    }
    
    // 友盟页面统计
 	@Override
 	protected void onPause() {
 		// Each onPause is paired with onResume below so the analytics can time the page.
 		super.onPause();
 		MobclickAgent.onPause(this);    
 	}
 	// 友盟页面统计
 	@Override
 	protected void onResume() {
 		super.onResume();
 		MobclickAgent.onResume(this);       
 	}

    private void init() {

        back=(ImageView)findViewById(R.id.go_back);
        allFrame=(FrameLayout)findViewById(R.id.allFrame);
        myFrame=(FrameLayout)findViewById(R.id.myFrame);
        allTest=(RadioButton)findViewById(R.id.allTest);
        myTest=(RadioButton)findViewById(R.id.myTest);
        radioGroup=(RadioGroup)findViewById(R.id.radioGroup);

        // The back image is the only view sent to onClick.
        back.setOnClickListener(this);

        //初始化
        swichFragment(1);

        // The first tab was already shown by the call above, so this listener only handles later
        // taps; the text colours are changed only here, not at start.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
              // i is the id of the newly checked button, compared with the buttons' own ids rather
              // than constants.
              if(i==allTest.getId()){

                  allTest.setTextColor(getResources().getColor(R.color.theme_color));
                  myTest.setTextColor(getResources().getColor(R.color.black));
                  swichFragment(1);

              }  else if(i==myTest.getId()){

                  allTest.setTextColor(getResources().getColor(R.color.black));
                  myTest.setTextColor(getResources().getColor(R.color.theme_color));
                  swichFragment(2);

              }
            }
        });

    }

    /**
     * 1 selects the all-tests frame and 2 the my-tests frame; any other value changes nothing.
     */
    private void swichFragment(int position){
        switch (position){
            case 1:
                // The fragment is created and committed only on the first visit. For example, tabs
                // 1, 2, 1 create two fragments in total, and the third call just toggles
                // visibility.
                if (allTestFragment == null) {
                    allTestFragment = new AllTestFragment();
                    getSupportFragmentManager().beginTransaction()
                            .replace(allFrame.getId(), allTestFragment).commit();
                }
                allFrame.setVisibility(View.VISIBLE);
                myFrame.setVisibility(View.GONE);
                break;

            case 2:
                if (myTestFragment == null) {
                    myTestFragment = new MyTestFragment();
                    getSupportFragmentManager().beginTransaction()
                            .replace(myFrame.getId(), myTestFragment).commit();
                }
                myFrame.setVisibility(View.VISIBLE);
                allFrame.setVisibility(View.GONE);
                break;

        }

    }

    @Override
    public void onClick(View view) {
        // Only the back image is handled; finishing returns to the previous screen.
        switch (view.getId()){
            case R.id.go_back:
                finish();
                break;
        }
    }
}
