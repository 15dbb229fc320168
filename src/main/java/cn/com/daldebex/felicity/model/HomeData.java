/*
 * Plain record for one home-page content entry. Shared columns cover ids, creator and updater,
 * timestamps, page id, status, ordering, company, links, label and a deletion flag, followed by
 * field groups for music experts, scale assessments, activity topics and article lists. Accessors
 * only store and return values. It does not implement Serializable, so it cannot be put into a
 * Bundle or Intent as a Serializable.
 */
package cn.com.daldebex.felicity.model;

public class HomeData {
	
	private int id;				//表主键id
	private int creater;		//创建人(前台用户id)
	/**
	 * createTime and updateTime are raw longs; no conversion or unit check happens here.
	 */
	private long createTime;	//创建时间(新增时间)
	private int updater;		//更新人(前台用户id)
	private long updateTime;	//更新时间
	private int pageId;			//业务对应的页面id
	/**
	 * Compare status against each code. 2 (awaiting display) and 4 (awaiting review) are nonzero
	 * but not 1, so a nonzero value is not the same as enabled.
	 */
	private int status;			//0:禁用 1:启用 2:待展示 3:已过期(或已下架) 4:待审核
	private int objectId;		//业务对应的id
	private String picPath;		//图片路径
	private String title;		//标题/名称(一条列表显示的标题或名称)
	private String description;	//描述(首页展示的音乐专家和等级综测的描述)
	private int orderNum;		//排序(排序用,相同的id按时间展示)
	private int companyId;		//所属的公司(渠道id－前台用户表主键id)
	private String outUrl;		//外部链接地址(可能多个这样的链接，列表会条表示一个链接)
	private String url;			//用户跳转的地址(页面的地址)
	/**
	 * label holds the codes 0, 1 and 2 as text, so compare it with "1", not the int 1.
	 */
	private String label;		//标签类型(0全部 1推荐 2热门)
	/**
	 * isDel and status are independent fields; a row can carry isDel 1 with any status value.
	 */
	private int isDel;			//是否被删除(0:否 1:是)
	private String reamke;		//备注：冗余;所有业务页面都共用的字段，如推荐、热门等
	//====首页音乐专家===
	private String musicExpertId;//音乐专家id
	private String musicPath;	//音乐专家路径
	private int musicPlayTimes;	//音乐专家
	private int musicCommentTimes;//音乐专家
	//===等级测评===
	private String scaleSort;	//量表属性(如：大学生 中学生)
	private int scaleTestNum;	//测评次数
	private int scaleCommentNum;//评论人数
	//====活动专题===
	private int activityClickNum;//点击量(或点赞数,pageid:9)
	private String activityTitle;//活动主题
	//====文章列表===
	private int articleClickNum;//点击量
	private int articleLike;	//点赞数
	private String articleTitle;//文章标题
	
	/**
	 * Setters store values as given with no validation, so out-of-range status codes or null
	 * strings are kept.
	 */
	public void setId(int id) {
		this.id = id;
	}
	
	public void setCreater(int creater) {
		this.creater = creater;
	}
	
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	
	public void setUpdater(int updater) {
		this.updater = updater;
	}
	
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
	
	public void setPageId(int pageId) {
		this.pageId = pageId;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}
	
	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}
	
	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}
	
	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}
	
	public void setOutUrl(String outUrl) {
		this.outUrl = outUrl;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
	
	public void setIsDel(int isDel) {
		this.isDel = isDel;
	}
	
	public void setReamke(String reamke) {
		this.reamke = reamke;
	}
	
	public void setMusicExpertId(String musicExpertId) {
		this.musicExpertId = musicExpertId;
	}
	
	public void setMusicPath(String musicPath) {
		this.musicPath = musicPath;
	}
	
	public void setMusicPlayTimes(int musicPlayTimes) {
		this.musicPlayTimes = musicPlayTimes;
	}
	
	public void setMusicCommentTimes(int musicCommentTimes) {
		this.musicCommentTimes = musicCommentTimes;
	}
	
	public void setScaleSort(String scaleSort) {
		this.scaleSort = scaleSort;
	}
	
	/**
	 * scaleTestNum and scaleCommentNum are stored separately, and neither is derived from the
	 * other.
	 */
	public void setScaleTestNum(int scaleTestNum) {
		this.scaleTestNum = scaleTestNum;
	}
	
	public void setScaleCommentNum(int scaleCommentNum) {
		this.scaleCommentNum = scaleCommentNum;
	}
	
	public void setActivityClickNum(int activityClickNum) {
		this.activityClickNum = activityClickNum;
	}
	
	/**
	 * activityTitle is stored apart from title; setting one leaves the other unchanged.
	 */
	public void setActivityTitle(String activityTitle) {
		this.activityTitle = activityTitle;
	}
	
	public void setArticleClickNum(int articleClickNum) {
		this.articleClickNum = articleClickNum;
	}
	
	public void setArticleLike(int articleLike) {
		this.articleLike = articleLike;
	}
	
	public void setArticleTitle(String articleTitle) {
		this.articleTitle = articleTitle;
	}
	
	/**
	 * Getters return fields unchanged. An unset int or long reads 0 and an unset string reads
	 * null, so 0 can mean either unset or a real zero.
	 */
	public int getId() {
		return id;
	}
	
	public int getCreater() {
		return creater;
	}
	
	public long getCreateTime() {
		return createTime;
	}
	
	public int getUpdater() {
		return updater;
	}
	
	public long getUpdateTime() {
		return updateTime;
	}
	
	public int getPageId() {
		return pageId;
	}
	
	public int getStatus() {
		return status;
	}
	
	public int getObjectId() {
		return objectId;
	}
	
	public String getPicPath() {
		return picPath;
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getDescription() {
		return description;
	}
	
	public int getOrderNum() {
		return orderNum;
	}
	
	public int getCompanyId() {
		return companyId;
	}
	
	public String getOutUrl() {
		return outUrl;
	}
	
	public String getUrl() {
		return url;
	}
	
	public String getLabel() {
		return label;
	}
	
	public int getIsDel() {
		return isDel;
	}
	
	public String getReamke() {
		return reamke;
	}
	
	public String getMusicExpertId() {
		return musicExpertId;
	}
	
	public String getMusicPath() {
		return musicPath;
	}
	
	public int getMusicPlayTimes() {
		return musicPlayTimes;
	}
	
	public int getMusicCommentTimes() {
		return musicCommentTimes;
	}
	
	public String getScaleSort() {
		return scaleSort;
	}
	
	public int getScaleTestNum() {
		return scaleTestNum;
	}
	
	public int getScaleCommentNum() {
		return scaleCommentNum;
	}
	
	public int getActivityClickNum() {
		return activityClickNum;
	}
	
	public String getActivityTitle() {
		return activityTitle;
	}
	
	public int getArticleClickNum() {
		return articleClickNum;
	}
	
	public int getArticleLike() {
		return articleLike;
	}
	
	/**
	 * Returns articleTitle only; for entries that set just title, this stays null.
	 */
	public String getArticleTitle() {
		return articleTitle;
	}
	
}
