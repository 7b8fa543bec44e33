/*
 * A plain mutable holder: every value has a getter and a setter with no checks, so any int is
 * accepted, negatives included. The counts default to 0 and the flag to false until set.
 */
package com.mimevex.xhz.event;

/**
 * Carries the new counts of one record after a praise or a comment.
 */
public class UpdateCommentEvent {
	/**
	 * Identifies which record the counts belong to; it stays 0 until setRecordThemeId is called.
	 */
	private int recordThemeId;
	private boolean curIsGood;
	private int praiseCount;
	private int commentCount;

	public int getRecordThemeId() {
		return recordThemeId;
	}

	public void setRecordThemeId(int recordThemeId) {
		this.recordThemeId = recordThemeId;
	}

	public boolean isCurIsGood() {
		return curIsGood;
	}

	public void setCurIsGood(boolean curIsGood) {
		this.curIsGood = curIsGood;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}
}
