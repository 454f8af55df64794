/*
 * Multi-select dialog listing five subjects in a ListView added under the base dialog's title.
 * Tapping a row toggles its Info.selector and redraws, but the zhuanyeke row ignores taps and is
 * forced selected and disabled whenever the adapter binds it. The sure button joins the selected
 * names with commas and the ids with semicolons, then passes both, with listenerTag, to the
 * listener.
 */
package com.callevel.yantubao.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yantubao.R;

import java.util.ArrayList;
import java.util.List;

public class DiaBeGoodAt extends CustomDialog implements View.OnClickListener ,AdapterView.OnItemClickListener{
	ListView listView;

	private List<Info> mInfos = new ArrayList<DiaBeGoodAt.Info>();
	private MyAdapter adapter;

	public DiaBeGoodAt(Context context) {
		super(context);
		((TextView) getView(R.id.tv_title)).setText("选择");
		listView = new ListView(context);
		listView.setDivider(null);
		addContentView(listView);
		mInfos.add(new Info("english", "英语"));
		mInfos.add(new Info("math", "数学"));
		mInfos.add(new Info("politics", "政治"));
		mInfos.add(new Info("knowledge", "考研常识"));
		mInfos.add(new Info("zhuanyeke", "专业课（默认）"));
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
		getView(R.id.sure).setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return mInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.item_text, null);
			}
			TextView textView = convertView.findViewById(R.id.textView1);
			Info info = (Info) getItem(position);
			textView.setText(info.name);
			// Rows are recycled, so selected and enabled state must be set on every bind, not only
			// when the view is first inflated.
			textView.setSelected(info.selector);
			if (info.id.equals("zhuanyeke")) {
				textView.setSelected(true);
				textView.setEnabled(false);
				info.selector = true;
			}else{
				textView.setEnabled(true);
			}
			return convertView;
		}

	}

	class Info {
		public Info(String id, String name) {
			this.id = id;
			this.name = name;
		}

		String id;
		String name;
		boolean selector = false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sure:
			if (listener != null) {
				StringBuilder seleStr = new StringBuilder();
				StringBuilder seleId = new StringBuilder();
				for (int i = 0; i < mInfos.size(); i++) {
					if(mInfos.get(i).selector){
						seleStr.append(mInfos.get(i).name).append(",");
						seleId.append(mInfos.get(i).id).append(";");
					}
				}
				// With a listener but nothing selected, the dialog stays open after the toast.
				if (seleStr.length() <= 0) {
					Toast.makeText(mContext, "当前未选择!", Toast.LENGTH_SHORT).show();
					return;
				}
				// For english and zhuanyeke selected, the text becomes 英语,专业课（默认） and the ids
				// english;zhuanyeke once the last separator is trimmed.
				String strs = seleStr.toString();
				strs = strs.substring(0, strs.length() - 1);//去掉末尾的逗号
				String ids = seleId.toString();
				ids = ids.substring(0, ids.length() - 1);//去掉末尾的分号
				listener.onSureBtnClick(strs, listenerTag, ids);
			}
			// Also reached with no listener, so the dialog then just closes.
			dismiss();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Info info = (Info) parent.getItemAtPosition(position);
		// The default row cannot be toggled off here; getView already keeps it selected.
		if (!info.id.equals("zhuanyeke")) {
			info.selector = !info.selector;
			adapter.notifyDataSetChanged();
		}
		
	}

}
