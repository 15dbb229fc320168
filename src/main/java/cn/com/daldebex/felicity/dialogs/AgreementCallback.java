package cn.com.daldebex.felicity.dialogs;

/**
 * Fires on every button tap, so it may fire more than once while the dialog stays open.
 */
public interface AgreementCallback {

	/**
	 * 接受或拒绝合约之后的回调
	 * 
	 * @param accepted
	 *            接受合约
	 */
	public void onAgreementChosen(boolean accepted);
}
