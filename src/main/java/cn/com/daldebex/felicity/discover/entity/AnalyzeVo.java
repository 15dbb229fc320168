/*
 * Serializable set of seven emotion scores stored as doubles, with getters only.
 */
package cn.com.daldebex.felicity.discover.entity;

import java.io.Serializable;

public class AnalyzeVo implements Serializable {
	private double happy;
	private double sad;
	private double calm;
	private double surprised;
	private double angry;
	private double disgust;
	private double confused;

	public double getHappy() {
		return happy;
	}

	public double getSad() {
		return sad;
	}

	public double getCalm() {
		return calm;
	}

	public double getSurprised() {
		return surprised;
	}

	public double getAngry() {
		return angry;
	}

	public double getDisgust() {
		return disgust;
	}

	public double getConfused() {
		return confused;
	}
}
