/*
 * Holds one article's data as a plain serializable bean, with a getter and setter per field and no
 * logic of its own. The setters store the given references, so the PartVo and CasueVo lists stay
 * owned by the caller, and later changes to them show through the getters.
 */
package cn.com.daldebex.felicity.enjoy.entity;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * 该类是：文章的数据模型
 * <p>
 * ArticleId：文章id
 * <p>
 * createDate：创建日期
 * <p>
 */


public class ArticleVo implements Serializable {

	/**
	 * Numeric article key; as an int it reads 0 until set.
	 */
	private int articleId;
	/**
	 * Kept as text, so its format is whatever the supplier gives; nothing here parses or checks
	 * it.
	 */
	private String createDate;
	/**
	 * Both lists stay null until set; no empty list is created by default.
	 */
	private List<PartVo> part;
	private List<CasueVo> cCause;
	private String title;
	private String picPath;
	private int readTimes;
	private int zStatusTimes;
	private int cStatusTimes;
	/**
	 * An int rather than a boolean, and the class puts no range on it.
	 */
	private int isFavor;
	private String content;
	private String tUrl;
	
	public int getArticleId() {
		return articleId;
	}
	public void setArticleId(int articleId) {
		this.articleId = articleId;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public List<PartVo> getPart() {
		return part;
	}
	public void setPart(List<PartVo> part) {
		this.part = part;
	}
	/**
	 * The accessors for cCause, zStatusTimes, cStatusTimes and tUrl keep the field's lowercase
	 * first letter in their names, so renaming a field changes accessor names that callers use.
	 */
	public List<CasueVo> getcCause() {
		return cCause;
	}
	public void setcCause(List<CasueVo> cCause) {
		this.cCause = cCause;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPicPath() {
		return picPath;
	}
	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}
	public int getReadTimes() {
		return readTimes;
	}
	public void setReadTimes(int readTimes) {
		this.readTimes = readTimes;
	}
	public int getzStatusTimes() {
		return zStatusTimes;
	}
	public void setzStatusTimes(int zStatusTimes) {
		this.zStatusTimes = zStatusTimes;
	}
	public int getcStatusTimes() {
		return cStatusTimes;
	}
	public void setcStatusTimes(int cStatusTimes) {
		this.cStatusTimes = cStatusTimes;
	}
	public int getIsFavor() {
		return isFavor;
	}
	public void setIsFavor(int isFavor) {
		this.isFavor = isFavor;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String gettUrl() {
		return tUrl;
	}
	public void settUrl(String tUrl) {
		this.tUrl = tUrl;
	}
	
}
