/*
 * BaseParams plus one customer id, which is write-only here and null until set.
 */
package com.mimevex.xhz.params;

public class CustomerIdParams extends BaseParams {
	private String customerID;

	public void setCustomerID(String customerID) {
		this.customerID = customerID;
	}
}
