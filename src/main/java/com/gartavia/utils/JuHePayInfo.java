/*
 * Mutable order and role data for one payment. JuHeSdk.doJuHePay first copies cpOrderId into
 * juHeOrderId, then hands the object to the container. Every field is a String, price and quantity
 * included, so an amount such as "6.00" travels as text. Only juHeOrderId, cpOrderId and
 * productPrice have getters; the other fields can only be set from outside the class.
 */
package com.gartavia.utils;

public class JuHePayInfo {

	/**
	 * Left unset by the game; doJuHePay fills it from cpOrderId.
	 */
	private String juHeOrderId;
	private String cpOrderId;
	private String productId;
	private String productName;
	private String productDesc;
	/**
	 * Text, not a number; whoever calls getProductPrice must convert it.
	 */
	private String productPrice;
	private String productNumber;
	private String extra;
	private String roleId;
	private String roleName;
	private String roleLevel;
	private String serverId;
	private String serverName;

	public String getJuHeOrderId() {
		return juHeOrderId;
	}

	public void setJuHeOrderId(String juHeOrderId) {
		this.juHeOrderId = juHeOrderId;
	}

	public String getCpOrderId() {
		return cpOrderId;
	}

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public String getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}

	public void setProductNumber(String productNumber) {
		this.productNumber = productNumber;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}
}
