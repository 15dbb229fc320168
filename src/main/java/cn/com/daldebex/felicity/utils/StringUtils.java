/*
 * Static string helpers: phone validation, a display-width count, local paths built from URLs,
 * digit highlighting and number parsing. The path helpers take the text after a URL's last '/' and
 * prepend either l.a().b() or an AppConstants directory. The sound helpers catch every exception
 * and return null instead.
 */
package cn.com.daldebex.felicity.utils;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.easemob.util.EMLog;
import com.easemob.util.j;
import com.easemob.util.l;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.com.daldebex.felicity.config.AppConstants;

public class StringUtils extends j {
	public static boolean isValidPhone(String phoneNumber) {
		if (phoneNumber != null) {
			// Matches eleven digits starting with 13, 15 (not 154) or 18. For example, 13800000000
			// matches and 15400000000 does not.
			String regex = "^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$";
			return Pattern.compile(regex).matcher(phoneNumber).matches();
		}
		return false;
	}

	/**
	 * Each character in the range 一..龥 counts 1 and every other character 0.5, then the total is
	 * rounded up. "ab中" gives 2, and "abc" gives 2 from 1.5. A null argument throws.
	 */
	public static double getCharLength(String s) {
		double lenTmp = 0.0D;
		for (int i = 0; i < s.length(); i++) {
			if (s.substring(i, i + 1).matches("[一-龥]"))
				lenTmp += 1.0D;
			else
				lenTmp += 0.5D;
		}
		return Math.ceil(lenTmp);
	}

	public static String getImagePath(String remoteUrl) {
		// With no '/', lastIndexOf gives -1, so the whole URL becomes the name.
		String imageName = remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1,
				remoteUrl.length());
		String path = l.a().b()
				+ "/" + imageName;
		EMLog.a("msg", "image path:" + path);
		return path;
	}

	public static String getThumbnailPath(String thumbRemoteUrl) {
		String thumbImageName = thumbRemoteUrl.substring(
				thumbRemoteUrl.lastIndexOf("/") + 1, thumbRemoteUrl.length());
		String path = l.a().b()
				+ "/" + "th" + thumbImageName;
		EMLog.a("msg", "thum image path:" + path);
		return path;
	}

	public static String getLocalPath(String httpUrl) {
		String filename = null;
		String path = "";
		// Both branches give the same path, because with no '/' the whole string is the name
		// anyway.
		if (httpUrl.contains("/")) {
			filename = httpUrl.substring(httpUrl.lastIndexOf("/") + 1);
			path = l.a().b().getAbsolutePath() + "/"
					+ filename;
		} else {
			path = l.a().b().getAbsolutePath() + "/" + httpUrl;
		}

		return path;
	}

	public static SpannableString highlightNumbers(String stringValue, int color) {
		SpannableString spannableString = new SpannableString(stringValue);
		// Each maximal run of digits gets its own span, so "a12b345" colours 12 and 345.
		Pattern p = Pattern.compile("\\d{1,}+");
		Matcher m = p.matcher(stringValue);
		while (m.find()) {
			spannableString.setSpan(new ForegroundColorSpan(color), m.start(0),
					m.end(0), 34);
		}
		return spannableString;
	}

	public static float parseNumber(String input) {
		float number = 0.0F;
		// Every character other than a digit, '.' or '-' is removed. So "12.5kg" gives 12.5, "-3"
		// gives -3, and input with no digits gives 0.
		String regEx = "[^0-9.\\-]"; // 匹配非数字、小数点及负号的字符
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(input);
		// 输出去除非数字后的内容
		Logger.logVerbose("StringUtil", m.replaceAll("").trim());

		try {
			// Characters are removed rather than split on, so "1.2.3" or "5-2" fail to parse and
			// give 0.
			number = Float.parseFloat(m
					.replaceAll("").trim());
		} catch (Exception e) {
		}
		return number;
	}
	
	/**
	 * @des 获取本地音频名称
	 */
    public static String getMusicLocalName(String musicUrl){
        String musicLocalName=null;
        try {
			// Drops the extension: ".../song.mp3" gives soundDir + "song". A name with no '.'
			// after the last '/' makes substring throw, and the result is null.
			musicLocalName=AppConstants.soundDir+ musicUrl.substring(musicUrl.lastIndexOf("/")+1,musicUrl.lastIndexOf("."));
		} catch (Exception e) {
			
		}
        Logger.logWarning("StringUtil", "musicLocalName:"+musicLocalName);
        return musicLocalName;
    }
    /**
     * @des 获取本地音频路径
     */
    public static String getMusicLocalUrl(String musicUrl){
    	String musicLocalUrl=null;
    	try {
    		// Keeps the extension: ".../song.mp3" gives soundDir + "song.mp3".
    		musicLocalUrl=AppConstants.soundDir+ musicUrl.substring(musicUrl.lastIndexOf("/")+1);
    	} catch (Exception e) {
    		
    	}
    	Logger.logWarning("StringUtil", "musicLocalUrl:"+musicLocalUrl);
    	return musicLocalUrl;
    }
    /**
     * @des 获取本地缓存音频名称
     */
    public static String getMusicCacheName(String musicUrl){
    	String musicLocalName=null;
    	try {
    		// Same rule as getMusicLocalName, but under soundMsgDir.
    		musicLocalName=AppConstants.soundMsgDir+ musicUrl.substring(musicUrl.lastIndexOf("/")+1,musicUrl.lastIndexOf("."));
    	} catch (Exception e) {
    		
    	}
    	Logger.logWarning("StringUtil", "musicLocalName:"+musicLocalName);
    	return musicLocalName;
    }
    
    public static String getFileExtension(String musicUrl){
    	String musicType=null;
        try {
        	// Returns the text from the last '.', dot included, such as ".mp3". With no '.', the
        	// result is null.
        	musicType=musicUrl.substring(musicUrl.lastIndexOf("."));
		} catch (Exception e) {
			
		}
        Logger.logWarning("StringUtil", "musicType:"+musicType);
        return musicType;
    }
}
