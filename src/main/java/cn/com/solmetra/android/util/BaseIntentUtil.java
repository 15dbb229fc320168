/*
 * Empty subclass that exposes the inherited intent helpers in this package.
 */
package cn.com.solmetra.android.util;

public class BaseIntentUtil extends com.wellevio.android.util.BaseIntentUtil {
}
