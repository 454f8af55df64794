/*
 * Stores and looks up UserInfo rows through the xUtils DbUtils helper, creating a DbUtils for each
 * call. Database errors are printed, not thrown to the caller.
 */
package com.callevel.yantubao.db;

import android.content.Context;

import com.callevel.yantubao.info.UserInfo;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

public class DBUtils {

	public static void save(Context cnt, UserInfo user) {
		DbUtils db = DbUtils.create(cnt);
		db.configAllowTransaction(true);
		db.configDebug(true);
		try {
			db.save(user);
		} catch (DbException e) {
			e.printStackTrace();
		}

	}
	public static UserInfo findUserInfo(Context cnt, String name) {
		UserInfo user = null;
		DbUtils db = DbUtils.create(cnt);
		// Returns null both when no row's name column matches and when the query throws.
		try {
			// 查找指定条件的数据
			 user = db.findFirst(Selector.from(UserInfo.class)
							.where("name", "=", name));

		} catch (DbException e) {
			e.printStackTrace();
		}
		return user;
	}
}
