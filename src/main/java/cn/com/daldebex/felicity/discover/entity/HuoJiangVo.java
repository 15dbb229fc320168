/*
 * Carries one activity record: a creation date string and two int counters, where HuojiangAdapter
 * shows the date and the reward flag. Unset ints read as 0.
 */
package cn.com.daldebex.felicity.discover.entity;

import java.io.Serializable;

public class HuoJiangVo implements Serializable {
	/**
	 * 活动时间
	 */
	private String createDate;

	/**
	 * 是否获得奖励
	 */
	private int isGetReward;

	/**
	 * 奖励总数
	 */
	private int processed;

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public int getIsGetReward() {
		return isGetReward;
	}

	public void setIsGetReward(int isGetReward) {
		this.isGetReward = isGetReward;
	}

	public int getProcessed() {
		return processed;
	}

	public void setProcessed(int processed) {
		this.processed = processed;
	}

}
