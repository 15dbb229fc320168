/*
 * Plain mutable holder for one consultation reply record, with five numbered question/answer
 * string pairs, two reply strings, an extra description and an int status, and no logic of its
 * own. String fields start as null and status as 0 until set. MyZhuangReplyAdapter builds its
 * question text from the five answer fields plus otherDes, not from consultQuestion1–5, and builds
 * its reply text from reply and reply2. It also checks status before it looks at either reply.
 */
package cn.com.daldebex.felicity.advisory.Vo;

public class MyZhuanJiaReply {

	/**
	 * Numbered pairs: consultQuestionN goes with consultQuestionAnsN, for N from 1 to 5.
	 */
	private String consultQuestion1;
	private String consultQuestionAns1;
	private String consultQuestion2;
	private String consultQuestionAns2;
	private String consultQuestion3;
	private String consultQuestionAns3;
	private String consultQuestion4;
	private String consultQuestionAns4;
	private String consultQuestion5;
	private String consultQuestionAns5;
	/**
	 * reply is shown before reply2 when both are non-empty, each followed by a newline.
	 */
	private String reply;
	private String reply2;
	/**
	 * Appended after the five answers, so it becomes the last line of the question text.
	 */
	private String otherDes;
	/**
	 * MyZhuangReplyAdapter treats 1 as still waiting for a reply. Any other value, including the
	 * default 0, makes it show the reply text or a hidden-content placeholder.
	 */
	private int status;

	public String getConsultQuestion1() {
		return consultQuestion1;
	}

	public void setConsultQuestion1(String consultQuestion1) {
		this.consultQuestion1 = consultQuestion1;
	}

	public String getConsultQuestionAns1() {
		return consultQuestionAns1;
	}

	public void setConsultQuestionAns1(String consultQuestionAns1) {
		this.consultQuestionAns1 = consultQuestionAns1;
	}

	public String getConsultQuestion2() {
		return consultQuestion2;
	}

	public void setConsultQuestion2(String consultQuestion2) {
		this.consultQuestion2 = consultQuestion2;
	}

	public String getConsultQuestionAns2() {
		return consultQuestionAns2;
	}

	public void setConsultQuestionAns2(String consultQuestionAns2) {
		this.consultQuestionAns2 = consultQuestionAns2;
	}

	public String getConsultQuestion3() {
		return consultQuestion3;
	}

	public void setConsultQuestion3(String consultQuestion3) {
		this.consultQuestion3 = consultQuestion3;
	}

	public String getConsultQuestionAns3() {
		return consultQuestionAns3;
	}

	public void setConsultQuestionAns3(String consultQuestionAns3) {
		this.consultQuestionAns3 = consultQuestionAns3;
	}

	public String getConsultQuestion4() {
		return consultQuestion4;
	}

	public void setConsultQuestion4(String consultQuestion4) {
		this.consultQuestion4 = consultQuestion4;
	}

	public String getConsultQuestionAns4() {
		return consultQuestionAns4;
	}

	public void setConsultQuestionAns4(String consultQuestionAns4) {
		this.consultQuestionAns4 = consultQuestionAns4;
	}

	public String getConsultQuestion5() {
		return consultQuestion5;
	}

	public void setConsultQuestion5(String consultQuestion5) {
		this.consultQuestion5 = consultQuestion5;
	}

	public String getConsultQuestionAns5() {
		return consultQuestionAns5;
	}

	public void setConsultQuestionAns5(String consultQuestionAns5) {
		this.consultQuestionAns5 = consultQuestionAns5;
	}

	public String getReply() {
		return reply;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}

	public String getReply2() {
		return reply2;
	}

	public void setReply2(String reply2) {
		this.reply2 = reply2;
	}

	public String getOtherDes() {
		return otherDes;
	}

	public void setOtherDes(String otherDes) {
		this.otherDes = otherDes;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
