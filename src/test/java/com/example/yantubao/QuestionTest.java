/*
 * Drives the question board, asking a question, question details, adoption, bounties, reports,
 * history and system messages against the backend replacement. The ask helper publishes through
 * the real model and reads back the new ID, and details opens the details page by ID and waits
 * until its text has loaded. Cases often register one member to ask, then sign up or sign in as
 * another to answer or act, so each check sees what the other member did. Backend-side results,
 * such as system messages and reports, are read through models or the backend replacement.
 */
package com.example.yantubao;

import static com.example.yantubao.AppRun.answer;
import static com.example.yantubao.AppRun.click;
import static com.example.yantubao.AppRun.clickOnClick;
import static com.example.yantubao.AppRun.next;
import static com.example.yantubao.AppRun.row;
import static com.example.yantubao.AppRun.rows;
import static com.example.yantubao.AppRun.signInAs;
import static com.example.yantubao.AppRun.tapRow;
import static com.example.yantubao.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.quatato.app.https.BaseInfo;

import com.callevel.yantubao.activity.ActAnswer;
import com.callevel.yantubao.activity.ActMyHistoryRecords;
import com.callevel.yantubao.activity.ActPublishQuestion;
import com.callevel.yantubao.activity.ActQuestionDetails;
import com.callevel.yantubao.activity.ActSystemMsg;
import com.callevel.yantubao.dialog.DiaAnswerSpecialty;
import com.callevel.yantubao.info.AskInfo;
import com.callevel.yantubao.info.GetAskListInfo;
import com.callevel.yantubao.info.GetSystemMsgListInfo;
import com.callevel.yantubao.model.AnswerModel;
import com.callevel.yantubao.model.GetMyAskListModel;
import com.callevel.yantubao.model.GetSystemMsgModel;
import com.callevel.yantubao.model.PublishAskModel;
import com.callevel.yantubao.model.SetPrizeModel;
import com.easemob.chatuidemo.DemoApplication;
import com.easemob.chatuidemo.activity.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuestionTest extends AppRun {

	/** The signed-in member asks through the real model; returns the question's ID. */
	private static String ask(String text, String subject) {
		// The new question is taken as the first item of the asker's own list with an empty
		// cursor, so the newest question must sort first.
		AppRun.<BaseInfo>answer(cb -> new PublishAskModel(cb).doNet(text, "", "", subject));
		GetAskListInfo mine = answer(cb -> new GetMyAskListModel(cb).doNet(""));
		return mine.getInfo.lists.get(0).ID;
	}

	private static ActQuestionDetails details(String askId) {
		ActQuestionDetails details = Robolectric.buildActivity(ActQuestionDetails.class, new Intent().putExtra("id", askId)).setup().get();
		// Returns only after the question text has loaded, so later checks do not see an empty
		// page.
		waitFor(() -> !text(details, R.id.content).isEmpty());
		return details;
	}

	@Test
	public void boardTabsFilterReloadAndPage() {
		String[] asker = AppRun.register(AppRun.newPhone(), false);
		// Only the English question gets a prize, so it is the single row on the reward list,
		// showing a prize of 5.
		String english = ask("英语怎么学", "english");
		AppRun.<BaseInfo>answer(cb -> new SetPrizeModel(cb).doNet(english, ""));
		// With eleven math questions plus the English one there are twelve in all: ten on the
		// first page and two more after pulling for the next page.
		for (int i = 0; i < 11; i++) ask("数学题" + i, "math");
		Activity main = AppRun.signUp(AppRun.newPhone(), "pw", false);
		click(main, R.id.qiujieda);
		ActAnswer board = next(main);
		waitFor(() -> rows(board, R.id.refresh_list) == 10);
		AppRun.pull(board.findViewById(R.id.refresh_list), false);
		waitFor(() -> rows(board, R.id.refresh_list) == 12);
		click(board, R.id.textView2);
		waitFor(() -> rows(board, R.id.refresh_list1) == 1);
		assertTrue(AppRun.listShown(board, R.id.refresh_list1));
		assertEquals("5", ((AskInfo) row(board, R.id.refresh_list1, 0)).lPrize);

		// Filtering by math empties the reward list, whose only question is English, while the
		// main list reloads ten math questions.
		click(board, R.id.title);
		AppRun.shownDialog(DiaAnswerSpecialty.class).findViewById(R.id.shuxue).performClick();
		waitFor(() -> true);
		assertEquals(0, rows(board, R.id.refresh_list1));
		click(board, R.id.textView1);
		waitFor(() -> rows(board, R.id.refresh_list) == 10);
		AppRun.pull(board.findViewById(R.id.refresh_list), true);
		waitFor(() -> rows(board, R.id.refresh_list) == 10);
		// After a full reload the tenth row is still math, and the first row belongs to the
		// registered asker, because every question here was asked by that member.
		assertEquals("math", ((AskInfo) row(board, R.id.refresh_list, 9)).SpecialityID);
		assertEquals(asker[0], ((AskInfo) row(board, R.id.refresh_list, 0)).MemberID);
	}

	@Test
	public void askingNeedsTextAndASubjectThenUploadsThePhotoAndTheBoardShowsIt() {
		Activity main = AppRun.signUp(AppRun.newPhone(), "pw", false);
		click(main, R.id.qiujieda);
		ActAnswer board = next(main);
		clickOnClick(board, "askQuestion");
		ActPublishQuestion publish = next(board);
		click(publish, R.id.next_btn);
		// An empty question is refused with a toast before the photo or tag steps are reached.
		assertEquals("问题内容不能为空！", ShadowToast.getTextOfLatestToast());
		((TextView) publish.findViewById(R.id.editText1)).setText("线代怎么复习？");
		click(publish, R.id.camera);
		// A camera result with an empty intent gives an error toast and closes the progress
		// dialog, instead of attaching a picture.
		shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
		waitFor(() -> "获取图片出错！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		click(publish, R.id.camera);
		AppRun.pickPhoto(publish);
		waitFor(() -> ((android.widget.ImageView) publish.findViewById(R.id.camera)).getDrawable() != null);
		click(publish, R.id.next_btn);
		// With text and a photo, the next button hides the first page and moves on to choosing a
		// tag; sending without a tag is refused with a toast.
		assertFalse(publish.findViewById(R.id.first_page).isShown());
		click(publish, R.id.button1);
		assertEquals("请选择标签!", ShadowToast.getTextOfLatestToast());
		click(publish, R.id.textView2);
		click(publish, R.id.button1);
		waitFor(publish::isFinishing);
		AppRun.deliverResult(board, publish);
		waitFor(() -> rows(board, R.id.refresh_list) == 1);
		AskInfo asked = row(board, R.id.refresh_list, 0);
		assertEquals("线代怎么复习？", asked.sDescription);
		// The question on the board holds its text and the one uploaded photo.
		assertEquals(1, asked.arrPic.size());
	}

	@Test
	public void detailsOpenedByInfoAndByIdTakeTextAndPhotoAnswers() {
		AppRun.register(AppRun.newPhone(), false);
		String askId = ask("概率论难吗", "math");
		Activity main = AppRun.signUp(AppRun.newPhone(), "pw", false);
		click(main, R.id.qiujieda);
		ActAnswer board = next(main);
		// The first row of the board is the question asked above, and this path opens its details
		// from the row's data.
		tapRow(board, R.id.refresh_list, 0);
		ActQuestionDetails details = next(board);
		assertEquals("概率论难吗", text(details, R.id.content));
		assertEquals(View.VISIBLE, details.findViewById(R.id.huida_layout).getVisibility());
		TextView reply = details.findViewById(R.id.editText1);
		reply.setText("不难");
		// The reply field is set as the current focus before the answer is sent.
		shadowOf(details).setCurrentFocus(reply);
		click(details, R.id.button1);
		waitFor(() -> rows(details, R.id.refresh_list) == 1);
		click(details, R.id.add_photo);
		AppRun.pickPhoto(details);
		// A photo answer adds a second row, which carries one picture.
		waitFor(() -> rows(details, R.id.refresh_list) == 2);
		assertEquals(1, ((AskInfo) row(details, R.id.refresh_list, 1)).arrPic.size());

		// Opening the same question by ID loads both answers from the backend, with the text
		// answer first.
		ActQuestionDetails byId = details(askId);
		waitFor(() -> rows(byId, R.id.refresh_list) == 2);
		assertEquals("不难", ((AskInfo) row(byId, R.id.refresh_list, 0)).sDescription);
	}

	@Test
	public void theAskerAdoptsThanksAndFollowsUpAndTheAnswererIsNotified() {
		String[] asker = AppRun.register(AppRun.newPhone(), false);
		String askId = ask("政治大题", "politics");
		String[] answerer = AppRun.register(AppRun.newPhone(), true);
		AppRun.<BaseInfo>answer(cb -> new AnswerModel(cb).doNet(askId, "", "背框架"));
		// The asker signs back in, so the adopt, thanks and follow-up buttons act on the answer
		// row as the question's owner.
		signInAs(asker);
		ActQuestionDetails details = details(askId);
		waitFor(() -> rows(details, R.id.refresh_list) == 1);
		View answerRow = AppRun.rowView(details, R.id.refresh_list, 0);
		answerRow.findViewById(R.id.caina).performClick();
		// The condition checks for null first, so the poll still runs while the row is missing
		// during a reload.
		waitFor(() -> row(details, R.id.refresh_list, 0) != null && "1".equals(((AskInfo) row(details, R.id.refresh_list, 0)).bAdopt));
		answerRow.findViewById(R.id.ganxie).performClick();
		waitFor(() -> row(details, R.id.refresh_list, 0) != null && "1".equals(((AskInfo) row(details, R.id.refresh_list, 0)).bThanks));
		answerRow.findViewById(R.id.zhuiwen).performClick();
		// Follow-up opens a chat whose quote holds the question text.
		ChatActivity chat = next(details);
		assertTrue(text(chat, R.id.quote).contains("政治大题"));

		signInAs(answerer);
		// The answerer gets one message per action, newest first: thanks at index 0, then the
		// adoption at index 1, which points to the question.
		GetSystemMsgListInfo messages = answer(cb -> new GetSystemMsgModel(cb).doNet(""));
		assertEquals("thanks", messages.info.lists.get(0).sMessageType);
		assertEquals("adopt", messages.info.lists.get(1).sMessageType);
		assertEquals(askId, messages.info.lists.get(1).ObjectID);
	}

	@Test
	public void theAskerAddsABountyAndAnotherMemberReports() {
		AppRun.register(AppRun.newPhone(), false);
		String askId = ask("英语作文", "english");
		ActQuestionDetails mine = details(askId);
		// On the asker's own question this button adds a bounty, and the amount shows as 5 once
		// confirmed.
		click(mine, R.id.other);
		confirm();
		waitFor(() -> "5".equals(text(mine, R.id.qian)));

		AppRun.register(AppRun.newPhone(), false);
		ActQuestionDetails theirs = details(askId);
		// On someone else's question the same button files a report, which the backend replacement
		// records.
		click(theirs, R.id.other);
		confirm();
		waitFor(() -> AppRun.backend.reports.size() == 1);
	}

	@Test
	public void historyListsMyQuestionsAndAnswersAndOpensThem() {
		AppRun.register(AppRun.newPhone(), false);
		String othersQuestion = ask("别人的问题", "math");
		Activity main = AppRun.signUp(AppRun.newPhone(), "pw", false);
		// The member who signs up asks one question and answers the other member's question, so
		// each history list holds one row.
		String mine = ask("我的问题", "english");
		AppRun.<BaseInfo>answer(cb -> new AnswerModel(cb).doNet(othersQuestion, "", "我的回答"));
		click(main, R.id.qiujieda);
		ActAnswer board = next(main);
		clickOnClick(board, "goToHistory");
		ActMyHistoryRecords history = next(board);
		tapRow(history, R.id.refresh_list, 0);
		// A row of my questions opens details with the full question data, while a row of my
		// answers opens details by the question's ID.
		AskInfo opened = (AskInfo) shadowOf(history).getNextStartedActivity().getSerializableExtra("info");
		assertEquals(mine, opened.ID);
		assertEquals(DemoApplication.getInstance().ID, opened.MemberID);
		click(history, R.id.textView2);
		waitFor(() -> rows(history, R.id.refresh_list1) == 1);
		assertTrue(AppRun.listShown(history, R.id.refresh_list1));
		tapRow(history, R.id.refresh_list1, 0);
		assertEquals(othersQuestion, shadowOf(history).getNextStartedActivity().getStringExtra("id"));
	}

	@Test
	public void aSystemMessageOpensItsQuestion() {
		Activity main = AppRun.signUp(AppRun.newPhone(), "pw", false);
		// The asker's ID and session ID are captured before registering the answerer replaces the
		// signed-in member, so the asker can sign in again later.
		String[] asker = { DemoApplication.getInstance().ID, DemoApplication.getInstance().SID };
		String askId = ask("数据结构", "math");
		AppRun.register(AppRun.newPhone(), true);
		AppRun.<BaseInfo>answer(cb -> new AnswerModel(cb).doNet(askId, "", "多刷题"));
		signInAs(asker);
		clickOnClick(main, "systemMsg");
		ActSystemMsg messages = next(main);
		tapRow(messages, R.id.refresh_list, 0);
		// Tapping the answer notice opens question details by the question's ID.
		Intent question = shadowOf(messages).getNextStartedActivity();
		assertEquals(ActQuestionDetails.class.getName(), question.getComponent().getClassName());
		assertEquals(askId, question.getStringExtra("id"));
	}
}
