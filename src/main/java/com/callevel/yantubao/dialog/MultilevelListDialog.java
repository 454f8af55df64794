/*
 * Abstract base for drilling through a list one level at a time. Choosing an item records it in
 * seleteds at the current level, relabels that level's title view and trims deeper titles. Below
 * mLastLevel it then moves to the next level through setData and appends a title view. A clicked
 * view with id level carries its level in its tag and reloads that level through setData, which
 * subclasses override to fill the adapter. The layout must provide cancel, title_layout, list and
 * sure views, because the base constructor calls the overridden initBaseView and initView.
 */
package com.callevel.yantubao.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.callevel.yantubao.adapter.MultilevelListAdapter;
import com.example.yantubao.R;

import java.util.ArrayList;

//通用 多层 列表选择
public abstract class MultilevelListDialog<T> extends CustomDialog implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	protected ListView mListView;

	public int mCurrentLevel = 0;

	protected MultilevelListAdapter<T> mAdapter;

	//选项标题  布局
	public LinearLayout mTitleLayout;

	private TextView mTitleItem;

	private Button mSureBtn;

	/**
	 * Highest zero-based level the picker advances to; the default 2 gives three levels.
	 */
	private int mLastLevel = 2;// 总层次-- 不包含省

	ArrayList<String> seleteds = new ArrayList<String>(); //所有已选择 的 item

	ArrayList<String> infos = new ArrayList<String>();

	public MultilevelListDialog(Context context) {
		super(context);

	}

	public void initBaseView() {

		setContentView(R.layout.dialog_multilevel_list);
	}

	public void initView() {
		super.initView();
		mTitleLayout = getView(R.id.title_layout);
		mListView = getView(R.id.list);
		mSureBtn = getView(R.id.sure);

		mListView.setOnItemClickListener(this);
		mSureBtn.setOnClickListener(this);


	}

	public void initData() {
		setData(0);
		addTitleView(0);
	}

	public void setAdapter(MultilevelListAdapter<T> adapter) {
		mAdapter = adapter;
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.level:
			int level = (Integer) v.getTag();
			setData(level);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String info = mAdapter.getString(position);
		// Keeps one entry per level: for example, [A,B,C] with a pick D at level 1 becomes [A,D].
		if (mCurrentLevel >= seleteds.size()) {
			seleteds.add(info);
		} else {
			seleteds.set(mCurrentLevel, info);
			for (int i = seleteds.size() - 1; i > mCurrentLevel; i--) {
				seleteds.remove(i);
			}
		}

		setTitleLevel(info, mCurrentLevel, true);
	}

	@SuppressLint("NewApi")
	public void setData(int level) {
	}
	
	public void setTitleLevel(String title,int Level,boolean next){
		
		mCurrentLevel = Level;
		int count = mTitleLayout.getChildCount();
		
		if(count>Level){
			TextView current = (TextView) mTitleLayout.getChildAt(Level);
			current.setText(title);
		}
		// Removes the last child until Level+1 titles remain; with 4 titles and Level 1, indexes 3
		// and then 2 are removed.
		for (int i = count-1; i > Level ; i = mTitleLayout.getChildCount()-1) {
			mTitleLayout.removeViewAt(i);				
		}
		
		if(next){
			// With mLastLevel 3, a pick at level 3 stays at that level and adds no title.
			if(mCurrentLevel<mLastLevel){
				mCurrentLevel += 1;
				setData(mCurrentLevel);
				addTitleView(Level+1);
			}
		}
		
	}

	public void setLevelCount(int level) {
		mLastLevel = level;
	}

	public int getmLastLevel() {
		return mLastLevel;
	}

	public void setmLastLevel(int mLastLevel) {
		this.mLastLevel = mLastLevel;
	}

	public void addTitleView(int tag) {

		mTitleItem = (TextView) getLayoutInflater().inflate(
				R.layout.textview_arrow, null);

		mTitleItem.setTag(tag);
		mTitleItem.setOnClickListener(this);
		mTitleLayout.addView(mTitleItem);
	}
}
