/*
 * Multilevel choice adapter over FindInfo items that starts empty and labels each row with its
 * sName.
 */
package com.callevel.yantubao.adapter;

import android.content.Context;

import com.callevel.yantubao.info.FindInfo;

import java.util.ArrayList;

public class AdaFindInfo extends MultilevelListAdapter<FindInfo> {

	public AdaFindInfo(Context context) {
		super(context, new ArrayList<FindInfo>());
	}

	@Override
	public String getString(int pos) {
		return get(pos).sName;
	}
}
