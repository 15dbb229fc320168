/*
 * A Serializable holder for one suggested paper: its id, its name, its participant count and a
 * description. MyWenJunAdapter reads the name and the count for each row.
 */
package cn.com.daldebex.felicity.ProfessionalTest.Vo;

import java.io.Serializable;

/*
 * 推荐测评VO
 */
public class MySuggestVo implements Serializable {
	private int taskExampaperId;
	private String taskExampaperName;
	/**
	 * Shown with a "people took part" suffix by MyWenJunAdapter.
	 */
	private int taskExampaperJoinUserNum;
	private String des;

	public int getTaskExampaperJoinUserNum() {
		return taskExampaperJoinUserNum;
	}

	public void setTaskExampaperJoinUserNum(int taskExampaperJoinUserNum) {
		this.taskExampaperJoinUserNum = taskExampaperJoinUserNum;
	}

	public String getTaskExampaperName() {
		return taskExampaperName;
	}

	public void setTaskExampaperName(String taskExampaperName) {
		this.taskExampaperName = taskExampaperName;
	}

	public int getTaskExampaperId() {
		return taskExampaperId;
	}

	public void setTaskExampaperId(int taskExampaperId) {
		this.taskExampaperId = taskExampaperId;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

}
