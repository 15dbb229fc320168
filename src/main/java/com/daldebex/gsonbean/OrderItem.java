/*
 * Holds one list entry's identifiers, user names, status, score, timing text and reply count, plus
 * a flag for showing delete and withdraw actions. Every setter returns this, so values can be set
 * in one chained expression.
 */
package com.daldebex.gsonbean;

public class OrderItem {

	/**
	 * cid and userid are plain ints, so they read as 0 until set.
	 */
	private int cid;
	private String picpath;
	private String consulttype;
	private String username;
	private String type;
	private String consultername;
	private String statusname;
	/**
	 * status and statusname are set independently; nothing here keeps one in step with the other.
	 */
	private int status;
	private int score;
	/**
	 * second and waittime are kept as raw strings, so any parsing or formatting is left to the
	 * caller.
	 */
	private String second;
	private String waittime;
	private int replycount;
	private int userid;

	/**
	 * 控制 删除、撤回的显示隐藏
	 */
	private boolean isShowDeliver;

	public boolean isShowDeliver() {
		return isShowDeliver;
	}

	/**
	 * Returning this lets calls chain, e.g. new OrderItem().setCid(3).setShowDeliver(true) yields
	 * one object with cid 3 and the flag on.
	 */
	public OrderItem setShowDeliver(boolean isShowDeliver) {
		this.isShowDeliver = isShowDeliver;
		return this;
	}

	public String getPicpath() {
		return picpath;
	}

	public OrderItem setPicpath(String picpath) {
		this.picpath = picpath;
		return this;
	}

	public String getConsulttype() {
		return consulttype;
	}

	public OrderItem setConsulttype(String consulttype) {
		this.consulttype = consulttype;
		return this;
	}

	public String getUsername() {
		return username;
	}

	public OrderItem setUsername(String username) {
		this.username = username;
		return this;
	}

	public String getType() {
		return type;
	}

	public OrderItem setType(String type) {
		this.type = type;
		return this;
	}

	public String getConsultername() {
		return consultername;
	}

	public OrderItem setConsultername(String consultername) {
		this.consultername = consultername;
		return this;
	}

	public String getStatusname() {
		return statusname;
	}

	public OrderItem setStatusname(String statusname) {
		this.statusname = statusname;
		return this;
	}

	public int getStatus() {
		return status;
	}

	public OrderItem setStatus(int status) {
		this.status = status;
		return this;
	}

	public int getCid() {
		return cid;
	}

	public OrderItem setCid(int cid) {
		this.cid = cid;
		return this;
	}

	public String getSecond() {
		return second;
	}

	public OrderItem setSecond(String second) {
		this.second = second;
		return this;
	}

	public String getWaittime() {
		return waittime;
	}

	/**
	 * The userid accessors sit between the waittime getter and setter; their place has no effect
	 * on behavior.
	 */
	public int getUserid(){
		return userid;
	}

	public OrderItem setUserid(int userid){
		this.userid = userid;
		return this;
	}

	public OrderItem setWaittime(String waittime) {
		this.waittime = waittime;
		return this;
	}

	public int getScore() {
		return score;
	}

	public OrderItem setScore(int score) {
		this.score = score;
		return this;
	}

	public int getReplycount() {
		return replycount;
	}

	public OrderItem setReplycount(int replycount) {
		this.replycount = replycount;
		return this;
	}
}
