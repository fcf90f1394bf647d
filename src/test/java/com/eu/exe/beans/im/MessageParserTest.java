/*
 * Checks that MessageParser writes a Message to JSON and reads it back with its id, timestamp,
 * sender, receivers and text intact. It also checks that the parsers are lenient: absent receivers
 * become an empty group, and a body they do not recognize becomes Body.Unknown instead of an
 * error.
 */
package com.eu.exe.beans.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eu.exe.beans.im.parsers.BodyParser;
import com.eu.exe.beans.im.parsers.MessageParser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A chat message written as JSON reads back the same, as the chat service sends and stores it. */
@RunWith(RobolectricTestRunner.class)
public class MessageParserTest {

	@Test
	public void messageJsonReadsBackEqual() throws Exception {
		Group<User> receivers = new Group<User>();
		receivers.add(new User().setId(7).setName("李雷"));
		receivers.add(new User().setId(9).setName("韩梅梅"));
		Message sent = new Message().setId("1001").setTimestamp(1700000000L)
				.setSender(new User().setId(3).setName("王芳").setAvatar("/photo/3.png"))
				.setReceivers(receivers).text("明天九点开会");

		// The object is turned into a string and parsed again, so the reader sees only what the
		// plain text form carries, as it would when read from the network or storage.
		JSONObject json = new JSONObject(new MessageParser().toJSONObject(sent).toString());
		Message read = new MessageParser().parse(json);

		assertEquals("1001", read.getId());
		assertEquals(1700000000L, read.getTimestamp());
		assertEquals(3, read.getSender().getId());
		assertEquals("/photo/3.png", read.getSender().getAvatar());
		assertEquals(2, read.getReceivers().size());
		// Reading the second receiver by index checks that receivers keep their order, not only
		// their count.
		assertEquals("韩梅梅", read.getReceivers().get(1).getName());
		assertEquals("明天九点开会", ((MessageContent.Text) read.getContent()).getText());
	}

	@Test
	public void missingReceiversReadAsEmptyAndOtherBodiesStayUnknown() throws Exception {
		Message noReceivers = new MessageParser().parse(new JSONObject("{\"id\":\"5\",\"sender\":{\"id\":1},\"content\":{\"text\":\"hi\"}}"));
		// The JSON has no receivers key at all, yet getReceivers returns an empty group, so
		// callers can iterate without a null check.
		assertTrue(noReceivers.getReceivers().isEmpty());
		assertTrue(new BodyParser().parse(new JSONObject("{\"ping\":1}")) instanceof Body.Unknown);
	}
}
