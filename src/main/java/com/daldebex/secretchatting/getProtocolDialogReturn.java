/*
 * Callback that receives the agree or disagree choice from ProtocolDialog.
 */
package com.daldebex.secretchatting;

public interface getProtocolDialogReturn {
	void getProtocolReturn(boolean isAgree);
}
