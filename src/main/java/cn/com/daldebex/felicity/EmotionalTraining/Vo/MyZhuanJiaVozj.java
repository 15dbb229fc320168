/*
 * Serializable bean holding desContent, userId, professorName and userPicPath, each read and
 * written through plain accessors with no validation; userId defaults to 0 and the Strings to null
 * until set.
 */
package cn.com.daldebex.felicity.EmotionalTraining.Vo;

import java.io.Serializable;

/*方案中心的我的专家的vo*/
public class MyZhuanJiaVozj implements Serializable {  //在传递对象时使用

   private String desContent;
   private int userId;
   private String professorName;
   private String userPicPath;
   
public String getDesContent() {
	return desContent;
}
public void setDesContent(String desContent) {
	this.desContent = desContent;
}
public int getUserId() {
	return userId;
}
public void setUserId(int userId) {
	this.userId = userId;
}
public String getProfessorName() {
	return professorName;
}
public void setProfessorName(String professorName) {
	this.professorName = professorName;
}
public String getUserPicPath() {
	return userPicPath;
}
public void setUserPicPath(String userPicPath) {
	this.userPicPath = userPicPath;
}
   
   
   
}
