/*
 * Full-screen pager over network images whose URLs arrive in the "uris" extra, starting at the
 * page given by the "index" extra (default 0). One placeholder ImageView per URL is created up
 * front. The adapter reuses these views, loading a URL into a view when its page is instantiated
 * and resetting it to the placeholder when the page is destroyed.
 */
package com.callevel.yantubao.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.quatato.app.help.BitmapHelp;
import cn.quatato.app.ui.base.BaseActivity;

import com.example.yantubao.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

/**
 * 展示多张网络图片
 * 上个页面必须通过 uris 传递过来图片地址
 */
public class ActShowMultipleImage extends BaseActivity {
	private ArrayList<String> mImageUri = new ArrayList<String>();
	public BitmapUtils bitmapUtils;
	
	@Override
	protected void initView() {
		setContentView(R.layout.act_show_multiple_image);
		//得到工具
		bitmapUtils = BitmapHelp.getBitmapUtils(this);
		
		//得到传递过来的图片地址
		mImageUri = getIntent().getStringArrayListExtra("uris");
		index = getIntent().getIntExtra("index", 0);
		//判空
		if(null != mImageUri && mImageUri.size()>0){
			init();
		}else{
			showShortToast("没有数据");
		}
	}
	
	private ViewPager viewPager;
	private ArrayList<ImageView> viewList = new ArrayList<ImageView>();
	private int index = 0;//当前位置
	
	private void init(){
		viewPager = findViewById(R.id.viewpager);
		for (int i = 0; i < mImageUri.size(); i++) {
			ImageView view = new ImageView(ActShowMultipleImage.this);
			view.setImageResource(R.drawable.bg_image_default);
			viewList.add(view);
		}

		viewPager.setAdapter(new MyViewPagerAdapter());
		viewPager.setCurrentItem(index);
		
	}
	
	class MyViewPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			ImageView view = viewList.get(position);
			// Resetting to the placeholder drops the loaded image from a page that has left the
			// pager's range.
			view.setImageResource(R.drawable.bg_image_default);
			container.removeView(view);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView view = viewList.get(position);
			Log.i("tan", "正在加载图片："+mImageUri.get(position));
			bitmapUtils.display(view, mImageUri.get(position));
			container.addView(view);
			// The view itself serves as the page key, matching the identity check in
			// isViewFromObject.
			return viewList.get(position);
		}

		@Override
		public int getCount() {
			return viewList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

}
