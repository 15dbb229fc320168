/*
 * Declares an empty result type with no fields or methods.
 */
package cn.com.daldebex.felicity.setting.entity;

public class ActResult {
}
