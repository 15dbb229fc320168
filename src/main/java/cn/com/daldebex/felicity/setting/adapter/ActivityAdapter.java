/*
 * Declares an empty class with no fields or methods.
 */
package cn.com.daldebex.felicity.setting.adapter;

public class ActivityAdapter {
}
