/*
 * Read-only question text together with its list of MyWenJunAnswerVo answers. The list is null
 * when absent.
 */
package cn.com.daldebex.felicity.ProfessionalTest.Vo;

import java.io.Serializable;
import java.util.List;

public class MyWenJunVo implements Serializable {
	private String questionDes;
	private List<MyWenJunAnswerVo> answer;

	public String getQuestionDes() {
		return questionDes;
	}

	public List<MyWenJunAnswerVo> getAnswer() {
		return answer;
	}
}
