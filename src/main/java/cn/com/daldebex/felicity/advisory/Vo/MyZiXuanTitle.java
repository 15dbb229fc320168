/*
 * Serializable class with no fields or methods, so it carries only its type.
 */
package cn.com.daldebex.felicity.advisory.Vo;

import java.io.Serializable;

public class MyZiXuanTitle implements Serializable {
}
