/*
 * Base for the app's fragments with the same helpers as BaseActivity: display metrics from
 * onCreate, view lookup, click registration and a single progress dialog. getView(int) searches
 * mContentView, so subclasses must set it before they call that method.
 */
package cn.quatato.app.ui.base;

import android.app.Fragment;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import cn.quatato.app.widget.CustomProgressDialog;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
	protected View mContentView;
	protected DisplayMetrics dm;
	private CustomProgressDialog mProgressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dm = getResources().getDisplayMetrics();
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int id) {
		// Throws NullPointerException while mContentView is still null.
		return (T) mContentView.findViewById(id);
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(View parent, int id) {
		return (T) parent.findViewById(id);
	}

	public void registerViewClickListener(View... views) {
		for (View view : views) {
			view.setOnClickListener(this);
		}
	}

	public void showProgressDialog() {
		showProgressDialog("正在加载...");
	}

	public void showProgressDialog(String message) {
		dismissProgressDialog();
		// Needs the fragment attached, because getActivity supplies the dialog's context.
		mProgressDialog = CustomProgressDialog.show(getActivity(), message);
	}

	public void dismissProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	@Override
	public void onClick(View v) {
	}
}
