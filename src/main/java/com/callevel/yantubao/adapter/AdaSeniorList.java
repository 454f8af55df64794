/*
 * Binds each SeniorInfo to a row showing the avatar, name, school and speciality, signature, sex
 * icon, level badge and a marker for senior students. Recycled rows are reused through a
 * ViewHolder kept as the view's tag.
 */
package com.callevel.yantubao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quatato.app.adapter.base.AdapterBase;

import com.callevel.yantubao.info.SeniorInfo;
import com.callevel.yantubao.view.RoundImageView;
import com.easemob.chatuidemo.DemoApplication;
import com.example.yantubao.R;

import java.util.List;

public class AdaSeniorList extends AdapterBase<SeniorInfo>{

	
	/**
	 * The list passed in here becomes the adapter's data through setData.
	 */
	public AdaSeniorList(Context context,List<SeniorInfo> list) {
		super(context);
		this.setData(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder holder ;
		if (convertView == null) {
			holder = new Viewholder() ;
			convertView = View.inflate(mContext, R.layout.list_item_senior, null) ;
			holder.headView = getView(convertView, R.id.head) ;
			holder.name = getView(convertView, R.id.textView1) ;
			holder.school = getView(convertView, R.id.textView2) ;
			holder.signature = getView(convertView, R.id.textView3) ;
			holder.sex = getView(convertView, R.id.sex) ;
			holder.vip = getView(convertView, R.id.imageView1) ;
			holder.yan = getView(convertView, R.id.ico_yan) ;
			convertView.setTag(holder) ;
		} else {
			holder = (Viewholder) convertView.getTag() ;
		}
		SeniorInfo info = get(position) ;
		//设置头像
		DemoApplication.getInstance().bitmapUtils.display(holder.headView, info.sAvatar);
        holder.name.setText(info.sName);
        // University and speciality are joined by two spaces into one line of text.
        holder.school.setText(info.sUniversity + "  "+info.sSpeciality);
        holder.signature.setText(info.sSignature);
        // Any SexID other than exactly "female", null included, shows the male icon.
        holder.sex.setImageResource("female".equals(info.SexID) ? R.drawable.ico_nv : R.drawable.ico_nan);
        // The application object chooses the badge resource from the level and the senior
        // authentication flag.
        holder.vip.setImageResource(DemoApplication.getInstance().getVipView(info.lLevel, info.bSeniorAuthentication));
        // Only StudentTypeID "senior" shows the marker; every other value removes it, so a
        // recycled row cannot keep it.
        if ("senior".equals(info.StudentTypeID)) {
            holder.yan.setVisibility(View.VISIBLE);
        } else {
            holder.yan.setVisibility(View.GONE);
        }
		return convertView;
	}
	
	class Viewholder{
		RoundImageView headView ;
		TextView name ;
		TextView school ;
		TextView signature ;
		ImageView yan ;
		ImageView sex ;
		ImageView vip ;
	}

}
