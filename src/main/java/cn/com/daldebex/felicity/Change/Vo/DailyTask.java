/*
 * Holds one daily task as read-only data: id, name, description, picture path, a float average, a
 * join count and a type code. There are no setters, so unset fields stay null or zero.
 */
package cn.com.daldebex.felicity.Change.Vo;

import java.io.Serializable;

public class DailyTask implements Serializable {
	private int id;
	private String name;
	private String description;
	private String picPath;
	private float avg;
	private int joinUserNum;
	private int type;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getPicPath() {
		return picPath;
	}

	public float getAvg() {
		return avg;
	}

	public int getJoinUserNum() {
		return joinUserNum;
	}

	public int getType() {
		return type;
	}
}
