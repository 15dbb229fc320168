/*
 * Declares an empty public class with no fields or methods.
 */
package cn.com.daldebex.felicity.discover.adapter;

public class EnjoyAdapter {
}
