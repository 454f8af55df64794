/*
 * Shows one chat with a member. The intent supplies the chat user id, a display name and
 * optionally a question with its answer, which is quoted above the list. The list is built over
 * the chat manager's conversation for that id. send posts the typed text there and redraws the
 * list.
 */
package com.easemob.chatuidemo.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.quatato.app.ui.base.BaseActivity;

import com.callevel.yantubao.db.TempQuestionInfo;
import com.easemob.chat.EMChatManager;
import com.example.yantubao.R;

/** The conversation with one member (extra userId, the IM name; name, shown); from an answer it quotes question_info. */
public class ChatActivity extends BaseActivity {
	String mUserId;
	EditText mContentEt;
	ArrayAdapter<String> mAdapter;

	@Override
	protected void initView() {
		setContentView(R.layout.act_chat);
		mUserId = getIntent().getStringExtra("userId");
		((TextView) getView(R.id.name)).setText(getIntent().getStringExtra("name"));
		TempQuestionInfo question = (TempQuestionInfo) getIntent().getSerializableExtra("question_info");
		if (question != null) {
			TextView quote = getView(R.id.quote);
			quote.setText("问题：" + question.question + "\n回答：" + question.answer);
			quote.setVisibility(View.VISIBLE);
		}
		mContentEt = getView(R.id.content);
		mAdapter = new ArrayAdapter<String>(this, R.layout.item_text, R.id.textView1,
				EMChatManager.getInstance().getConversation(mUserId));
		((ListView) getView(R.id.list)).setAdapter(mAdapter);
	}

	public void send(View view) {
		String text = getStr4TextView(mContentEt);
		// Blank input sends nothing and leaves the field as it is.
		if (TextUtils.isEmpty(text)) {
			return;
		}
		EMChatManager.getInstance().sendTextMessage(mUserId, text);
		// Asks the list to redraw from the conversation it was given, so the sent text can appear.
		mAdapter.notifyDataSetChanged();
		mContentEt.setText("");
	}
}
