/*
 * Adds client identification to request parameters. getInstance builds one shared instance on its
 * first call, and at that point reads the channel, device, client id and OS type once from
 * DisplayUtils and the application context. That context must exist by then, and later changes are
 * not picked up.
 */
package cn.com.daldebex.felicity.model;

import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.utils.DisplayUtils;
import cn.com.daldebex.felicity.utils.LogUtils;

import java.io.Serializable;

public class Common implements Serializable {

	private String userSource = "1";              // 登录用户来源(必传参数) 1:app 2:wei.chat 3:pc
	private String channelId  = DisplayUtils.getChannelId();   // 渠道接入（值由我们自己定，不传为0, 默认是0）
	private String appClientImsi = DisplayUtils.getImsi(DaldebexApp.getAppContext()); // 设备标识 如imei值（imsi值或imei值不能同时为空）
	private String appClientId = DisplayUtils.getClientId(DaldebexApp.getAppContext());    // 客户端id，如android的token,如IOS的clientid
	private String osType = DisplayUtils.getOsType();          // android/ios 不区分大小写
	private String versionCode = "132";           // 版本号，android和IOS的版本号不是在一个表里的。

	private static Common instance;

	public static Common getInstance() {
		if (instance == null) {
			instance = new Common();
		}
		return instance;
	}

	/**
	 * Mutates and returns the given buffer, appending values unencoded; a null appClientId becomes
	 * the text null. userSource or versionCode is skipped when its name already appears anywhere
	 * in the buffer, so "userSource=2" keeps 2 and no default 1 is added.
	 */
	public StringBuffer setCommonPara(StringBuffer para) {
		para.append("&channelId=" + channelId);
        LogUtils.log("post para", "channelId:" + channelId);
		if (appClientImsi != null) {
			para.append("&appClientImsi=" + appClientImsi);
            LogUtils.log("post para", "appClientImsi:" + appClientImsi);
		}
		para.append("&appClientId=" + appClientId);
        LogUtils.log("post para", "appClientId:" + appClientId);
		para.append("&osType=" + osType);
        LogUtils.log("post para", "osType:" + osType);
		if (!para.toString().contains("userSource")) {
			para.append("&userSource=" + userSource);
            LogUtils.log("post para", "userSource:" + userSource);
		}
		if (!para.toString().contains("versionCode")) {
			para.append("&versionCode=" + versionCode);
            LogUtils.log("post para", "versionCode:" + versionCode);
		}
		return para;
	}
}
