/*
 * Checks that the shared ChatMessageFactory turns a custom image-link message into an
 * ImageUrlChatMessage and a local image message into an ImageChatMessage. It also checks that the
 * factory's image list records each image once, in the order first seen. The factory is a
 * singleton, so clearImages runs first to drop images left by earlier tests.
 */
package com.telvetro.tata.ui.msg.chat.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melvobex.tanew.application.TaTaTestApplication;
import com.telvetro.tata.ui.msg.chat.MsgChatACTest;
import com.tencent.TIMImageType;
import com.tencent.TIMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The factory keeps each image the chat shows once, in order, for the big-picture view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaTaTestApplication.class)
public class ChatMessageFactoryTest {

	private final ChatMessageFactory factory = ChatMessageFactory.getInstance();

	@Test
	public void imagesAreCollectedOnceForTheBigPictureView() {
		factory.clearImages();
		TIMMessage link = MsgChatACTest.custom("{\"type\":\"image\",\"data\":{\"img_url\":\"http://img.example/b.jpg\"}}");
		TIMMessage local = new ImageChatMessage("/sdcard/a.jpg").getMessage();
		assertTrue(factory.getMessage(link) instanceof ImageUrlChatMessage);
		assertTrue(factory.getMessage(local) instanceof ImageChatMessage);
		// Converting the link message a second time adds no entry, so the list stays at two. The
		// local image is at index 1 and is kept as a file URI.
		factory.getMessage(link);
		assertEquals(2, factory.getImages().size());
		assertEquals(1, factory.getImageUrlIndex(factory.getImages(), local, TIMImageType.Original));
		assertEquals("file:///sdcard/a.jpg", factory.getImages().get(1));
	}
}
