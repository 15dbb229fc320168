/*
 * A checked exception that carries a display message in cMessage, which getMessage returns instead
 * of the superclass message. Network failures map to codes by type: 502 for an unknown host, 501
 * for a connect failure, 503 for a timeout and -1 for anything else. getServiceMsg turns a code
 * into the matching text. The Exception constructor and getSinExceptionCode apply the same mapping
 * and must stay in step.
 */
package cn.com.solmetra.android.util;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 自定义异常类
 */
public class SinException extends Exception {

	private static final long serialVersionUID = 191990366784714218L;
	private static String MSG_SERVICE_404 = "服务器资源存在 请检查你的URL";
	private static String MSG_SERVICE_500 = "服务器错误";
	private static String MSG_SERVICE_NO = "服务器 未知错误";
	private static String MSG_NO = "请求 未知错误";
	private static String MSG_Connect_NO = "无网络 请检查网络。";
	private static String MSG_YM_NO = "服务器解析失败 请检查网络。";
	private static String MSG_TimeOut = "请求超时 请检查网络。";
	private static String MSG_SERVICE_230 = "网络异常";

	private String cMessage;

	private String customerName;

	@Override
	public String getMessage() {
		return cMessage;
	}

	public SinException() {
		super();
	}

	/**
	 * Sets only cMessage, so the superclass message stays null.
	 */
	public SinException(String message) {
		this.cMessage = message;
	}

	/**
	 * 通过类型判断，对某些异常进行转译，更友好的提示用户
	 * 
	 * @param e
	 */
	public SinException(Exception e) {
		if (e instanceof UnknownHostException) {
			this.cMessage = SinException.getServiceMsg(502);
		} else if (e instanceof ConnectException) {
			this.cMessage = SinException.getServiceMsg(501);
		} else if (e instanceof SocketTimeoutException) {
			// Example: a SocketTimeoutException becomes 503 and so gets the timeout text.
			this.cMessage = SinException.getServiceMsg(503);
		} else {
			this.cMessage = SinException.getServiceMsg(-1);
		}
	}

	public static int getSinExceptionCode(Exception e) {
		int code;
		if (e instanceof UnknownHostException) {
			code = 502;
		} else if (e instanceof ConnectException) {
			code = 501;
		} else if (e instanceof SocketTimeoutException) {
			code = 503;
		} else {
			code = -1;
		}
		return code;

	}

	/**
	 * getMessage reports cMessage, which stays null here, so the message passed to super is not
	 * what getMessage returns.
	 */
	public SinException(String message, String customerName) {
		super(message);
		this.customerName = customerName;
	}

	public String getCustomerName() {
		return customerName;
	}

	public static String getServiceMsg(int code) {
		String command = null;
		switch (code) {
		case -1:
			// 错误信息 请求
			command = MSG_NO;
			break;
		case -230:
			// 错误信息 后台异常
			command = MSG_SERVICE_230;
			break;

		case 404:
			// 错误信息 服务器
			command = MSG_SERVICE_404;
			break;
		case 500:
			// 错误信息 服务器
			command = MSG_SERVICE_500;
			break;
		case 501:
			command = MSG_Connect_NO;
			break;
		case 502:
			// 错误信息 服务器
			command = MSG_YM_NO;
			break;
		case 503:
			command = MSG_TimeOut;
			break;
		// Any unlisted code, such as 400, gets the unknown server error text, which differs from
		// the request error text that -1 gets.
		default:
			// 错误信息 服务器
			command = MSG_SERVICE_NO;
			break;
		}

		return command;
	}
}
