/*
 * BaseResult subclass holding a list of Comment entries and a user score kept as a string rather
 * than a number.
 */
package cn.com.daldebex.felicity.model;

import cn.com.daldebex.felicity.model.base.BaseResult;
import java.io.Serializable;
import java.util.List;

public class CommentResult extends BaseResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<Comment> list;
	private String userScore;

	public List<Comment> getList() {
		return list;
	}

	public String getUserScore() {
		return userScore;
	}
}
