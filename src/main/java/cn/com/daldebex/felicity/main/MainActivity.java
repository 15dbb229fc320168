/*
 * Shows the main screen: a bottom tab bar of tappable icon layouts above a container that holds
 * fragments. onCreate binds the views first, because the next steps depend on them. It then
 * restyles the tabs from an optional launch bundle, reads two int extras and saves the display
 * size into the static SConstants fields. Last, it publishes itself through the static app field.
 * A tap on the home or camera tab recolours the icons and finishes this activity; the camera tab
 * first starts another screen. skipFragment stacks fragments over the current one on the back
 * stack, and switchFragment clears that stack and replaces the content. showExitAlert reads the
 * saved screen size, so reGetWH must run before it.
 */
package cn.com.daldebex.felicity.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.SConstants;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.daldebex.felicity.camera.DiscoverCaptureFragment;
import cn.com.daldebex.felicity.index.listener.SkipFragmentListener;
import cn.com.solmetra.android.net.AsyncTaskCompleteListener;
import cn.com.solmetra.android.util.AppUpdateTask;
import cn.com.solmetra.android.util.LogUtil;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.widget.ShareMenuDialog;

import com.umeng.analytics.MobclickAgent;

/**
 * 应用主要框架
 * 
 */
public class MainActivity extends BaseActivity implements View.OnClickListener,
		SkipFragmentListener {
	/**
	 * Assigned at the end of onCreate, so getApp returns null before any instance has been created
	 * and otherwise returns the most recently created one.
	 */
	private static MainActivity app;
	protected final String TAG = LogUtil.makeLogTag(MainActivity.class);
	double _x_size, _y_size;
	private AppUpdateTask appUpdateTask;
	private AsyncTaskCompleteListener<String> asyncTaskCompleteListener;
	private Bundle mObjBundle;
	private  int obj;
	// 菜单按钮
	private RadioButton xinshangBtn, faxianBtn, gaibianBtn, huzhuBtn;
	private RadioGroup radioGroup;
	private Button woBtn;
	private int style;
	private int theme;
	private LinearLayout xiangshang_ly, faxian_ly, qingshu_ly, shezi_ly,
			gaibian_ly, ccsm, xmlsdc;
	private ImageView xiangshang, faxian, qingshu, shezi, gaibian;
	private int Biaojiyemian;
	private int changetiaozhuang;
	private int CameraAnimation;
	private long firstTime = 0;
	private int ids;
    private TextView xiangshang_tx,faxian_tx,qingshu_tx,shezi_tx,gaibian_tx;

	public int getInstation() {
		return instation;
	}

	public void setInstation(int instation) {
		this.instation = instation;
	}

	public static MainActivity getApp() {
		return app;
	}

	public static void setApp(MainActivity app) {
		MainActivity.app = app;
	}

	/**
	 * Plain int flag exposed only through getInstation and setInstation; nothing in this class
	 * reads it.
	 */
	private int instation;// 标志位

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		initView();
		// Must follow initView, because it styles the image, layout and text views that initView
		// looks up.
		highlightTabFromBundle();
		initFragment();
		// Runs before any exit dialog can be built, since showExitAlert sizes that dialog from the
		// static screen fields set here.
		reGetWH();
		app = this;
		android.util.Log.i("Biaojiyemians", "Biaojiyemianadasdaasas");

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with MobclickAgent.onResume in onResume so the analytics agent can track when this
		// screen is visible.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Bundle.getInt returns 0 for a missing key, so only an explicit "biaoshi" value of 1 selects
	 * the emotional tab: it gets the mainbeji1 background and white text, and the others get
	 * mainbeji and grey text. A missing bundle or any other value keeps the layout's defaults.
	 */
	private void highlightTabFromBundle() {
		mObjBundle = getIntent().getBundleExtra("erb.unicomedu.obj.bundle");
		if (mObjBundle != null) {
			obj = mObjBundle.getInt("biaoshi");
			Log.i("obj", "obj" + obj);
			if (obj == 1) {
				xiangshang.setBackgroundResource(R.drawable.xianhsang);
				faxian.setBackgroundResource(R.drawable.faxian1);
				qingshu.setBackgroundResource(R.drawable.qingsu1);
				shezi.setBackgroundResource(R.drawable.shezi);
				gaibian.setBackgroundResource(R.drawable.gaibian1);

				xiangshang_ly.setBackgroundResource(R.drawable.mainbeji);
				faxian_ly.setBackgroundResource(R.drawable.mainbeji);
				qingshu_ly.setBackgroundResource(R.drawable.mainbeji1);
				shezi_ly.setBackgroundResource(R.drawable.mainbeji);
				gaibian_ly.setBackgroundResource(R.drawable.mainbeji);
				xiangshang_tx.setTextColor(0xff9d9d9d);
				faxian_tx.setTextColor(0xff9d9d9d);
				qingshu_tx.setTextColor(0xffffffff);
				shezi_tx.setTextColor(0xff9d9d9d);
				gaibian_tx.setTextColor(0xff9d9d9d);
			 
			}
			
		}
	}

	private void showShare() {
		// Any existing "share_dialog" fragment is removed in the same transaction that shows the
		// new one, so only one share menu carries that tag; show() commits the transaction.
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		Fragment prev = getSupportFragmentManager().findFragmentByTag(
				"share_dialog");
		if (prev != null) {
			ft.remove(prev);
		}
		index_dialog = new ShareMenuDialog();
		index_dialog.show(ft, "share_dialog");
	}

	private DialogFragment index_dialog;

	private void initView() {
		xinshangBtn = (RadioButton) findViewById(R.id.xinshang_btn);
		faxianBtn = (RadioButton) findViewById(R.id.faxian_btn);
		gaibianBtn = (RadioButton) findViewById(R.id.gaibian_btn);
		huzhuBtn = (RadioButton) findViewById(R.id.huzhu_btn);

		xiangshang_tx=(TextView) findViewById(R.id.main_xianshang_textView1);
		faxian_tx=(TextView) findViewById(R.id.main_faxian_textView2);
		qingshu_tx=(TextView) findViewById(R.id.main_qingshu_textView2);
		shezi_tx=(TextView) findViewById(R.id.main_shezi_textView2);
		gaibian_tx=(TextView) findViewById(R.id.main_gaibian_textView2);
		woBtn = (Button) findViewById(R.id.wo_btn);
		xiangshang_ly = (LinearLayout) findViewById(R.id.mainPage);
		faxian_ly = (LinearLayout) findViewById(R.id.cameraPage);
		qingshu_ly = (LinearLayout) findViewById(R.id.emotionalPage);
		shezi_ly = (LinearLayout) findViewById(R.id.mian_shezi_ly);
		xiangshang_ly.setOnClickListener(this);
		faxian_ly.setOnClickListener(this);
		qingshu_ly.setOnClickListener(this);
		shezi_ly.setOnClickListener(this);
		xiangshang = (ImageView) findViewById(R.id.main_xianshang);
		faxian = (ImageView) findViewById(R.id.main_faxian);
		qingshu = (ImageView) findViewById(R.id.main_qingshu);
		shezi = (ImageView) findViewById(R.id.main_shezi);
		gaibian = (ImageView) findViewById(R.id.main_gaibian);

		gaibian_ly = (LinearLayout) findViewById(R.id.mutualAidPage);
		gaibian_ly.setOnClickListener(this);
		ccsm = (LinearLayout) findViewById(R.id.ccsm);
		xmlsdc = (LinearLayout) findViewById(R.id.xmlsdc);

	}

	/**
	 * Writes the default display's pixel width and height into global static fields, replacing the
	 * values from any earlier call.
	 */
	public void reGetWH() {
		// 获取手机dislpay参数
		getWindowManager().getDefaultDisplay();
		SConstants.screenW = getWindow().getWindowManager()
				.getDefaultDisplay().getWidth();
		SConstants.screenH = getWindowManager().getDefaultDisplay()
				.getHeight();

	}

	public void initFragment() {

		// Both extras read as 0 when the key is absent; the values are only stored in fields and
		// logged here.
		Biaojiyemian = getIntent().getExtras().getInt("Biaojiyemian");
		changetiaozhuang = getIntent().getExtras().getInt("changetiaozhuang");
		android.util.Log.i("Biaojiyemians", "Biaojiyemianadas"
				+ changetiaozhuang);
		switch (Biaojiyemian) {
		case 0:

		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		return super.onTouchEvent(event);
	}

	/**
	 * Builds a dialog anchored to the bottom of the screen at 80% of the screen width and 50% of
	 * its height. For example, a 1080x1920 screen gives 864x960. Confirm finishes the activity and
	 * cancel only dismisses the dialog.
	 */
	private void showExitAlert() {

		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		// The window is set up after show(), so the custom index_exit_diaolog layout replaces the
		// dialog's default content instead of being overwritten by it.
		Window window = dlg.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// 设置窗口内容
		window.setContentView(R.layout.index_exit_diaolog);
		// 设置位置
		window.setGravity(Gravity.BOTTOM);
		// 设置宽高
		lp.width = (int) (0.8 * SConstants.screenW);
		lp.height = (int) (0.5 * SConstants.screenH);
		window.setAttributes(lp);
		Button index_quding = (Button) window.findViewById(R.id.index_quding);
		index_quding.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button index_quxiao = (Button) window.findViewById(R.id.index_quxiao);
		index_quxiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
	}


	// show fragment
	private void switchFragment(Fragment fragment) {
		// The entry count is read once, then one pop is queued per entry, so every fragment
		// stacked by skipFragment is dropped before the container content is replaced.
		int count = getSupportFragmentManager().getBackStackEntryCount();
		for (int i = 0; i < count; i++) {
			getSupportFragmentManager().popBackStack();
		}
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.replace(R.id.content_container, fragment);
		ft.commit();
	}

	@Override
	public void onClick(View v) {
		// Only the home, camera and settings ids have cases; gaibian_ly is registered but its id
		// matches no case, so tapping it does nothing.
		switch (v.getId()) {
		case R.id.mainPage:
			Log.i("tiao", "跳转");
			xiangshang.setBackgroundResource(R.drawable.main_page);
			faxian.setBackgroundResource(R.drawable.xiangjihui);
			qingshu.setBackgroundResource(R.drawable.qingxutiaojihui);
			gaibian.setBackgroundResource(R.drawable.huzhuhui);
			xiangshang_tx.setTextColor(0xff00a9b6);
			faxian_tx.setTextColor(0xff9d9d9d);
			qingshu_tx.setTextColor(0xff9d9d9d);
			gaibian_tx.setTextColor(0xff9d9d9d);
			// After the highlight, the home tab just finishes this screen, which returns to
			// whatever activity lies beneath it.
			MainActivity.this.finish();

			break;

		case R.id.cameraPage:
			CameraAnimation = 1;
			// The value 1 is saved in preferences rather than kept only in the field, so it
			// outlives this activity once it finishes below.
			PreferencesUtil.setInt(this, "CameraAnimation", CameraAnimation);
			Log.i("tiao", "跳转");
			xiangshang.setBackgroundResource(R.drawable.zhuyehui);
			faxian.setBackgroundResource(R.drawable.camera_page);
			qingshu.setBackgroundResource(R.drawable.qingxutiaojihui);
			gaibian.setBackgroundResource(R.drawable.huzhuhui);
			xiangshang_tx.setTextColor(0xff9d9d9d);
			faxian_tx.setTextColor(0xff00a9b6);
			qingshu_tx.setTextColor(0xff9d9d9d);
			shezi_tx.setTextColor(0xff9d9d9d);
			gaibian_tx.setTextColor(0xff9d9d9d);
			// DiscoverCaptureFragment is started as an Activity through an explicit Intent, and
			// this screen then finishes so it is not left on the task stack.
			Intent intent = new Intent(MainActivity.this,
					DiscoverCaptureFragment.class);
			MainActivity.this.startActivity(intent);
			MainActivity.this.finish();
			break;
		case R.id.mian_shezi_ly:
			Log.i("tiao", "跳转");
			break;
		}

	}

	/**
	 * Public hook so other code holding the instance from getApp can finish this screen.
	 */
	public void close() {
		finish();
	}

	@Override
	public void skipFragment(Fragment fragment) {
		Fragment f = getSupportFragmentManager().findFragmentById(
				R.id.content_container);
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		if (f != null) {
			ft.hide(f);
		}
		ft.add(R.id.content_container, fragment);
		ft.addToBackStack(null);
		ft.commit();
	}

}
