/*
 * Static helpers for an Android app, grouped by topic: external storage state and path, the
 * version code of a fixed package, grabbing a video frame, toasts, fade animations, a themed wait
 * dialog, date handling for "yyyy-MM-dd HH:mm:ss" strings, and bitmap decoding with downsampling.
 * The methods keep no shared state. The time helpers build on timeFomat and getCurrentTime, and
 * getMinutesAndSecond turns a timestamp into a relative label. decodeSampledBitmapFromResource
 * needs calculateInSampleSize to read the bounds that its first decode pass fills in.
 */
package cn.com.solmetra.android.util;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Toast;

import cn.com.daldebex.felicity.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class Tools {
	public static boolean sdCardIsExsit() {
		// True only when the state is exactly MEDIA_MOUNTED, so storage mounted read-only counts
		// as false.
		return Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
	}

	public static String getInnerSDCardPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	/**
	 * Returns the same primary external storage directory that getInnerSDCardPath returns.
	 */
	public static String getExternalSDCardPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}
	
	/**
	 * Looks up a fixed package name rather than the caller's own package, so the result depends on
	 * that package being installed.
	 */
	public static int getAppInfoVersionCode(Context context){
		int appInfoVersionCode = 0;
		try {
			appInfoVersionCode = context.getPackageManager().getPackageInfo("cn.com.daldebex.felicity", 0).versionCode;
			Log.e("Daldebex", "versionCode:" + appInfoVersionCode);
		} catch (Exception e) {
			// Any lookup failure, such as the package not being found, gives 0, so callers cannot
			// tell a missing package from version 0.
			appInfoVersionCode = 0;
		}
		return appInfoVersionCode;
	}

	/**
	 * 通过反射调用 MediaMetadataRetriever 截取视频的一帧
	 * 
	 * @param context
	 * @param uri
	 * @return Bitmap，失败时为 null
	 */
	public static Bitmap createVideoThumbnail(Context context, Uri uri) {
		Bitmap bitmap = null;
		String type = "android.media.MediaMetadataRetriever";
		
		Object retriever = null;
        Method release = null;
        try {
        
	        // Uses reflection throughout: the retriever is built through its no-arg constructor
	        // and every method is looked up by name on the class.
	        retriever =  Class.forName(type).newInstance();
	        // release is resolved right after creation so the finally block can free the retriever
	        // even if a later step throws; if creation fails, release stays null and nothing is
	        // invoked.
	        release = Class.forName(type).getMethod("release");
	        try {
				// setMode is tried separately so that its absence does not abort the frame grab.
				Method setMode = Class.forName(type).getMethod("setMode",int.class);
			    setMode.invoke(retriever,1);
	        } catch (Exception e) {
	        	// setMode is only present on older platforms.
	        }
			Method setDataSource = Class.forName(type).getMethod("setDataSource",Context.class,Uri.class);
	        setDataSource.invoke(retriever, context,uri);
	        // The no-argument getFrameAtTime lets the retriever choose the frame; any failure up
	        // to here leaves bitmap null.
	        Method getFrameAtTime = Class.forName(type).getMethod("getFrameAtTime");
	        bitmap =(Bitmap)  getFrameAtTime.invoke(retriever);
        
        }catch(Exception e){
        	e.printStackTrace();  
        }finally {
    		try {
    			if(release != null)
    				release.invoke(retriever);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
	}
	/* 
	 * 获取指定视频在给定时间点的帧，失败时返回 null
	 */  
	public static Bitmap createVideoThumbnail(String uri, long timeUs,
			final int width, final int height) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		// MICRO_KIND is chosen only when both sizes are positive, and it only decides whether the
		// frame is scaled below; a zero or negative size returns the full frame.
		int kind = (width > 0 && height > 0) ? MediaStore.Video.Thumbnails.MICRO_KIND : MediaStore.Video.Thumbnails.MINI_KIND;
		try {
			// On API 14 and later the overload taking a header map is used, here with an empty
			// map; older platforms get the path-only call.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				retriever.setDataSource(uri, new HashMap<String, String>());
			} else {
				retriever.setDataSource(uri);
			}
			// timeUs is in microseconds, so 2 seconds is 2000000.
			Bitmap bitmap = retriever.getFrameAtTime(timeUs);
			if (kind == MediaStore.Images.Thumbnails.MICRO_KIND && bitmap != null) {
				// extractThumbnail centre-crops the frame to width by height, and
				// OPTIONS_RECYCLE_INPUT recycles the full-size frame it was given.
				bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
						ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
			}
			return bitmap;
		} catch (IllegalArgumentException ex) {
			// Assume this is a corrupt video file
		} catch (RuntimeException ex) {
			// Assume this is a corrupt video file.
		} finally {
			try {
				retriever.release();
			} catch (Exception ex) {
				// Ignore failures while cleaning up.
			}
		}
		// Reached only after one of the catches, so a decode failure gives null rather than an
		// exception.
		return null;
	}

	
	/**
	 * 长时间显示Toast提示信息
	 * 
	 * @param context
	 * @param msg
	 */
	public static void sLongToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * 短时间显示Toast提示信息
	 * 
	 * @param context
	 * @param msg
	 */
	public static void sShortToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * When whichAnimation is true the view becomes VISIBLE as the fade starts. When it is false
	 * the view turns GONE only at the end, so the fade-out stays visible while it runs.
	 */
	public static void ShowOrHideAnimation(final View view, final boolean whichAnimation, float fromAlpha, float toAlpha,
			int duration) {
		AlphaAnimation alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
		alphaAnimation.setDuration(duration);
		view.setAnimation(alphaAnimation);
		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				if (whichAnimation){
					view.setVisibility(View.VISIBLE);
				}
			}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				if (!whichAnimation){
					view.setVisibility(View.GONE);
				}
			}
		});
	}
	
	/**
	 * The layout is set in waitDialog.onCreate, so the content is built when the dialog is first
	 * shown, not here.
	 */
	public static Dialog getWaitDialog(Context context){
		return new waitDialog(context, R.style.wait_dialog);
	}
	
	static class waitDialog extends Dialog{
		
		public waitDialog(Context context, int theme) {
			super(context, theme);
		}

		public waitDialog(Context context) {
			super(context);
		}
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.setContentView(R.layout.wait_dialog);
		}
	}

	/**
	 * Parses with the given pattern in the default locale and time zone, and returns null if
	 * parsing throws.
	 */
	public static Date timeFomat(String time,String timeType){
		SimpleDateFormat format=new SimpleDateFormat(timeType); 
		Date timeDate = null;
		try {
			timeDate=format.parse(time);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return timeDate;  
	}
	
	/**
	 * The whole minutes between the two times are compared. For example, 10:05 to 10:20 with
	 * DurateTime 10 gives 15, so true, and 9:55 to 10:10 gives 15 as well.
	 */
	public static boolean isShowTime(String agoTime,String NowTime,int DurateTime){
		Date ago = Tools.timeFomat(agoTime, "yyyy-MM-dd HH:mm:ss");
		Date now = Tools.timeFomat(NowTime, "yyyy-MM-dd HH:mm:ss");
		// Integer division drops partial minutes: 10:05:00 to 10:19:59 is 899000 ms, which gives
		// 14, so DurateTime 15 returns false. A now earlier than ago gives a negative count.
		long dig = (now.getTime() - ago.getTime()) / 60000;
		if(dig>=DurateTime){
			return true;
		}
		return false;
	}
	public static String getCurrentTime(){
		Date dt=new Date();
		// Formats in the default time zone, matching the pattern that timeFomat parses back.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
		return format.format(dt);
	}
	
	public static String getCurrentTimeWithoutHMS(){
		Date dt=new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(dt);
	}
	
	/**
	 * Formats as zero-padded HH:mm with a period prefix: 早上 for hours 0–11, 下午 for 12–19 and 晚上
	 * for 20–23. A day-of-month one less than today in the same month and year adds 昨天. A far date adds month and day, e.g.
	 * month index 2 and day 7 at 14:30 give "3月7号 下午 14:30".
	 */
	public static String getMinutesAndSecond(String times){
		Date dt=new Date();
		Date time = Tools.timeFomat(times, "yyyy-MM-dd HH:mm:ss");
		// The deprecated Date getters read fields in the local time zone, with hours from 0 to 23.
		int h = time.getHours();
		String minutes = "0";
		String hour = "0";
		// Zero-pads hours below 10: "0" plus 7 gives "07", while 14 replaces the string with "14".
		if(time.getHours()<10&&time.getHours()>=0){
			hour+=time.getHours();
		}else{
			hour =time.getHours()+"";
		}
		if(time.getMinutes()<10&&time.getMinutes()>=0){
			minutes+=time.getMinutes();
		}else{
			minutes =time.getMinutes()+"";
		}
		// Today's day and month come from formatting and re-parsing the current time, while the
		// year is compared through dt directly.
		int toDay =  Tools.timeFomat(Tools.getCurrentTime(), "yyyy-MM-dd HH:mm:ss").getDate();//今天的日期 
		int toMouth =  Tools.timeFomat(Tools.getCurrentTime(), "yyyy-MM-dd HH:mm:ss").getMonth();//今天的月份
		boolean sameMonth = toMouth==time.getMonth()&&dt.getYear()==time.getYear();
		// Yesterday is detected only within the same month, so a time on the 31st viewed on the
		// 1st falls to the full-date branch.
		if(sameMonth&&toDay-time.getDate()==1){//昨天
			if(h>=0&&h<12){
				return  "昨天 " + "早上 "+hour + ":"+ minutes;
			}else if(h>=12&&h<20){
				return  "昨天 " + "下午 "+hour + ":"+ minutes;
			}else if(h>=20&&h<24){
				return  "昨天 " + "晚上 "+hour + ":"+ minutes;
			}
			return hour+":"+minutes;
			
			
		}else if(sameMonth&&toDay==time.getDate()){
			
			if(h>=0&&h<12){ 
				return   "早上 "+hour + ":"+ minutes;
			}else if(h>=12&&h<20){
				return   "下午 "+hour + ":"+ minutes; 
			}else if(h>=20&&h<24){
				return  "晚上 "+hour + ":"+ minutes;
			}
			return hour+":"+minutes;
		}else{
			// getMonth() 从 0 开始
			String date = (time.getMonth()+1)+"月"+time.getDate()+"号";
			if(h>=0&&h<12){
				return  date+" 早上 "+hour + ":"+ minutes;
			}else if(h>=12&&h<20){
				return  date+" 下午 "+hour + ":"+ minutes;
			}else if(h>=20&&h<24){
				return  date+" 晚上 "+hour + ":"+ minutes;
			}
			return hour+":"+minutes;
		}

	}
	public static Bitmap readBitMap(Context context, int resId){
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, at the cost of alpha and
		// colour depth.
		opt.inPreferredConfig = Bitmap.Config.RGB_565; 
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			//获取资源图片
			InputStream is = context.getResources().openRawResource(resId);
			try {
				// The stream is closed in finally even if decoding throws; an undecodable resource
				// returns null.
				return BitmapFactory.decodeStream(is,null,opt);
			} finally {
				try {
					is.close();
				} catch (IOException e) {
					// Ignore failures while closing.
				}
			}
		}
	
	public static boolean isForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className))
            return false;
 
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the most recent task's top activity is compared. Since API 21 getRunningTasks
        // reports only the caller's own tasks.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (className.equals(cpn.getClassName()))
                return true;
        }
 
        return false;
    }
	
	
	public static Bitmap decodeSampledBitmapFromResource(Resources res,  
	        int resId, int reqWidth, int reqHeight) {  
	  
	    final BitmapFactory.Options options = new BitmapFactory.Options();  
	    // The bounds-only pass fills outWidth and outHeight without allocating pixels, so the
	    // sample size can be chosen before the real decode.
	    options.inJustDecodeBounds = true;  
	    BitmapFactory.decodeResource(res, resId, options);  
	  
	    // Calculate inSampleSize  
	    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);  
	  
	    // Decode bitmap with inSampleSize set  
	    options.inJustDecodeBounds = false;  
	    return BitmapFactory.decodeResource(res, resId, options);  
	}
	
	public static int calculateInSampleSize(BitmapFactory.Options options,  
	        int reqWidth, int reqHeight) {  
	    // 源图片的高度和宽度  
	    final int height = options.outHeight;  
	    final int width = options.outWidth;  
	    int inSampleSize = 1;  
	  
	    // An image already within both limits keeps a sample size of 1.
	    if (height > reqHeight || width > reqWidth) {  
	        final int halfHeight = height / 2;  
	        final int halfWidth = width / 2;  
	        // 取最大的2的幂，使缩放后的宽和高仍都大于目标的宽和高  
	        while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {  
	            inSampleSize *= 2;  
	        }  
	    }  
	    return inSampleSize;  
	}
}
