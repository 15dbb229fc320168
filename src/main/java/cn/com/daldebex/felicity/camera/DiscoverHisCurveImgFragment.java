/*
 * Fetches a user's mood records for a date range from a server, plots a score per record as a line
 * chart, and lets the user share a snapshot of that chart. onCreate binds the views, builds the
 * network listener (which immediately requests data) and then builds the chart. The radio group
 * sets `mode` (1 last seven days, 2 month to date, 3 custom dates picked with wheel dialogs) and
 * calls getData. When a reply arrives, onTaskComplete parses it into tlist, prepareChartData turns
 * it into the parallel arrays xv, yv, dateLabels and BigThings, initchailable writes the x-axis
 * text, and updateChart reloads the series. Those three steps share the arrays and must run in
 * that order.
 */
package cn.com.daldebex.felicity.camera;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.daldebex.felicity.BaseApplication;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.daldebex.felicity.discover.entity.FellingVo;
import cn.com.daldebex.felicity.enjoy.entity.ArticleVo;
import cn.com.solmetra.android.net.AsyncTaskCompleteListener;
import cn.com.solmetra.android.net.BaseNetMap;
import cn.com.solmetra.android.net.HttpDataTask;
import cn.com.solmetra.android.util.SinException;
import cn.com.solmetra.android.widget.Dialogs;
import cn.com.solmetra.android.widget.ShareMenuDialog;
import cn.com.solmetra.android.widget.WheelMain;
import cn.com.solmetra.android.widget.time_dialogs;

import com.wellevio.android.util.LogUtil;
import com.wellevio.android.util.MyDateUtil;
import cn.com.daldebex.felicity.picker.ScreenInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscoverHisCurveImgFragment extends BaseActivity implements View.OnClickListener {
	protected static final String TAG = null;
	/**
	 * Holds the one series; updateChart removes it, refills it and adds it back.
	 */
	private XYMultipleSeriesDataset mDataset;
	private String[] noteLabels;
	private int sampleCount = 0;
	private TextView sendSmsTxt;
	private TextView sendFriendTxt;
	private TextView sendQqTxt;
	private TextView sendWeixinTxt;
	private PopupWindow shareMenu;
	private int xOff;
	private int yOff;
	private int shareXOff;
	private int shareYOff;
	private String title = "";
	private List<FellingVo> data1 = new ArrayList<>();
	/**
	 * Chooses the date range built in getData: 1 is the last seven days, 2 is month to date, 3 is
	 * the custom start and end dates.
	 */
	private int mode = 1;
	private int flag = 1;
	private List x = new ArrayList<>();
	private List y = new ArrayList<>();
	private XYSeries series;
	private LayoutInflater mInflater;
	private AsyncTaskCompleteListener<String> asyncTaskCompleteListener;
	/**
	 * Shows a toast for message 1000001 with the error text from the bundle. onSinException calls
	 * handleMessage directly rather than posting the message.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000001:
				try {
					String errinfo = msg.getData().getString("errinfo");
					// A null or empty errinfo falls back to the generic network-error text.
					Toast.makeText(DiscoverHisCurveImgFragment.this, TextUtils.isEmpty(errinfo) ? "网络异常" : errinfo, Toast.LENGTH_LONG).show();
				} catch (Exception e) {

				}
				break;
			case 111:
				Bundle date = msg.getData();

				break;
			}
		}

	};
	/**
	 * Parallel to yv, dateLabels and BigThings, one slot per entry of tlist. A record without
	 * createDate leaves its slot at the default value.
	 */
	int[] xv;
	double[] yv;
	private RadioGroup radioGroup;
	private RadioGroup his_fenxiang;
	private LinearLayout quxianzidingyi;
	private LinearLayout jieshu;
	private LinearLayout kaishi;
	private RadioButton weekRbtn;
	private RadioButton monthRbtn;
	private RadioButton tody_bigthing;
	private Button shared_feings;
	private Button confide_time_jieshu_bt;
	private Button confide_time_kaishi_bt;
	private Button confide_time_tijiao_bt;
	private LinearLayout confide_time_kaishi_ly;
	private LinearLayout confide_time_jieshu_ly;
	private Button time_dialog_kaishi;
	private Button time_dialog_jieshu;
	private Button time_tijiao;
	// 动态的数据添加到视图上
	LinearLayout layout;
	private Context context;
	private RadioButton discover_shared;
	private RadioButton user_defined_rbten;

	private Button dialog_time_bgain;
	private Button diaog_time_end;
	private Button data_bigthings;
	private ArticleVo articleVo;
	private EditText et;
	private EditText et_start;
	private EditText et_end;
	private String date_beigian;
	private String date_end;
	/**
	 * A null entry marks a record with no createDate; initchailable and updateChart skip those
	 * indices.
	 */
	private String[] dateLabels;
	private GraphicalView chart;
	private EditText discover_tody_bigthing_et;
	private AlertDialog dialog;
	private WheelMain wheelMain;
	private String dateStr = "";
	/**
	 * Replaced by each successfully parsed status reply; prepareChartData reads it.
	 */
	List<FellingVo> tlist = new ArrayList<>();
	private String[] BigThings;
	/**
	 * Holds the most recently computed score; both scoring loops overwrite it.
	 */
	private double Fellings;
	private ImageView go_back;
	private double[] fellingScores;
	private double[] fellingTotals;
	private Bitmap bitmap;
	private DialogFragment shareDialog;
	private String startdate;
	private String enddate;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.discover_history_curve_img_fragment);
		initView();
		initNet();
		initChartView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with onResume so the analytics agent sees each visible session.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	// 初始化加载网
	private void initNet() {
		asyncTaskCompleteListener = new AsyncTaskCompleteListener<String>() {

			@Override
			public void lauchNewHttpTask(int asyncTaskId, String url, Map<String, Object> param) {
				if (param == null) {
					param = new HashMap<String, Object>();
				}
				BaseNetMap.DefMap(param);
				if (!TextUtils.isEmpty(url)) {
					if (asyncTaskId == R.id.data_bigthings) {
						param.put("uid", BaseApplication.getUid());
						param.put("Content", discover_tody_bigthing_et.getText().toString());

					}

					if (asyncTaskId == 2003) {
						param.put("uid", BaseApplication.getUid());

					}

					// The task is given this listener, so its result returns to onTaskComplete
					// with the same asyncTaskId.
					HttpDataTask httpPostTask = new HttpDataTask(BaseApplication.context, asyncTaskId, param, url, this);
					httpPostTask.execute();

				} else {
					LogUtil.i(TAG, "url  is null ");
				}

			}

			@Override
			public void onTaskComplete(int asyncTaskId, Map<String, Object> param, String result) {

				// 判断返回的String数据是否为空
				if (!TextUtils.isEmpty(result)) {
					Gson gson = new Gson();
					if (asyncTaskId == R.id.data_bigthings) {
						try {
							JSONObject json = new JSONObject(result);
							if (json != null) {
								// optInt returns 0 when the key is missing, so a reply with no
								// result field counts as a failure. Only 1 means success.
								if (json.optInt("result") == 1) {
									Toast.makeText(DiscoverHisCurveImgFragment.this, "提交成功", Toast.LENGTH_LONG).show();
								} else {
									Toast.makeText(DiscoverHisCurveImgFragment.this, "提交失败", Toast.LENGTH_LONG).show();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					if (asyncTaskId == 2003) {
						 
						JSONObject json;
						try {
							json = new JSONObject(result);
							// The reply must carry the array under "userIRStatus". Gson maps each
							// element to a FellingVo.
							JSONArray jsonArr = json.optJSONArray("userIRStatus");
							if (jsonArr != null && !TextUtils.isEmpty(jsonArr.toString())) {
								tlist = gson.fromJson(jsonArr.toString(), new TypeToken<List<FellingVo>>() {
								}.getType());
								// Computes each record's score only for logging; prepareChartData
								// repeats the calculation to fill the chart arrays.
								for (int i = 0; i < tlist.size(); i++) {
									double happy = (tlist.get(i).getHappyS());
									double sad = (tlist.get(i).getSadS());
									double clam = (tlist.get(i).getCalmS());
									double surprised = (tlist.get(i).getSurprisedS());
									double angry = (tlist.get(i).getAngryS());
									double confursed = (tlist.get(i).getConfusedS());
									double disguset = (tlist.get(i).getDisgustS());
									String createDate = tlist.get(i).getCreateDate();

									if (!TextUtils.isEmpty(createDate)) {
										Log.i("createDate", "createDate" + createDate);

										String dateLabel = createDate.substring(5, 10);
										// Positive emotions (happy, calm, surprised) minus
										// negative ones. For example, happy 0.8, calm 0.1 and sad
										// 0.2, with the rest 0, gives 0.7.
										Fellings = ((float) (happy + clam + surprised - sad - angry - confursed - disguset));
									}
									Log.i(" m.getFelling().get(i).getAngryS()",
											"SCSBSX" + tlist.get(i).getAngryS() + tlist.get(i).getCreateDate() + "Fellings" + Fellings);
								}
								LogUtil.e(TAG, "tlist : " + tlist.size());
								// Old x labels are cleared before new ones are added, so text from
								// the previous range does not stay on the axis.
								prepareChartData();
								renderer.clearXTextLabels();
								initchailable();

								updateChart();
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(DiscoverHisCurveImgFragment.this, "数据加载失败", Toast.LENGTH_LONG).show();
						}
					}
				}

			}

			@Override
			public void onSinException(int asyncTaskId, SinException e) {
				Bundle data = new Bundle();
				data.putSerializable("errinfo", e.getMessage());
				Message msg = new Message();
				msg.setData(data);
				msg.what = 1000001;
				handler.handleMessage(msg);
				LogUtil.d(TAG, "SinExce " + e.getMessage());
			}

			@Override
			public void onPreExecute(int asyncTaskId) {
			}

		};

		getData();
	}

	/**
	 * Requests saving the typed note. lauchNewHttpTask adds uid and Content itself for this id,
	 * and the reply is handled in the data_bigthings branch of onTaskComplete.
	 */
	private void getdates() {

		Map<String, Object> param = new HashMap<String, Object>();
		param.put("uid", BaseApplication.getUid());
		param.put("Content", discover_tody_bigthing_et.getText().toString());
		asyncTaskCompleteListener.lauchNewHttpTask(R.id.data_bigthings, "http://203.0.113.10/app_set_datenote.jsp", null);

	}

	/**
	 * 初始化数据源
	 */
	private void getData() {
		// 初始化显示点和线的数据
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("uid", BaseApplication.getUid());
		String now = MyDateUtil.getYearMonthDay();
		if (mode == 1) {
			// Time.month is 0-based, hence the +1 below. Day and month are not zero-padded, so
			// single-digit values appear as one digit.
			Time time = new Time("GMT+8");
			time.setToNow();
			// 往前推6天，跨月时由normalize修正
			time.monthDay -= 6;
			// For example, day 3 minus 6 gives -3, and normalize rolls that back into the last
			// days of the previous month.
			time.normalize(true);
			String fromDate = time.year + "-" + (time.month + 1) + "-" + time.monthDay;
			param.put("fromDate", fromDate);
			param.put("toDate", now);
			Log.e(TAG, "fromDate:" + fromDate);
			Log.e(TAG, "toDate:" + now);
		} else if (mode == 2) {
			// Drops the last two characters of `now` and appends 1. A value ending in a two-digit
			// day such as ...-17 becomes ...-1, the first of the month.
			param.put("fromDate", now.substring(0, now.length() - 2) + "1");
			param.put("toDate", now);
		} else if (mode == 3) {

			// These texts are written by the wheel pickers; the submit handlers check that both
			// are non-empty before getData runs.
			param.put("fromDate", confide_time_kaishi_bt.getText().toString());
			param.put("toDate", confide_time_jieshu_bt.getText().toString());

		}
		// Only the first page is requested: offset 0, 20 records.
		param.put("fromNum", 0);
		param.put("perPageNum", 20);
		asyncTaskCompleteListener.lauchNewHttpTask(2003, "http://203.0.113.10/app_get_user_irstatus.jsp", param);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 初始化分享menu
	 */
	private void initMenu() {
		// Builds the share popup from share_menu. Its four entries report to this activity's
		// onClick, and a touch outside dismisses it.
		View shareMenuView = mInflater.inflate(R.layout.share_menu, null);
		shareMenu = new PopupWindow(shareMenuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		sendSmsTxt = (TextView) shareMenuView.findViewById(R.id.send_sms);
		sendFriendTxt = (TextView) shareMenuView.findViewById(R.id.send_friend);
		sendQqTxt = (TextView) shareMenuView.findViewById(R.id.send_qq);
		sendWeixinTxt = (TextView) shareMenuView.findViewById(R.id.send_weixin);
		sendFriendTxt.setOnClickListener(this);
		sendSmsTxt.setOnClickListener(this);
		sendQqTxt.setOnClickListener(this);
		sendWeixinTxt.setOnClickListener(this);

		shareMenu.setOutsideTouchable(true);

		shareXOff = getResources().getDimensionPixelOffset(R.dimen.share_menu_xOff);
		shareYOff = getResources().getDimensionPixelOffset(R.dimen.share_menu_yOff);
	}

	/**
	 * Rebuilds all four arrays at the size of tlist, so the previous range's data is dropped. A
	 * record without createDate keeps a null label and a zero point, and later steps skip it.
	 */
	private void prepareChartData() {
		@SuppressWarnings("unused")
		String[] titles = new String[] { "心情曲线图" };
		Log.i("cssdfdsfsfs", "NULL");
		// 刻度值
		dateLabels = new String[tlist.size()];
		// 横坐标
		xv = new int[tlist.size()];

		// 在y轴添加点
		yv = new double[tlist.size()];
		BigThings = new String[tlist.size()];

		for (int i = 0; i < tlist.size(); i++) {
			double happy = (tlist.get(i).getHappyS());
			double sad = (tlist.get(i).getSadS());
			double clam = (tlist.get(i).getCalmS());
			double surprised = (tlist.get(i).getSurprisedS());
			double angry = (tlist.get(i).getAngryS());
			double confursed = (tlist.get(i).getConfusedS());
			double disguset = (tlist.get(i).getDisgustS());
			String createDate = tlist.get(i).getCreateDate();
			String datanote = tlist.get(i).getDateNoteContent();
			if (!TextUtils.isEmpty(createDate)) {
				Log.i("createDate", "createDate" + createDate);
				// Takes characters 5 to 9 of createDate, for example the MM-dd part of a
				// yyyy-MM-dd value.
				String dateLabel = createDate.substring(5, 10);
				Fellings = ((happy + clam + surprised - sad - angry - confursed - disguset));
				// 横坐标为序号
				xv[i] = i;
				// 纵坐标为心情值
				yv[i] = Fellings;
				// 日期标签
				dateLabels[i] = dateLabel;

				// A note of up to 5 characters is kept whole; a longer one is cut to its first 4.
				// So a 5-character note shows in full, while a 6-character note shows 4
				// characters.
				if (!TextUtils.isEmpty(datanote)) {
					if (datanote.length() <= 5) {
						BigThings[i] = datanote;
					}
					if (datanote.length() > 5) {
						BigThings[i] = datanote.substring(0, 4);
					}
					Log.i("BigThings", "" + BigThings[i] + datanote);
				} else {
					// 没有记事时标签为空
					BigThings[i] = "";
				}
			}

		}

	}

	/**
	 * Puts one text label at each x index that has a date, so the label sits under the point with
	 * the same index. The text is the short note, three spaces, then the date.
	 */
	private void initchailable() {

		Log.i("c.length", "c.length" + dateLabels.length);
		// 设置x轴显示的文字，有多少个点就有多少个
		for (int i = 0; i < dateLabels.length; i++) {
			if (dateLabels[i] == null) {
				continue;
			}
			renderer.addXTextLabel(i, BigThings[i] + "   " + dateLabels[i]);// 改变x轴的显示

			renderer.setXLabelsAlign(Paint.Align.RIGHT);

			renderer.setYLabelsAlign(Paint.Align.RIGHT);
		}
	}

	// 初始化
	private void initChartView() {
		// Starts with an empty series. The first data arrive later through updateChart.
		series = new XYSeries(title);
		mDataset = new XYMultipleSeriesDataset();
		mDataset.addSeries(series);
		// 设置单曲线的各种属性
		int color = Color.parseColor("#0099CC");
		PointStyle style = PointStyle.DIAMOND;
		renderer = buildRenderer(color, style, true);
		// The view initially spans x 0 to 7 and y -1 to 2, with no axis titles.
		setChartSettings(renderer, "", "", 0, 7, -1, 2, Color.DKGRAY, Color.DKGRAY);
		// The chart view fills `layout`, which the custom-range mode hides and shows.
		chart = ChartFactory.getLineChartView(this, mDataset, renderer);
		layout.addView(chart, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

	}

	private XYMultipleSeriesRenderer renderer;

	/**
	 * A single series renderer: the given colour and point style, filled points, a line width of
	 * 6. x labels are rotated -80 degrees so the long note-plus-date labels stand almost upright.
	 */
	protected XYMultipleSeriesRenderer buildRenderer(int color, PointStyle style, boolean fill) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();

		XYSeriesRenderer r = new XYSeriesRenderer();
		r.setColor(color);
		r.setPointStyle(style);
		r.setFillPoints(fill);
		r.setLineWidth(6);// 设置曲线的宽度
		renderer.addSeriesRenderer(r);

		renderer.setXLabelsAngle(-80);
		return renderer;
	}

	protected void setChartSettings(XYMultipleSeriesRenderer renderer, String xTitle, String yTitle, double xMin, double xMax, double yMin,
			double yMax, int axesColor, int labelsColor) {
		// 有关对图表的渲染可参看api文档
		renderer.setChartTitle(title);
		renderer.setChartTitleTextSize(18);
		renderer.setXTitle(xTitle);
		renderer.setYTitle(yTitle);
		renderer.setXAxisMin(xMin);
		renderer.setXAxisMax(xMax);

		renderer.setYAxisMin(yMin);
		renderer.setYAxisMax(yMax);

		// 0 turns off the numeric x labels, so only the text labels from initchailable appear.
		renderer.setXLabels(0);
		renderer.setZoomEnabled(false, false);
		// achartengine orders margins top, left, bottom, right. The 160 at the bottom leaves room
		// for the rotated labels.
		renderer.setMargins(new int[] { 60, 40, 160, 0 });
		renderer.setShowGrid(true);
		renderer.setGridColor(0xFF9E7A67);
		renderer.setYLabels(10);
		renderer.setLabelsTextSize(18);
		renderer.setYLabelsColor(0, Color.DKGRAY);
		renderer.setAxesColor(0xFF9E7A67);
		renderer.setXLabelsColor(Color.DKGRAY);
		renderer.setLabelsColor(Color.DKGRAY);
		renderer.setApplyBackgroundColor(true);
		renderer.setBackgroundColor(0xFFEAE2DD);
		// Panning is limited to x from -1 to 400; zoom is disabled above.
		renderer.setPanLimits(new double[] { -1, 400, 0, 0 });
		renderer.setMarginsColor(0xFFEAE2DD);
		renderer.setPointSize(10);

		// 隐藏图例
		renderer.setShowLegend(false);
	}

	/**
	 * Removes the series while refilling it, then adds it back, so the dataset never holds a
	 * half-built series.
	 */
	private void updateChart() {

		mDataset.removeSeries(series);

		series.clear();
		// xv and dateLabels are both sized from tlist, so k stays in range of both.
		for (int k = 0; k < xv.length; k++) {
			if (dateLabels[k] != null) {
				series.add(xv[k], yv[k]);
			}
		}

		mDataset.addSeries(series);
		// 视图更新，没有这一步，曲线不会呈现动态
		// 如果在非UI主线程中，需要调用postInvalidate()
		chart.invalidate();
	}

	/**
	 * Binds the views and click listeners and installs the range selector. The chart itself is
	 * built later, in initChartView.
	 */
	private void initView() {
		radioGroup = (RadioGroup) findViewById(R.id.history_group);
		data_bigthings = (Button) findViewById(R.id.data_bigthings);
		shared_feings = (Button) findViewById(R.id.shared_feings);
		confide_time_jieshu_bt = (Button) findViewById(R.id.confide_time_jieshu_bt);
		confide_time_jieshu_bt.setOnClickListener(this);
		confide_time_kaishi_bt = (Button) findViewById(R.id.confide_time_kaishi_bt);
		confide_time_kaishi_bt.setOnClickListener(this);
		confide_time_jieshu_ly = (LinearLayout) findViewById(R.id.confide_time_jieshu_ly);
		confide_time_jieshu_ly.setOnClickListener(this);
		confide_time_kaishi_ly = (LinearLayout) findViewById(R.id.confide_time_kaishi_ly);
		confide_time_kaishi_ly.setOnClickListener(this);
		confide_time_tijiao_bt = (Button) findViewById(R.id.confide_time_tijiao_bt);
		confide_time_tijiao_bt.setOnClickListener(this);
		quxianzidingyi = (LinearLayout) findViewById(R.id.quxianzidingyi);
		layout = (LinearLayout) findViewById(R.id.chart);
		data_bigthings.setOnClickListener(this);
		shared_feings.setOnClickListener(this);
		// Swaps the share icon on press and release. It returns false, so the click still reaches
		// onClick.
		shared_feings.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN: {
					Drawable img = getResources().getDrawable(R.drawable.fengxiangs2);

					img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
					shared_feings.setCompoundDrawables(img, null, null, null);
					break;
				}

				case MotionEvent.ACTION_UP: {
					Drawable img1 = getResources().getDrawable(R.drawable.fenxiangs1);
					img1.setBounds(0, 0, img1.getMinimumWidth(), img1.getMinimumHeight());
					shared_feings.setCompoundDrawables(img1, null, null, null);
					break;
				}

				}

				return false;
			}

		});
		weekRbtn = (RadioButton) findViewById(R.id.week_rbtn);
		monthRbtn = (RadioButton) findViewById(R.id.month_rbtn);
		user_defined_rbten = (RadioButton) findViewById(R.id.user_defined_rbten);
		go_back = (ImageView) findViewById(R.id.go_back);
		go_back.setOnClickListener(this);
		// Swaps the back icon's background on press and release; returning false lets onClick
		// still finish the activity.
		go_back.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN: {
					v.setBackgroundResource(R.drawable.go_back1);
					break;

				}

				case MotionEvent.ACTION_UP: {
					v.setBackgroundResource(R.drawable.go_back);
					break;
				}

				}

				return false;
			}

		});

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				weekRbtn.setTextColor(Color.parseColor("#BCBDC0"));
				monthRbtn.setTextColor(Color.parseColor("#BCBDC0"));
				user_defined_rbten.setTextColor(Color.parseColor("#BCBDC0"));
				CompoundButton cBtn = (CompoundButton) group.findViewById(checkedId);
				cBtn.setTextColor(Color.WHITE);
				if (cBtn == weekRbtn) {
					LogUtil.d(TAG, "checkedId ; " + checkedId);
					mode = 1;
					quxianzidingyi.setVisibility(View.GONE);
					layout.setVisibility(View.VISIBLE);
					getData();
				}

				else if (cBtn == monthRbtn) {
					mode = 2;
					quxianzidingyi.setVisibility(View.GONE);
					layout.setVisibility(View.VISIBLE);
					getData();
				}

				else if (cBtn == user_defined_rbten) {
					mode = 3;

					quxianzidingyi.setVisibility(View.VISIBLE);
					layout.setVisibility(View.GONE);

					confide_time_kaishi_bt.setText("");
					confide_time_jieshu_bt.setText("");
				}
			}
		});
	}

	private void showShare() {
		// Any earlier dialog tagged share_dialog is removed in the same transaction, so only one
		// is shown.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment prev = getSupportFragmentManager().findFragmentByTag("share_dialog");
		if (prev != null) {
			ft.remove(prev);
		}
		shareDialog = new ShareMenuDialog();

		Bundle bundle = new Bundle();
		// Passes the chart snapshot captured in onClick to the dialog.
		bundle.putParcelable("bitmap", bitmap);

		shareDialog.setArguments(bundle);
		shareDialog.show(ft, "share_dialog");
	}

	// 隐藏弹窗
	private void hideMenu() {
		// Depends on initMenu having created shareMenu.
		shareMenu.dismiss();
	}

	/**
	 * Hides the share popup on any touch it receives and returns false, so the event is not
	 * consumed.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		hideMenu();
		return false;
	}

	/**
	 * A dialog variant of the custom range. Its start and end buttons open the same pickers, which
	 * write into confide_time_kaishi_bt and confide_time_jieshu_bt. Its submit button checks its
	 * own two button texts before calling getData.
	 */
	private void showTime() {
		View view = LayoutInflater.from(DiscoverHisCurveImgFragment.this).inflate(R.layout.discover_time_table,
				null);
		final time_dialogs dialog = new time_dialogs(DiscoverHisCurveImgFragment.this, R.style.MyDialogStyle);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		time_dialog_kaishi = (Button) view.findViewById(R.id.time_kaishi_bt);
		time_dialog_kaishi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				showDateTimePicker();
			}
		});
		time_dialog_jieshu = (Button) view.findViewById(R.id.time_jieshu_bt);
		time_dialog_jieshu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				showDateTimePicker1();

			}
		});
		time_tijiao = (Button) view.findViewById(R.id.time_tijiao_bt);
		time_tijiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Both texts must be non-empty before getData runs and the dialog closes;
				// otherwise the dialog stays open with a warning.
				if (!TextUtils.isEmpty(time_dialog_jieshu.getText().toString()) && !TextUtils.isEmpty(time_dialog_kaishi.getText().toString())) {
					getData();
					dialog.dismiss();
				} else {
					Toast.makeText(DiscoverHisCurveImgFragment.this, "请输入正确的日期", Toast.LENGTH_LONG).show();
				}
			}
		});
		kaishi = (LinearLayout) view.findViewById(R.id.time_kaishi_ly);
		kaishi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDateTimePicker();
			}
		});
		jieshu = (LinearLayout) view.findViewById(R.id.time_jieshu_ly);
		jieshu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDateTimePicker1();
			}
		});

	}

	/**
	 * A second range dialog built the same way, with a cancel button. Confirming requires both of
	 * its own button texts to be non-empty before getData runs.
	 */
	private void shows() {
		View view = LayoutInflater.from(DiscoverHisCurveImgFragment.this).inflate(R.layout.discover_time_dialog,
				null);
		final Dialog dialog = new Dialogs(DiscoverHisCurveImgFragment.this, R.style.MyDialogStyle);
		dialog.setContentView(view);
		dialog.show();
		dialog_time_bgain = (Button) view.findViewById(R.id.discover_time_begains);
		dialog_time_bgain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				showDateTimePicker();
			}
		});
		diaog_time_end = (Button) view.findViewById(R.id.discover_time_ends);
		diaog_time_end.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				showDateTimePicker1();

			}
		});
		Button index_quding = (Button) view.findViewById(R.id.discover_time_quding);
		index_quding.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!TextUtils.isEmpty(dialog_time_bgain.getText().toString()) && !TextUtils.isEmpty(diaog_time_end.getText().toString())) {
					getData();
					dialog.dismiss();
				} else {
					Toast.makeText(DiscoverHisCurveImgFragment.this, "请输入正确的日期", Toast.LENGTH_LONG).show();
				}
			}
		});
		Button index_quxiao = (Button) view.findViewById(R.id.discover_time_quxiao);
		index_quxiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	/**
	 * Opens a wheel date picker at the bottom, set to today. Calendar.MONTH is 0-based and is
	 * passed as is. Confirming writes the picked text into the start-date button. It shares the
	 * `dialog` and `wheelMain` fields with showDateTimePicker1, so whichever picker opened last
	 * owns them.
	 */
	public void showDateTimePicker() {
		final View timepickerview = LayoutInflater.from(DiscoverHisCurveImgFragment.this).inflate(
				R.layout.selectbirthday, null);
		timepickerview.setMinimumWidth(getWindowManager().getDefaultDisplay().getWidth());
		ScreenInfo screenInfo = new ScreenInfo(DiscoverHisCurveImgFragment.this);
		wheelMain = new WheelMain(timepickerview);
		wheelMain.screenheight = screenInfo.getScreenHeight();
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		wheelMain.setTime(year, month, day);
		dialog = new AlertDialog.Builder(DiscoverHisCurveImgFragment.this).setView(timepickerview).show();
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);
		Button btn = (Button) timepickerview.findViewById(R.id.btn_datetime_sure);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dateStr = wheelMain.getTime();
				confide_time_kaishi_bt.setText(dateStr);
				dialog.dismiss();
			}
		});
	}

	/**
	 * Same as showDateTimePicker, but the confirmed date goes into the end-date button.
	 */
	public void showDateTimePicker1() {
		final View timepickerview = LayoutInflater.from(DiscoverHisCurveImgFragment.this).inflate(
				R.layout.selectbirthday, null);
		timepickerview.setMinimumWidth(getWindowManager().getDefaultDisplay().getWidth());
		ScreenInfo screenInfo = new ScreenInfo(DiscoverHisCurveImgFragment.this);
		wheelMain = new WheelMain(timepickerview);
		wheelMain.screenheight = screenInfo.getScreenHeight();
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		wheelMain.setTime(year, month, day);
		dialog = new AlertDialog.Builder(DiscoverHisCurveImgFragment.this).setView(timepickerview).show();
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);
		Button btn = (Button) timepickerview.findViewById(R.id.btn_datetime_sure);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dateStr = wheelMain.getTime();
				confide_time_jieshu_bt.setText(dateStr);
				dialog.dismiss();
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.go_back:
			DiscoverHisCurveImgFragment.this.finish();
			break;

		case R.id.shared_feings:

			View rootView = chart;
			bitmap = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
			rootView.setDrawingCacheEnabled(true);
			// The chart's drawing cache becomes the shared image and replaces the bitmap created
			// just above.
			bitmap = rootView.getDrawingCache();
			String path = Environment.getExternalStorageDirectory().toString();
			Log.i("path", "path" + path);

			String imgFilePath = "/sdcard/" + "tt" + ".jpg";
			File file = new File(imgFilePath);
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(file);
				// Writes the snapshot as JPEG at quality 50.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
				out.flush();
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
				// Sharing is skipped only when writing failed and no bitmap was captured. After
				// any other failure the share dialog still opens.
				if (bitmap == null) {
					Toast.makeText(DiscoverHisCurveImgFragment.this, "分享图片生成失败", Toast.LENGTH_LONG).show();
					break;
				}
			} finally {
				// Closes the stream even when compress or flush threw.
				if (out != null) {
					try {
						out.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			Log.i("dss", "fsfdssd");
			showShare();
			break;

		case R.id.confide_time_kaishi_ly:
			showDateTimePicker();
			break;
		case R.id.confide_time_kaishi_bt:
			showDateTimePicker();
			break;
		case R.id.confide_time_jieshu_ly:
			showDateTimePicker1();
			break;
		case R.id.confide_time_jieshu_bt:
			showDateTimePicker1();
			break;

		case R.id.confide_time_tijiao_bt:
			// Both dates must be set. Then the range is fetched, the chart is shown again and the
			// date panel is hidden.
			if (!TextUtils.isEmpty(confide_time_kaishi_bt.getText().toString())
					&& !TextUtils.isEmpty(confide_time_jieshu_bt.getText().toString())) {
				getData();
				layout.setVisibility(View.VISIBLE);
				quxianzidingyi.setVisibility(View.GONE);
			} else {
				Toast.makeText(DiscoverHisCurveImgFragment.this, "请输入正确的日期", Toast.LENGTH_LONG).show();
			}
			break;
		}

	}

}
