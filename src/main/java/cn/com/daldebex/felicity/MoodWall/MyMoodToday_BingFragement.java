/*
 * Shows a pie chart of seven mood scores passed in through the launching Intent, and lets the user
 * share a snapshot of it. onCreate reads the floats number1 to number7, then wires the buttons,
 * sets up the shared renderer, fills mSeries with one slice per positive score, and builds the
 * chart view from both. Each slice added to mSeries gets a matching SimpleSeriesRenderer in the
 * same order, and the click highlighter depends on this. Sharing writes the chart's drawing cache
 * to a JPEG file, then opens a share dialog that carries that bitmap.
 */
package cn.com.daldebex.felicity.MoodWall;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.daldebex.felicity.enjoy.entity.ArticleVo;
import cn.com.solmetra.android.widget.ShareMenuDialog;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.SeriesSelection;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

public class MyMoodToday_BingFragement extends BaseActivity implements
		View.OnTouchListener, View.OnClickListener {
	private Button myxinqing_wall_back, share_today_result;
	private Spinner spinner;
	private Button spinnerBtn;
	private EditText view;

	private List<double[]> values = new ArrayList<double[]>();
	private int j = 1;

	// --------------饼图
	private CategorySeries mSeries = new CategorySeries("");
	private DefaultRenderer mRenderer = new DefaultRenderer();
	private GraphicalView mChartView;
	private static int[] COLORS = new int[] { Color.parseColor("#ee7420"), // 高兴
			Color.parseColor("#cecece"), // 悲伤
			Color.parseColor("#27baee"), // 平静
			Color.parseColor("#f5d126"), // 惊讶
			Color.parseColor("#ff3747"), // 愤怒
			Color.parseColor("#9d3890"), // 厌恶
			Color.parseColor("#111112") };// 困惑

	private String[] zhishu = new String[] {"高兴", "悲伤", "平静", "惊讶", "愤怒", "厌恶", "困惑"};
	private double[] proportion = new double[7];
	private LayoutInflater mInflater;

	// ---------共享path
	private BaseActivity superActivity;
	private String uid;
	private DialogFragment shareDialog;
	private Bitmap bitmap;
	private float jieguo;
	private ArticleVo articleVo;
	private float number1,number2,number3,number4,number5,number6,number7;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.mymoodtodaything);
		
		Bundle bd = new Bundle();
		bd = this.getIntent().getExtras();
		// If the extras are missing or lack "number1", all seven scores stay 0, so no slice is
		// added and the chart is empty.
		if(bd != null && bd.containsKey("number1")){
			number1 =bd.getFloat("number1") ;
			number2 =bd.getFloat("number2") ;
			number3 =bd.getFloat("number3") ;
			number4 =bd.getFloat("number4") ;
			number5 =bd.getFloat("number5") ;
			number6 =bd.getFloat("number6") ;
			number7 =bd.getFloat("number7") ;
		}
		// Order matters here: initCharView builds the chart from mSeries and mRenderer, so the two
		// calls before it must fill them first.
		initView();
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

	@SuppressWarnings("deprecation")
	private void initView() {
		myxinqing_wall_back = (Button) findViewById(R.id.myxinqing_wall_back);
		myxinqing_wall_back.setOnClickListener(this);
		
		share_today_result = (Button) findViewById(R.id.shared_today_result);
		share_today_result.setOnClickListener(this);
		// Swaps the share button's left icon on press and on release; returning false lets the
		// click listener still fire.
		share_today_result.setOnTouchListener(new View.OnTouchListener() {

			@SuppressWarnings("deprecation")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Drawable img = getResources().getDrawable(
							R.drawable.fengxiangs2);
					img.setBounds(0, 0, img.getMinimumWidth(),
							img.getMinimumHeight());
					share_today_result.setCompoundDrawables(img, null, null,
							null);
					break;
				case MotionEvent.ACTION_UP:
					Drawable img1 = getResources().getDrawable(
							R.drawable.fenxiangs1);
					img1.setBounds(0, 0, img1.getMinimumWidth(),
							img1.getMinimumHeight());
					share_today_result.setCompoundDrawables(img1, null, null,
							null);
					break;
				default:
					break;
				}
				return false;
			}
		});
	}

	private void initchart() {
		mRenderer.setStartAngle(360);
		// The legend text size comes from a dimension resource, so it scales with screen density.
		int textSize = getResources().getDimensionPixelSize(R.dimen.textSize_12);
		mRenderer.setLegendTextSize(textSize);
		mRenderer.setClickEnabled(true);
		mRenderer.setDisplayValues(false);
		mRenderer.setShowLabels(false);
		mRenderer.setScale(1.4f);
		mRenderer.setExternalZoomEnabled(true);
		mRenderer.setZoomEnabled(true);
		mRenderer.setZoomButtonsVisible(false);
	}

	private void initCharData() {
		double total = 0;
		// The scores go into slots in a different order from number1..7, so each index lines up
		// with the label in zhishu and the colour in COLORS; number5 lands in slot 0, for example.
		proportion[0] = this.number5;
		proportion[1] = this.number6;
		proportion[2] = this.number2;
		proportion[3] = this.number7;
		proportion[4] = this.number1;
		proportion[5] = this.number4;
		proportion[6] = this.number3;
		
		// The total adds all seven slots, including zero ones, and each label shows its percentage
		// of this total.
		total = total + proportion[0];
		total = total + proportion[1];
		total = total + proportion[2];
		total = total + proportion[3];
		total = total + proportion[4];
		total = total + proportion[5];
		total = total + proportion[6];

		jieguo=number5+number7+number2-number1-number3-number4-number6;
		Log.i("jieguo", "jieguo"+jieguo);

		for (int i = 0; i < proportion.length; i++) {
			double value = proportion[i];
			Log.i("proportion", "proportion[i]"+proportion[i]);
			// Only positive scores become slices, so there can be fewer than seven. With scores 3
			// and 1 and the rest 0, total is 4 and the labels end in "75.00%" and "25.00%".
			if(value>0){
				mSeries.add(
						zhishu[i]
								+ String.format("%.2f", value / total*100) + "%",
						value);
				// One renderer per added slice, in the same order. Its colour is picked by slot
				// index i, not by slice position, so a mood keeps its colour when earlier slots
				// are skipped.
				SimpleSeriesRenderer renderer = new SimpleSeriesRenderer();
				renderer.setColor(COLORS[i]);
				mRenderer.addSeriesRenderer(renderer);
			}
		}
	}

	private void initCharView() {
		// A second call only repaints the chart and does not add another chart view to the layout.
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
						// Highlights the clicked slice and clears the rest. Renderer i is looked
						// up for each series item, which relies on the two lists having equal
						// counts.
						for (int i = 0; i < mSeries.getItemCount(); i++) {
							mRenderer.getSeriesRendererAt(i).setHighlighted(
									i == seriesSelection.getPointIndex());

						}
						mChartView.repaint();

					}
				}
			});
			// The chart fills the LinearLayout with id chart.
			layout.addView(mChartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		} else {
			mChartView.repaint();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myxinqing_wall_back:
			this.finish();
			break;
		case R.id.shared_today_result:
			//保存图片
			View chartView = mChartView;
			bitmap = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);

			// With the drawing cache enabled, getDrawingCache returns a bitmap of what the chart
			// currently shows.
			chartView.setDrawingCacheEnabled(true);

			bitmap = chartView.getDrawingCache();
				String storage = Environment.getExternalStorageDirectory().toString();
				 Log.i("path","path"+storage);
				//要保存的文件名
				String fileName = "/sdcard/tt.jpg";
				FileOutputStream fos = null;
				//生成相应的文件
				File file = new File(fileName);
		        try {
			        //创建一个文件对象，用来存放文件
			        fos = new FileOutputStream(file);
			        //将图片通过文件流写到指定文件中
			        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
			        //刷新并关闭文件流
			        fos.flush();
			        fos.close();
		        } catch (Exception e) {
			        e.printStackTrace();
		        } finally {
			        // Closes the stream again on every path, so it is released even when the write
			        // throws.
			        if (fos != null) {
				        try {
					        fos.close();
				        } catch (Exception e) {
					        e.printStackTrace();
				        }
			        }
		        }
		        
		        Log.i("dss", "fsfdssd");
		        
			// The share dialog opens even if saving failed, because exceptions above are only
			// printed.
			showShare();
			break;
		}
	}

	/**
	 * Removes any earlier fragment tagged "share_dialog" in the same transaction before showing a
	 * new one under that tag, so only one share dialog stays attached. The dialog receives
	 * articleVo and the snapshot bitmap as arguments.
	 */
	private void showShare() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

		Fragment prev = getSupportFragmentManager().findFragmentByTag(
				"share_dialog");
		if (prev != null) {
			ft.remove(prev);
		}

		shareDialog = new ShareMenuDialog();
		Bundle bundle = new Bundle();

		// 为分享内容赋值
		bundle.putSerializable("articleVo", articleVo);
		bundle.putParcelable("bitmap", bitmap);
		shareDialog.setArguments(bundle);
		shareDialog.show(ft, "share_dialog");
	}
}
