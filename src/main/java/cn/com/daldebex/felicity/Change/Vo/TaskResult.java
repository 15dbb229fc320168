/*
 * Response wrapper that pairs a result string and a message with a list of DailyTask entries. An
 * absent list stays null.
 */
package cn.com.daldebex.felicity.Change.Vo;

import java.io.Serializable;
import java.util.List;

public class TaskResult implements Serializable {
	private String result;
	private String msg;
	private List<DailyTask> list;

	public String getResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}

	public List<DailyTask> getList() {
		return list;
	}
}
