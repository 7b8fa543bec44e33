/*
 * Request parameters naming a user, an object such as a theme ID, and a message type from the
 * MSG_TYPE_ constants.
 */
package com.mimevex.xhz.params;

public class MessagePushStatusParams extends BaseParams{

	/** 商品消息 **/
	public static final int MSG_TYPE_GOODS = 1; 
	/** 评论消息 **/
	public static final int MSG_TYPE_REVIEWS = 2;
	/** 关注消息 **/
	public static final int MSG_TYPE_PAY_ATTENTION = 3;
	/** 动态消息 **/
	public static final int MSG_TYPE_DYNAMIC = 4;
	/** 系统消息 **/
	public static final int MSG_TYPE_SYSTEM = 5;
	
	/** 用户ID主键 */
	private String customerID;
	/** 对象ID，如传主题 ID */
	private String objectID;
	/** 消息类型 : 1：商品消息 2：评论消息 3：关注消息 4：动态消息 5：系统消息 */
	private int messageType;
	
	
	public String getCustomerID() {
		return customerID;
	}
	public void setCustomerID(String customerID) {
		this.customerID = customerID;
	}
	public String getObjectID() {
		return objectID;
	}
	public void setObjectID(String objectID) {
		this.objectID = objectID;
	}
	public int getMessageType() {
		return messageType;
	}
	public void setMessageType(int messageType) {
		// messageType defaults to 0, which is none of the codes 1 to 5, and any int is accepted.
		this.messageType = messageType;
	}
	
	
}
