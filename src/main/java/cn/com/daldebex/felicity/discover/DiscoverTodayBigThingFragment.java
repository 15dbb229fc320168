/*
 * Shows the day's big-things text and a float value taken from the launching intent's extras. A
 * back image darkens while pressed and returns to the capture screen when clicked.
 */
package cn.com.daldebex.felicity.discover;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.daldebex.felicity.camera.DiscoverCaptureFragment;

public class DiscoverTodayBigThingFragment extends BaseActivity implements OnTouchListener, OnClickListener {

	/**基础对象**/
	private LayoutInflater mInflater;

	/**View**/
	private TextView Today_BigThings,Today_Fells;
	private ImageView discover_day_go_back;

	private String TodayBigThings;
	/**
	 * Stays 0 when the extras lack either key, so it shows as "0.0".
	 */
	private float  jieguo;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.discover_day_big_things);

            Bundle args = new Bundle();
          args = getIntent().getExtras();
            // The float is read only when both keys are present, but the text is read whenever
            // extras exist.
            if (args != null && args.containsKey("jieguo")&&args.containsKey("bigthings")) {
                jieguo = args.getFloat("jieguo");
            }
            TodayBigThings = args != null ? args.getString("bigthings") : null;
            Log.i("jieguo" + jieguo, "TodayBigThings" + TodayBigThings);
            initView();
	}

	private void initView() {
		
		discover_day_go_back = (ImageView) findViewById(R.id.discover_day_go_back);
		discover_day_go_back.setOnClickListener(this);
		// Swaps the background on press and release; returning false lets the click still reach
		// onClick.
		discover_day_go_back .setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundResource(R.drawable.go_back1);
					break;
				case MotionEvent.ACTION_UP:
					v.setBackgroundResource(R.drawable.go_back);
					break;
				default:
					break;
				}
				return false;
			}
		});

		Today_BigThings=(TextView)findViewById(R.id.discover_day_big_thingtv);
		Today_Fells = (TextView)findViewById(R.id.discover_day_fengstv);
		Today_BigThings.setText(TodayBigThings);
		// String.valueOf formats the float, e.g. 3.5f becomes "3.5".
		Today_Fells.setText(String.valueOf(jieguo));
	}

	
	/**
	 * Opens the capture screen and finishes this one so Back does not return here.
	 */
	private void goToIndex(){
		Intent intent = new Intent(this,DiscoverCaptureFragment.class);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Returns false, so no touch event is consumed here.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.discover_day_go_back:
			goToIndex();
			break;
		default:
			break;
		}
	}

}
