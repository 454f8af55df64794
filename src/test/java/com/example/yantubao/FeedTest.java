/*
 * Drives the friends feed, dynamic posting, dynamic details, sharing, picture viewers and the me
 * tab through real activities backed by the backend replacement. Helpers post dynamics and upload
 * photos through the real models, so a screen can be opened on data that already exists. Most
 * cases sign up a fresh member, act on a screen and then poll with waitFor until list rows, text
 * or finishing state show the result. A child screen's result is handed back with deliverResult,
 * so the parent can then be checked for the change.
 */
package com.example.yantubao;

import static com.example.yantubao.AppRun.answer;
import static com.example.yantubao.AppRun.click;
import static com.example.yantubao.AppRun.clickOnClick;
import static com.example.yantubao.AppRun.next;
import static com.example.yantubao.AppRun.row;
import static com.example.yantubao.AppRun.rows;
import static com.example.yantubao.AppRun.tapRow;
import static com.example.yantubao.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quatato.app.https.BaseInfo;

import com.callevel.yantubao.activity.ActAnswer;
import com.callevel.yantubao.activity.ActDynamicDetails;
import com.callevel.yantubao.activity.ActEditMyInfo;
import com.callevel.yantubao.activity.ActPersonalHomePage;
import com.callevel.yantubao.activity.ActPublishQuestion;
import com.callevel.yantubao.activity.ActQuestionDetails;
import com.callevel.yantubao.activity.ActReleaseDynamics;
import com.callevel.yantubao.activity.ActShowMultipleImage;
import com.callevel.yantubao.activity.ActShowSingleImage;
import com.callevel.yantubao.activity.ActWebView;
import com.callevel.yantubao.dialog.DiaGuideTwo;
import com.callevel.yantubao.event.InJavaScript;
import com.callevel.yantubao.info.CommentInfo;
import com.callevel.yantubao.info.DynamicInfo;
import com.callevel.yantubao.info.GetDynamicListInfo;
import com.callevel.yantubao.info.GetPicInfo;
import com.callevel.yantubao.model.GetDynamicListModel;
import com.callevel.yantubao.model.PublishAskModel;
import com.callevel.yantubao.model.ReplyCommentModel;
import com.callevel.yantubao.model.UploadMyDynamicModel;
import com.callevel.yantubao.model.UploadPicModel;
import com.callevel.yantubao.share.ShareDialog;
import com.easemob.chatuidemo.DemoApplication;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedTest extends AppRun {

	/**
	 * The model takes the attachment first and the content second, which is the reverse of this
	 * helper's parameter order.
	 */
	private static void post(String content, String attach) {
		AppRun.<BaseInfo>answer(cb -> new UploadMyDynamicModel(cb).doNet(attach, content));
	}

	/** A photo uploaded through the real model; its picture ID. */
	private static String photo() {
		// An 8 by 8 bitmap is enough to go through Base64 encoding and the upload model; the
		// returned picture ID is what a dynamic or question uses as its attachment.
		android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
		GetPicInfo pic = answer(cb -> new UploadPicModel(cb).doNet(cn.quatato.app.utils.Base64Coder.bitmapToBase64(bitmap)));
		return pic.picInfo.ID;
	}

	/**
	 * An empty cursor asks for the first page of the signed-in member's own dynamics, so the first
	 * row is the newest post.
	 */
	private static DynamicInfo myLatestDynamic() {
		GetDynamicListInfo list = answer(cb -> new GetDynamicListModel(cb).doNet(DemoApplication.getInstance().ID, ""));
		return list.getInfo.lists.get(0);
	}

	/**
	 * Opens the friends tab on the main screen and returns the view of its feed fragment, which
	 * holds both feed lists.
	 */
	private static View friendsTab(Activity main) {
		return AppRun.tab(main, R.id.tab_friends, com.callevel.yantubao.fragment.FriendsCircleFragment.class);
	}

	@Test
	public void withoutSchoolsTheGuideLeadsToTheEditorAndBothFeedsLoadAndPage() {
		// A different member is registered first and writes the eleven posts, so the feed rows
		// seen later belong to someone other than the member who signs up next.
		AppRun.register(AppRun.newPhone(), true);
		AppRun.profile("同校研友", "1001", "1001", "20002");
		for (int i = 0; i < 11; i++) post("动态" + i, "");
		// The new member signs up without schools, which is why opening the friends tab shows the
		// guide dialog.
		Activity main = AppRun.signUp(AppRun.newPhone(), "pw", false);
		View friends = friendsTab(main);
		DiaGuideTwo guide = AppRun.shownDialog(DiaGuideTwo.class);
		click(guide.getWindow().getDecorView(), R.id.btn_guide_two);
		ActEditMyInfo edit = next(main);
		click(edit, R.id.ben_ke);
		AppRun.pickSchool(0, 0);
		click(edit, R.id.yan_jiu_sheng);
		AppRun.pickSchool(0, 0, 0, 1);
		clickOnClick(edit, "save");
		waitFor(edit::isFinishing);
		// Only after the editor's result reaches the main screen does the guide close and the
		// first feed load.
		AppRun.deliverResult(main, edit);
		assertTrue(!guide.isShowing());
		waitFor(() -> rows(friends, R.id.refresh_list1) == 10);
		assertTrue(!AppRun.listShown(friends, R.id.refresh_list));
		// Pulling with false appends the next page, so ten rows grow to eleven; pulling with true
		// then reloads from the start and goes back to ten.
		AppRun.pull(friends.findViewById(R.id.refresh_list1), false);
		waitFor(() -> rows(friends, R.id.refresh_list1) == 11);
		AppRun.pull(friends.findViewById(R.id.refresh_list1), true);
		waitFor(() -> rows(friends, R.id.refresh_list1) == 10);
		// Switching to the other list loads its own first page of ten and hides the first list;
		// its top row is the newest post, post 10.
		click(friends, R.id.textView1);
		waitFor(() -> rows(friends, R.id.refresh_list) == 10);
		assertTrue(AppRun.listShown(friends, R.id.refresh_list) && !AppRun.listShown(friends, R.id.refresh_list1));
		assertEquals("动态10", ((DynamicInfo) row(friends, R.id.refresh_list, 0)).sContent);
	}

	@Test
	public void postingNeedsTextTakesUpToThreePhotosAndTheFeedShowsIt() {
		Activity main = AppRun.signUp(AppRun.newPhone(), "pw", false);
		AppRun.profile("发帖人", "1001", "1001", "20002");
		View friends = friendsTab(main);
		click(friends, R.id.add_dynamic);
		ActReleaseDynamics release = next(main);
		clickOnClick(release, "save");
		// Saving with empty text stops with a toast before anything is uploaded.
		assertEquals("动态不能为空！", ShadowToast.getTextOfLatestToast());
		LinearLayout photos = release.findViewById(R.id.photo_layout);
		// The add button sits inside the photo row as a child: after one photo there are two
		// children and after two there are three. The third photo makes the add button go away, so
		// the count stays at three, which is why the wait also accepts a missing button.
		for (int i = 1; i <= 3; i++) {
			click(release, R.id.imageView1);
			AppRun.pickPhoto(release);
			final int count = i;
			waitFor(() -> photos.getChildCount() == count + 1 || release.findViewById(R.id.imageView1) == null);
		}
		assertEquals(3, photos.getChildCount());
		// Long-pressing a photo and confirming removes it and brings the add button back, leaving
		// three children: two photos plus the button.
		photos.getChildAt(0).performLongClick();
		confirm();
		assertEquals(3, photos.getChildCount());
		assertTrue(release.findViewById(R.id.imageView1) != null);
		((TextView) release.findViewById(R.id.content)).setText("今天复习了");
		clickOnClick(release, "save");
		waitFor(release::isFinishing);
		AppRun.deliverResult(main, release);
		waitFor(() -> rows(friends, R.id.refresh_list1) == 1);
		DynamicInfo posted = row(friends, R.id.refresh_list1, 0);
		assertEquals("今天复习了", posted.sContent);
		// Only the two photos left after the removal are attached to the saved dynamic.
		assertEquals(2, posted.images.size());
	}

	@Test
	public void detailsPageCommentsAndRepliesToTheAuthorAndACommenterAndDeletesMine() {
		// The author is registered and posts first; the member who signs up next is someone else,
		// so the delete button on the details page stays hidden.
		AppRun.register(AppRun.newPhone(), true);
		AppRun.profile("作者", "1001", "1001", "20002");
		post("求助", "");
		DynamicInfo dynamic = myLatestDynamic();
		AppRun.signUp(AppRun.newPhone(), "pw", false);
		// Ten replies from the second member fill exactly one page of comments before the details
		// page opens.
		for (int i = 0; i < 10; i++) {
			final int n = i;
			AppRun.<com.callevel.yantubao.info.ReplyCommentInfo>answer(cb -> new ReplyCommentModel(cb).doNet(dynamic.ID, dynamic.MemberID, "回复" + n));
		}
		ActDynamicDetails details = Robolectric.buildActivity(ActDynamicDetails.class, new Intent().putExtra("info", dynamic)).setup().get();
		waitFor(() -> rows(details, R.id.refresh_list) == 10);
		assertTrue(!details.findViewById(R.id.delete).isShown());
		// Tapping the comment count aims the next comment at the dynamic's author, so the eleventh
		// row is addressed to the author and the count reads 11.
		click(details, R.id.textView2);
		((TextView) details.findViewById(R.id.editText1)).setText("我也想知道");
		click(details, R.id.button1);
		waitFor(() -> rows(details, R.id.refresh_list) == 11);
		assertEquals("11", text(details, R.id.textView2));
		CommentInfo mine = row(details, R.id.refresh_list, 10);
		assertEquals(dynamic.MemberID, mine.ToMemberID);

		AppRun.swipe(details.getWindow().getDecorView(), 160, 400, 200);
		// Tapping a comment row aims the reply at that comment's writer, here the signed-in
		// member, so the twelfth row is addressed to that member.
		tapRow(details, R.id.refresh_list, 10);
		((TextView) details.findViewById(R.id.editText1)).setText("自己回复自己");
		click(details, R.id.button1);
		waitFor(() -> rows(details, R.id.refresh_list) == 12);
		assertEquals(DemoApplication.getInstance().ID, ((CommentInfo) row(details, R.id.refresh_list, 11)).ToMemberID);

		View last = AppRun.rowView(details, R.id.refresh_list, 11);
		// After my own last comment is deleted, the count goes back to 11 and the list reloads its
		// first page of ten; pulling for more brings back the eleventh row.
		last.findViewById(R.id.delete).performClick();
		confirm();
		waitFor(() -> "11".equals(text(details, R.id.textView2)));
		waitFor(() -> rows(details, R.id.refresh_list) == 10);
		AppRun.pull(details.findViewById(R.id.refresh_list), false);
		waitFor(() -> rows(details, R.id.refresh_list) == 11);
	}

	@Test
	public void likesAndDeletesFromTheFeedTheDetailsAndTheHomePageReachTheOtherLists() {
		Activity main = AppRun.signUp(AppRun.newPhone(), "pw", false);
		AppRun.profile("点赞人", "1001", "1001", "20002");
		post("第一条", "");
		post("第二条", "");
		View friends = friendsTab(main);
		waitFor(() -> rows(friends, R.id.refresh_list1) == 2);
		// The like is clicked on the row's own button, and the list's data item for that row
		// reaches a like count of 1.
		View feedRow = AppRun.rowView(main, R.id.refresh_list1, 0);
		feedRow.findViewById(R.id.zan).performClick();
		waitFor(() -> "1".equals(((DynamicInfo) row(main, R.id.refresh_list1, 0)).lZan));

		tapRow(main, R.id.refresh_list1, 0);
		ActDynamicDetails details = next(main);
		// Unliking on the details page is seen in the feed row as well, whose like count drops
		// back to 0.
		click(details, R.id.zan);
		waitFor(() -> "0".equals(((DynamicInfo) row(main, R.id.refresh_list1, 0)).lZan));
		// Deleting from the details page closes that page once the dialog is confirmed.
		click(details, R.id.delete);
		confirm();
		waitFor(details::isFinishing);

		// Opening the home page for the member's own ID lists the one dynamic left; deleting it
		// there empties both the page and the member's list on the backend.
		ActPersonalHomePage home = Robolectric.buildActivity(ActPersonalHomePage.class,
				new Intent().putExtra("id", DemoApplication.getInstance().ID)).setup().get();
		waitFor(() -> rows(home, R.id.refresh_list) == 1);
		View homeRow = AppRun.rowView(home, R.id.refresh_list, 0);
		homeRow.findViewById(R.id.delete).performClick();
		confirm();
		waitFor(() -> rows(home, R.id.refresh_list) == 0);
		assertEquals(0, (AppRun.<GetDynamicListInfo>answer(cb -> new GetDynamicListModel(cb).doNet(DemoApplication.getInstance().ID, ""))).getInfo.lists.size());
	}

	@Test
	public void everySharePlatformPostsThroughTheShareServiceAndItsListenerHearsBack() {
		Activity main = AppRun.signUp(AppRun.newPhone(), "pw", false);
		post("分享我", "");
		DynamicInfo dynamic = myLatestDynamic();
		UMSocialService service = UMServiceFactory.getUMSocialService("com.umeng.share");
		// The share service keeps a list of what it posted; counting from its size here leaves out
		// anything posted by earlier cases.
		int before = service.posted.size();
		ActDynamicDetails details = Robolectric.buildActivity(ActDynamicDetails.class, new Intent().putExtra("info", dynamic)).setup().get();
		// Each platform gets its own round: the share dialog is opened, one platform is tapped,
		// the dialog closes and the listener's success toast is shown.
		int[] platforms = { R.id.zone, R.id.weibo, R.id.duanxin, R.id.qq_friend, R.id.weixin, R.id.weixin_q };
		for (int platform : platforms) {
			click(details, R.id.fenxiang);
			ShareDialog share = AppRun.shownDialog(ShareDialog.class);
			share.findViewById(platform).performClick();
			assertTrue(!share.isShowing());
			assertTrue(ShadowToast.getTextOfLatestToast().endsWith("平台分享成功"));
		}
		// All six platforms posted one share each, and the first of them carries the dynamic's
		// text as its content.
		assertEquals(before + 6, service.posted.size());
		assertEquals("分享我", service.posted.get(before).shareContent.content);

		click(main, R.id.tab_me);
		waitFor(() -> true);
		// The invite entry on the me tab uses the same share dialog, and it posts with an
		// invitation title instead of the dynamic's text.
		click(main, R.id.yaoqing);
		AppRun.shownDialog(ShareDialog.class).findViewById(R.id.weixin).performClick();
		assertEquals("WEIXIN平台分享成功", ShadowToast.getTextOfLatestToast());
		assertEquals("【研途宝】邀请：", service.posted.get(before + 6).shareContent.title);
	}

	@Test
	public void picturesOpenAtTheTappedIndexAndAQuestionsPictureAlone() {
		AppRun.signUp(AppRun.newPhone(), "pw", false);
		// Two picture IDs joined by a semicolon make the attachment of one dynamic with two
		// pictures.
		post("两张图", photo() + ";" + photo());
		DynamicInfo dynamic = myLatestDynamic();
		ActDynamicDetails details = Robolectric.buildActivity(ActDynamicDetails.class, new Intent().putExtra("info", dynamic)).setup().get();
		waitFor(() -> ((android.widget.ImageView) details.findViewById(R.id.imageView2)).getDrawable() != null);
		// Tapping the second thumbnail opens the pager at index 1 of the two pictures.
		click(details, R.id.imageView2);
		ActShowMultipleImage images = next(details);
		assertEquals(1, ((ViewPager) images.findViewById(R.id.viewpager)).getCurrentItem());
		assertEquals(2, ((ViewPager) images.findViewById(R.id.viewpager)).getAdapter().getCount());

		String pic = photo();
		// A question carries a single picture, so tapping it opens the single-image viewer, whose
		// URI ends with that picture ID plus ".jpg".
		AppRun.<BaseInfo>answer(cb -> new PublishAskModel(cb).doNet("看图", "", pic, "math"));
		String askId = (AppRun.<com.callevel.yantubao.info.GetAskListInfo>answer(cb -> new com.callevel.yantubao.model.GetMyAskListModel(cb).doNet(""))).getInfo.lists.get(0).ID;
		ActQuestionDetails question = Robolectric.buildActivity(ActQuestionDetails.class, new Intent().putExtra("id", askId)).setup().get();
		waitFor(() -> ((android.widget.ImageView) question.findViewById(R.id.imageView1)).getDrawable() != null);
		click(question, R.id.imageView1);
		ActShowSingleImage single = next(question);
		assertTrue(single.getIntent().getStringExtra("uri").endsWith(pic + ".jpg"));
		waitFor(() -> ((android.widget.ImageView) single.findViewById(R.id.image)).getDrawable() != null);
	}

	@Test
	public void meTabShowsTheSummaryItsEntriesOpenPagesAndThePageBridgeWorks() throws InterruptedException {
		// The member signed up here starts with a wealth value of 20 and the level-one icon on the
		// me tab.
		Activity main = AppRun.signUp(AppRun.newPhone(), "pw", true);
		View me = AppRun.tab(main, R.id.tab_me, com.callevel.yantubao.fragment.PersonalCenterFragment.class);
		assertEquals("20", ((TextView) me.findViewById(R.id.caifuzhi)).getText().toString());
		assertEquals(R.drawable.ico_lv1, shadowOf(((android.widget.ImageView) me.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId());
		int[] entries = { R.id.guanzhu, R.id.renwu, R.id.guanyu, R.id.ziliao, R.id.fubaoban };
		String[] titles = { "我的关注", "任务中心", "关于我们", "专业课资料", "专业辅导班" };
		Intent page = null;
		// Each entry starts a page whose title extra matches the label at the same index; the last
		// one, the tutoring classes entry, also carries its web address.
		for (int i = 0; i < entries.length; i++) {
			click(main, entries[i]);
			page = shadowOf(main).getNextStartedActivity();
			assertEquals(titles[i], page.getStringExtra("title"));
		}
		assertEquals("http://www.app.example/zt/fdb", page.getStringExtra("url"));

		ActWebView web = Robolectric.buildActivity(ActWebView.class, page).setup().get();
		assertEquals("专业辅导班", text(web, R.id.title));
		WebView webView = web.findViewById(R.id.web_view);
		// The page registers its bridge object under the name "android"; each action type passed
		// to it opens the activity at the same index in the array above.
		InJavaScript bridge = (InJavaScript) shadowOf(webView).getJavascriptInterface("android");
		Class<?>[] opened = { ActAnswer.class, ActPublishQuestion.class, ActReleaseDynamics.class, ActEditMyInfo.class };
		String[] types = { "answer", "ask", "dynamic", "profile" };
		for (int i = 0; i < types.length; i++) {
			bridge.runOnAndroidJavaScript(types[i], "");
			assertEquals(opened[i].getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
		}
		// A user link from the page opens a home page for the given member ID.
		bridge.userIndex("10001", "研途君", "", "3", "0", "", "", "male", "senior");
		assertEquals("10001", shadowOf(web).getNextStartedActivity().getStringExtra("id"));
		// The share call runs on a separate thread and is joined before the dialog is looked for,
		// so the call does not come from the main thread.
		Thread script = new Thread(() -> bridge.shareFunnytesting("测一测", "考研运", "http://www.app.example/zt/test", ""));
		script.start();
		script.join();
		waitFor(() -> true);
		AppRun.shownDialog(ShareDialog.class).dismiss();
		// After a photo is picked, the bridge answers the page by loading a javascript: URL that
		// calls the upload callback.
		bridge.uploadPic();
		AppRun.pickPhoto(web);
		waitFor(() -> shadowOf(webView).getLastLoadedUrl().startsWith("javascript:uploadPicCallback('"));
	}
}
