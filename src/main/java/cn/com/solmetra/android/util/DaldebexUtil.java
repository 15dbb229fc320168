/*
 * Keeps app-wide static state: a shared message item, a cached id, past orders, the audio cache
 * directory and one pay dialog. It also offers helpers that parse a uid prefix, escape and
 * unescape message text in matching order, and wrap logging and toasts.
 */
package cn.com.solmetra.android.util;

import android.content.Context;
import android.widget.Toast;

import cn.com.daldebex.felicity.SConstants;
import cn.com.solmetra.android.dialog.pay_dialog;

import com.daldebex.gsonbean.OrderItem;
import com.daldebex.secretchatting.MessageItem;
import com.tencent.mm.sdk.platformtools.Log;

import java.util.ArrayList;

/** 静态工具包 */
public class DaldebexUtil {
	
	/** 日志标签 */
	public static final String TAG = "Daldebex";
	
	
	public static MessageItem msg = new MessageItem();
	
	/** 缓存数据 */
	public static String GETTUICID = "";

	
	
	private static String path = null;

	public static ArrayList<OrderItem> oldOrder = new ArrayList<>();

	/** 设置音频文件缓存目录 */
	public static void setMusicCachePath(String musicCachePath) {
		// Until this runs, getMusicCachePath() returns null.
		path = musicCachePath;
	}

	/** 获取音频文件缓存目录 */
	public static String getMusicCachePath() {
		return path;
	}

	/** 获取指定音频的保存路径 */
	public static String getMusicCachePath(int musicId) {
		// Built from SConstants.music_save_url, not from the directory set above; id 7 gives that
		// prefix plus "7.mp3".
		return SConstants.music_save_url + musicId + ".mp3";
	}

	
	private static pay_dialog pay = null;
	
	public static void showPayDialog(Context context) {
          // Each call replaces the stored reference, so closePayDialog only dismisses the latest
          // dialog.
          pay = new pay_dialog(context);
		  
		  pay.setTitle("支付购买");
		  pay.show();
	}
	
	public static void closePayDialog() {
		// The reference is not cleared after dismissing.
		if (pay != null) {
			pay.dismiss();
		}
	}
	
    /** 取uid中'_'之前的数字，没有时为0 */
    public static int getUserIndex(String uid) {
    	int uIndex = 0;
    	if (uid != null && !uid.equals("")) {
    		if (uid.indexOf('_') > 0) {
    			// "12_ab" gives 12; a leading '_' (index 0) or no '_' gives 0; a non-numeric
    			// prefix makes parseInt throw NumberFormatException.
    			uIndex = Integer.parseInt(uid.substring(0,uid.indexOf('_')));
    		}
    	}
    	return  uIndex;
	}
    
    /** 将发送的字符串中某些字符进行替换 */
    public static String replaceSendStr(String msg) {
    	if (msg.contains("&")) {
    		msg = msg.replace("&", "@)!$");
    	}
    	if (msg.contains("%")) {
    		msg = msg.replace("%", ";$@(");
    	}
    	// Backslashes are doubled before quotes are escaped; the reverse order would double the
    	// backslash added for each quote.
    	if (msg.contains("\\")) {
    		msg = msg.replace("\\", "\\\\");
    	}
    	if (msg.contains("\"")) {
    		msg = msg.replace("\"", "\\\"");
    	}
    	return msg;
    	}

    /** 将接收的字符串中某些字符进行替换 */
	public static String replaceReceiveStr(String msg) {
		// Undoes replaceSendStr: both markers become '&' and '%' again, then doubled backslashes
		// and escaped quotes are restored.
		if (msg.contains("@)!$")) {
    		msg = msg.replace("@)!$", "&");
    	}
    	if (msg.contains(";$@(")) {
    		msg = msg.replace(";$@(", "%");
    	}
    	if (msg.contains("\\\\")) {
    		msg = msg.replace("\\\\","\\");
    	}
    	if (msg.contains("\\\"")) {
    		msg = msg.replace("\\\"","\"");
    	}
		return msg;
	}
	
	/** 输出日志 */
	public static void log(String msg) {
		Log.e(TAG, msg);
	}

	/** 显示长Toast提示 */
	public static void showLongToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	/** 显示短Toast提示 */
	public static void showShortToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	
	
}
