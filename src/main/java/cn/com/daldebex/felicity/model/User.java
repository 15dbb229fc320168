/*
 * User record extending BaseResult with ids, a role, an account type, a company, contact and
 * display fields, chat account fields, and two slots for extended info. It supports cloning, and
 * setUserExt moves the extended info from one slot to the other.
 */
package cn.com.daldebex.felicity.model;

import cn.com.daldebex.felicity.model.base.BaseResult;
import java.io.Serializable;

public class User extends BaseResult implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;
	private String uid;
	private int id;
	private int userId;
	private int roleId;
	private int accountType;
	private int companyId;
	private String nickName;
	private String tel;
	private String mobile4V;
	private String userPicPath;
	private String userName;
	private String tag;
	private String emTags;
	private String emuserName;
	private String empassword;
	private String shopUrl;
	private UserExtInfo userExtInfoBean;
	private UserExtInfo userExt;

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * Moves userExtInfoBean into userExt and clears the source, so getUserExtInfoBean returns null
	 * afterwards. A second call sets userExt to null.
	 */
	public void setUserExt() {
		userExt = userExtInfoBean;
		userExtInfoBean = null;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public int getId() {
		return id;
	}

	public int getUserId() {
		return userId;
	}

	public int getRoleId() {
		return roleId;
	}

	public int getAccountType() {
		return accountType;
	}

	public int getCompanyId() {
		return companyId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getMobile4V() {
		return mobile4V;
	}

	public String getUserPicPath() {
		return userPicPath;
	}

	public void setUserPicPath(String userPicPath) {
		this.userPicPath = userPicPath;
	}

	public String getUserName() {
		return userName;
	}

	public String getTag() {
		return tag;
	}

	public String getEmTags() {
		return emTags;
	}

	public String getEmuserName() {
		return emuserName;
	}

	public String getEmpassword() {
		return empassword;
	}

	public String getShopUrl() {
		return shopUrl;
	}

	public UserExtInfo getUserExtInfoBean() {
		return userExtInfoBean;
	}
}
