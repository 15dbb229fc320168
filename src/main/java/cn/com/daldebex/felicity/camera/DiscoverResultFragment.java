/*
 * Result screen that draws a seven-slice emotion pie chart from an AnalyzeVo passed in the intent,
 * loads the user's saved date notes into a spinner, and submits the chosen or typed note. onCreate
 * binds views, reads the uid and the intent data, and starts the note-list request. It then
 * configures the renderer, fills the series and attaches the chart. The order matters because
 * initCharData needs analyzeVo and initCharView needs the filled series. Every request goes
 * through the anonymous listener, which adds parameters by task id, routes each result by the same
 * id, and shows the loading dialog before each task and closes it afterwards.
 */
package cn.com.daldebex.felicity.camera;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import cn.com.daldebex.felicity.MoodWall.MyMoodWallActivity;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.daldebex.felicity.discover.entity.AnalyzeVo;
import cn.com.daldebex.felicity.discover.entity.UsualDateNoteVo;
import cn.com.daldebex.felicity.index.listener.SkipFragmentListener;
import cn.com.solmetra.android.net.AsyncTaskCompleteNewListerner;
import cn.com.solmetra.android.net.BaseNetMap;
import cn.com.solmetra.android.net.HttpDataNewTask;
import cn.com.solmetra.android.util.AndroidUtil;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.util.SinException;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.SeriesSelection;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.json.JSONObject;

public class DiscoverResultFragment extends BaseActivity implements
		View.OnClickListener {
	protected static final String TAG = null;
	private SkipFragmentListener skipFragment;
	private ImageView go_back;
	private Button tips_btn;
	private Button spinnerBtn;
	private Spinner spinner;
	private ArrayAdapter<String> adapter;
	private EditText view;
	/** 饼状图 */
	private List<double[]> values = new ArrayList<double[]>();
	private int j = 1;
	/**
	 * Indexed in step with zhishu and proportion, so each emotion keeps its own colour even when
	 * zero-valued slices are skipped.
	 */
	private static int[] COLORS = new int[] { Color.parseColor("#83D8C5"),
			Color.parseColor("#0A4370"), Color.parseColor("#FCEA81"),
			Color.parseColor("#FFD206"), Color.parseColor("#E6398E"),
			Color.parseColor("#878787"), Color.parseColor("#ACA6C6"), };

	/**
	 * Net score: happy, surprised and calm summed, minus sad, angry, disgust and confused. It is
	 * only logged.
	 */
	private float jieguo;
	private CategorySeries mSeries = new CategorySeries("");
	private DefaultRenderer mRenderer = new DefaultRenderer();
	private GraphicalView mChartView;
	/**
	 * Labels indexed like proportion: entry i names the emotion stored in proportion[i].
	 */
	private String[] zhishu = new String[] { "高兴", "悲伤", "平静", "惊喜", "愤怒",
			"厌恶", "困惑" };
	// 从接口获取的1.今日大事2,用户的id3，今日大事的json数据4.所有常用日期备注的json数据
	private AnalyzeVo analyzeVo;
	private List<UsualDateNoteVo> dateNoteVos;
	private String uid;
	private String TodayBigThings;
	@SuppressWarnings("unused")
	private BaseActivity superActivity;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 111:
				Bundle bundle = msg.getData();
				break;
			case 1000001:
				try {
					String errinfo = msg.getData().getString("errinfo");
				} catch (Exception e) {
				}
				break;
			default:
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discover_result_fragment);
		initView();
		initData();

		initchart();

		initCharData();

		initCharView();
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

	/**
	 * 配置数据
	 */
	private void initchart() {
		// These settings make a static pie that cannot be zoomed or panned but whose slices still
		// respond to clicks, with slice names shown only in the legend.
		mRenderer.setStartAngle(360);
		int textSize = getResources().getDimensionPixelSize(R.dimen.textSize_12);
		mRenderer.setLegendTextSize(textSize);
		mRenderer.setClickEnabled(true);
		mRenderer.setDisplayValues(false);
		mRenderer.setShowLabels(false);
		mRenderer.setScale(1.0f);
		mRenderer.setPanEnabled(false);
		mRenderer.setExternalZoomEnabled(false); // 设置是否可放大
		mRenderer.setZoomEnabled(false); // 设置是否可缩小
		mRenderer.setZoomButtonsVisible(false);
	}

	/** 饼状图设置数据 */
	private double[] proportion = new double[7];

	@SuppressLint("DefaultLocale")
	private void initCharData() {
		// 先计算sum，再计算各个百分比的值
		double total = 0;
		if (analyzeVo != null) {
			proportion[0] = analyzeVo.getHappy();
			proportion[1] = analyzeVo.getSad();
			proportion[2] = analyzeVo.getCalm();
			proportion[3] = analyzeVo.getSurprised();
			proportion[4] = analyzeVo.getAngry();
			proportion[5] = analyzeVo.getDisgust();
			proportion[6] = analyzeVo.getConfused();
			// total is the sum of all seven values, and each slice label shows its value's share
			// of it.
			for (double temp : proportion)
				total += temp;
			jieguo = (float) (analyzeVo.getHappy() + analyzeVo.getSurprised()
					+ analyzeVo.getCalm() - analyzeVo.getAngry()
					- analyzeVo.getConfused() - analyzeVo.getDisgust() - analyzeVo
					.getSad());
			Log.i("jieguo", "jieguo" + jieguo);
		}
		for (int i = 0; i < proportion.length; i++) {
			double value = proportion[i];
			Log.i("proportion", "proportion[i]" + proportion[i]);
			// Only positive values get a slice and a renderer, so series item k and renderer k
			// stay paired, which the chart click handler relies on. Example: values 3, 0, 1, 0, 0,
			// 0, 0 give a total of 4 and two slices labelled 75.00% and 25.00%, coloured COLORS[0]
			// and COLORS[2].
			if (value > 0) {
				// 参数有name和value double类型的value
				mSeries.add(
						zhishu[i]
								+ String.format("%.2f", ((value / total) * 100))
								+ "%", value);
				SimpleSeriesRenderer renderer = new SimpleSeriesRenderer();
				renderer.setColor(COLORS[i]);
				mRenderer.addSeriesRenderer(renderer);
			}
		}
	}

	/**
	 * 显示饼状图
	 */
	private void initCharView() {
		// The chart view is built and added to the chart layout once; later calls only repaint it.
		if (mChartView == null) {
			LinearLayout layout = (LinearLayout) findViewById(R.id.chart);
			mChartView = ChartFactory.getPieChartView(this, mSeries, mRenderer);
			mRenderer.setClickEnabled(true);
			mChartView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SeriesSelection seriesSelection = mChartView
							.getCurrentSeriesAndPoint();
					if (seriesSelection != null) {
						// Highlights only the clicked slice by index, which works because
						// initCharData adds exactly one renderer per series item.
						for (int i = 0; i < mSeries.getItemCount(); i++) {
							mRenderer.getSeriesRendererAt(i).setHighlighted(
									i == seriesSelection.getPointIndex());
						}
						mChartView.repaint();
					}
				}
			});
			layout.addView(mChartView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		} else {
			mChartView.repaint();
		}
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		tips_btn = (Button) findViewById(R.id.tips_btn);
		go_back = (ImageView) findViewById(R.id.go_back);
		go_back.setOnClickListener(this);
		// Swaps the back icon's background while it is pressed. Returning false lets the click
		// still reach onClick.
		go_back.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// 改变背景图片
					v.setBackgroundResource(R.drawable.go_back1);
					break;
				case MotionEvent.ACTION_UP:
					// 还原图片

					v.setBackgroundResource(R.drawable.go_back);
					break;

				default:
					break;
				}
				return false;
			}
		});
		tips_btn.setOnClickListener(this);
		spinnerBtn = (Button) findViewById(R.id.spinnerBtn);
		spinnerBtn.setOnClickListener(this);
		view = (EditText) findViewById(R.id.spinnerText);
		spinner = (Spinner) findViewById(R.id.Spinner01);
		spinner.setOnItemSelectedListener(new SpinnerSelectedListener());
	}

	private void initData() {
		// The uid is read with a null default and sent unchanged with the save and 2002 requests.
		uid = PreferencesUtil.getString(this, "uid", null);
		Bundle bundle = new Bundle();
		bundle = this.getIntent().getExtras();
		if (bundle != null) {
			analyzeVo = (AnalyzeVo) bundle.getSerializable("analyzeVo");
		}
		// Task id 2000 asks for the note list. lauchNewHttpTask adds paging (fromNum 0, perPageNum
		// 40), and onTaskComplete fills the spinner from the result.
		asyncTaskCompleteNewListerner.lauchNewHttpTask(2000,
				"http://203.0.113.10/app_get_usualdatenotes.jsp", null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_back:
			// 结束当前activity
			this.finish();
			break;
		case R.id.spinnerBtn:
			// The spinner is shown and opened in code. Picking an item copies its text into the
			// edit box through SpinnerSelectedListener.
			spinner.setVisibility(View.VISIBLE);
			// 进行模拟点击
			spinner.performClick();
			break;
		case R.id.tips_btn:
			// An empty note stops here, so neither request below is sent.
			if (TextUtils.isEmpty(view.getText())) {
				AndroidUtil.toastShowNew("请输入内容！");
				return;
			}
			// Two requests start back to back: the note save, keyed by the button id, and id 2002,
			// which carries only the uid. Only a successful save result opens the mood wall.
			asyncTaskCompleteNewListerner.lauchNewHttpTask(R.id.tips_btn,
					"http://203.0.113.10/app_set_datenote.jsp", null);
			asyncTaskCompleteNewListerner.lauchNewHttpTask(
					2002,
					"http://203.0.113.10/app_submit_question_ans.jsp", null);
			break;
		default:
			break;
		}
	}

	private void switchFragment(Fragment fragment) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.content_container, fragment);
		ft.commit();
	}

	private void goToIndex() {

		Intent intent = new Intent();
		this.startActivity(intent);
		finish();
	}

	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// Copies the selected text into the edit box, whose text is what the tips button
			// submits.
			view.setText("" + spinner.getSelectedItem());
		}

		public void onNothingSelected(AdapterView<?> arg0) {

		}
	}

	@SuppressWarnings("unused")
	private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteNewListerner = new AsyncTaskCompleteNewListerner<String>() {

		@SuppressWarnings("unchecked")
		@Override
		public void onTaskComplete(int asyncTaskId,
				Map<String, Object> param, String result) {
			// An empty result skips parsing, but the loading dialog is still closed below.
			if (!TextUtils.isEmpty(result)) {

				try {
					Gson gson = new Gson();
					JSONObject json = new JSONObject(result);
					// Only result 1 counts as success. Any other value, or a missing key (optInt
					// then gives 0), goes to the failure toasts.
					if (json != null && json.optInt("result") == 1) {

						if (asyncTaskId == R.id.tips_btn) {
							// 跳转到心情墙页面
							Intent intent = new Intent(

									DiscoverResultFragment.this,
									MyMoodWallActivity.class);
							Bundle bund = new Bundle();
							intent.putExtras(bund);
							startActivity(intent);
							finish();
						}

						// Gson parses the list into UsualDateNoteVo objects, and only their
						// content strings feed the adapter. An empty list leaves the spinner with
						// no items.
						if (asyncTaskId == 2000) {
							dateNoteVos = gson.fromJson(
									json.optString("usualDateNote"),
									new TypeToken<List<UsualDateNoteVo>>() {
									}.getType());
							String m[] = new String[dateNoteVos.size()];
							UsualDateNoteVo not;
							for (int i = 0; i < dateNoteVos.size(); i++) {
								not = dateNoteVos.get(i);
								m[i] = not.getContent();
							}
							// 得到下拉列表数据，适配器,准备好待选的list数据
							// 将可选内容与ArrayAdapter连接
							adapter = new ArrayAdapter<String>(
									DiscoverResultFragment.this,
									android.R.layout.simple_spinner_item, m);
							// 设置下拉列表的风格
							adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							// 将adapter 添加到spinner中
							spinner.setAdapter(adapter);
						}
					} else {
						// A failed save shows a fixed message, while other tasks show the server's
						// errMsg.
						if (asyncTaskId == R.id.tips_btn) {
							Toast.makeText(DiscoverResultFragment.this,
									"你今天已经记录完成！请明天再来！", Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(DiscoverResultFragment.this,
									json.optString("errMsg"),

									Toast.LENGTH_LONG).show();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Runs for every completion, including after a parse exception, so the dialog opened
			// in onPreExecute is always dismissed.
			closeDialog();
		}

		@Override
		public void onPreExecute(int asyncTaskId, String url,
				Map<String, Object> param) {
			showDialog();
		}

		@Override
		public void onOAException(int asyncTaskId, SinException e) {
			// A task error also closes the dialog, so it does not stay on screen.
			closeDialog();
		}

		@Override
		public void lauchNewHttpTask(int asyncTaskId, String url,
				Map<String, Object> param) {
			// Callers here pass null, so a fresh map is made and filled with BaseNetMap defaults
			// before the per-id parameters are added.
			if (param == null) {
				param = new HashMap<String, Object>();
			}
			BaseNetMap.DefMap(param);
			if (asyncTaskId == R.id.tips_btn) {
				param.put("uid", uid);
				param.put("Content", view.getText().toString());
				// The submitted text is also kept in TodayBigThings.
				TodayBigThings = view.getText().toString();
			}
			if (asyncTaskId == 2002) {
				param.put("uid", uid);

			}
			if (asyncTaskId == 2000) {
				param.put("fromNum", 0);
				param.put("perPageNum", 40);
			}

			// This listener is passed as the callback, so onPreExecute, onTaskComplete and
			// onOAException above receive this task's id.
			HttpDataNewTask newTask = new HttpDataNewTask(this, param, url,
					asyncTaskId, DiscoverResultFragment.this);
			newTask.execute();
		}

	};

}
