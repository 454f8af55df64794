/*
 * Base for the app's screens: onCreate reads the display metrics and then calls initView, so
 * subclasses set their layout and find their views there instead of overriding onCreate. Clicks
 * and list item clicks arrive at empty handlers that subclasses override. At most one progress
 * dialog is held, and showing a new one first dismisses the open one.
 */
package cn.quatato.app.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import cn.quatato.app.widget.CustomProgressDialog;

import com.example.yantubao.R;

public abstract class BaseActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	protected DisplayMetrics dm;
	private CustomProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dm = getResources().getDisplayMetrics();
		// dm is set before initView so subclasses can size their views from it.
		initView();
	}

	protected abstract void initView();

	public void registerOnClickListener(View... views) {
		for (View view : views) {
			view.setOnClickListener(this);
		}
	}

	public void showProgressDialog() {
		showProgressDialog("正在加载...");
	}

	public void showProgressDialog(String message) {
		disappearProgressDialog();
		mProgressDialog = CustomProgressDialog.show(this, message);
	}

	public void disappearProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	public void showShortToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public String getStr4TextView(TextView textView) {
		// Trimmed, so a field holding only spaces reads as empty.
		return textView.getText().toString().trim();
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int id) {
		return (T) findViewById(id);
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(View parent, int id) {
		return (T) parent.findViewById(id);
	}

	/**
	 * The View parameter matches the signature that android:onClick needs.
	 */
	public void back(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
