/*
 * Drives the face-capture screen: it plays an intro animation and shows yesterday's statistics,
 * takes a photo with the camera or crops one picked from the gallery, and hands the image on to a
 * preview or submit screen. The persisted flag "biaojidonghua" picks how the screen starts. A
 * value of 1 goes through initData, and a value of 2 reloads the cropped photo saved by
 * setPicToView. Both start paths send status request 2002, which sets isCapture and
 * captureStatusCount. Those two values are later passed to DiscoverYuLan. Uploads use request
 * 2001, and both requests go through the shared asyncTaskCompleteListener.
 */
package cn.com.daldebex.felicity.discover;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.daldebex.felicity.BaseApplication;
import cn.com.daldebex.felicity.EmotionalTraining.MyEmotionalTrainingMainActivi;
import cn.com.daldebex.felicity.MoodWall.MyMoodWallActivity;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.SConstants;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.daldebex.felicity.confide.MyTiziFragment;
import cn.com.daldebex.felicity.db.DataBaseOpertionHelper;
import cn.com.daldebex.felicity.index.listener.SkipFragmentListener;
import cn.com.solmetra.android.net.AsyncTaskCompleteListener;
import cn.com.solmetra.android.net.BaseNetMap;
import cn.com.solmetra.android.net.HttpDataTask;
import cn.com.solmetra.android.net.HttpDataTaskPostFile;
import cn.com.solmetra.android.util.AndroidUtil;
import cn.com.solmetra.android.util.LogUtil;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.util.SinException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs as an Activity (it extends BaseActivity) and serves as the click listener for the
 * navigation bar, capture controls and popup menu; onTouch closes that menu.
 */
public class DiscoverCaptureFragment extends BaseActivity implements View.OnClickListener,View.OnTouchListener{
	protected static final String TAG = "DiscoverCaptureFragment";
	private CameraPreview captureView;
    private Camera mCamera;
    /**
     * While true, the capture button restarts the camera preview instead of taking a picture; that
     * button's handler clears it.
     */
    private boolean isPreview = false;
    /**
     * Path of the image used for upload and preview. Capture and crop set it to the fixed
     * face-photo path, and start path 2 reads it from the "Imagedddd" preference. Upload refuses
     * to run while it is null.
     */
    private String imgFilePath;
    private Button pzhao;
    private Button upload_btn;
    private ImageView preview_img;
    private String uid;
    private ImageView go_back;
    private Bundle mObjBundle;
    private SkipFragmentListener skipFragment;
    private TextView history_curve_img; 
    /**
     * Formats the current day into toDay, which request 2002 sends as both fromDate and toDate so
     * the status query covers a single day.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private String toDay;
    /**
     * True when request 2002 returned at least one status record; passed to the preview screen as
     * "biaoji".
     */
    private boolean isCapture;
    private DataBaseOpertionHelper baseOpertionHelper;
    private Button tuku;
    private TextView percenat;
    private int yesterdayTakePhoto;
    private ImageView menuBtn;
    private PopupWindow switchMenu;
    private View switchView;
    private int yOff;
    private int xOff;
    private TextView percentTxt;
    private TextView discover_deren;
    private LinearLayout donghua;
    private int donghuacishu3;
    private ImageView yipaijingru_bj;
    protected Animation animation1;
    protected Animation animation2;
    protected Animation animation;
    private int TodyTakePhoto;
    private LayoutInflater mInflater;
    private View addhead;
    private LinearLayout headerContainer;
    private RelativeLayout paizhao_rl; 
    /**
     * Number of status records returned by request 2002, passed to the preview screen as "ssd";
     * the flag==1 paths force it to 1.
     */
    private int captureStatusCount = 0;
    
    private ImageView xiangshang,faxian,qingshu,gaibian;
    private TextView xiangshang_tx,faxian_tx,qingshu_tx,gaibian_tx;
    private LinearLayout xiangshang_ly, faxian_ly,qingshu_ly,gaibian_ly;
    /**
     * Menu toggle state for menuBtn: 1 means the popup is closed and the next tap opens it, 0
     * means it is open.
     */
    private int dianji = 1;

    private int flag;
    private String imgFilePaths;
    private Bitmap bitmaps;
    private ImageView tukuyulan;
    private int biaojidonghua;
    /**
     * Same file path that setPicToView and onPictureTaken write, so start path 2 can show the last
     * saved photo.
     */
    private String biaojiimage = "/sdcard/face_photo.jpg";
    private Bitmap bitmap;
    private TextView go_xinqiangqiang_tx;
    private String Imagedddd;
    private Context context;
	public double angry;
	public double calm;
	public double confused;
	public double disgust;
	public double happy;
	public double sad;
	public double surprised;
	/**
	 * Shutter sound played in onPictureTaken; it is created only on the two start paths of
	 * inintdatas and released in onDestroy.
	 */
	private MediaPlayer music;
    private Handler mHandler;
    /**
     * Chooses the start path from the persisted "biaojidonghua" value. Any value other than 1 or
     * 2, including the default 0, only sets up the database helper, so no sound player is created
     * and no status request is sent.
     */
    private void inintdatas() {
		          baseOpertionHelper = DataBaseOpertionHelper.getInstance(DiscoverCaptureFragment.this);
		          biaojidonghua = PreferencesUtil.getInt(DiscoverCaptureFragment.this, "biaojidonghua", 0);
		          System.out.println("biaojidonghua=="+biaojidonghua);
		          if (biaojidonghua == 1) {
		        	  // 如果被标记到了，就主动触发数据加载
		        	  initData();
		          } else if (biaojidonghua == 2) {
		        	  preview_img.setVisibility(View.GONE);
		        	  // Value 2 is written by setPicToView after a gallery crop. The cropped photo
		        	  // is shown again, and the camera view and controls appear at once, without
		        	  // the intro animation.
		        	  Bitmap bitMap = BitmapFactory.decodeFile(biaojiimage);
		        	  preview_img.setImageBitmap(bitMap);
		        	  preview_img.setVisibility(View.VISIBLE);
		        	  captureView.setVisibility(View.VISIBLE);
		        	  paizhao_rl.setVisibility(View.VISIBLE);

		        	  music=MediaPlayer.create(DiscoverCaptureFragment.this, R.raw.music);
		        	   uid = PreferencesUtil.getString(DiscoverCaptureFragment.this, "uid", null);
		        	   // Takes the upload path from preferences here rather than from the cropped
		        	   // file, so a null value blocks the upload button until a new photo is
		        	   // taken.
		        	   imgFilePath = PreferencesUtil.getString(DiscoverCaptureFragment.this, "Imagedddd", null);
		        	   toDay = sdf.format(new Date());
		        	   // Refreshes isCapture and captureStatusCount for today; the response
		        	   // arrives later in onTaskComplete.
		        	   asyncTaskCompleteListener.lauchNewHttpTask(2002,"http://203.0.113.10/app_get_user_irstatus.jsp",null);
		          }
			}
	/**
	 * Full start path for value 1. It creates the sound player, shows yesterday's success share
	 * from the stored counters, starts the status request, and chains the intro animations that
	 * finally reveal the camera view and preview image.
	 */
	private void initData() {
		music=MediaPlayer.create(DiscoverCaptureFragment.this, R.raw.music);
		baseOpertionHelper = DataBaseOpertionHelper.getInstance(DiscoverCaptureFragment.this);
  	    // Both counters are read as floats so the division below keeps its fraction instead of
  	    // truncating to 0.
  	    float sNum = PreferencesUtil.getInt(DiscoverCaptureFragment.this, "sNum", 0);
  	    float tNum = PreferencesUtil.getInt(DiscoverCaptureFragment.this, "tNum", 0);
  	    yesterdayTakePhoto = PreferencesUtil.getInt(DiscoverCaptureFragment.this, "yesterdayTakePhoto", 0);
  	    // For sNum 3 and tNum 4 this gives 3/4*100 = 75. With tNum 0 the float division yields NaN
  	    // or Infinity, which the int cast turns into 0 or Integer.MAX_VALUE.
  	    int percent=(int) (sNum / tNum * 100);
  	    System.out.println("yesterdayTakePhoto=="+yesterdayTakePhoto);
  	    // With no photo yesterday, the percentage and its label are hidden and a reminder text is
  	    // shown instead.
  	    if (yesterdayTakePhoto <= 0) {
  	    	 percentTxt.setVisibility(View.GONE);
  	    	discover_deren.setVisibility(View.GONE);
  	    	percenat.setText("亲，昨天你没有测试哦，伙伴们都很想你");
  	    } else {
  	    	 percentTxt.setVisibility(View.VISIBLE);
	    	discover_deren.setVisibility(View.VISIBLE);
  	    	percentTxt.setText(percent+"%");
  	    }
   
        uid = PreferencesUtil.getString(DiscoverCaptureFragment.this, "uid", null);
        toDay = sdf.format(new Date());
        asyncTaskCompleteListener.lauchNewHttpTask(2002,"http://203.0.113.10/app_get_user_irstatus.jsp",null);
    	// Counts how often the long intro has played. For the first three starts (values 0, 1, 2)
    	// the counter is raised and stored, and the extra "shudonganim" stage runs before the
    	// fade.
    	donghuacishu3 = PreferencesUtil.getInt(DiscoverCaptureFragment.this, "donghuacishu3", 0);
	  		if(donghuacishu3<3){
	  			donghuacishu3+=1;
	  			PreferencesUtil.setInt(DiscoverCaptureFragment.this, "donghuacishu3", donghuacishu3);
	  			yipaijingru_bj.setVisibility(View.VISIBLE);
				   // Stage one: the animation is attached to yipaijingru_bj, and its end listener
				   // starts the fade of donghua, so the stages play strictly one after another.
				   animation = AnimationUtils.loadAnimation(DiscoverCaptureFragment.this,R.anim.shudonganim);
	                yipaijingru_bj.setAnimation(animation);
	                animation.setAnimationListener(new Animation.AnimationListener() {
						
						@Override
						public void onAnimationStart(Animation animation) {
						}
						
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
						
						@Override
						public void onAnimationEnd(Animation animation) {
							 // Each stage hides its own view in onAnimationEnd before the next one
							 // starts; otherwise the finished overlay would stay over the camera
							 // view.
							 yipaijingru_bj.setVisibility(View.GONE);
					
							  animation1 = AnimationUtils.loadAnimation(DiscoverCaptureFragment.this,R.anim.my_alpha_action);
						        //执行动画
								donghua.startAnimation(animation1);
								  animation1.setAnimationListener(new Animation.AnimationListener() {
										
										@Override
										public void onAnimationStart(Animation animation) {
										}
										
										@Override
										public void onAnimationRepeat(Animation animation) {
										}
										
										@Override
										public void onAnimationEnd(Animation animation) {
											 // The camera view and capture controls become visible
											 // only here, after the fade, so the user cannot take
											 // a photo while the intro is still running.
											 donghua.setVisibility(View.GONE);
											 captureView.setVisibility(View.VISIBLE);
											 paizhao_rl.setVisibility(View.VISIBLE);

								        
								        animation2 = AnimationUtils.loadAnimation(DiscoverCaptureFragment.this,R.anim.my_alpha_action1);
								        captureView.startAnimation(animation2);
								        
								         animation2.setAnimationListener(new Animation.AnimationListener() {
												
												@Override
												public void onAnimationStart(Animation animation) {
												}
												
												@Override
												public void onAnimationRepeat(Animation animation) {
												}
												
												@Override
												public void onAnimationEnd(Animation animation) {
													// The preview image appears last, once the camera
													// view's fade-in has ended.
													preview_img.setVisibility(View.VISIBLE);

												}
											});
										}
									});
							
						}
					});
	  		}else{
	  			
	  			// From the fourth start on, the first stage is skipped and the same fade, reveal
	  			// and preview chain runs directly.
	  			animation1 = AnimationUtils.loadAnimation(DiscoverCaptureFragment.this,R.anim.my_alpha_action);
	  	        //执行动画
	  			donghua.startAnimation(animation1);
	  			 animation1.setAnimationListener(new Animation.AnimationListener() {
						
						@Override
						public void onAnimationStart(Animation animation) {
						}
						
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
						
						@Override
						public void onAnimationEnd(Animation animation) {
							 donghua.setVisibility(View.GONE);
							 captureView.setVisibility(View.VISIBLE);
							 paizhao_rl.setVisibility(View.VISIBLE);

				        
				        animation2 = AnimationUtils.loadAnimation(DiscoverCaptureFragment.this,R.anim.my_alpha_action1);
				        captureView.startAnimation(animation2);
				        
				         animation2.setAnimationListener(new Animation.AnimationListener() {
								
								@Override
								public void onAnimationStart(Animation animation) {
								}
								
								@Override
								public void onAnimationRepeat(Animation animation) {
								}
								
								@Override
								public void onAnimationEnd(Animation animation) {
									preview_img.setVisibility(View.VISIBLE);

								}
							});
						}
					});
	  		
	        
	  		}
           
       
	}

	 @Override
	     protected void onCreate(Bundle savedInstanceState) {
	         super.onCreate(savedInstanceState);
	         setContentView(R.layout.discover_capture_fragment);
	         mInflater = LayoutInflater.from(DiscoverCaptureFragment.this);

	         initView();
	         inintdatas();
	         initMenu();
	     }
	     
		/**
		 * Inflates the shared navigation bar into the "addviews" container and binds the tab,
		 * capture, upload, gallery and menu views to this listener.
		 */
		private void initView() {
			 //导航栏
	         addhead = mInflater.inflate(R.layout.main, null);
	         headerContainer =(LinearLayout)findViewById(R.id.addviews) ;
	         headerContainer.addView(addhead);
	         xiangshang_ly = (LinearLayout) findViewById(R.id.main_xianshang_ly);
	         faxian_ly = (LinearLayout) findViewById(R.id.main_faxian_ly);
	         qingshu_ly = (LinearLayout) findViewById(R.id.main_qingshu_ly);
	         gaibian_ly = (LinearLayout) findViewById(R.id.main_gaibian_ly);
	         xiangshang = (ImageView) findViewById(R.id.main_xianshang);
	         faxian = (ImageView) findViewById(R.id.main_faxian);
	         qingshu = (ImageView) findViewById(R.id.main_qingshu);
	         gaibian = (ImageView) findViewById(R.id.main_gaibian);
	         xiangshang_tx = (TextView) findViewById(R.id.main_xianshang_textView1);
	         faxian_tx = (TextView) findViewById(R.id.main_faxian_textView2);
	         qingshu_tx = (TextView) findViewById(R.id.main_qingshu_textView2);
	         gaibian_tx = (TextView) findViewById(R.id.main_gaibian_textView2);
	         
	         xiangshang_ly.setOnClickListener(this);
	         faxian_ly.setOnClickListener(this);
	         qingshu_ly.setOnClickListener(this);
	         gaibian_ly.setOnClickListener(this);
	         //导航栏
	         tukuyulan = (ImageView) findViewById(R.id.tukuyuyan);
	         yipaijingru_bj = (ImageView) findViewById(R.id.yipaijingru_bj);
			 pzhao = (Button) findViewById(R.id.pzhao);
		     upload_btn = (Button) findViewById(R.id.upload_btn);
		     tuku = (Button) findViewById(R.id.tuku);
		     go_xinqiangqiang_tx = (TextView) findViewById(R.id.go_xinqiangqiang_tx);
		     go_xinqiangqiang_tx.setOnClickListener(this);
	        percenat = (TextView) findViewById(R.id.percent);
	        discover_deren = (TextView) findViewById(R.id.discover_deren);
	        menuBtn = (ImageView) findViewById(R.id.menu_btn);
	        history_curve_img = (TextView) findViewById(R.id.history_curve_img);
	        // Swaps the left icon of the history label between pressed and released images while
	        // it is touched.
	        history_curve_img.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						Drawable img = getResources().getDrawable(
								R.drawable.question_down);
						// setCompoundDrawables uses the drawable's own bounds, so they must be set
						// first or the icon would not show.
						img.setBounds(0, 0, img.getMinimumWidth(),
								img.getMinimumHeight());
						history_curve_img.setCompoundDrawables(img, null, null,
								null);
						break;
					case MotionEvent.ACTION_UP:
						Drawable img1 = getResources().getDrawable(
								R.drawable.question_up);
						img1.setBounds(0, 0, img1.getMinimumWidth(),
								img1.getMinimumHeight());
						history_curve_img.setCompoundDrawables(img1, null, null,
								null);
						break;
					default:
						break;
					}
					
					// Returning false lets the click listener registered below still receive the
					// tap.
					return false;
				}
			});
	        preview_img = (ImageView) findViewById(R.id.preview_img);
	        percentTxt = (TextView) findViewById(R.id.percent_num);
	        history_curve_img.setOnClickListener(this);
	        donghua = (LinearLayout) findViewById(R.id.discover_donghua_linearLayout1);

	        upload_btn.setOnClickListener(this);
	        tuku.setOnClickListener(this);
	        
	        paizhao_rl = (RelativeLayout) findViewById(R.id.paizhao_rl);
	        pzhao.setOnClickListener(this);
	        menuBtn.setOnClickListener(this);
	        preview_img.setOnClickListener(this);
	        captureView = (CameraPreview) findViewById(R.id.capture_view); 
	        // Marks the camera tab as the current tab in the navigation bar.
	        faxian.setBackgroundResource(R.drawable.xiangjilv);//相机绿
	       
		}
		/**
		 * Builds the popup menu once; its two entries share onClick, and the offsets come from
		 * dimension resources for showMenu.
		 */
		private void initMenu() {
			switchView = mInflater.inflate(R.layout.discover_menu, null);
	        switchMenu = new PopupWindow(switchView, ViewGroup.LayoutParams.WRAP_CONTENT,
	                ViewGroup.LayoutParams.WRAP_CONTENT);
	        switchView.findViewById(R.id.capture_menu_txt).setOnClickListener(this);
	        switchView.findViewById(R.id.yizhao_menu_txt).setOnClickListener(this);
	          // Lets a touch outside the popup close it.
	          switchMenu.setOutsideTouchable(true);
	          xOff = getResources().getDimensionPixelOffset(R.dimen.ever_day_menu_xOff);
	         yOff = getResources().getDimensionPixelOffset(R.dimen.ever_day_menu_yOff);
		}
	
	     /**
	      * Dispatches every registered view by id. Most navigation branches call finish() after
	      * startActivity, so this screen is not kept on the back stack.
	      */
	     @Override
	     public void onClick(View v) {
	         switch (v.getId()) {
	             case R.id.menu_btn:
	 				// Toggles the popup and swaps the menu icon, flipping dianji so the next tap
	 				// does the opposite.
	 				if(dianji == 1){
	 			         showMenu(v);
	 			         v.setBackgroundResource(R.drawable.xiangshangtitle1);  
	 		         dianji = 0;
	 		         }else{
	 		        	hideMenu();
	 		        	 dianji = 1;
	 		         	v.setBackgroundResource(R.drawable.ever_day_menu); 
	 		         }
	 	               break;
	            case R.id.yizhao_menu_txt:
	            	  hideMenu();
	            	  TodyTakePhoto = PreferencesUtil.getInt(DiscoverCaptureFragment.this, "TodyTakePhoto", 0);
	    		        // With no stored question for today and a stored today-photo count of 0 or
	    		        // less, the user goes to the DiscoverYiZhaoFragment screen. Otherwise the
	    		        // user goes to its result screen.
	    		        if (!baseOpertionHelper.queryQuestion(toDay) && TodyTakePhoto <= 0) {
	    		        	  Intent intent = new Intent(DiscoverCaptureFragment.this, DiscoverYiZhaoFragment.class);  
	    		      	      startActivity(intent); 
	    		      	      finish();
	    		        } else {
	    		        	  Intent intent = new Intent(DiscoverCaptureFragment.this, DiscoverYiZhaoResultFragment.class);  
	    		      	      startActivity(intent); 
	    		      	      finish();
	    		        }	  
	                    break;
	                    
	             case R.id.history_curve_img:
	              	hideMenu();
	             	 Intent intent = new Intent(DiscoverCaptureFragment.this, DiscoverHisCurveImgFragment.class);  
	 	 			 startActivity(intent);    
	                 break;
	             case R.id.go_back:
	            	 finish();
	                  break;
	              case R.id.pzhao:
	            	// 判断是否存在sd卡  
	                  boolean sdExist = android.os.Environment.getExternalStorageState().equals(    
	                          android.os.Environment.MEDIA_MOUNTED);  
	                  // Capture needs mounted external storage, because the photo is written
	                  // there.
	                  if (!sdExist) {// 如果不存在,  
	                        Toast.makeText(DiscoverCaptureFragment.this, "找不到您的SD卡", Toast.LENGTH_LONG).show();  
	                        return;  
	                  }  

	            	 // A true isPreview only restarts the preview; only a false value takes a
	            	 // picture.
	            	 if (isPreview) {  
	            		 captureView.getCameraInstance().startPreview();
	            		 isPreview = false;
	            	 }else{
	            		photograph();
	            	 }
				                  break;
	             case R.id.tuku: {
	            	 // Opens the gallery picker; its result arrives in onActivityResult with
	            	 // request code 1 and is then cropped.
	            	 Intent intents = new Intent(Intent.ACTION_PICK, null);
	            	 intents.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
	                 "image/*");
	            	 startActivityForResult(intents, 1);

		                  break;
	             }
	             case R.id.upload_btn:
		        	   // A nonzero static today-photo value blocks a second analysis on the same
		        	   // day.
		        	   if (SConstants.TODATTAKEPHOTO != 0) {
		  	                  Toast.makeText(DiscoverCaptureFragment.this,
			  	  			      "您今天已经分析过了，请明天再来", Toast.LENGTH_LONG).show();

			  	                  return;
		  	              }
		        	   
		        	   biaojidonghua = PreferencesUtil.getInt(DiscoverCaptureFragment.this, "biaojidonghua", 0);
			        		   // A photo must have been taken or cropped first; a null path stops
			        		   // here with a hint.
			        		   if(imgFilePath == null){
			                 	   Toast.makeText(DiscoverCaptureFragment.this, "请先拍照或选择本地一张图片", Toast.LENGTH_SHORT).show();
			    			   return;
			                   }
			        		   
		            	   
		            	  // Only starts the upload task; the screen moves on at once. The task
		            	  // stores its raw response in SConstants.fenxiqingxunjieguo when it
		            	  // finishes.
		            	  uploadPic();
		                        
			            Intent intents2 = new Intent(DiscoverCaptureFragment.this, DiscoverSubmitFragment.class);
			          	startActivity(intents2);
			          	 
			          	finish();
	    
		                 break;
	                  
	             case R.id.go_xinqiangqiang_tx:
	     			Intent intent1 = new Intent(DiscoverCaptureFragment.this,MyMoodWallActivity.class);
	     			startActivity(intent1);
	     			break;
	     		case R.id.preview_img:
	     			// With flag 1 the preview gets imgFilePaths and a status count of 1. Otherwise
	     			// it gets the current path, the capture flag and the count from request 2002.
	     			// The empty-path case does nothing.
	     			if(flag==1){
	                		imgFilePath=imgFilePaths;
	                		Intent intents = new Intent(DiscoverCaptureFragment.this, DiscoverYuLan.class);
	                		captureStatusCount=1;
	                		hideMenu();
	                		Bundle b = new Bundle();
	                		b.putInt("ssd", captureStatusCount);
	                		b.putString("imgFilePaths",imgFilePath);
	                		b.putString("uid",uid);
	                		intents.putExtras(b);
	                		startActivity(intents);
	                		finish();
	                	}else{
	                	if(!TextUtils.isEmpty(imgFilePath)){
	         	           	Intent intents = new Intent(DiscoverCaptureFragment.this, DiscoverYuLan.class);
	         	           	hideMenu();
	         	           	Bundle b = new Bundle();
	         	           	b.putBoolean("biaoji", isCapture);
	         	           	b.putInt("ssd", captureStatusCount);
	         	           	b.putString("imgFilePaths",imgFilePath);
	         	           	b.putString("uid",uid);
	         	           	intents.putExtras(b);
	         	    		startActivity(intents); 
	         	    		finish();
	         	           }
	                	}  
	         	          break;
	     		// Highlights the home tab and only finishes, which returns to whatever screen lies
	     		// below this one.
	     		case R.id.main_xianshang_ly:
	 	  				Log.i("tiao", "跳转");
	 	                 xiangshang.setBackgroundResource(R.drawable.zhuyelv);  
	 	                		
	 	                 faxian.setBackgroundResource(R.drawable.xiangjihui);    
	 	                 qingshu.setBackgroundResource(R.drawable.qingxutiaojihui);  
	 	                 gaibian.setBackgroundResource(R.drawable.huzhuhui);  
	 	                 xiangshang_tx.setTextColor(0xff00A9B6);//蓝
	 	                 faxian_tx.setTextColor(0xff9D9D9D);//灰
	 	                 qingshu_tx.setTextColor(0xff9D9D9D);//灰
	 	                 gaibian_tx.setTextColor(0xff9D9D9D);//灰
	 	  				finish();
	 			         break;
	 	            case R.id.main_faxian_ly:
	 	            	// Stores 1 before restarting this same screen, so the new instance takes
	 	            	// the initData path with the intro animation.
	 	            	biaojidonghua=1;
	 					PreferencesUtil.setInt(DiscoverCaptureFragment.this, "biaojidonghua", biaojidonghua);
	 	            	xiangshang.setBackgroundResource(R.drawable.zhuyehui);    
	 	                faxian.setBackgroundResource(R.drawable.xiangjilv);//相机绿
	 	                qingshu.setBackgroundResource(R.drawable.qingxutiaojihui);  
	 	                gaibian.setBackgroundResource(R.drawable.huzhuhui);  
	 			         xiangshang_tx.setTextColor(0xff9D9D9D);
		 	             faxian_tx.setTextColor(0xff00A9B6);
		 	             qingshu_tx.setTextColor(0xff9D9D9D);
		 	             gaibian_tx.setTextColor(0xff9D9D9D);
	 	  				// Starts a fresh copy of this screen and finishes the current one, which
	 	  				// re-runs onCreate from scratch.
	 	  				Intent intent4 =new Intent(DiscoverCaptureFragment.this,DiscoverCaptureFragment.class);
	 	  				startActivity(intent4);
	 	  				finish();
	 	  				break;
	 	            case R.id.main_qingshu_ly:
	 	            	xiangshang.setBackgroundResource(R.drawable.zhuyehui);    
	 	                faxian.setBackgroundResource(R.drawable.xiangjihui);    
	 	                qingshu.setBackgroundResource(R.drawable.qingxutiaojilv);//情绪调节绿
	 	                gaibian.setBackgroundResource(R.drawable.huzhuhui);  
	 	                 xiangshang_tx.setTextColor(0xff9D9D9D);
	 		 	         faxian_tx.setTextColor(0xff9D9D9D);
		 	             qingshu_tx.setTextColor(0xff00A9B6);
		 	             gaibian_tx.setTextColor(0xff9D9D9D);
	 	  				Intent intent5 =new Intent(DiscoverCaptureFragment.this,MyEmotionalTrainingMainActivi.class);
	 	  				startActivity(intent5);
	 	            	finish();
	 	  				break;
	 	  				            
	 	  			case R.id.main_gaibian_ly:
	 	            	xiangshang.setBackgroundResource(R.drawable.zhuyehui);    
	 	                faxian.setBackgroundResource(R.drawable.xiangjihui);    
	 	                qingshu.setBackgroundResource(R.drawable.qingxutiaojihui);
	 	                gaibian.setBackgroundResource(R.drawable.huzhulv);  
	 	                 xiangshang_tx.setTextColor(0xff9D9D9D);
		 	            faxian_tx.setTextColor(0xff9D9D9D);
		 	            qingshu_tx.setTextColor(0xff9D9D9D);
		 	            gaibian_tx.setTextColor(0xff00A9B6);
	 	  				Intent intent6 =new Intent(DiscoverCaptureFragment.this,MyTiziFragment.class);
	 	  				startActivity(intent6);
	 	  				finish();
	 	  				break;

	     		
	         }

	     }
	     /**
	      * Handles the two-step gallery flow: code 1 holds the picked image and sends it to the
	      * crop screen, and code 2 holds the crop result. resultCode is not checked, so a
	      * cancelled step is handled through a null or empty intent.
	      */
	     @Override
	     public void onActivityResult(int requestCode, int resultCode, Intent data) {  
	         switch (requestCode) {  
	         case 1:
	         	// A cancelled pick gives null data, and the NullPointerException this causes is
	         	// caught and printed here.
	         	try{
	         			//获得图片的uri  
	                     Uri orginalUri = data.getData();  
	                     startPhotoZoom(orginalUri);
	         	}catch (Exception e) {
	            		e.printStackTrace(); 
	            }
	     		break;
	     		case 2:
	     			// A cancelled crop returns no intent, so it is skipped.
	     			if(data!=null){
	     				setPicToView(data);
	     			}
	     			
	     		}
	     		
	            
	            // The base class is called after local handling for every request code.
	            super.onActivityResult(requestCode, resultCode, data);  

	    }
	     /**
	      * Asks the system crop screen for a square (1:1) crop scaled to 150 by 150 pixels, with
	      * the result sent back to request code 2.
	      */
	     public void startPhotoZoom(Uri uri) {  
	                  Intent intent = new Intent("com.android.camera.action.CROP");  
	                  intent.setDataAndType(uri, "image/*");  
	                  // 设置裁剪  
	                  intent.putExtra("crop", "true");  
	                  // aspectX , aspectY :宽高的比例  
	                  intent.putExtra("aspectX", 1);  
	                  intent.putExtra("aspectY", 1);  
	                  // outputX , outputY : 裁剪图片宽高  
	                  intent.putExtra("outputX", 150);  
	                  intent.putExtra("outputY", 150);  
	                  // With return-data, the cropped bitmap comes back inside the result extras
	                  // under "data" and is not saved to a file by the crop screen.
	                  intent.putExtra("return-data", true);  
	                  startActivityForResult(intent, 2);  
	  }  

		/**
		 * Shows the cropped bitmap in place of the capture button and saves it as JPEG so it can
		 * be uploaded or shown again on a later start.
		 */
		private void setPicToView(Intent picdata) {
			Bundle bundle = picdata.getExtras();  
	            if (bundle != null) {  
	                Bitmap photo = bundle.getParcelable("data");  
	                Drawable drawable = new BitmapDrawable(photo);
	                // Storing 2 makes the next start of this screen take the reload branch in
	                // inintdatas.
	                biaojidonghua = 2;
	                PreferencesUtil.setInt(DiscoverCaptureFragment.this, "biaojidonghua", biaojidonghua);
	                tukuyulan.setVisibility(View.VISIBLE);
	                pzhao.setVisibility(View.GONE);
	                tukuyulan.setBackgroundDrawable(drawable);
	                ImageView avatarView = tukuyulan;
	                String path = Environment.getExternalStorageDirectory().toString();
	    			Log.i("path", "path" + path);
	    			// Uses the same fixed path as the camera capture and biaojiimage, so each new
	    			// photo overwrites the previous one.
	    			imgFilePath = "/sdcard/face_photo.jpg";
	    			File file = new File(imgFilePath);
	                try {
	                	   FileOutputStream out = new FileOutputStream(file);
	                	   // Quality 50 trades image detail for a smaller upload file; a write
	                	   // error is only printed, and the path stays set.
	                	   photo.compress(Bitmap.CompressFormat.JPEG, 50, out);
	                	   out.flush();
	   	                out.close();
	                } catch (Exception e) {
	                    e.printStackTrace();
	                }
	                Log.i("dss", "fsfdssd");
	            }  
		}

		/**
		 * Sends request 2001; the listener attaches uid and the file at imgFilePath.
		 */
		private void uploadPic() {
			asyncTaskCompleteListener.lauchNewHttpTask(2001, "http://203.0.113.10/app_set_face.jsp", null);
		}

		 /**
		  * Shared request builder and response handler for both request ids. Responses update the
		  * fields of this screen, and errors are routed to the handler below.
		  */
		 private AsyncTaskCompleteListener<String> asyncTaskCompleteListener = new AsyncTaskCompleteListener<String>() {
		        @SuppressLint("NewApi")
				@Override
		        public void lauchNewHttpTask(int asyncTaskId, String url, Map<String, Object> param) {
		              // An empty URL sends nothing and only logs.
		              if (!TextUtils.isEmpty(url)) {
		                    if (null == param) {
		                        param = new HashMap<String, Object>();
		                    }
		                    BaseNetMap.DefMap(param);
		                    // Request 2001 sends the image as a multipart file field named
		                    // "faceimg" together with uid, so imgFilePath must be set before this
		                    // runs.
		                    if (asyncTaskId == 2001) {
		                        param.put("uid", uid);
		                        Map<String, File> files = new HashMap<String, File>();
		                        biaojidonghua = PreferencesUtil.getInt(DiscoverCaptureFragment.this, "biaojidonghua", 0);
		                        files.put("faceimg", new File(imgFilePath));
		                        Log.i("new File(imgFilePath)", new File(imgFilePath) + imgFilePath);
		                        HttpDataTaskPostFile httpPostTask = new HttpDataTaskPostFile(
		                        		BaseApplication.context, asyncTaskId, param, files, url,
		                                this);
		                  		// executeOnExecutor exists only from API 11, and SERIAL_EXECUTOR
		                  		// runs queued tasks one at a time. API 11 itself and older
		                  		// versions use plain execute().
		                  		if (Build.VERSION.SDK_INT > 11){
		                        	httpPostTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
		                        } else {
		                        	httpPostTask.execute();
		                        }
		                        // 这里上传文件,用httppost
		                    } else {
		                        // 分析是否拍过照
		                        if (asyncTaskId == 2002) {
		                            // Asks for the first page of up to 5 status records for today
		                            // only; fromNum 0 is the first record.
		                            param.put("uid", uid);
		                            param.put("fromDate", toDay);
		                            param.put("toDate", toDay);
		                            param.put("fromNum", 0);
		                            param.put("perPageNum", 5);
		                        }
		                        // Request 2002, and any other id, go through the plain data task
		                        // with whatever parameters were added above.
		                        HttpDataTask newTask = new HttpDataTask(DiscoverCaptureFragment.this, asyncTaskId, param, url, this);
		                        newTask.execute();
		                    }

		                } else {
		                    LogUtil.i(TAG, "url  is null ");
		                }

		        }

		        @Override
		        public void onTaskComplete(int asyncTaskId, Map<String, Object> param, String resdata) {
		              // An empty response is ignored; a body that is not valid JSON is caught and
		              // printed below.
		              if (!TextUtils.isEmpty(resdata)) {
		                    LogUtil.d(TAG, "" + resdata);
		                    try {
		                        JSONObject json = new JSONObject(resdata);
		                        if (asyncTaskId == 2001) {
		                            // The upload result is kept as the raw string in a static
		                            // field for the next screen to read, without checking
		                            // "result".
		                            SConstants.fenxiqingxunjieguo = resdata;
		                        } else {
		                            if (json != null) {
		                                // Only result 1 counts as success; any other value shows
		                                // the server's errMsg as a toast.
		                                if (json.optInt("result") == 1) {
		                                    if (asyncTaskId == 2002) {
		                                        JSONArray arr = json.optJSONArray("userIRStatus");
		                                        
		                                        // An empty array means no capture today. For
		                                        // example, two records give isCapture true and
		                                        // captureStatusCount 2.
		                                        isCapture = arr.length() <= 0 ? false : true;
		                                        captureStatusCount = arr.length();
		                                        Log.i("arr.length()==0", "arr.length()==0"+arr.length()+isCapture);

		                                    }

		                                } else {
		                                	Toast.makeText(DiscoverCaptureFragment.this,
		                                            json.optString("errMsg"), Toast.LENGTH_SHORT)
		                                            .show();
		                                }

		                            }

		                        }
		                    } catch (Exception e) {
		                        e.printStackTrace();
		                    }
		              }
		        }

		        // Packs the error message under "errinfo" with code 1000001, which is the only
		        // case the handler acts on.
		        @Override
		        public void onSinException(int asyncTaskId, SinException exception) {
		        		Bundle data = new Bundle();
			            data.putSerializable("errinfo", exception.getMessage());
			            Message msg = new Message();
			            msg.setData(data);
			            msg.what = 1000001;
			            // handleMessage is called directly rather than posted, so the toast runs
			            // on the thread that reported the exception.
			            handler.handleMessage(msg);

			            LogUtil.d(TAG, "SinExce " + exception.getMessage());

		        }
		  };

		  /**
		   * Shows the error text from "errinfo" as a toast for code 1000001; other codes are
		   * ignored.
		   */
		  public Handler handler = new Handler()
		  {
		        @Override
		        public void handleMessage(Message msg)
		        {
		              switch (msg.what)
		              {
		              case 1000001:
		                    String err = msg.getData().getString("errinfo");
		                    AndroidUtil.toastShowNew(err);
		                    break;
		              }
		        }
		  };
			
		/**
		 * Replaces whatever is in the content_container view with the given fragment and commits
		 * right away.
		 */
		private void switchFragment(Fragment fragment) {
		        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		        ft.replace(R.id.content_container, fragment);
		        ft.commit();
		    }

		/**
		 * Focuses and then shoots, with the same picture callback as photograph().
		 */
		Runnable mBackgroundRunnable = new Runnable() {
			@Override
			public void run() {
				Log.i(TAG, "thread running!");
				captureView.getCameraInstance().autoFocus(new Camera.AutoFocusCallback() {
					@Override
					public void onAutoFocus(boolean success, Camera camera) {
						camera.takePicture(null, null, mPicture);
					}
				});
			}
		};

		/**
		 * Disables the capture button until onPictureTaken re-enables it, so repeated taps cannot
		 * start a second autofocus and capture.
		 */
		private void photograph() {
			pzhao.setEnabled(false);
	         	// The focus call runs on a new thread, and the picture is taken from the focus
	         	// callback whether or not focusing succeeded. Errors are swallowed.
	         	Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						try{
				            captureView.getCameraInstance().autoFocus(  
				                       new Camera.AutoFocusCallback() {  
				                    	   
				                           @Override  
				                           public void onAutoFocus(boolean success, Camera camera) {  
				                        	   camera.takePicture(null, null, mPicture);  
				                           }  
				                          
				                      }); 
	    	             } catch (Exception ee) {
	    	             }
					}
				});
				thread.start();
	    }  
		 
		// 保存拍下的照片并进入预览页
		private Camera.PictureCallback mPicture = new Camera.PictureCallback() {  
		      
			// Decodes, rotates and saves the shot, plays the shutter sound and shows the photo,
			// then restarts the preview and opens the preview screen.
			@Override  
		     public void onPictureTaken(byte[] data, Camera camera) {  
		          
		        BufferedOutputStream bos = null;  
		        Bitmap bMap = null;  
		        // The path is set before the try block, so it is non-empty even if saving fails,
		        // and the preview screen is still opened below.
		        imgFilePath = "/sdcard/face_photo.jpg"; 
		        
		        try {  
		              BitmapFactory.Options options = new BitmapFactory.Options();  
		              // This first pass only reads the image size and returns no bitmap; the real
		              // decode follows once inJustDecodeBounds is false.
		              options.inJustDecodeBounds = true;  
		              bMap = BitmapFactory.decodeByteArray(data, 0, data.length,options);  
		              options.outWidth = captureView.getWidth();  
		              options.outHeight = captureView.getHeight();  
		              options.inJustDecodeBounds = false;  
		              options.inPurgeable = true;  
		              options.inInputShareable = true;  
		             // A sample size of 2 halves each side, so a 1920x1080 shot decodes to 960x540
		             // and uses a quarter of the memory.
		             options.inSampleSize = 2;  
		             bMap = BitmapFactory.decodeByteArray(data, 0, data.length,   
		                                                              options);  
		             Matrix matrix = new Matrix();  
		             matrix.reset();     //处理拍照后的存储朝向问题  
                    // The rotation is 90 degrees when FindFrontCamera returns -1, and -90
                    // otherwise.
                    if (-1 == captureView.FindFrontCamera())  
                           matrix.postRotate(90);  
                    else  
                           matrix.postRotate(-90);  
                           // The filter flag smooths the rotated pixels; the result is a new
                           // bitmap with width and height swapped.
                           Bitmap bMapRotate = Bitmap.createBitmap(bMap, 0, 0,   
		                                                      bMap.getWidth(),   
		                                                        bMap.getHeight(),   
		                                                        matrix, true);  
		              File file = new File(imgFilePath);  
		              bos = new BufferedOutputStream( new FileOutputStream(file)); 
		              // Stores the rotated photo as a JPEG at quality 50 at the shared face-photo
		              // path.
		              bMapRotate.compress(Bitmap.CompressFormat.JPEG, 50, bos);  //50为存储图片压缩质量
		              bos.flush();
			              // The sound and the on-screen preview happen only after the file has
			              // been flushed, so anything that reads the path sees the complete image.
			              if(bMapRotate!=null){
			            	  music.start();
		              	preview_img.setImageBitmap(bMapRotate); 
		              	bitmaps=bMapRotate;
			              }

		        } catch (Exception e) {  
		              Log.d(TAG, "保存图片失败");  
		        } finally {  
		              if (bos != null) {  
		                    try {  
		                          bos.close();  
		                    } catch (IOException e) {  
		                          e.printStackTrace();  
		                    }  
		              }  
		        }  
		        // The camera stops its preview after takePicture, so it is restarted here; the
		        // capture button is re-enabled after it.
		        captureView.getCameraInstance().startPreview();
		        pzhao.setEnabled(true);
		        // Uses the same hand-off rules as tapping preview_img. With flag 1, imgFilePaths
		        // and a count of 1 are sent; otherwise the current path, the capture flag and the
		        // status count are sent.
		        if(flag==1){
		        	imgFilePath=imgFilePaths;
		        	Intent intents = new Intent(DiscoverCaptureFragment.this, DiscoverYuLan.class);
		        	captureStatusCount=1;
		        	hideMenu();
		        Bundle b = new Bundle();
		        b.putInt("ssd", captureStatusCount);
		        b.putString("imgFilePaths",imgFilePath);
		        b.putString("uid",uid);
		        intents.putExtras(b);
				startActivity(intents); 
				finish();
		        }else{
		         // imgFilePath was set at the start of this callback, so this branch opens the
		         // preview screen.
		         if(!TextUtils.isEmpty(imgFilePath)){
	           	Intent intents = new Intent(DiscoverCaptureFragment.this, DiscoverYuLan.class);
	           	hideMenu();
	           	Bundle b = new Bundle();
	           	b.putBoolean("biaoji", isCapture);
	           	b.putInt("ssd", captureStatusCount);
	           	b.putString("imgFilePaths",imgFilePath);
	           	b.putString("uid",uid);
	           	intents.putExtras(b);
	    		startActivity(intents); 
	    		finish();
	           } 
	                     
		        }
		    }
		  };
		/**
		 * Opens the popup below the menu button, shifted left by xOff and down by yOff; if it is
		 * already showing, it closes instead.
		 */
		private void showMenu(View v) {
			if (!switchMenu.isShowing()) {
	             switchMenu.showAsDropDown(v, -xOff, yOff);
	         } else {
	             hideMenu();
	         }
			
		}

		/**
		 * Closing an already closed popup has no effect, so callers can use this without checking.
		 */
		private void hideMenu() {
			switchMenu.dismiss();
			
		}
		/**
		 * Frees the sound player and nulls it, then closes the database helper; an error from
		 * closing is ignored so destruction still finishes.
		 */
		@Override
	    public void onDestroy() {
		                    super.onDestroy();
		                    if (music != null) {
		                    	music.release();
		                    	music = null;
		                    }
		                    try {

		                            baseOpertionHelper.close();

		                    } catch (Exception e) {
		                    }
		                    
		            }

		/**
		 * Any touch passed here closes the popup and resets the toggle and icon, keeping dianji in
		 * step with what is on screen.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			hideMenu();
			dianji = 1;
			Drawable btnDrawable = getResources().getDrawable(R.drawable.ever_day_menu); 
			menuBtn.setBackgroundDrawable(btnDrawable); 
				// Returning false lets the touched view handle the event as well.
				return false;
		}
		@Override
		public void onPause() {
	        super.onPause();
	     }
		/**
		 * Returning to this screen always starts with the popup closed and the menu toggle and
		 * icon reset.
		 */
		@Override
		public void onResume() {
	        super.onResume();
	        Log.i("回调", "回调");
	        hideMenu();
	        dianji = 1;
		    Drawable btnDrawable = getResources().getDrawable(R.drawable.ever_day_menu); 
			menuBtn.setBackgroundDrawable(btnDrawable); 
	     }

	       
	    }
