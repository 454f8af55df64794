/*
 * Subclasses only give the row text; rows use the item_text layout, and the list given at
 * construction becomes the backing list through setData.
 */
package com.callevel.yantubao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.quatato.app.adapter.base.AdapterBase;

import com.example.yantubao.R;

import java.util.List;

/** One level of MultilevelListDialog: a row a choice, showing getString(position). */
public abstract class MultilevelListAdapter<T> extends AdapterBase<T> {

	public MultilevelListAdapter(Context context, List<T> list) {
		super(context);
		setData(list);
	}

	public abstract String getString(int pos);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_text, null);
		}
		((TextView) getView(convertView, R.id.textView1)).setText(getString(position));
		return convertView;
	}
}
