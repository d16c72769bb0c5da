package com.telvetro.tata.ui.msg.chat.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melvobex.tanew.application.TaTaTestApplication;
import com.telvetro.tata.ui.msg.chat.MsgChatACTest;
import com.tencent.TIMImageType;
import com.tencent.TIMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The factory picks the chat model by the first element's type and, for custom messages, by their type. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaTaTestApplication.class)
public class ChatMessageFactoryTest {

	private final ChatMessageFactory factory = ChatMessageFactory.getInstance();

	@Test
	public void elementTypesGiveTheirModels() {
		assertTrue(factory.getMessage(new TextChatMessage("hi").getMessage()) instanceof TextChatMessage);
		assertTrue(factory.getMessage(new FaceChatMessage("fish", "smile", "smile.gif").getMessage()) instanceof FaceChatMessage);
		assertTrue(factory.getMessage(new TopicChatMessage("1", "2", "topic_join_in", "look", "Sea", null).getMessage())
				instanceof TopicChatMessage);
		assertNull(factory.getMessage(new TIMMessage()));
		assertNull(factory.getMessage(null));
	}

	@Test
	public void customTypesGiveTheirModelsAndUnknownOnesNone() {
		assertTrue(factory.getMessage(MsgChatACTest.custom("{\"type\":\"system\",\"data\":{}}")) instanceof SystemMessage);
		assertTrue(factory.getMessage(MsgChatACTest.custom("{\"type\":\"html5\",\"data\":{}}")) instanceof WebChatMessage);
		assertTrue(factory.getMessage(MsgChatACTest.custom("{\"type\":\"column\",\"data\":{}}")) instanceof ColumnMessage);
		assertNull(factory.getMessage(MsgChatACTest.custom("{\"type\":\"poll\"}")));
		assertNull(factory.getMessage(MsgChatACTest.custom("{\"data\":{}}")));
	}

	@Test
	public void imagesAreCollectedOnceForTheBigPictureView() {
		factory.clearImages();
		TIMMessage link = MsgChatACTest.custom("{\"type\":\"image\",\"data\":{\"img_url\":\"http://img.example/b.jpg\"}}");
		TIMMessage local = new ImageChatMessage("/sdcard/a.jpg").getMessage();
		assertTrue(factory.getMessage(link) instanceof ImageUrlChatMessage);
		assertTrue(factory.getMessage(local) instanceof ImageChatMessage);
		factory.getMessage(link);
		assertEquals(2, factory.getImages().size());
		assertEquals(1, factory.getImageUrlIndex(factory.getImages(), local, TIMImageType.Original));
		assertEquals("file:///sdcard/a.jpg", factory.getImages().get(1));
	}
}
