/*
 * Forwards chat connection events to DaldebexApp: error -1014 triggers handleConflict, -1023 is
 * ignored, and other errors are only logged. Every connect calls onConnectionEstablished.
 */
package cn.com.daldebex.felicity.app;

import com.easemob.EMConnectionListener;

import cn.com.daldebex.felicity.utils.Logger;

class DaldebexConnectionListener implements EMConnectionListener {
	final DaldebexApp app;
	DaldebexConnectionListener(DaldebexApp app) {
		this.app = app;
	}
	@Override
	public void onDisconnected(int error) {
		Logger.logDebug(app.logTag, "onDisconnected ");
		switch (error) {
		case -1023:
			break;
		case -1014:
			app.handleConflict();
			break;
		case -1013:
			Logger.logWarning(app.logTag, "连接断开");
			break;
		case -1024:
			Logger.logWarning(app.logTag, "连接已经存在，如果之前已经存在个连接并且正在重连，如果再次调用login，会返回此error");
			break;
		default:
			Logger.logWarning(app.logTag, "错误码:" + error);
		}
	}
	@Override
	public void onConnected() {
		Logger.logVerbose(app.logTag, "onConnected");
		app.onConnectionEstablished();
	}
}
