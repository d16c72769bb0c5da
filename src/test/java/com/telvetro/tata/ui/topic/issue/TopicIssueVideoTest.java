/*
 * Covers the video paths: publishing a recorded video as a new topic, and adding a recorded take
 * to an existing video topic from its detail screen. Before each test, setUp routes uploads to a
 * temporary oss folder and grants camera, audio, phone-state and storage permissions. clip
 * registers metadata and a frame with Robolectric's MediaMetadataRetriever shadow, so the size
 * (240x320), duration (3000 ms) and cover are known in advance. Both tests end by reading the
 * stored join back and checking the uploaded video and cover files under oss/devel2-0.
 */
package com.telvetro.tata.ui.topic.issue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvetro.tata.R;
import com.telvetro.tata.entity.ItemMediaData;
import com.telvetro.tata.entity.ItemTopicJoin;
import com.telvetro.tata.ui.topic.detail.TopicDetailAC;
import com.telvetro.tata.ui.topic.detail.join.TopicJoinVideoAc;
import com.telvetro.tata.ui.topic.issue.child.video.TopicRecordVideoAc;
import com.telvetro.tata.ui.user.UserCentreSupport;
import com.telvetro.tata.utils.aliyun.AliYunUploadFile;
import com.telvetro.tata.utils.video.VideoRecorder;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

import tata.server.Net;
import tata.server.Store;
import tata.server.TaTaServer;

@RunWith(RobolectricTestRunner.class)
public class TopicIssueVideoTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Set in setUp before each test and read when the tests look up uploaded objects.
	 */
	private File oss;

	@Before
	public void setUp() throws Exception {
		oss = tmp.newFolder("oss");
		System.setProperty("tata.oss.dir", oss.getPath());
		// Rebuilding the uploader after setting tata.oss.dir makes it write into this test's
		// folder.
		AliYunUploadFile.getInstance().build(RuntimeEnvironment.getApplication(), false);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/** A 3 s clip of 240x320 as the camera leaves it at path. */
	private static File clip(File clip) throws Exception {
		// Creates any missing parent folders, which matters when the path is one the recorder
		// chose rather than a temporary file.
		clip.getParentFile().mkdirs();
		// Gives the file a non-zero length, which the first test compares with the uploaded
		// object's size.
		Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
		ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "240");
		ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "320");
		// The duration is in milliseconds, so 3000 is the 3 s clip.
		ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
		// The frame time is in microseconds: 1500000 is 1.5 s, the middle of the 3000 ms clip. Its
		// 320 px height is what the cover checks look for.
		ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 1500000,
				Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888));
		return clip;
	}

	@Test
	public void aRecordedVideoIsPreviewedUploadedAndStoredAsAVideoTopic() throws Exception {
		TaTaServer.start();
		UserCentreSupport.signIn("Filmer");
		File clip = clip(tmp.newFile("clip.mp4"));
		TopicIssueAC ac = Robolectric.buildActivity(TopicIssueAC.class).setup().get();
		// Switches to the video tab. Idling the main looper lets the fragment transaction commit,
		// so the tag lookup finds the fragment's view.
		ac.findViewById(R.id.rb_create_video).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View tab = ac.getSupportFragmentManager().findFragmentByTag("TopicIssueVideoFG").getView();
		((EditText) tab.findViewById(R.id.et_topic_name)).setText("Surf " + System.nanoTime());

		// Shoot opens the recorder; its clip comes back with the duration in seconds.
		tab.findViewById(R.id.btn_shoot).performClick();
		ShadowActivity.IntentForResult recorder = shadowOf(ac).getNextStartedActivityForResult();
		assertEquals(TopicRecordVideoAc.class.getName(), recorder.intent.getComponent().getClassName());
		// Publish stays disabled until a clip comes back.
		assertFalse(ac.findViewById(R.id.btn_title_right).isEnabled());
		// The recorder's reply arrives with result code 4565. The duration is given in seconds, so
		// 3L later shows as 3s.
		shadowOf(ac).receiveResult(recorder.intent, 4565, new Intent()
				.putExtra(TopicRecordVideoAc.KEY_VIDEO_PATH, clip.getPath())
				.putExtra(TopicRecordVideoAc.KEY_VIDEO_DURATION, 3L));
		ImageView cover = tab.findViewById(R.id.iv_video_thumb);
		assertEquals(View.VISIBLE, cover.getVisibility());
		// The cover is the frame registered in clip, 320 px high.
		assertEquals(320, ((BitmapDrawable) cover.getDrawable()).getBitmap().getHeight());
		assertEquals(View.VISIBLE, tab.findViewById(R.id.ibtn_play).getVisibility());
		assertTrue(ac.findViewById(R.id.btn_title_right).isEnabled());

		// Reuses the picture test's publish flow, which idles until the publisher finishes and
		// then opens the detail screen from its intent.
		TopicDetailAC shown = TopicIssueACTest.publish(ac);
		ListView joins = shown.findViewById(R.id.lv_topic_detail);
		// The adapter can still be null before the detail's first response, so the wait checks
		// that first.
		Net.idleUntil(() -> joins.getAdapter() != null && joins.getAdapter().getCount() > 1);
		ItemTopicJoin first = (ItemTopicJoin) joins.getAdapter().getItem(0);
		assertEquals("video", first.getMedia_type());
		ItemMediaData video = first.getMedia_data().get(0);
		assertEquals("3s", ((TextView) joins.getAdapter().getView(0, null, joins).findViewById(R.id.tv_video_time)).getText().toString());
		assertTrue(video.getUrl(), video.getUrl().endsWith(".mp4"));
		// Equal lengths show the whole clip was uploaded under the returned key.
		assertEquals(clip.length(), new File(oss, "devel2-0/" + video.getUrl()).length());
		assertTrue(new File(oss, "devel2-0/" + video.getFront_cover()).isFile());
		// Width and height come from the metadata registered in clip.
		assertEquals(240, video.getWidth());
		assertEquals(320, video.getHeight());
	}

	@Test
	public void aTakeJoinsAVideoTopicWithItsCover() throws Exception {
		// The topic is created directly in the server's Store with media type video, so its detail
		// screen opens the video join screen.
		Store store = TaTaServer.start();
		Store.Topic topic = store.issueTopic(UserCentreSupport.signIn("Joiner").uid, "Waves " + System.nanoTime(), "video");
		// Mounted external storage and a QUALITY_480P profile for camera 0 are registered before
		// the join screen starts, so its recorder can find them.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_480P,
				ShadowCamcorderProfile.createProfile(0, 4, 2, 2, 2000000, 30, 640, 480, 3, 96000, 44100, 1));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetailAC.class)
				.putExtra("key_topic_id", topic.topic_id);
		TopicDetailAC detail = Robolectric.buildActivity(TopicDetailAC.class, intent).setup().get();
		// Lets the detail screen load its topic before the join button is used.
		Net.idleNetwork();
		detail.findViewById(R.id.btn_join_topic).performClick();
		ShadowActivity.IntentForResult join = shadowOf(detail).getNextStartedActivityForResult();
		// Built from the intent the detail started for result, so its reply can be handed back on
		// the same request.
		TopicJoinVideoAc ac = Robolectric.buildActivity(TopicJoinVideoAc.class, join.intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		// a 3 s take, held inside the button; Robolectric's recorder writes no file, so the test puts the clip
		// where the screen's recorder writes it
		View shoot = ac.findViewById(R.id.btn_record_video);
		// ACTION_DOWN starts the take. The clip is written only after this, at the path held in
		// the private videoRecorder field, which is read by reflection.
		shoot.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		Field recorder = TopicJoinVideoAc.class.getDeclaredField("videoRecorder");
		recorder.setAccessible(true);
		clip(new File(((VideoRecorder) recorder.get(ac)).getVideoLocalPath()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100)); // the take's length is counted at the timer's ticks
		// Releasing the button ends the take, and the cover shows the 320 px frame.
		shoot.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		ImageView cover = ac.findViewById(R.id.iv_video_thumb);
		assertEquals(View.VISIBLE, cover.getVisibility());
		assertEquals(320, ((BitmapDrawable) cover.getDrawable()).getBitmap().getHeight());

		ac.findViewById(R.id.btn_title_right).performClick();
		Net.idleUntil(ac::isFinishing);
		// Hands the join screen's result code and intent back to the detail screen. Row 0 is read
		// right after, with no network idle in between.
		shadowOf(detail).receiveResult(join.intent, shadowOf(ac).getResultCode(), shadowOf(ac).getResultIntent());
		ItemTopicJoin first = (ItemTopicJoin) ((ListView) detail.findViewById(R.id.lv_topic_detail)).getAdapter().getItem(0);
		assertEquals("video", first.getMedia_type());
		ItemMediaData video = first.getMedia_data().get(0);
		assertTrue(new File(oss, "devel2-0/" + video.getUrl()).isFile());
		assertTrue(new File(oss, "devel2-0/" + video.getFront_cover()).isFile());
		assertEquals(320, video.getHeight());
		ListView joins = detail.findViewById(R.id.lv_topic_detail);
		// The 3100 ms idle during the take is what yields the 3s label.
		assertEquals("3s", ((TextView) joins.getAdapter().getView(0, null, joins).findViewById(R.id.tv_video_time)).getText().toString());
	}
}
