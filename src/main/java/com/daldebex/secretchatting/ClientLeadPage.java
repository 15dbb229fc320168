/*
 * Guide screen where the client picks one of four topic buttons before entering
 * SecretChattingClientActivity. A single Intent is built at start-up with Choose set to
 * COMPREHENSIVE. Each topic click overwrites that extra and moves the selected background from the
 * previously chosen button to the clicked one. The enter button copies isDone and cid from the
 * incoming intent, starts the chat activity and finishes this page. selectButton tracks the
 * highlighted topic and starts at 1, matching the initial Choose value.
 */
package com.daldebex.secretchatting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.com.daldebex.felicity.R;
import cn.com.solmetra.android.widget.SinPullToRefreshListView;

import com.umeng.analytics.MobclickAgent;

/**
 * 客户引导页
 */
public class ClientLeadPage extends Activity implements View.OnClickListener {

	private Button sex;
	private Button familydispute;
	private Button comprehensive;
	private Button pressure;
	private Button enter;
	private Intent intent;
	
	/**
	 * Topic codes sent as the Choose extra and stored in selectButton; setButtonPic switches on
	 * them to find the button to clear.
	 */
	public static final int COMPREHENSIVE=1;
	public static final int PRESSURE=2;
	public static final int SEX=3;
	public static final int FAMILYDISPUTE=4;

	public static final int ENTER=5;
	
	private SinPullToRefreshListView pull;
	
	private boolean isChooseType = false;

	public int selectButton = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.client_secretchatting_lead_page);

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
		// Created once and reused, so the latest Choose value persists until enter sends it; the
		// COMPREHENSIVE default means entering without any click still carries a topic.
		intent = new Intent(this, SecretChattingClientActivity.class);
		intent.putExtra("Choose", COMPREHENSIVE);

		comprehensive = (Button) findViewById(R.id.button1);
		pressure = (Button) findViewById(R.id.button2);
		sex = (Button) findViewById(R.id.button3);
		familydispute = (Button) findViewById(R.id.button4);
		enter = (Button) findViewById(R.id.button5);
		
		familydispute.setOnClickListener(this);
		comprehensive.setOnClickListener(this);
		pressure.setOnClickListener(this);
		enter.setOnClickListener(this);
		sex.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button3:
			intent.putExtra("Choose", SEX);
			// Clicking the already selected topic leaves the backgrounds alone; otherwise the old
			// choice is cleared before selectButton is updated, because setButtonPic needs the
			// previous value.
			if(selectButton != SEX){
				setButtonPic(sex,selectButton);
				selectButton = SEX;
			}
			break;
		case R.id.button2:
			intent.putExtra("Choose", PRESSURE);
			if(selectButton != PRESSURE){
				setButtonPic(pressure,selectButton);
				selectButton = PRESSURE;
			}
			break;
		case R.id.button1:
			intent.putExtra("Choose", COMPREHENSIVE);
			if(selectButton != COMPREHENSIVE){
				setButtonPic(comprehensive,selectButton);
				selectButton = COMPREHENSIVE;
			}
			break;
		case R.id.button4:
			intent.putExtra("Choose", FAMILYDISPUTE);
			if(selectButton != FAMILYDISPUTE){
				setButtonPic(familydispute,selectButton);
				selectButton = FAMILYDISPUTE;
			}
			break;
		case R.id.button5:
			// Defaults of false and 0 apply when this page was started without these extras.
			intent.putExtra("isDone", getIntent().getBooleanExtra("isDone", false));
			intent.putExtra("cid", getIntent().getIntExtra("cid", 0));
			startActivity(intent);
			finish();
			break;
		}
	}
	
	/**
	 * The selectButton parameter shadows the field and holds the previous code: that button gets
	 * the unselected background and btn gets the selected one. Example: moving from PRESSURE (2)
	 * to SEX clears the pressure button and highlights sex. A code outside 1 to 4 changes nothing.
	 */
	private void setButtonPic(Button btn,int selectButton){
		switch(selectButton){
		case COMPREHENSIVE:
			comprehensive.setBackgroundResource(R.drawable.secret_chatting_leadpage_unselect_button);
			btn.setBackgroundResource(R.drawable.secret_chatting_leadpage_select_button);
			break;
		case PRESSURE:
			pressure.setBackgroundResource(R.drawable.secret_chatting_leadpage_unselect_button);
			btn.setBackgroundResource(R.drawable.secret_chatting_leadpage_select_button);
			break;
		case SEX:
			sex.setBackgroundResource(R.drawable.secret_chatting_leadpage_unselect_button);
			btn.setBackgroundResource(R.drawable.secret_chatting_leadpage_select_button);
			break;
		case FAMILYDISPUTE:
			familydispute.setBackgroundResource(R.drawable.secret_chatting_leadpage_unselect_button);
			btn.setBackgroundResource(R.drawable.secret_chatting_leadpage_select_button);
			break;
		}
	}
}
