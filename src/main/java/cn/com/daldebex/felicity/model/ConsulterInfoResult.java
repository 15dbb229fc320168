/*
 * Serializable response holder with a result string, two message fields and a consulter's score,
 * name and description, all strings.
 */
package cn.com.daldebex.felicity.model;

import android.text.TextUtils;

import java.io.Serializable;

public class ConsulterInfoResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String result;
	private String msg;
	private String errMsg;
	private String consulterScore; // 评分
	private String consulterName; // 导师名字
	private String consulterDescription; // 导师描述（自我介绍）

	public String getConsulterScore() {
		return consulterScore;
	}

	public void setConsulterScore(String consulterScore) {
		this.consulterScore = consulterScore;
	}

	public String getConsulterName() {
		return consulterName;
	}

	public void setConsulterName(String consulterName) {
		this.consulterName = consulterName;
	}

	public String getConsulterDescription() {
		return consulterDescription;
	}

	public void setConsulterDescription(String consulterDescription) {
		this.consulterDescription = consulterDescription;
	}

	/**
	 * Prints only the three consulter fields; result and the messages are left out.
	 */
	@Override
	public String toString() {
		return "ConsulterInfoResult [consulterScore=" + consulterScore
				+ ", consulterName=" + consulterName
				+ ", consulterDescription=" + consulterDescription + "]";
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	/**
	 * Falls back to errMsg when msg is null or empty, per TextUtils.isEmpty; e.g. msg "" and
	 * errMsg "timeout" gives "timeout". When both are empty, errMsg comes back as is, possibly
	 * null.
	 */
	public String getMsg() {
		return TextUtils.isEmpty(msg) ? errMsg : msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * errMsg has no getter; it is read only through getMsg.
	 */
	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

}
