/*
 * Exposes the wellevio LogUtil under this package and adds nothing to it.
 */
package cn.com.solmetra.android.util;

public class LogUtil extends com.wellevio.android.util.LogUtil {
}
