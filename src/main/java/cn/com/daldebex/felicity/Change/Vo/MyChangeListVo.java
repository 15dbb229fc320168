/*
 * Serializable value object for one entry in a user's task exam paper list. It holds two ids, a
 * name, a description, a finish date, a finished flag and a count of finished tasks. It only
 * carries data: each field has one plain getter and setter, with no checks.
 */
package cn.com.daldebex.felicity.Change.Vo;

import java.io.Serializable;

public class MyChangeListVo implements Serializable {
	/**
	 * Kept as a String; nothing here parses or checks its format.
	 */
	private String finishDate;
	private String taskExampaperName;
	private int userTaskExampaperId;
	/**
	 * An int flag, not a boolean, so it holds whatever number the source supplies.
	 */
	private int isFinished;
	private int taskExampaperId;
	private int finishTasksNum;
	
	private String taskExampaperDes;

	public String getFinishDate() {
		return finishDate;
	}

	public void setFinishDate(String finishDate) {
		this.finishDate = finishDate;
	}

	public String getTaskExampaperName() {
		return taskExampaperName;
	}

	public void setTaskExampaperName(String taskExampaperName) {
		this.taskExampaperName = taskExampaperName;
	}

	public int getUserTaskExampaperId() {
		return userTaskExampaperId;
	}

	public void setUserTaskExampaperId(int userTaskExampaperId) {
		this.userTaskExampaperId = userTaskExampaperId;
	}

	public int getIsFinished() {
		return isFinished;
	}

	public void setIsFinished(int isFinished) {
		this.isFinished = isFinished;
	}

	public int getTaskExampaperId() {
		return taskExampaperId;
	}

	public void setTaskExampaperId(int taskExampaperId) {
		this.taskExampaperId = taskExampaperId;
	}

	public int getFinishTasksNum() {
		return finishTasksNum;
	}

	public void setFinishTasksNum(int finishTasksNum) {
		this.finishTasksNum = finishTasksNum;
	}

	public String getTaskExampaperDes() {
		return taskExampaperDes;
	}

	public void setTaskExampaperDes(String taskExampaperDes) {
		this.taskExampaperDes = taskExampaperDes;
	}
	
	

}
