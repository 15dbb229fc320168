/*
 * Exposes the constants of the parent class under this package and adds none.
 */
package cn.com.solmetra.android;

public class SinConstants extends com.wellevio.android.SinConstants {
}
