/*
 * An empty class with no fields or methods, so it carries no state or behavior.
 */
package cn.com.daldebex.felicity.index.adapter;

public class activityMainAdater {
}
