/*
 * Pulls the resultStatus value out of a raw, semicolon-separated result string.
 */
package cn.com.daldebex.felicity.model.alipay;

public class PayResult {
	private String resultStatus;

	/**
	 * Example: "a={x};resultStatus={ok};b={y}" gives "ok". With no matching part the status stays
	 * null, and a null rawResult throws NullPointerException.
	 */
	public PayResult(String rawResult) {
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus={") && part.endsWith("}"))
				resultStatus = part.substring("resultStatus={".length(), part.length() - 1);
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
