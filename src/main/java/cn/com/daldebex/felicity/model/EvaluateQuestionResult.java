/*
 * BaseResult subclass with a list of EvaluateQuestion entries, a count and a scale record id. The
 * count is a separate field and nothing here ties it to the list size.
 */
package cn.com.daldebex.felicity.model;

import cn.com.daldebex.felicity.model.base.BaseResult;
import java.io.Serializable;
import java.util.List;

public class EvaluateQuestionResult extends BaseResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<EvaluateQuestion> list;
	private int count;
	private int scaleRecordID;

	public List<EvaluateQuestion> getList() {
		return list;
	}

	public int getCount() {
		return count;
	}

	public int getScaleRecordID() {
		return scaleRecordID;
	}
}
