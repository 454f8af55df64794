/*
 * Response wrapper extending BaseInfo whose info object is the inner VersionInfo, with five String
 * fields.
 */
package com.callevel.yantubao.info;

import cn.quatato.app.https.BaseInfo;

import com.google.gson.annotations.SerializedName;

public class GetVersionInfo extends BaseInfo{

	@SerializedName(value = "info")
	public VersionInfo getInfo;

	public GetVersionInfo() {

	}
	
	/**
	 * bForceUpdate, sVersionNum and sFileSize are Strings, so callers must parse them for any
	 * comparison or flag test and must handle null when a key is absent.
	 */
	public class VersionInfo {
		
		@SerializedName(value = "sDownloadurl")
		public String sDownloadurl ;
		@SerializedName(value = "bForceUpdate")
		public String bForceUpdate ;
		@SerializedName(value = "sVersionNum")
		public String sVersionNum ;
		@SerializedName(value = "sFileSize")
		public String sFileSize ;
		@SerializedName(value = "sDescription")
		public String sDescription ;
		
	}
	
}
