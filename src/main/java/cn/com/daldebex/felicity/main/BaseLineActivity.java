/*
 * Lets the user pick topics of interest and sends the chosen ids to the server. On create, the
 * interest list is requested under task id 2000. The response is parsed into InterestType groups,
 * and addCheckBox turns them into a heading per group and a tagged CheckBox per interest. Checking
 * a box adds its id to selectId. Both buttons join selectId into the comma string ids and send it
 * through the same listener, which adds uid and ids to the request for either button's id. Submit
 * waits for a result of 1 before opening ActivityMain. The finish button leaves as soon as the
 * request starts.
 */
package cn.com.daldebex.felicity.main;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.daldebex.felicity.enjoy.EnjoyEveryDayFragment;
import cn.com.daldebex.felicity.index.vo.InterestType;
import cn.com.daldebex.felicity.index.vo.InterestVo;
import cn.com.solmetra.android.net.AsyncTaskCompleteNewListerner;
import cn.com.solmetra.android.net.BaseNetMap;
import cn.com.solmetra.android.net.HttpDataNewTask;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.util.SinException;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.platformtools.Log;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BaseLineActivity extends BaseActivity implements View.OnClickListener {
	private ImageView baseLineFinish;
	private LayoutInflater mInflater;
	private Button submitBtn;
	/**
	 * Set from the task 2000 response and read only by addCheckBox.
	 */
	private List<InterestType> interestVos;
	private LinearLayout interestLayout;
	private String uid;
	/**
	 * Holds ids in the order the boxes were checked; ids is built from it in that order.
	 */
	private List<Integer> selectId = new ArrayList<Integer>();
	/**
	 * Shared with lauchNewHttpTask, which reads it into "InterestIds", so it must be rebuilt
	 * before each launch.
	 */
	private String ids = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baseline);
		initView();
		initData();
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
		baseLineFinish = (ImageView) findViewById(R.id.baseline_finish);
		mInflater = LayoutInflater.from(this);
		submitBtn = (Button) findViewById(R.id.submit_btn);
		interestLayout = (LinearLayout) findViewById(R.id.interest_layout);
		baseLineFinish.setOnClickListener(this);
		submitBtn.setOnClickListener(this);

	}

	private void initData() {
		// uid must be read before the request, because lauchNewHttpTask copies it into the
		// parameters.
		uid = PreferencesUtil.getString(this, "uid", null);
		// 2000 is the task id of the interest list request
		asyncTaskCompleteNewListerner.lauchNewHttpTask(
				2000, "http://203.0.113.10/app_get_user_interest.jsp",
				null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.baseline_finish:
			// With nothing selected, the finish button skips the request and opens the main screen
			// directly.
			if (selectId==null || selectId.size()==0) {
				Intent intent = new Intent(this, ActivityMain.class);
				startActivity(intent);
				finish();
			}else {
				// Example: selectId [3, 7] builds ",3,7", and substring(1) gives "3,7". The list
				// is non-empty on this branch, so the leading comma always exists.
				ids = "";
				for (Integer integer : selectId) {
					ids = ids + ","+integer;
				}
				ids =ids.substring(1);
				Log.i("ids", "ids"+ids);
				// The button's view id becomes the task id. This activity finishes right after the
				// launch, without waiting for the response.
				asyncTaskCompleteNewListerner.lauchNewHttpTask(v.getId(),
						"http://203.0.113.10/app_set_user_interest.jsp", null);
				Intent intent = new Intent(this, EnjoyEveryDayFragment.class);
				startActivity(intent);
				finish();
			}
			
			break;
		case R.id.submit_btn:
			// Submitting requires at least one checked interest; otherwise only a toast appears.
			if (selectId==null || selectId.size()==0) {
				Toast.makeText(this, "\u8bf7\u9009\u62e9\u4f60\u611f\u5174\u8da3\u7684\u8bdd\u9898\uff01",
						Toast.LENGTH_LONG).show();
			}else {
				ids = "";
				for (Integer integer : selectId) {
					ids = ids + ","+integer;
				}
				ids =ids.substring(1);
				Log.i("ids", "ids"+ids);
				// The reply is matched in onTaskComplete by asyncTaskId == R.id.submit_btn, which
				// opens ActivityMain on success.
				asyncTaskCompleteNewListerner.lauchNewHttpTask(v.getId(),
						"http://203.0.113.10/app_set_user_interest.jsp", null);
			}
			
			break;
		default:
			break;
		}
	}

	private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteNewListerner = new AsyncTaskCompleteNewListerner<String>() {

		@Override
		public void onTaskComplete(int asyncTaskId,
				Map<String, Object> param, String result) {
			// An empty response shows nothing but still closes the progress dialog below.
			if (!TextUtils.isEmpty(result)) {
				Gson gson = new Gson();
				try {
					JSONObject json = new JSONObject(result);
					// Only result 1 counts as success; anything else shows the server's errMsg.
					if (json != null && json.optInt("result") == 1) {
						if (asyncTaskId == 2000) {
							// "interestType" is read as a JSON string and decoded with a
							// TypeToken, so Gson keeps the element type InterestType.
							String interestStr = json
									.optString("interestType");
							interestVos = gson
									.fromJson(
											interestStr,
											new TypeToken<List<InterestType>>() {
											}.getType());
							addCheckBox();
						}
						if (asyncTaskId == R.id.submit_btn) {
							Intent intent = new Intent(BaseLineActivity.this, ActivityMain.class);
							startActivity(intent);
							finish();
						}
					} else {
						Toast.makeText(BaseLineActivity.this,
									json.optString("errMsg"),
									Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(BaseLineActivity.this, "数据解析失败！",
							Toast.LENGTH_SHORT).show();
				}
			}
			// Paired with showDialog in onPreExecute; it runs for every completion, parsed or not.
			closeDialog();
		}

		@Override
		public void onPreExecute(int asyncTaskId, String url,
				Map<String, Object> param) {
			showDialog();
		}

		@Override
		public void onOAException(int asyncTaskId, SinException e) {
			Toast.makeText(BaseLineActivity.this, e.getMessage(),
					Toast.LENGTH_LONG).show();
			closeDialog();
		}

		@Override
		public void lauchNewHttpTask(int asyncTaskId, String url,
				Map<String, Object> param) {
			// A null map is replaced, so callers may pass null. BaseNetMap.DefMap receives it
			// before any request-specific entries are added.
			if (param == null) {
				param = new HashMap<String, Object>();
			}
			BaseNetMap.DefMap(param);
			if (asyncTaskId == 2000) {
				param.put("uid", uid);
			}
			// Both buttons send the same uid and InterestIds, so only the task id tells their
			// replies apart.
			if (asyncTaskId == R.id.submit_btn || asyncTaskId == R.id.baseline_finish) {
				param.put("uid", uid);
				param.put("InterestIds", ids);
				Log.i("ids", "ids"+ids);
			}
			HttpDataNewTask newTask = new HttpDataNewTask(this, param, url,
					asyncTaskId, BaseLineActivity.this);
			newTask.execute();

		}
	};
	private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Only boxes tagged with an InterestVo in addCheckBox change the selection.
			if (buttonView.getTag()!=null) {
				InterestVo interestVo = (InterestVo) buttonView.getTag();
				if (isChecked){
					// Checked boxes get white text and unchecked ones black, the same black
					// addCheckBox gives them at creation.
					buttonView.setTextColor(0xffffffff);
					selectId.add(interestVo.getInterestId());
				}else {
					buttonView.setTextColor(0xff000000);
					selectId.remove(interestVo.getInterestId());
				}
			}
		}
	};

	private void addCheckBox() {
		if (interestVos != null && interestVos.size() > 0) {
			submitBtn.setVisibility(View.VISIBLE);
		}
		// Clearing first keeps a repeated list response from adding a second set of views.
		interestLayout.removeAllViews();
		int marginValue = getResources().getDimensionPixelOffset(
				R.dimen.interest_cbx_margin);
		Drawable line = getResources().getDrawable(
				R.drawable.line);
		int paddingValue = getResources().getDimensionPixelOffset(
				R.dimen.interest_txt_padding);
		int txtSize = getResources().getDimensionPixelSize(
				R.dimen.textSize_12);
		// Checkboxes span the full width; group headings wrap their text and are centred. Both use
		// the same vertical margin.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams txtLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, marginValue, 0, marginValue);
		txtLp.setMargins(0, marginValue, 0, marginValue);
		txtLp.gravity = Gravity.CENTER_HORIZONTAL;
		for (InterestType type : interestVos) {
			TextView typeTxt = new TextView(this);
			typeTxt.setText(type.getTypeName());
			typeTxt.setCompoundDrawablesWithIntrinsicBounds(line, null,
					line, null);
			// txtSize is already in pixels, so the PX unit stops it from being scaled a second
			// time.
			typeTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
			typeTxt.setCompoundDrawablePadding(paddingValue);
			interestLayout.addView(typeTxt, txtLp);
			for (InterestVo interest : type.getInterest()) {
				// Inflated without a parent; the lp passed to addView supplies its layout params.
				CheckBox validateCbx = (CheckBox) mInflater.inflate(
						R.layout.interest_checkbox, null);
				validateCbx.setText(interest.getInterestName());
				validateCbx.setTextColor(0xff000000);
				validateCbx.setTag(interest);
				validateCbx.setOnCheckedChangeListener(checkedChangeListener);
				interestLayout.addView(validateCbx, lp);
			}
		}
	}

}
