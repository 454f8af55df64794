/*
 * Lists FindInfo entries by name for the multilevel list base class.
 */
package com.callevel.yantubao.adapter;

import android.content.Context;

import com.callevel.yantubao.info.FindInfo;

import java.util.List;

public class SchoolListAdapter extends MultilevelListAdapter<FindInfo> {

	public SchoolListAdapter(Context context, List<FindInfo> list) {
		super(context, list);
		this.setData(list);
	}

	@Override
	public String getString(int pos) {
		// The display text for position pos is that entry's sName.
		return get(pos).sName ;
	}

}
