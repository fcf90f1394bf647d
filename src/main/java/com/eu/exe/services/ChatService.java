package com.eu.exe.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.eu.exe.AppContext;
import com.eu.exe.R;
import com.eu.exe.beans.LoginData;
import com.eu.exe.beans.MomoTokenData;
import com.eu.exe.beans.im.Authorization;
import com.eu.exe.beans.im.Body;
import com.eu.exe.beans.im.Message;
import com.eu.exe.beans.im.MessageContent;
import com.eu.exe.beans.im.parsers.AuthorizationParser;
import com.eu.exe.beans.im.parsers.BodyParser;
import com.eu.exe.beans.im.parsers.MessageContentParser;
import com.eu.exe.db.ImDbHelper;
import com.eu.exe.net.ApiClient;
import com.eu.exe.net.RemoteData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.sql.Timestamp;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 聊天服务：用聊天令牌连上聊天服务器（zxl_urls 的主机，chat_port 端口），每行一个JSON。
 * 发出的消息按结果标为已发送或失败，收到的消息存入消息表并广播。
 */
public class ChatService extends Service {
	private static final String TAG = "ChatService";
	private static final long RECONNECT_DELAY = 5000;

	public class ChatServiceBinder extends Binder {
		public ChatService getService() {
			return ChatService.this;
		}
	}

	private final ChatServiceBinder binder = new ChatServiceBinder();
	private final ExecutorService sender = Executors.newSingleThreadExecutor();
	private Thread reader;
	private volatile boolean stopped;
	private Socket socket;
	private Writer out;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		reader = new Thread(new Runnable() {
			@Override
			public void run() {
				receiveLoop();
			}
		}, TAG);
		reader.start();
	}

	/**
	 * 发送消息；msg 的 id 是本地消息表的行号
	 */
	public void sendMessage(final Message msg, final JSONArray receiverIds) {
		sender.execute(new Runnable() {
			@Override
			public void run() {
				int state = ImDbHelper.SEND_STATE_IS_SUCCESS;
				try {
					JSONObject frame = new BodyParser().toJSONObject(msg).put("to", receiverIds);
					synchronized (ChatService.this) {
						Writer writer = connect();
						writer.write(frame + "\n");
						writer.flush();
					}
				} catch (Exception e) {
					Log.w(TAG, "send failed", e);
					disconnect();
					state = ImDbHelper.SEND_STATE_IS_FAIL;
				}
				ImDbHelper.updateSendStateById(getContentResolver(), Long.parseLong(msg.getId()), state);
			}
		});
	}

	/**
	 * 断开连接；可以调用多次
	 */
	@Override
	public void onDestroy() {
		stopped = true;
		disconnect();
		if (reader != null) {
			reader.interrupt();
		}
		sender.shutdown();
		super.onDestroy();
	}

	private synchronized Writer connect() throws Exception {
		if (out != null) {
			return out;
		}
		AppContext app = (AppContext) getApplicationContext();
		LoginData login = app.getLoginInfo();
		if (login == null) {
			throw new IOException("not logged in");
		}
		if (login.momoToken == null) {
			RemoteData<MomoTokenData> token = ApiClient.inquireMomoToken(app, login.empId);
			if (!token.isSuccess()) {
				throw new IOException("no chat token: " + token.msg);
			}
			login.momoToken = token.data.get(0).token;
			app.saveLoginData(login);
		}
		Socket s = new Socket(app.getUrls()[0].split(":")[0], getResources().getInteger(R.integer.chat_port));
		Writer writer = new OutputStreamWriter(s.getOutputStream(), "UTF-8");
		writer.write(new AuthorizationParser().toJSONObject(new Authorization().setToken(login.momoToken)) + "\n");
		writer.flush();
		socket = s;
		out = writer;
		return writer;
	}

	private synchronized void disconnect() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				Log.w(TAG, "close", e);
			}
		}
		socket = null;
		out = null;
	}

	private void receiveLoop() {
		while (!stopped) {
			try {
				Socket s;
				synchronized (this) {
					connect();
					s = socket;
				}
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
				String line;
				while ((line = in.readLine()) != null) {
					receive(line);
				}
			} catch (Exception e) {
				Log.d(TAG, "chat connection: " + e);
			}
			disconnect();
			try {
				Thread.sleep(RECONNECT_DELAY);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private void receive(String line) throws Exception {
		Body body = new BodyParser().parse(new JSONObject(line));
		LoginData login = ((AppContext) getApplicationContext()).getLoginInfo();
		if (!(body instanceof Message) || login == null) {
			return;
		}
		Message message = (Message) body;
		MessageContent content = message.getContent();
		String text = content instanceof MessageContent.Text ? ((MessageContent.Text) content).getText()
				: new MessageContentParser().toJSONObject(content).toString();
		long from = message.getSender().getId();
		ImDbHelper.insert(getContentResolver(), text, login.empId, from, from, login.empId, false,
				ImDbHelper.SEND_STATE_IS_SUCCESS, new Timestamp(message.getTimestamp() * 1000).toString());
		CustomBoardCast.sendImNewMessage(this);
	}
}
