/*
 * Robolectric tests of the notification and comment lists that the official IM accounts feed. The
 * first test sends one system message and two notifications directly with MsgMainFGTest.send. The
 * other two have one user act on another through the real screens against the test server (follow,
 * comment reply, likes, topic join), then sign in again as the affected user to read what arrived.
 * notifyListOf performs that sign-in on the account side and in IM before it opens MsgNotifyAc.
 * Each row click is checked by the activity and extra it starts.
 */
package com.telvetro.tata.ui.msg.notify;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvobex.tanew.application.TaTaTestApplication;
import com.telvetro.im.IMConstants;
import com.telvetro.tata.R;
import com.telvetro.tata.entity.ItemTopicJoin;
import com.telvetro.tata.ui.column.detail.comment.ColumnCommentAc;
import com.telvetro.tata.ui.column.detail.comment.ColumnCommentAcTest;
import com.telvetro.tata.ui.msg.MsgMainFGTest;
import com.telvetro.tata.ui.msg.chat.MsgChatACTest;
import com.telvetro.tata.ui.topic.detail.TopicDetailAC;
import com.telvetro.tata.ui.topic.detail.join.TopicJoinDetailAC;
import com.telvetro.tata.ui.topic.detail.join.TopicJoinImageAc;
import com.telvetro.tata.ui.user.UserCentreSupport;
import com.telvetro.tata.ui.user.space.UserSpaceAc;
import com.telvetro.tata.utils.TaTaLocal;
import com.tencent.TIMConversation;
import com.tencent.TIMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import cn.zy.photo.model.PhotoModel;

import tata.server.Net;
import tata.server.Store;
import tata.server.TaTaServer;

/** The notification and comment lists show what the official accounts sent (the server's notices of other users' acts), open its origin and clear. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaTaTestApplication.class)
public class MsgNotifyAcTest {

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** a's notify list, opened after a signs in again. */
	private static MsgNotifyAc notifyListOf(Store.Account a) throws Exception {
		// Signs a in on the device and in IM, then idles the looper after building the list so its
		// messages are shown.
		UserCentreSupport.signIn(a);
		MsgMainFGTest.login(a.uid);
		MsgNotifyAc notify = Robolectric.buildActivity(MsgNotifyAc.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return notify;
	}

	@Test
	public void notificationsShowNewestFirstUnderTheSystemRowAndClear() {
		String me = "notify_me";
		TaTaLocal.getInstance().saveUserID(me);
		// One system message comes from the system UID. Two notifications come from the
		// notification UID, a follow first and then a like with content text.
		MsgMainFGTest.send(IMConstants.SYSTEM_MSG_UID, me, MsgChatACTest.custom(
				"{\"type\":\"system\",\"action\":\"text\",\"data\":{\"text_content\":\"Welcome to TaTa\"}}"));
		MsgMainFGTest.send(IMConstants.NOTIFICATION_MSG_UID, me, MsgChatACTest.custom(
				"{\"type\":\"notification\",\"action\":\"follow_user\",\"data\":{\"user_id\":\"ann\",\"user_name\":\"Ann\",\"content_fixed\":\"followed you\"}}"));
		MsgMainFGTest.send(IMConstants.NOTIFICATION_MSG_UID, me, MsgChatACTest.custom(
				"{\"type\":\"notification\",\"action\":\"like_topic\",\"data\":{\"user_id\":\"bob\",\"user_name\":\"Bob\",\"content_fixed\":\"liked\",\"content_text\":\"my sketch\"}}"));
		MsgMainFGTest.login(me);

		MsgNotifyAc notify = Robolectric.buildActivity(MsgNotifyAc.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = notify.findViewById(R.id.lv_msg_notify);
		// Three rows: the system row on top, then the notifications newest first, so the like
		// (sent second) is at position 1 and the follow is at 2.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Welcome to TaTa", text(list.getAdapter().getView(0, null, list), R.id.tv_message));
		View liked = list.getAdapter().getView(1, null, list);
		assertEquals("Bob", text(liked, R.id.tv_user_name));
		assertEquals("my sketch", text(liked, R.id.tv_content));
		View followed = list.getAdapter().getView(2, null, list);
		assertEquals("Ann", text(followed, R.id.tv_user_name));
		// The follow carries no content_text, so its content view is hidden.
		assertEquals(View.GONE, followed.findViewById(R.id.tv_content).getVisibility());

		// The follow row opens the follower's space with user_id as visited_uid. The system row
		// opens MsgSystemAc.
		list.performItemClick(followed, 2, 2);
		Intent next = shadowOf(notify).getNextStartedActivity();
		assertEquals(UserSpaceAc.class.getName(), next.getComponent().getClassName());
		assertEquals("ann", next.getStringExtra("visited_uid"));
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertEquals(MsgSystemAc.class.getName(), shadowOf(notify).getNextStartedActivity().getComponent().getClassName());

		// The title's right button clears the list. The loop then requires that IM keeps no
		// conversation with either official UID.
		notify.findViewById(R.id.btn_title_right).performClick();
		assertEquals(0, list.getAdapter().getCount());
		for (TIMConversation c : TIMManager.getInstance().getConversionList())
			assertEquals(false, c.getPeer().equals(IMConstants.NOTIFICATION_MSG_UID) || c.getPeer().equals(IMConstants.SYSTEM_MSG_UID));
	}

	@Test
	public void followAndCommentReplyOfAnotherUserReachTheNotifyAndCommentLists() throws Exception {
		// The nanosecond time in the title gives each run its own column.
		String column = TaTaServer.start().columns.column("Tides " + System.nanoTime(), "The sea");
		Store.Account ada = UserCentreSupport.signIn("Ada");
		// The first user comments on the column, so the second user has a comment to reply to.
		ColumnCommentAcTest.send(ColumnCommentAcTest.open(column), "Lovely column");

		UserCentreSupport.signIn("Ben");
		UserSpaceAc space = Robolectric.buildActivity(UserSpaceAc.class, new Intent(RuntimeEnvironment.getApplication(),
				UserSpaceAc.class).putExtra(UserSpaceAc.KEY_VISITED_UID, ada.uid)).setup().get();
		Net.idleNetwork();
		// The follow is tapped on the first user's space, and the network is idled so the server
		// records it before the reply.
		space.findViewById(R.id.ibtn_attention).performClick();
		Net.idleNetwork();
		ColumnCommentAc reply = ColumnCommentAcTest.open(column);
		// Tapping the first comment opens a dialog whose reply button targets that comment. The
		// text sent next is therefore a reply to it.
		ColumnCommentAcTest.row(reply, 0).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_reply).performClick();
		ColumnCommentAcTest.send(reply, "Agreed");

		// Back as the first user, the follow is the only row in the notify list. The reply shows
		// in the comment list with the reply text behind a fixed prefix and the original comment
		// beneath it.
		MsgNotifyAc notify = notifyListOf(ada);
		ListView notices = notify.findViewById(R.id.lv_msg_notify);
		assertEquals(1, notices.getAdapter().getCount());
		assertEquals("Ben", text(notices.getAdapter().getView(0, null, notices), R.id.tv_user_name));

		MsgCommentAc comments = Robolectric.buildActivity(MsgCommentAc.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = comments.findViewById(R.id.lv_msg_comment);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Ben", text(row, R.id.tv_user_name));
		assertEquals("回复了你: Agreed", text(row, R.id.tv_comment_replay));
		assertEquals("Lovely column", text(row, R.id.tv_comment_content));

		list.performItemClick(row, 0, 0);
		Intent next = shadowOf(comments).getNextStartedActivity();
		assertEquals(ColumnCommentAc.class.getName(), next.getComponent().getClassName());
		// Clicking the comment row opens the column's comments with the column id as
		// key_column_id.
		assertEquals(column, next.getStringExtra("key_column_id"));
	}

	@Test
	public void aJoinOfOnesTopicAndLikesOfOnesJoinAndCommentReachTheNotifyListAndOpenWhatTheyConcern() throws Exception {
		Store store = TaTaServer.start();
		String column = store.columns.column("Tides " + System.nanoTime(), "The sea");
		Store.Account ada = UserCentreSupport.signIn("Ada");
		// The first user issues an image topic and joins it herself, so the second user has her
		// join to like.
		Store.Topic topic = store.issueTopic(ada.uid, "Rainy days", "image");
		store.centre.join(ada.uid, topic, "Rain again", "image");
		ColumnCommentAcTest.send(ColumnCommentAcTest.open(column), "Lovely column");

		UserCentreSupport.signIn("Ben");
		TopicDetailAC detail = Robolectric.buildActivity(TopicDetailAC.class, new Intent(RuntimeEnvironment.getApplication(),
				TopicDetailAC.class).putExtra("key_topic_id", topic.topic_id)).setup().get();
		ListView joins = detail.findViewById(R.id.lv_topic_detail);
		// Waits for more than one join row, then idles any remaining requests before reading rows.
		Net.idleUntil(() -> joins.getAdapter().getCount() > 1);
		Net.idleNetwork();
		// The id of the join at position 0 is taken before it is liked; that same join is later
		// expected to open from its like notice.
		String adasJoin = ((ItemTopicJoin) joins.getAdapter().getItem(0)).getId();
		joins.getAdapter().getView(0, null, joins).findViewById(R.id.ibtn_heart).performClick();
		Net.idleNetwork();
		detail.findViewById(R.id.btn_join_topic).performClick();
		TopicJoinImageAc join = Robolectric.buildActivity(TopicJoinImageAc.class,
				shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
		((EditText) join.findViewById(R.id.et_topic_content)).setText("Me too");
		// Writes a real 64 by 48 PNG to the cache directory and grants storage permissions, so
		// that picture can be picked.
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "rain.png");
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", picture);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		GridView pictures = join.findViewById(R.id.gv_topic_pics);
		// Tapping the first cell opens a picture dialog, and its gallery button starts a request.
		// That request is answered with result code 112 and a list holding one PhotoModel for the
		// file.
		pictures.performItemClick(pictures.getAdapter().getView(0, null, pictures), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_gallery).performClick();
		shadowOf(join).receiveResult(shadowOf(join).getNextStartedActivityForResult().intent, 112,
				new Intent().putExtra("key_photos", new ArrayList<>(List.of(new PhotoModel(picture.getPath())))));
		// Waits until the grid holds two cells. Posting then runs until the join screen finishes,
		// which marks the join as sent.
		Net.idleUntil(() -> pictures.getAdapter().getCount() == 2);
		join.findViewById(R.id.btn_title_right).performClick();
		Net.idleUntil(join::isFinishing);
		ColumnCommentAc comments = ColumnCommentAcTest.open(column);
		// The first comment's like button, ll_good, is found through the row's root view and
		// tapped.
		ColumnCommentAcTest.row(comments, 0).getRootView().findViewById(R.id.ll_good).performClick();
		Net.idleNetwork();

		MsgNotifyAc notify = notifyListOf(ada);
		ListView notices = notify.findViewById(R.id.lv_msg_notify);
		// Three notices: the join of her topic, the like of her join, and the like of her comment.
		// Rows are matched by their fixed text, so the test does not depend on their order.
		assertEquals(3, notices.getAdapter().getCount());
		Map<String, String[]> opens = Map.of(
				"参与了你的话题", new String[]{TopicDetailAC.class.getName(), "key_topic_id", topic.topic_id},
				"赞了你的内容", new String[]{TopicJoinDetailAC.class.getName(), "key_topic_join_id", adasJoin},
				"赞了你的评论", new String[]{ColumnCommentAc.class.getName(), "key_column_id", column});
		for (int i = 0; i < 3; i++) {
			View row = notices.getAdapter().getView(i, null, notices);
			assertEquals("Ben", text(row, R.id.tv_user_name));
			String[] opened = opens.get(text(row, R.id.tv_content_fixed));
			if (opened[0].equals(TopicDetailAC.class.getName())) { // Ben's join shows its picture in place of its text
				assertEquals(View.VISIBLE, row.findViewById(R.id.iv_content).getVisibility());
				assertEquals(View.GONE, row.findViewById(R.id.tv_content).getVisibility());
			}
			// Each row click must start the expected activity with the topic, join or column id
			// under its key.
			notices.performItemClick(row, i, i);
			Intent next = shadowOf(notify).getNextStartedActivity();
			assertEquals(opened[0], next.getComponent().getClassName());
			assertEquals(opened[2], next.getStringExtra(opened[1]));
		}
	}
}
