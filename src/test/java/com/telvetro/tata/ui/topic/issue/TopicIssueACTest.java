/*
 * Drives the topic-publishing screen from sign-in to the detail screen, using pictures. It picks
 * two PNGs through the picture dialog and photo selector, removes one, publishes, and then opens
 * the detail screen the publisher starts. Uploads go into a temporary folder named by the
 * tata.oss.dir property, so the test checks the stored object on disk. The static publish helper
 * is shared with the video test and expects its caller to have filled in a topic that can be
 * published.
 */
package com.telvetro.tata.ui.topic.issue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvetro.tata.R;
import com.telvetro.tata.entity.ItemTopicJoin;
import com.telvetro.tata.ui.topic.detail.TopicDetailAC;
import com.telvetro.tata.ui.user.UserCentreSupport;
import com.telvetro.tata.utils.aliyun.AliYunUploadFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import cn.zy.photo.model.PhotoModel;
import tata.server.Net;
import tata.server.TaTaServer;

@RunWith(RobolectricTestRunner.class)
public class TopicIssueACTest {

	/**
	 * A fresh folder per test holds the upload folder and both source images.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Publishes the topic and opens the detail screen that the publishing screen goes on to. */
	static TopicDetailAC publish(TopicIssueAC ac) {
		// Idles Net until the screen finishes, so the upload and the publish request have both run
		// before the started activity is read.
		ac.findViewById(R.id.btn_title_right).performClick();
		Net.idleUntil(() -> ac.isFinishing());
		Intent detail = shadowOf(ac).getNextStartedActivity();
		// Checking the class makes sure the next started activity really is the detail screen and
		// not some other one.
		assertEquals(TopicDetailAC.class.getName(), detail.getComponent().getClassName());
		// The detail screen is built from the exact intent the publisher started.
		return Robolectric.buildActivity(TopicDetailAC.class, detail).setup().get();
	}

	@Test
	public void anImageTopicIsUploadedStoredAndShownInItsDetail() throws Exception {
		TaTaServer.start();
		UserCentreSupport.signIn("Poster");
		File oss = tmp.newFolder("oss"), picture = tmp.newFile("sea.png"), sky = tmp.newFile("sky.png");
		// Points uploads at the temporary folder; the rebuild on the next line is what makes the
		// uploader use this property.
		System.setProperty("tata.oss.dir", oss.getPath());
		AliYunUploadFile.getInstance().build(RuntimeEnvironment.getApplication(), false); // the start built it before
		// Two real PNGs, 64x48 and 48x64, give the selector two distinct files to return.
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", picture);
		ImageIO.write(new BufferedImage(48, 64, BufferedImage.TYPE_INT_RGB), "png", sky);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		TopicIssueAC ac = Robolectric.buildActivity(TopicIssueAC.class).setup().get();
		// nanoTime keeps the title unique, so the wait on the detail screen cannot match an older
		// topic.
		String title = "Sea " + System.nanoTime();
		((EditText) ac.findViewById(R.id.et_topic_name)).setText(title);
		((EditText) ac.findViewById(R.id.et_topic_content)).setText("Waves all day");
		// Title and content alone leave publish disabled; it turns on only once a picture is in
		// the grid.
		assertFalse(ac.findViewById(R.id.btn_title_right).isEnabled());

		// The add tile opens the picture dialog; its gallery button opens the photo selector.
		GridView pictures = ac.findViewById(R.id.egv_topic_pic);
		// While the grid is empty, position 0 is the add tile.
		pictures.performItemClick(pictures.getAdapter().getView(0, null, pictures), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_gallery).performClick();
		ShadowActivity.IntentForResult selector = shadowOf(ac).getNextStartedActivityForResult();
		// The screen must ask for the selector with request code 111; the reply comes back with
		// result code 112 and the photos under key_photos.
		assertEquals(111, selector.requestCode);
		ArrayList<PhotoModel> photos = new ArrayList<>(List.of(new PhotoModel(picture.getPath()), new PhotoModel(sky.getPath())));
		shadowOf(ac).receiveResult(selector.intent, 112, new Intent().putExtra("key_photos", photos));
		// Two pictures plus the add tile give 3.
		Net.idleUntil(() -> pictures.getAdapter().getCount() == 3);
		// The cross on the second picture takes it out again.
		pictures.getAdapter().getView(1, null, pictures).findViewById(R.id.ibtn_del).performClick();
		// One picture plus the add tile gives 2, and publish stays enabled.
		assertEquals(2, pictures.getAdapter().getCount());
		assertTrue(ac.findViewById(R.id.btn_title_right).isEnabled());

		// Taking the count first lets the next check see exactly one new toast from publishing.
		int toasts = ShadowToast.shownToastCount();
		TopicDetailAC shown = publish(ac);
		// Only the success message: no "publishing failed" toast beside it.
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals(ac.getString(R.string.add_topic_success), ShadowToast.getTextOfLatestToast());
		ListView joins = shown.findViewById(R.id.lv_topic_detail);
		TextView name = shown.findViewById(R.id.tv_topic_name);
		// The name must carry the unique title and the list must have more than one row before the
		// rows are read.
		Net.idleUntil(() -> name.getText().toString().contains(title) && joins.getAdapter().getCount() > 1);
		ItemTopicJoin first = (ItemTopicJoin) joins.getAdapter().getItem(0);
		assertEquals("Waves all day", first.getContent());
		String key = first.getMedia_data().get(0).getUrl();
		// The media url is the object key; the uploaded file must exist at oss/devel2-0/key, and
		// the key is the message if it does not.
		assertTrue(key, new File(oss, "devel2-0/" + key).isFile());
	}
}
