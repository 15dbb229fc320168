/*
 * An empty Serializable type that declares no fields or methods.
 */
package cn.com.daldebex.felicity.yhwl.entity;

import java.io.Serializable;

public class MyrepalyVo implements Serializable{
}
