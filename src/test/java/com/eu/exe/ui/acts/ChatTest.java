/*
 * Drives a full chat round trip. ZxlServer seeds a company with the logged-in admin and one
 * invited colleague, and a raw socket logs into ChatServer as that colleague. The UI then sends,
 * receives, resends and deletes messages. The socket carries newline-delimited JSON: the first
 * line written holds the colleague's chat token, and each later readLine returns one message the
 * app sent, wrapped under "msg". Local state is checked by counting ImContentProvider rows by
 * their message_send_state column. The steps must run in this order, because each readLine expects
 * exactly the next message the app sends.
 */
package com.eu.exe.ui.acts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.database.Cursor;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eu.exe.AppHost;
import com.eu.exe.R;
import com.eu.exe.db.ImContentProvider;
import com.eu.exe.db.ImDbHelper;
import com.eu.exe.widgets.SegmentBarView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.util.concurrent.Callable;

import standin.ChatServer;
import standin.ZxlServer;

/** Chatting with a colleague through the chat service and the chat stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	/**
	 * Counts stored message rows matching a raw SQL selection, where a null selection counts every
	 * row. The cursor is closed before returning, so repeated polling from waitFor leaves no open
	 * cursors behind.
	 */
	private static int rows(String selection) {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		Cursor cursor = resolver.query(ImContentProvider.CONTENT_URI, null, selection, null, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	/** Picks an entry of the list dialog the screen shows. */
	private static void choose(android.support.v4.app.FragmentActivity activity, String tag, int index) {
		// Idles first so that the fragment transaction showing the dialog has committed; before
		// that, findFragmentByTag returns null and the cast call throws.
		AppHost.idle();
		ListView entries = (ListView) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag))
				.getDialog().findViewById(R.id.lv_list);
		entries.performItemClick(null, index, index);
	}

	@Test
	public void messagesGoBothWaysFailedOnesAreResentAndAConversationIsDeleted() throws Exception {
		ZxlServer server = AppHost.start();
		server.addCompany("测试科技", "cskj", "王芳", "13800000001", "secret1");
		server.invite("13800000001", "李雷", "13800000002");
		long me = server.employee("13800000001").id, lilei = server.employee("13800000002").id;
		// Li Lei's own chat client, connected to the chat stand-in.
		Socket other = new Socket("127.0.0.1", ChatServer.PORT);
		// A ten-second read timeout makes readLine throw instead of hanging the test if the app
		// never sends anything.
		other.setSoTimeout(10000);
		Writer toServer = new OutputStreamWriter(other.getOutputStream(), "UTF-8");
		// The token line authenticates this socket as the colleague. The trailing newline gives
		// the same line framing that readLine expects on the way back.
		toServer.write(new JSONObject().put("token", server.chatToken("13800000002")) + "\n");
		toServer.flush();
		BufferedReader fromServer = new BufferedReader(new InputStreamReader(other.getInputStream(), "UTF-8"));

		final MainActivity main = AppHost.logIn("13800000001", "secret1");
		((SegmentBarView) main.findViewById(R.id.segmentbar)).getChildAt(1).performClick();
		AppHost.idle();
		final View tab = main.getSupportFragmentManager().findFragmentByTag("tab1").getView();
		tab.findViewById(R.id.iv_right).performClick();
		PickColleagueActivity pick = AppHost.next(main, PickColleagueActivity.class);
		ListView colleagues = (ListView) pick.findViewById(R.id.lv_datas);
		// Waits until the only colleague row is loaded before clicking position 0.
		AppHost.waitForRows(colleagues, 1);
		colleagues.performItemClick(colleagues.getChildAt(0), 0, 0);
		// Hands the pick result back to MainActivity, which then opens ImDetailActivity for that
		// colleague.
		AppHost.returnResult(pick, main);
		final ImDetailActivity chat = AppHost.next(main, ImDetailActivity.class);

		((TextView) chat.findViewById(R.id.et_input)).setText("明天的会改到十点");
		chat.findViewById(R.id.btn_insert).performClick();
		// Blocks until the typed text is relayed to the colleague's socket. The payload sits under
		// msg.content.text, and the sender id under msg.sender.id.
		JSONObject received = new JSONObject(fromServer.readLine()).getJSONObject("msg");
		assertEquals("明天的会改到十点", received.getJSONObject("content").getString("text"));
		assertEquals(me, received.getJSONObject("sender").getLong("id"));
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The send state is updated asynchronously, so this waits until exactly one row
				// has state 1 instead of checking right away.
				return rows("message_send_state = 1") == 1;
			}
		});
		// notes() records each delivered message as "senderId receiverId text", so this proves the
		// server saw the message go from the admin to the colleague.
		assertTrue(server.notes().contains(me + " " + lilei + " 明天的会改到十点"));

		// The timestamp is in seconds and set one second past now, so the reply is later than the
		// sent message; the row-1 assertion below relies on that.
		JSONObject reply = new JSONObject().put("id", "7").put("timestamp", System.currentTimeMillis() / 1000 + 1)
				.put("sender", new JSONObject().put("id", lilei).put("name", "李雷"))
				.put("receiver", new JSONArray().put(new JSONObject().put("id", me))).put("content", new JSONObject().put("text", "好的"));
		// The envelope's "to" array lists recipient ids, here only the admin, whose app then
		// receives the reply.
		toServer.write(new JSONObject().put("msg", reply).put("to", new JSONArray().put(me)) + "\n");
		toServer.flush();
		final ListView messages = (ListView) chat.findViewById(R.id.lv_im_detail_list);
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Checks both the adapter count and the laid-out children, because getChildAt
				// below needs the row to be laid out, not merely present in the adapter.
				return messages.getCount() == 2 && messages.getChildCount() == 2;
			}
		});
		assertEquals("好的", ((TextView) messages.getChildAt(1).findViewById(R.id.tv_content)).getText().toString());

		// A message that failed is sent again from its long-press menu.
		ImDbHelper.insert(chat.getContentResolver(), "稍后再说", me, lilei, me, lilei, true, ImDbHelper.SEND_STATE_IS_FAIL);
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return messages.getChildCount() == 3;
			}
		});
		// Finds the inserted row by its text instead of assuming a position.
		for (int i = 0; i < messages.getChildCount(); i++) {
			TextView content = (TextView) messages.getChildAt(i).findViewById(R.id.tv_content);
			if ("稍后再说".equals(content.getText().toString())) {
				content.performLongClick();
			}
		}
		// Entry 3 of the long-press menu resends the message, so the same text must arrive again
		// on the colleague's socket.
		choose(chat, "MessageDialogFragment", 3);
		assertEquals("稍后再说", new JSONObject(fromServer.readLine()).getJSONObject("msg").getJSONObject("content").getString("text"));
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Waits until no row is left in state 2 after the resend.
				return rows("message_send_state = 2") == 0;
			}
		});

		// The chat list shows the conversation, and a long press deletes it.
		final ListView conversations = (ListView) tab.findViewById(R.id.lv_imcolleague);
		// The conversation list sits on the chat tab captured earlier. It must show a single
		// conversation under the colleague's name.
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return conversations.getChildCount() == 1 && "李雷".equals(
						((TextView) conversations.getChildAt(0).findViewById(R.id.tv_username)).getText().toString());
			}
		});
		// The last-content column shows the resent message, the latest one in the conversation.
		assertEquals("稍后再说", ((TextView) conversations.getChildAt(0).findViewById(R.id.tv_lastcontent)).getText().toString());
		// Calls the long-click listener directly, and entry 0 of the dialog that follows deletes
		// the conversation.
		conversations.getOnItemLongClickListener().onItemLongClick(conversations, conversations.getChildAt(0), 0, 0);
		choose(main, "MessageDialogFragment", 0);
		// Deleting the conversation removes every stored message row, so a null selection counts
		// zero.
		assertEquals(0, rows(null));
		other.close();
	}
}
