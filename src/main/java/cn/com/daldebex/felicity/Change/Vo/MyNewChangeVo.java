/*
 * Serializable value object for one task inside a change: its id, order index, before and after
 * picture paths, feedback text and finished flag. The accessors copy values in and out with no
 * checks.
 */
package cn.com.daldebex.felicity.Change.Vo;

import java.io.Serializable;

public class MyNewChangeVo implements Serializable {
	private int taskId;
	/**
	 * Gives this task's place in the order; nothing here enforces a range or uniqueness.
	 */
	private int taskOrderIndex;
	private String taskPrePicPath;
	private String taskAftPicPath;
	private String taskFeedBack;
	private int isFinished;
	public int getTaskId() {
		return taskId;
	}
	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}
	public int getTaskOrderIndex() {
		return taskOrderIndex;
	}
	public void setTaskOrderIndex(int taskOrderIndex) {
		this.taskOrderIndex = taskOrderIndex;
	}
	public String getTaskPrePicPath() {
		return taskPrePicPath;
	}
	public void setTaskPrePicPath(String taskPrePicPath) {
		this.taskPrePicPath = taskPrePicPath;
	}
	public String getTaskAftPicPath() {
		return taskAftPicPath;
	}
	public void setTaskAftPicPath(String taskAftPicPath) {
		this.taskAftPicPath = taskAftPicPath;
	}
	public String getTaskFeedBack() {
		return taskFeedBack;
	}
	public void setTaskFeedBack(String taskFeedBack) {
		this.taskFeedBack = taskFeedBack;
	}
	public int getIsFinished() {
		return isFinished;
	}
	public void setIsFinished(int isFinished) {
		this.isFinished = isFinished;
	}
	
	

}
