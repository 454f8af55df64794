/*
 * Gson shape of a backend answer's status part: a numeric code and its message.
 */
package cn.quatato.app.https;

import com.google.gson.annotations.SerializedName;

public class BaseInfo {
	@SerializedName(value = "status")
	public Status status;

	public static class Status {
		@SerializedName(value = "code")
		public int code;
		@SerializedName(value = "message")
		public String message;
	}
}
