/*
 * Unread message counters in four groups, with a sum over all of them and a reset for each group.
 */
package com.mimevex.xhz.data;

public class UnreadMsgCount {
	private int systemCount;
	private int goodsCount;
	private int fansCount;
	private int reviewCount;
	
	public int getSystemCount() {
		return systemCount;
	}
	public void setSystemCount(int systemCount) {
		this.systemCount = systemCount;
	}
	public int getGoodsCount() {
		return goodsCount;
	}
	public void setGoodsCount(int goodsCount) {
		this.goodsCount = goodsCount;
	}
	public int getFansCount() {
		return fansCount;
	}
	public void setFansCount(int fansCount) {
		this.fansCount = fansCount;
	}
	public int getReviewCount() {
		return reviewCount;
	}
	public void setReviewCount(int reviewCount) {
		this.reviewCount = reviewCount;
	}
	@Override
	public String toString() {
		// No separators are placed between the pairs, for example
		// systemCount:1goodsCount:2fansCount:0reviewCount:3.
		return "systemCount:"+getSystemCount()+"goodsCount:"+getGoodsCount()+"fansCount:"+getFansCount()+"reviewCount:"+getReviewCount();
	}
	
	/**
	 * A plain int sum with no clamping, for example 1 + 2 + 0 + 3 gives 6.
	 */
	public int getTotal(){
		return systemCount+goodsCount+fansCount+reviewCount;
	}
	
	/**
	 * Each reset zeroes one counter through its setter, so getTotal drops by exactly that
	 * counter's old value.
	 */
	public void resetSysCount(){
		setSystemCount(0);
	}
	
	public void resetFansCount(){
		setFansCount(0);
	}
	
	public void resetGoodsCount(){
		setGoodsCount(0);
	}
	
	public void resetReviewCount(){
		setReviewCount(0);
	}
}
