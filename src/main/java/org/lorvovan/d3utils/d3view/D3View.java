/*
 * Runtime field marker read by EventListener.inject: an id of 0 means the view is found by the
 * field's name, and each non-blank string names a handler method.
 */
package org.lorvovan.d3utils.d3view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface D3View {
	int id() default 0;
	String click() default "";
	String longClick() default "";
	String itemClick() default "";
	String itemLongClick() default "";
}
