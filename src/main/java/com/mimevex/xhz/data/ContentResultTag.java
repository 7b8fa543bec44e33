/*
 * One category tag on a content item, holding the category id and name. It is Serializable because
 * ContentResult keeps a list of these and is itself Serializable.
 */
package com.mimevex.xhz.data;

import java.io.Serializable;

/**
 * @Description: 搜索result2 中的Tag
 */
public class ContentResultTag implements Serializable{
	private static final long serialVersionUID = 1406078657744703437L;
	
	private int productCataID;
	private String productCataName;
	
	public int getProductCataID() {
		return productCataID;
	}
	public void setProductCataID(int productCataID) {
		this.productCataID = productCataID;
	}
	public String getProductCataName() {
		return productCataName;
	}
	public void setProductCataName(String productCataName) {
		this.productCataName = productCataName;
	}
}
