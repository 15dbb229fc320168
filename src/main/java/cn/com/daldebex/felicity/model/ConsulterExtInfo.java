/*
 * Serializable record of a counselor's extended profile: service and praise counts, rating mark,
 * grade, whether they take orders, and login time, IP, source, channel and client details. Every
 * field is a plain value set and read through its own accessor, with no checks or derived values.
 */
package cn.com.daldebex.felicity.model;

import java.io.Serializable;

public class ConsulterExtInfo implements Serializable {

    /**
     * Fixed serialization id; changing it makes previously serialized copies of this class fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    private int counselorId;	//咨询师
    private int userPraiseNum;	//用户点赞数
    private int serviceNum;		//服务次数
    private int serviceMinutes; //未用

    /**
     * Held as text rather than a boolean; this class does not interpret its values.
     */
    private String busyStatus; 	//是否接单

    /**
     * praisedNum and interestedNum count reactions to orders. They are kept apart from
     * userPraiseNum, which counts user praise.
     */
    private int praisedNum; 	//订单被赞的数量
	private int estimateMark;	//累计用户点评
	private int interestedNum;	//订单被关注的数量
    private int grade;			//签名等级
    private long loginTime;		//登录时间
    private String ip;			//IP
    /**
     * osType, versionCode, appClientId and appClientImsi hold the same kinds of client values that
     * Common appends to requests, stored here as plain strings.
     */
    private String osType;		//android/ios 不区分大小写
    private String versionCode;	//版本号
    private String appClientId;	//设备uuid
    private String appClientImsi;//设备标识 如imei值
    /**
     * Numeric here, while Common sends userSource in request parameters as the string 1.
     */
    private int userSource;		//用户来源
    /**
     * A string here, but typed Object in UserExtInfo.
     */
    private String channelSource;//渠道来源

    public int getCounselorId() {
        return counselorId;
    }

    public void setCounselorId(int counselorId) {
        this.counselorId = counselorId;
    }

    public int getUserPraiseNum() {
        return userPraiseNum;
    }

    public void setUserPraiseNum(int userPraiseNum) {
        this.userPraiseNum = userPraiseNum;
    }

    public int getServiceNum() {
        return serviceNum;
    }

    public void setServiceNum(int serviceNum) {
        this.serviceNum = serviceNum;
    }

    public int getServiceMinutes() {
        return serviceMinutes;
    }

    public void setServiceMinutes(int serviceMinutes) {
        this.serviceMinutes = serviceMinutes;
    }

    public String getBusyStatus() {
        return busyStatus;
    }

    public void setBusyStatus(String busyStatus) {
        this.busyStatus = busyStatus;
    }

    public int getPraisedNum() {
        return praisedNum;
    }

    public void setPraisedNum(int praisedNum) {
        this.praisedNum = praisedNum;
    }

    public int getEstimateMark() {
        return estimateMark;
    }

    // 1.5分以下不显示(0)，
    // 1.6-2.4分显示高亮1颗星(1分)，其余不变黑
    // 2.5-3.4分显示高亮2颗星(2分)，其余不变黑
    // 3.5-4.4分显示高亮3颗星(3分)，其余不变黑
    // 4.5分及以上显示高亮4颗星(4分)
    public void setEstimateMark(int estimateMark) {
        // Stored as given, with no mapping to stars. By the bands above, an int mark of 1 shows no
        // stars, 2 shows one, 3 shows two, 4 shows three, and 5 or more shows four.
        this.estimateMark = estimateMark;
    }

    public int getInterestedNum() {
        return interestedNum;
    }

    public void setInterestedNum(int interestedNum) {
        this.interestedNum = interestedNum;
    }

    /**
     * 这个用于显示为咨询师的等级本来应该在后台的等级表中拿出来的，如女神级:‘1’
     */
    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getOsType() {
        return osType;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getAppClientId() {
        return appClientId;
    }

    public void setAppClientId(String appClientId) {
        this.appClientId = appClientId;
    }

    public String getAppClientImsi() {
        return appClientImsi;
    }

    public void setAppClientImsi(String appClientImsi) {
        this.appClientImsi = appClientImsi;
    }

    public int getUserSource() {
        return userSource;
    }

    public void setUserSource(int userSource) {
        this.userSource = userSource;
    }

    public String getChannelSource() {
        return channelSource;
    }

    public void setChannelSource(String channelSource) {
        this.channelSource = channelSource;
    }
}
