/*
 * Gives list adapters one backing list: subclasses build rows in getView, callers change the list
 * through setData, addAll, set, remove and clear, and getCount and getItem read the same list.
 * None of these edits calls notifyDataSetChanged itself.
 */
package cn.quatato.app.adapter.base;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class AdapterBase<T> extends BaseAdapter {
	protected Context mContext;
	private List<T> mList = new ArrayList<T>();

	public AdapterBase(Context context) {
		mContext = context;
	}

	public void setData(List<T> list) {
		// Keeps the caller's list itself, not a copy, so later addAll, remove or clear change that
		// list too.
		mList = list;
	}

	public T get(int position) {
		return mList.get(position);
	}

	public void addAll(List<T> list) {
		mList.addAll(list);
	}

	public void clear() {
		mList.clear();
	}

	public int size() {
		return mList.size();
	}

	public void remove(int position) {
		mList.remove(position);
	}

	public void set(int position, T item) {
		mList.set(position, item);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so an item's id changes when rows above it are removed or
		// inserted.
		return position;
	}

	@SuppressWarnings("unchecked")
	public <V extends View> V getView(View parent, int id) {
		return (V) parent.findViewById(id);
	}
}
