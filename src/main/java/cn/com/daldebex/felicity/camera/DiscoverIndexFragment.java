/*
 * Activity that shows a percentage passed in its launching intent and offers two views, each of
 * which opens another screen and closes this one. It reports pause and resume to the Umeng
 * analytics agent, and initView wires both views to the shared onClick.
 */
package cn.com.daldebex.felicity.camera;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.daldebex.felicity.index.listener.SkipFragmentListener;

import com.umeng.analytics.MobclickAgent;

public class DiscoverIndexFragment extends BaseActivity implements
		View.OnClickListener {
	private SkipFragmentListener skipFragment;
	private Button iWantCaptureBtn;
	private TextView percentTxt;
	private ImageView history_curve_img;
	private View mCenterView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discover_index_fragment);
		initView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	private void initView() {
		percentTxt = (TextView) findViewById(R.id.percent_num);
		iWantCaptureBtn = (Button) findViewById(R.id.iWantCapture_btn);
		history_curve_img = (ImageView) findViewById(R.id.history_curve_img);
		history_curve_img.setOnClickListener(this);
		iWantCaptureBtn.setOnClickListener(this);
		Bundle bundle = new Bundle();
		// The new Bundle is replaced at once by the intent's extras, which are null when the
		// activity was started without any; that is why the check follows.
		bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// A missing "percent" key yields 0, so the label reads "0%". A value of 85 shows as
			// "85%".
			int percent = bundle.getInt("percent");
			percentTxt.setText(new StringBuilder().append(percent).append("%").toString());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.history_curve_img:
			Intent intent1 = new Intent(this, DiscoverHisCurveImgFragment.class);
			startActivity(intent1);
			// finish() drops this screen, so Back from the next screen does not return here.
			finish();

			break;
		case R.id.iWantCapture_btn:
			Intent intent2 = new Intent(this, DiscoverCaptureFragment.class);
			startActivity(intent2);
			finish();
			break;
		}
	}

}
