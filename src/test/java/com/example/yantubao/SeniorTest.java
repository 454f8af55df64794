/*
 * Robolectric tests that drive the senior features from end to end: the home tab's banner and
 * list, filtered search, the dialog for an unmet need, member home pages, following, and chat.
 * Each test first builds its data through model calls run by AppRun.answer. It then signs up a
 * fresh viewer, drives activities by clicks, and waits on waitFor until lists that load later are
 * filled. The senior and filter helpers are shared by several tests.
 */
package com.example.yantubao;

import static com.example.yantubao.AppRun.click;
import static com.example.yantubao.AppRun.clickRow;
import static com.example.yantubao.AppRun.next;
import static com.example.yantubao.AppRun.row;
import static com.example.yantubao.AppRun.rows;
import static com.example.yantubao.AppRun.tapRow;
import static com.example.yantubao.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import cn.quatato.app.https.BaseInfo;

import com.callevel.yantubao.activity.ActAnswer;
import com.callevel.yantubao.activity.ActFindSenior;
import com.callevel.yantubao.activity.ActPersonalHomePage;
import com.callevel.yantubao.activity.ActWebView;
import com.callevel.yantubao.db.DBUtils;
import com.callevel.yantubao.info.SeniorInfo;
import com.callevel.yantubao.model.UploadMyDynamicModel;
import com.callevel.yantubao.view.DiaNoFindSenior;
import com.callevel.yantubao.view.ViewPagerWithPoint;
import com.easemob.chatuidemo.DemoApplication;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SeniorTest extends AppRun {

	/** A senior at 北京大学 / 信息科学技术学院 / 软件工程 with one dynamic; returns {ID, SID}. */
	private static String[] senior(String name) {
		String[] member = AppRun.register(AppRun.newPhone(), true);
		// These profile ids are the ones later asserted: 20002 comes back as the SpecialityID of a
		// found senior, and a home page shows the profile as 北京大学  软件工程.
		AppRun.profile(name, "1002", "1001", "20002");
		// This single dynamic is why a senior's home page is expected to list exactly one row in
		// refresh_list.
		AppRun.<BaseInfo>answer(cb -> new UploadMyDynamicModel(cb).doNet("", name + "的动态"));
		return member;
	}

	/**
	 * setup() runs create, start and resume, so the page's loads begin here and callers must
	 * waitFor their results.
	 */
	private static ActPersonalHomePage homePage(String id) {
		return Robolectric.buildActivity(ActPersonalHomePage.class, new Intent().putExtra("id", id)).setup().get();
	}

	@Test
	public void homeTabShowsBannersAndSeniorsReloadsAndOpensItsEntries() {
		senior("张学长");
		Activity main = AppRun.signUp(AppRun.newPhone(), "pw", false);
		waitFor(() -> rows(main, R.id.refresh_list) > 0);
		// Before setView the pager holds the single page loaded for the tab; two images are
		// swapped in next because one page gives nothing to turn.
		assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter().getCount());

		// with two banners the pages turn by themselves, but not while the banner is off the window
		ViewPagerWithPoint banner = main.findViewById(R.id.viewpager_layout);
		banner.setView(new java.util.ArrayList<>(java.util.Arrays.asList(new ImageView(main), new ImageView(main))));
		ViewPager pages = banner.findViewById(R.id.viewPager);
		ViewGroup parent = (ViewGroup) banner.getParent();
		// The index is kept so the banner goes back to the same place in its parent.
		int at = parent.indexOfChild(banner);
		parent.removeView(banner);
		// Four seconds of main-looper time pass while the banner is detached, and page 0 staying
		// current shows the timer does not turn it off the window.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(0, pages.getCurrentItem());
		parent.addView(banner, at);
		// The same four seconds after reattaching move it to page 1, so the turn interval is at
		// most four seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(1, pages.getCurrentItem());
		int seniors = rows(main, R.id.refresh_list);
		// A pull with true empties the list at once, so the check right after sees 0 rows and the
		// wait needs the reload to bring back the earlier count.
		AppRun.pull(main.findViewById(R.id.refresh_list), true);
		assertEquals(0, rows(main, R.id.refresh_list));
		waitFor(() -> rows(main, R.id.refresh_list) == seniors);

		click(main, R.id.find_senior_tv);
		assertEquals(ActFindSenior.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		click(main, R.id.qiujieda);
		assertEquals(ActAnswer.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		click(main, R.id.quceping);
		Intent web = shadowOf(main).getNextStartedActivity();
		// The test link carries the SID of the member signed in just above.
		assertEquals("https://mobile.app.example/funnytestingh5/index?SID=" + DemoApplication.getInstance().SID, web.getStringExtra("url"));

		// turned on the Me tab: the tabs that come back are the ones switched, with no second home tab over them
		ActivityController<MainActivity> turned = Robolectric.buildActivity(MainActivity.class).setup();
		click(turned.get(), R.id.tab_me);
		MainActivity again = turned.recreate().get();
		waitFor(() -> true);
		// Exactly two fragments: a home fragment added again on recreation would make three.
		assertEquals(2, again.getFragmentManager().getFragments().size());
		click(again, R.id.tab_home);
		waitFor(() -> true);
		assertTrue(again.findViewById(R.id.viewPager).isShown());
		assertFalse(again.findViewById(R.id.shezhi).isShown());
	}

	@Test
	public void findSeniorsFiltersByProvinceSchoolCollegeAndSpecialityAndPages() {
		// Eleven seniors fill a first page of ten and leave at least one for the next page.
		for (int i = 0; i < 11; i++) senior("学长" + i);
		AppRun.signUp(AppRun.newPhone(), "pw", false);
		ActFindSenior find = Robolectric.buildActivity(ActFindSenior.class).setup().get();
		waitFor(() -> rows(find, R.id.refresh_list) == 10);
		// Rows 0, 0, 0, 1 choose the first province, school and college and the second speciality,
		// which matches the 20002 given to every senior.
		filter(find, 0, 0, 0, 1);
		waitFor(() -> rows(find, R.id.refresh_list) == 10);
		assertEquals("20002", ((SeniorInfo) row(find, R.id.refresh_list, 0)).SpecialityID);
		// A pull with false loads the next page, which is appended, so the count reaches at least
		// eleven.
		AppRun.pull(find.findViewById(R.id.refresh_list), false);
		waitFor(() -> rows(find, R.id.refresh_list) >= 11);

		// another province: its college tab offers nothing until one of its schools is chosen
		ListView conditions = find.findViewById(R.id.list_view);
		click(find, R.id.shaixuan);
		click(find, R.id.textView1);
		// The first row is kept to tell when the list has changed from provinces to the chosen
		// province's schools.
		Object province = conditions.getItemAtPosition(0);
		clickRow(conditions, 1);
		waitFor(() -> conditions.getItemAtPosition(0) != province);
		// The college tab is opened with no school chosen, so it must list nothing.
		click(find, R.id.textView3);
		assertEquals(0, conditions.getCount());
	}

	@Test
	public void whenNoSeniorIsFoundTheNeedIsSentWithTheChosenFilters() {
		AppRun.signUp(AppRun.newPhone(), "pw", false);
		ActFindSenior find = Robolectric.buildActivity(ActFindSenior.class).setup().get();
		waitFor(() -> true);
		// The count before filtering locates the new need: it is read at index needs once the list
		// has grown by one.
		int needs = AppRun.backend.needs.size();
		// Rows 1, 0, 0, 0 choose the second province, where no senior was created, so the search
		// finds none and shows the dialog.
		filter(find, 1, 0, 0, 0);
		// A one-element array lets the lambda store the dialog it finds.
		DiaNoFindSenior[] dialog = { null };
		waitFor(() -> (dialog[0] = findShown()) != null);
		dialog[0].findViewById(R.id.sure).performClick();
		waitFor(() -> AppRun.backend.needs.size() == needs + 1);
		// The sent need carries the speciality and province ids of the rows chosen by the filter.
		assertEquals("20005", AppRun.backend.needs.get(needs).get("SpecialityID"));
		assertEquals("31", AppRun.backend.needs.get(needs).get("ProvinceID"));
	}

	/** Chooses a row of each level of the search conditions: province, school, college, speciality. */
	private static void filter(ActFindSenior find, int... rows) {
		// shaixuan opens the condition panel and textView1 selects its first level, provinces.
		click(find, R.id.shaixuan);
		click(find, R.id.textView1);
		ListView conditions = find.findViewById(R.id.list_view);
		for (int row : rows) {
			// A level's rows can arrive later, so the wait lasts until the wanted row exists.
			waitFor(() -> conditions.getCount() > row);
			Object before = conditions.getItemAtPosition(0);
			clickRow(conditions, row);
			// The step ends when the list shows the next level, seen as a different first item by
			// identity, or when choosing the last level has closed the panel.
			waitFor(() -> conditions.getItemAtPosition(0) != before || !find.findViewById(R.id.find_condition_layout).isShown());
		}
	}

	private static DiaNoFindSenior findShown() {
		// Shown dialogs can include ones since dismissed, so isShowing decides; null is returned
		// when none is up.
		for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
			if (d instanceof DiaNoFindSenior && d.isShowing()) return (DiaNoFindSenior) d;
		}
		return null;
	}

	@Test
	public void aMembersHomePageShowsProfilePostsAnswersAndQuestions() {
		String[] asker = AppRun.register(AppRun.newPhone(), false);
		AppRun.profile("提问者", "1002", "1001", "20002");
		// The asker publishes one question, and it is read back by the asker's id so the senior
		// can answer it.
		AppRun.<BaseInfo>answer(cb -> new com.callevel.yantubao.model.PublishAskModel(cb).doNet("怎么复习？", "提问者", "", "math"));
		String[] answerer = senior("答题学长");
		com.callevel.yantubao.info.GetAskListInfo asks = AppRun.answer(cb -> new com.callevel.yantubao.model.GetMyAskListModel(cb).doNet(asker[0], ""));
		AppRun.<BaseInfo>answer(cb -> new com.callevel.yantubao.model.AnswerModel(cb).doNet(asks.getInfo.lists.get(0).ID, "", "多做题"));
		// A third member signs up so that both pages are seen by a viewer who is neither of them.
		AppRun.signUp(AppRun.newPhone(), "pw", false);

		ActPersonalHomePage page = homePage(answerer[0]);
		waitFor(() -> rows(page, R.id.refresh_list) == 1);
		assertEquals("答题学长", text(page, R.id.name));
		// The school and speciality names are joined by two spaces.
		assertEquals("北京大学  软件工程", text(page, R.id.xuexiao));
		click(page, R.id.my_a);
		waitFor(() -> rows(page, R.id.refresh_list1) == 1);
		// The counters read one answer and none adopted.
		assertEquals("回答 1", text(page, R.id.answer));
		assertEquals("采纳 0", text(page, R.id.question));

		ActPersonalHomePage askerPage = homePage(asker[0]);
		waitFor(() -> "提问者".equals(text(askerPage, R.id.name)));
		click(askerPage, R.id.my_q);
		waitFor(() -> rows(askerPage, R.id.refresh_list2) == 1);
		tapRow(askerPage, R.id.refresh_list2, 0);
		// Tapping the question starts an activity whose serializable "info" extra is the AskInfo
		// with the published question's ID.
		assertEquals(asks.getInfo.lists.get(0).ID, ((com.callevel.yantubao.info.AskInfo) shadowOf(askerPage).getNextStartedActivity().getSerializableExtra("info")).ID);

		// For the account with id 10001, the answer and question tabs open web pages instead of
		// lists.
		ActPersonalHomePage official = homePage("10001");
		waitFor(() -> "研途君".equals(text(official, R.id.name)));
		click(official, R.id.my_a);
		assertEquals("http://mobile.app.example/apph5/question", shadowOf(official).getNextStartedActivity().getStringExtra("url"));
		click(official, R.id.my_q);
		Intent feedback = shadowOf(official).getNextStartedActivity();
		assertEquals(ActWebView.class.getName(), feedback.getComponent().getClassName());
		assertEquals("http://mobile.app.example/apph5/feedback", feedback.getStringExtra("url"));
	}

	@Test
	public void followingChangesFansAndHeartAndTheHomeListHearsOfIt() {
		senior("被关注学长");
		Activity main = AppRun.signUp(AppRun.newPhone(), "pw", false);
		waitFor(() -> rows(main, R.id.refresh_list) > 0);
		int index = 0;
		while (!"被关注学长".equals(((SeniorInfo) row(main, R.id.refresh_list, index)).sName)) index++;
		tapRow(main, R.id.refresh_list, index);
		// next(main) takes the activity started by the row tap.
		ActPersonalHomePage page = next(main);
		assertEquals("0", text(page, R.id.care_num));
		click(page, R.id.care_layout);
		waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", text(page, R.id.care_num));
		assertEquals(R.drawable.ico_xin_gz, shadowOf(((android.widget.ImageView) page.findViewById(R.id.care_iv)).getDrawable()).getCreatedFromResId());
		// The SeniorInfo held by the home list now reads 1 fan, so the follow reached the list's
		// data and not just the page.
		assertEquals("1", ((SeniorInfo) row(main, R.id.refresh_list, index)).lFans);
		click(page, R.id.care_layout);
		// No wait comes before this check, so the repeat-follow toast is shown at once on the
		// click.
		assertEquals("已经关注了", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void chatFromAHomePageSavesTheContactOnceAndSendsThroughTheImService() {
		String[] other = senior("聊天学长");
		// The contact is looked up under yt followed by the member ID.
		String loginName = "yt" + other[0];
		AppRun.signUp(AppRun.newPhone(), "pw", false);
		ActPersonalHomePage page = homePage(other[0]);
		waitFor(() -> "聊天学长".equals(text(page, R.id.name)));
		click(page, R.id.buttom);
		ChatActivity chat = next(page);
		assertEquals("聊天学长", text(chat, R.id.name));
		assertEquals("聊天学长", DBUtils.findUserInfo(chat, loginName).nick);
		((TextView) chat.findViewById(R.id.content)).setText("学长好");
		// clickOnClick fires the chat's send handler after the text is typed into content.
		AppRun.clickOnClick(chat, "send");
		assertEquals("学长好", ((ListView) chat.findViewById(R.id.list)).getItemAtPosition(0));

		click(page, R.id.buttom);
		ChatActivity again = next(page);
		// A second chat with the same member lists the one message already sent, and the contact
		// row found has a database id.
		assertEquals(1, ((ListView) again.findViewById(R.id.list)).getCount());
		assertTrue(DBUtils.findUserInfo(again, loginName).id > 0);
	}
}
