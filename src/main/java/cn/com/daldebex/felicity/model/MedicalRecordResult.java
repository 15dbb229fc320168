/*
 * BaseResult subclass pairing a list of ConsultSummary records with a company name and phone, a
 * user phone and a picture path. Every field is read-only here, and the list is returned as held.
 */
package cn.com.daldebex.felicity.model;

import cn.com.daldebex.felicity.model.base.BaseResult;
import java.io.Serializable;
import java.util.List;

public class MedicalRecordResult extends BaseResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<ConsultSummary> list;
	private String company;
	private String companyPhone;
	private String userTel;
	private String picPath;

	public List<ConsultSummary> getList() {
		return list;
	}

	public String getCompany() {
		return company;
	}

	public String getCompanyPhone() {
		return companyPhone;
	}

	public String getUserTel() {
		return userTel;
	}

	public String getPicPath() {
		return picPath;
	}
}
