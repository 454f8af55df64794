/*
 * Binds the sZan and lZan Strings, which GetZanInfo reads from its info key.
 */
package com.callevel.yantubao.info;

import com.google.gson.annotations.SerializedName;

public class ZanInfo {
	@SerializedName(value = "sZan")
	public String sZan;
	@SerializedName(value = "lZan")
	public String lZan;

	public ZanInfo() {

	}

}
