/*
 * Subclass of Index_dialog that adds no members of its own.
 */
package cn.com.solmetra.android.dialog;

public class confide_dialog extends Index_dialog {
}
