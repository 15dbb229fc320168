/* Stand-in for the Easemob chat SDK (not served by any registry): a small in-memory chat. */
package com.easemob.chat;

import java.io.File;

public abstract class FileMessageBody extends MessageBody {
	String localUrl, remoteUrl, fileName;

	FileMessageBody(File file) {
		localUrl = file.getPath();
		fileName = file.getName();
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public void setLocalUrl(String localUrl) {
		this.localUrl = localUrl;
	}

	public String getRemoteUrl() {
		return remoteUrl;
	}

	public void setRemoteUrl(String remoteUrl) {
		this.remoteUrl = remoteUrl;
	}

	public String getFileName() {
		return fileName;
	}

	@Override
	public String toString() {
		return fileName + " local:" + localUrl + " remote:" + remoteUrl;
	}
}
