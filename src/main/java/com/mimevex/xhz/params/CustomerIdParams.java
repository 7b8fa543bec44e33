package com.mimevex.xhz.params;

public class CustomerIdParams extends BaseParams {
	private String customerID;

	public String getCustomerID() {
		return customerID;
	}

	public void setCustomerID(String customerID) {
		this.customerID = customerID;
	}
}
