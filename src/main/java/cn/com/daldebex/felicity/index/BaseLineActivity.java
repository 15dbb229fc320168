/*
 * Runs the interest-selection screen shown after login. On creation it requests the user's
 * interest types (task 2000). It then lists each type as a heading followed by one checkbox per
 * interest, and the checkboxes add or remove ids in selectId. Submit joins the ids into a
 * comma-separated string and sends it with the button's view id as task id; a successful reply
 * opens ActivityMain. The finish control goes straight to ActivityMain when nothing is checked.
 * Otherwise it sends the same request and opens another screen without waiting for the reply.
 */
package cn.com.daldebex.felicity.index;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 登录之后选择感兴趣的类型;
 * 
 */
public class BaseLineActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout interestLayout;// 感兴趣的类型的布局;
	private Button submitBtn;
	private LayoutInflater mInflater;
	private List<InterestType> interestVos;
	/**
	 * Holds the interest ids of checked boxes in the order they were checked, and ids holds them
	 * joined for the "InterestIds" parameter.
	 */
	private List<Integer> selectId = new ArrayList<Integer>();
	private String ids = "";
	private String uid;
	private ImageView baseLineFinish;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baseline);
		initView();
		initData();
	}

	/**
	 * 初始化view;
	 */
	private void initView() {
		baseLineFinish = (ImageView) findViewById(R.id.baseline_finish);
		mInflater = LayoutInflater.from(this);
		submitBtn = (Button) findViewById(R.id.submit_btn);
		interestLayout = (LinearLayout) findViewById(R.id.interest_layout);
		baseLineFinish.setOnClickListener(BaseLineActivity.this);
		submitBtn.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// The uid is read once here and sent with every request this screen makes.
		uid = PreferencesUtil.getString(this, "uid", null);
		asyncTaskCompleteNewListerner.lauchNewHttpTask(
				2000,
				"http://203.0.113.5/app_get_user_interest.jsp", null);
	}

	private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteNewListerner = new AsyncTaskCompleteNewListerner<String>() {

		@Override
		public void onPreExecute(int asyncTaskId, String url,
				Map<String, Object> param) {
			// Each request shows the progress dialog; it is closed in onOAException and at the end
			// of onTaskComplete.
			showDialog();
		}

		@Override
		public void onOAException(int asyncTaskId, SinException e) {
			Toast.makeText(BaseLineActivity.this, e.getMessage(),
					Toast.LENGTH_LONG).show();
			closeDialog();
		}

		@Override
		public void onTaskComplete(int asyncTaskId, Map<String, Object> param,
				String result) {
			if (!TextUtils.isEmpty(result)) {
				Gson gson = new Gson();
				JSONObject json = null;
				try {
					json = new JSONObject(result);
					// Only result == 1 is handled; any other value, including a missing key
					// (optInt gives 0), shows errMsg.
					if (json != null && json.optInt("result") == 1) {
						if (asyncTaskId == 2000) {
							// "interestType" holds JSON text that is parsed again into a list of
							// InterestType.
							String interestStr = json
									.optString("interestType");
							interestVos = gson.fromJson(interestStr,
									new TypeToken<List<InterestType>>() {
									}.getType());
							addCheckBox();// 添加CheckBox;
						}
						// A submit request carries R.id.submit_btn as its task id, so its success
						// is recognised here by that view id.
						if (asyncTaskId == R.id.submit_btn) {
							Intent intent = new Intent(BaseLineActivity.this,
									ActivityMain.class);
							startActivity(intent);
							BaseLineActivity.this.finish();
						}
					} else {
						Toast.makeText(BaseLineActivity.this,
								json.optString("errMsg"), Toast.LENGTH_SHORT)
								.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(BaseLineActivity.this, "数据解析失败！",
							Toast.LENGTH_SHORT).show();
				}
			}
			// Runs on the empty-result path too, so the dialog never stays open after a reply.
			closeDialog();
		}

		@Override
		public void lauchNewHttpTask(int asyncTaskId, String url,
				Map<String, Object> param) {
			if (param == null) {
				param = new HashMap<String, Object>();
			}
			BaseNetMap.DefMap(param);
			if (asyncTaskId == 2000) {
				param.put("uid", uid);
			}
			// Both buttons pass their view id as task id, so both send the uid together with the
			// joined ids.
			if (asyncTaskId == R.id.submit_btn
					|| asyncTaskId == R.id.baseline_finish) {
				param.put("uid", uid);
				param.put("InterestIds", ids);
				Log.i("ids", "ids" + ids);
			}
			HttpDataNewTask newTask = new HttpDataNewTask(this, param, url,
					asyncTaskId, BaseLineActivity.this);
			newTask.execute();
		}
	};

	/**
	 * 选中的添加到selectId中;
	 */
	private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Only tagged boxes are tracked, and addCheckBox tags each one with its InterestVo.
			// Checked text turns white and unchecked text returns to black.
			if (buttonView.getTag() != null) {
				InterestVo interestVo = (InterestVo) buttonView.getTag();
				if (isChecked) {
					buttonView.setTextColor(Color.WHITE);
					selectId.add(interestVo.getInterestId());
				} else {
					buttonView.setTextColor(Color.BLACK);
					selectId.remove(interestVo.getInterestId());
				}
			}
		}
	};

	/**
	 * 根据类型列表添加CheckBox
	 */
	private void addCheckBox() {
		// The submit button becomes visible only when at least one type arrived; otherwise it
		// keeps its previous visibility.
		if (interestVos != null && interestVos.size() > 0) {
			submitBtn.setVisibility(View.VISIBLE);
		}
		// 先删除布局中之前的元素;
		interestLayout.removeAllViews();
		// 先控制所有type和CheckBox的margin;
		int margin = getResources().getDimensionPixelOffset(
				R.dimen.interest_cbx_margin);
		Drawable drawable = getResources().getDrawable(R.drawable.line);
		int drawablePadding = getResources().getDimensionPixelOffset(
				R.dimen.interest_txt_padding);
		int textSize = getResources().getDimensionPixelSize(R.dimen.textSize_12);
		LinearLayout.LayoutParams paramTxt = null;
		LinearLayout.LayoutParams paramCbx = null;
		paramCbx = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		paramTxt = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		paramCbx.setMargins(0, margin, 0, margin);
		paramTxt.setMargins(0, margin, 0, margin);
		// Gravity value 1 is CENTER_HORIZONTAL, so each type heading is centred within the
		// vertical list.
		paramTxt.gravity = 1;
		// Each type adds a heading with the line drawable on both sides, followed by full-width
		// checkboxes for its interests, all in one linear layout.
		for (InterestType interestType : interestVos) {
			// 添加感兴趣分类
			TextView textView = new TextView(this);
			textView.setText(interestType.getTypeName());
			textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null,
					drawable, null);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			textView.setCompoundDrawablePadding(drawablePadding);
			interestLayout.addView(textView, paramTxt);

			// 添加感兴趣CheckBox;
			for (InterestVo interestVo : interestType.getInterest()) {
				// Inflated without a parent, so paramCbx passed to addView sets the checkbox's
				// layout.
				CheckBox interestCbx = (CheckBox) mInflater.inflate(
						R.layout.interest_checkbox, null);
				interestCbx.setText(interestVo.getInterestName());
				interestCbx.setTextColor(Color.BLACK);
				interestCbx.setTag(interestVo);
				interestCbx.setOnCheckedChangeListener(checkedChangeListener);
				interestLayout.addView(interestCbx, paramCbx);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_btn:
			// With nothing checked, only a toast appears and no request is sent.
			if (selectId == null || selectId.size() == 0) {
				Toast.makeText(BaseLineActivity.this, "请选择你感兴趣的话题！", Toast.LENGTH_LONG).show();
			} else {
				// Each id gets a leading comma and the first character is cut off; for example,
				// ids 3 and 7 build ",3,7", which becomes "3,7". The list is non-empty here, so
				// substring(1) always has a character to drop.
				ids = "";
				for (Integer integer : selectId) {
					ids += ("," + integer);
				}
				// ----------去掉第一个逗号;
				ids = ids.substring(1);
				Log.i("ids", "ids" + ids);
				asyncTaskCompleteNewListerner.lauchNewHttpTask(v.getId(),
						"http://203.0.113.5/app_set_user_interest.jsp", null);
			}
			break;
		case R.id.baseline_finish:
			// With nothing checked, the screen is skipped and ActivityMain opens directly.
			if (selectId == null || selectId.size() == 0) {
				Intent intent = new Intent(BaseLineActivity.this,
						ActivityMain.class);
				startActivity(intent);
				BaseLineActivity.this.finish();
			} else {
				ids = "";
				for (Integer integer : selectId) {
					ids += ("," + integer);
				}
				// ----------去掉第一个逗号;
				ids = ids.substring(1);
				Log.i("ids", "ids" + ids);
				asyncTaskCompleteNewListerner.lauchNewHttpTask(v.getId(),
						"http://203.0.113.5/app_set_user_interest.jsp", null);
				// This screen is started and the activity finishes right after the request is
				// sent, without waiting for the reply.
				Intent intent = new Intent(BaseLineActivity.this,EnjoyEveryDayFragment.class);
				startActivity(intent);
				finish();
			}
			break;
		default:
			break;
		}
	}
}
