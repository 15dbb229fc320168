/*
 * Shows the outcome of a finished assessment. onCreate takes a title, a participant text, a task
 * id and two lists (results and suggestions) from the launching intent; InintView binds the
 * widgets, and InintDate joins the descriptions into texts with colored labels. When any
 * suggestion names an exam paper, a button opens a dialog listing those suggestions. Choosing one
 * stores its paper id in ids and sends request 2001 with the stored uid. A successful reply opens
 * MyChange_NowChangeFragement with that id and closes this screen.
 */
package cn.com.daldebex.felicity.ProfessionalTest;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.daldebex.felicity.Change.MyChange_NowChangeFragement;
import cn.com.daldebex.felicity.ProfessionalTest.Adapter.MyWenJunAdapter;
import cn.com.daldebex.felicity.ProfessionalTest.Vo.MyResultVo;
import cn.com.daldebex.felicity.ProfessionalTest.Vo.MySuggestVo;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.solmetra.android.net.AsyncTaskCompleteNewListerner;
import cn.com.solmetra.android.net.BaseNetMap;
import cn.com.solmetra.android.net.HttpDataNewTask;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.util.SinException;
import cn.com.solmetra.android.widget.Dialogs;

import com.google.gson.Gson;
import com.tencent.mm.sdk.platformtools.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyXinLiCePingResultFragement extends BaseActivity implements View.OnTouchListener, View.OnClickListener
{

	private LayoutInflater mInflater;
	private BaseActivity superActivity;
	private View mCenterView;
	private Button ceping_gobackss;
	private TextView result_biaoti;
	private TextView result_duren;
	private TextView result_result;
	private TextView result_zhuanjia;
	private List<MyResultVo> myResultVos = new ArrayList<MyResultVo>();
	private List<MySuggestVo> mySuggestVos = new ArrayList<MySuggestVo>();
	private String biaoti;
	private String duren;

	private Dialog dialog;
	private ListView listViewsb;
	private MyWenJunAdapter myWenJunAdapter;

	private Button result_goto_gaibian;

	private int ids;
	private String uid;
	private int taskid = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ceping_main_jieguo);

		Bundle bundle = new Bundle();
		bundle = getIntent().getExtras();
		// Both the "biaoti" and "duern" keys must be present; otherwise the fields keep their
		// defaults of empty lists and null strings, so the headings stay blank and no suggestion
		// block appears.
		if (bundle != null && bundle.containsKey("biaoti")&& bundle.containsKey("duern"))
		{
			biaoti = bundle.getString("biaoti");
			duren = bundle.getString("duern");
			taskid = bundle.getInt("taskId");
			// Each list extra is expected to wrap the real list as its first element, which is
			// unwrapped and cast; a missing extra gives null here and an empty wrapper makes
			// get(0) throw.
			ArrayList lists = bundle.getParcelableArrayList("resultlist");
			myResultVos = (List<MyResultVo>) lists.get(0);
			ArrayList lists1 = bundle.getParcelableArrayList("suggestlist");
			mySuggestVos  = (List<MySuggestVo>) lists1.get(0);
		}
		
		// Views must be bound first, because InintDate writes into them.
		InintView();
		InintDate();

	}
	@Override
	public void onPause()
	{
		super.onPause();
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		try
		{
			myResultVos=null;
			mySuggestVos=null;
			myWenJunAdapter=null;
			System.gc();
		}
		catch (Exception e)
		{
		}

	}

	private void inintDatew()
	{
		this.uid = PreferencesUtil.getString(this, "uid", null);
		this.asyncTaskCompleteListerner.lauchNewHttpTask(2001, "http://203.0.113.10/app_set_user_taskexampaper.jsp", null);
	}

	private void InintView()
	{
		result_goto_gaibian = (Button)findViewById(R.id.result_goto_gaibian);
		result_goto_gaibian.setOnClickListener(this);
		sbcmcc = (LinearLayout)findViewById(R.id.sbcmcc);
		ceping_gobackss = (Button)findViewById(R.id.ceping_gobackss);
		ceping_gobackss.setOnClickListener(this);
		result_biaoti = (TextView)findViewById(R.id.result_biaoti);
		result_duren = (TextView)findViewById(R.id.result_duren);
		result_result = (TextView)findViewById(R.id.result_result);
		result_zhuanjia = (TextView)findViewById(R.id.result_zhuanjia);

	}

	private void InintDate()
	{
		result_biaoti.setText(biaoti);
		result_duren.setText(duren);
		// Descriptions are joined with no separator, and a null description adds the text "null".
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < myResultVos.size(); i++)
		{
			sb.append(myResultVos.get(i).getDes() + "");
		}
		Log.i("sb", "sb" + sb);
		SpannableString sp = new SpannableString("测试结果:  " + sb);
		// Colors characters 0 to 5, which is the four-character label plus its colon; the two
		// spaces and the joined descriptions keep the default color.
		sp.setSpan(new ForegroundColorSpan(Color.parseColor("#00a9b6")), 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		result_result.setText(sp);

		StringBuffer sb1 = new StringBuffer();
		// The suggestion block appears only when at least one suggestion exists. The button that
		// opens the dialog appears as soon as any suggestion carries a non-empty exam paper name.
		if (mySuggestVos.size() != 0)
		{
			sbcmcc.setVisibility(View.VISIBLE);

			for (int i = 0; i < mySuggestVos.size(); i++)
			{
				if (!TextUtils.isEmpty(mySuggestVos.get(i).getTaskExampaperName()))
				{
					result_goto_gaibian.setVisibility(View.VISIBLE);
				}
				Log.i("myResultVos.get(i).getDes()", mySuggestVos.get(i).getDes() + "");
				sb1.append(mySuggestVos.get(i).getDes() + "");
			}
			Log.i("sb", "sb" + sb1);
			System.out.println("length--->>>" + sb1.length());
			// A joined text of zero or one character hides both the block and the advice text; a
			// single suggestion with a one-character description is one such case. Longer text
			// gets the same five-character colored label as the result.
			if (sb1.length() == 1 || sb1.length() == 0)
			{
				sbcmcc.setVisibility(View.GONE);
				result_zhuanjia.setVisibility(View.GONE);
			}
			else
			{
				SpannableString sp1 = new SpannableString("专家建议:  " + sb1);
				sp1.setSpan(new ForegroundColorSpan(Color.parseColor("#EFA05A")), 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				result_zhuanjia.setText(sp1);
			}
		}
	}

	
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		return false;
	}

	/**
	 * Hides the fragment currently in content_container and adds the given one over it, recording
	 * the step on the back stack so Back brings the hidden one back.
	 */
	private void switchFragment(Fragment fragment)
	{
		Fragment f = getSupportFragmentManager().findFragmentById(R.id.content_container);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.hide(f);
		ft.add(R.id.content_container, fragment);
		ft.addToBackStack(null);
		ft.commit();
	}

	/**
	 * Builds a dialog whose list holds only suggestions that have an exam paper name. The filter
	 * removes entries from mySuggestVos itself, so the adapter and the click handler index the
	 * same shortened list, and later reads of the field also see it filtered.
	 */
	private void shows()
	{
		View view = LayoutInflater.from(MyXinLiCePingResultFragement.this).inflate(R.layout.xuuanzheshijun, null);
		dialog = new Dialogs(MyXinLiCePingResultFragement.this, R.style.MyDialogStyle);
		listViewsb = (ListView)view.findViewById(R.id.listViewsb);
		// Iterate backwards so removals don't skip the following entry
		for (int i = mySuggestVos.size() - 1; i >= 0; i--)
		{
			if(TextUtils.isEmpty(mySuggestVos.get(i).getTaskExampaperName()))
			{
				mySuggestVos.remove(i);
			}
		}
		Log.i("mySuggestVos", "mySuggestVos" + mySuggestVos.size());
		myWenJunAdapter = new MyWenJunAdapter(mySuggestVos, MyXinLiCePingResultFragement.this);
		listViewsb.setAdapter(myWenJunAdapter);
		listViewsb.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				dialog.dismiss();
				// The paper id must be stored before the request starts, because lauchNewHttpTask
				// reads ids when it fills the parameters.
				ids = mySuggestVos.get(position).getTaskExampaperId();
				inintDatew();
			}
		});

		dialog.setContentView(view);
		dialog.show();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			// Goes back by starting the main assessment screen anew and finishing this one.
			case R.id.ceping_gobackss:
				Intent intent = new Intent(MyXinLiCePingResultFragement.this, MyXinLiCePingMainFragement.class);
				startActivity(intent);
				android.util.Log.e("ceping_gobackss---", "MyXinLiCePingMainFragement");
				finish();
				break;
			case R.id.result_goto_gaibian:
				shows();
				break;
		}

	}

	/**
	 * Container for the expert-advice section; InintDate decides whether it is visible.
	 */
	private LinearLayout sbcmcc;

	/**
	 * Receives the callbacks for every request this screen sends: onPreExecute shows the loading
	 * dialog, and onTaskComplete or onOAException closes it.
	 */
	private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteListerner = new AsyncTaskCompleteNewListerner<String>()
	{

		public void onTaskComplete(int asyncTaskId, Map<String, Object> param, String result)
		{
			if (!TextUtils.isEmpty(result))
			{
				try
				{
					JSONObject json = new JSONObject(result);
					Gson gson = new Gson();
					// A reply counts as success only when its "result" field equals 1; any other
					// reply shows the server's errMsg.
					if (json != null && json.optInt("result") == 1)
					{
						switch (asyncTaskId)
						{
							case 2001:
								Bundle bundle = new Bundle();	
								Intent intent = new Intent(MyXinLiCePingResultFragement.this, MyChange_NowChangeFragement.class);
								// The chosen paper id travels under the key "number".
								bundle.putInt("number", ids);
								intent.putExtras(bundle);
								startActivity(intent);
								MyXinLiCePingResultFragement.this.finish();
								break;
							default:
								break;
						}
					}
					else
					{
						Toast.makeText(MyXinLiCePingResultFragement.this, json.optString("errMsg"), Toast.LENGTH_LONG).show();
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				Toast.makeText(MyXinLiCePingResultFragement.this, "获取失败！", Toast.LENGTH_LONG).show();
			}
			// Runs after every completion branch, including a parse failure, so the loading dialog
			// is dismissed whichever branch ran.
			closeDialog();
		}

		public void onPreExecute(int asyncTaskId, String url, Map<String, Object> param)
		{
			showDialog();
		}

		public void onOAException(int asyncTaskId, SinException e)
		{
			Toast.makeText(MyXinLiCePingResultFragement.this, e.getMessage(), Toast.LENGTH_LONG).show();
			closeDialog();
		}

		// Fills the request parameters by task id, passes the map to BaseNetMap.DefMap, then
		// starts an HttpDataNewTask that reports back to this same listener. For 2001 it sends uid
		// and ids (as taskExamPaperId), so both must be set beforehand.
		public void lauchNewHttpTask(int asyncTaskId, String url, Map<String, Object> param)
		{
			if (param == null)
				param = new HashMap<String, Object>();
			switch (asyncTaskId)
			{
				case 2001:
					param.put("uid", uid);
					param.put("taskExamPaperId", ids);
					break;
			}
			BaseNetMap.DefMap(param);
			HttpDataNewTask dataTask = new HttpDataNewTask(this, param, url, asyncTaskId, MyXinLiCePingResultFragement.this);
			dataTask.execute();
		}
	};
	
}
