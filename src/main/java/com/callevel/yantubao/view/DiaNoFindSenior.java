/*
 * A CustomDialog that fills its content area with the R.layout.no_find_senior_content layout. Its
 * sure button notifies the inherited listener, when one is set, and then closes the dialog.
 */
package com.callevel.yantubao.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.callevel.yantubao.dialog.CustomDialog;
import com.example.yantubao.R;

public class DiaNoFindSenior extends CustomDialog implements View.OnClickListener {

    private LinearLayout mContentView;
    private Button mSureBtn;

    public DiaNoFindSenior(Context context) {
        super(context);
        // getView is inherited from CustomDialog, and the inflated layout is appended to the
        // container it returns.
        mContentView = getView(R.id.content_view);
        View view = View.inflate(context, R.layout.no_find_senior_content, null);
        mContentView.addView(view);
        mSureBtn = getView(R.id.sure);
        mSureBtn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure:
                // The listener is called with null, 1 and "sure" before dismiss. With no listener
                // set, the button just closes the dialog.
                if (null != listener)
                    listener.onSureBtnClick(null, 1, "sure");
                this.dismiss();
                break;

        }
    }
}
