/*
 * Serializable record of a user's extended account data: login time and IP, client and channel
 * details, VIP expiry, level and status, complaint count, and account level and points. Every
 * member is a plain accessor. The numeric expiry and its text and percentage forms are kept in
 * separate fields that nothing here keeps in step.
 */
package cn.com.daldebex.felicity.model;

import java.io.Serializable;

public class UserExtInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int userId;					//用户id
    /**
     * Milliseconds, so a one-day difference is 86,400,000; vipExpireDate uses the same unit.
     */
    private long loginTime;				//登录时间，毫秒
    /**
     * This and the other Object-typed fields (osType, versionCode, appClientId, appClientImsi,
     * channelSource, vipLevel) accept any value, so check the runtime type before casting.
     * ConsulterExtInfo types the matching client fields as String.
     */
    private Object mindSignature;		//心情签名
    private String ip;					//登录IP
    private Object osType;				//终端类型
    private Object versionCode;			//版本号
    private Object appClientId;
    private Object appClientImsi;
    /**
     * An int here, while Common sends userSource as the string 1.
     */
    private int userSource;
    private Object channelSource;
    /**
     * Days left can be derived as (vipExpireDate - now) / 86,400,000; for example, 172,800,000 ms
     * ahead gives 2. This class does not compute that itself.
     */
    private long vipExpireDate;			//到期日，毫秒
    private Object vipLevel;
    private int vipStatus;
    private int complainedNum;			//被投诉次数
    private int accountLevel;			//等级
    private int accountPoint;			//积累积分
    /**
     * Text forms kept beside vipExpireDate; setting one does not update the other.
     */
    private String vipExpireDate4V;		//到期日
    /**
     * No range is checked; any double, including NaN, is stored as given.
     */
    private double expirePercentage;	//百分比
    private String expireDays4v;		//（vip过期天数）

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setAccountLevel(int accountLevel) {
        this.accountLevel = accountLevel;
    }

    public void setAccountPoint(int accountPoint) {
        this.accountPoint = accountPoint;
    }

    public void setComplainedNum(int complainedNum) {
        this.complainedNum = complainedNum;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public void setMindSignature(Object mindSignature) {
        this.mindSignature = mindSignature;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setOsType(Object osType) {
        this.osType = osType;
    }

    public void setVersionCode(Object versionCode) {
        this.versionCode = versionCode;
    }

    public void setAppClientId(Object appClientId) {
        this.appClientId = appClientId;
    }

    public void setAppClientImsi(Object appClientImsi) {
        this.appClientImsi = appClientImsi;
    }

    public void setUserSource(int userSource) {
        this.userSource = userSource;
    }

    public void setChannelSource(Object channelSource) {
        this.channelSource = channelSource;
    }

    public void setVipExpireDate(long vipExpireDate) {
        this.vipExpireDate = vipExpireDate;
    }

    public void setVipLevel(Object vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

    /**
     * Getters return fields unchanged; unset ints and longs read 0 and unset references read null.
     */
    public int getUserId() {
        return userId;
    }

    public int getAccountLevel() {
        return accountLevel;
    }

    public int getAccountPoint() {
        return accountPoint;
    }

    public int getComplainedNum() {
        return complainedNum;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public Object getMindSignature() {
        return mindSignature;
    }

    public String getIp() {
        return ip;
    }

    public Object getOsType() {
        return osType;
    }

    public Object getVersionCode() {
        return versionCode;
    }

    public Object getAppClientId() {
        return appClientId;
    }

    public Object getAppClientImsi() {
        return appClientImsi;
    }

    public int getUserSource() {
        return userSource;
    }

    public Object getChannelSource() {
        return channelSource;
    }

    public long getVipExpireDate() {
        return vipExpireDate;
    }

    public Object getVipLevel() {
        return vipLevel;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public String getVipExpireDate4V() {
        return vipExpireDate4V;
    }

    public void setVipExpireDate4V(String vipExpireDate4V) {
        this.vipExpireDate4V = vipExpireDate4V;
    }

    public double getExpirePercentage() {
        return expirePercentage;
    }

    public void setExpirePercentage(double expirePercentage) {
        this.expirePercentage = expirePercentage;
    }

    public String getExpireDays4v() {
        return expireDays4v;
    }

    /**
     * Stores the text as given; null stays null, and nothing recomputes it from vipExpireDate.
     */
    public void setExpireDays4v(String expireDays4v) {
        this.expireDays4v = expireDays4v;
    }
}
