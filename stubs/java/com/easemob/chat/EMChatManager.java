/* Stand-in for the Easemob IM SDK's chat server, which is not rebuilt here: conversations are kept in memory. */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
	private static final EMChatManager sInstance = new EMChatManager();
	private final Map<String, List<String>> conversations = new HashMap<String, List<String>>();
	private String mCurrentUser = "";

	public static EMChatManager getInstance() {
		return sInstance;
	}

	/** Signs the member in: the conversations are then the ones between them and each other user. */
	public synchronized void login(String username) {
		mCurrentUser = username;
	}

	/** The messages exchanged between the signed-in member and that user, oldest first; the list grows as messages are sent. */
	public synchronized List<String> getConversation(String username) {
		String key = mCurrentUser.compareTo(username) < 0 ? mCurrentUser + "\n" + username : username + "\n" + mCurrentUser;
		List<String> messages = conversations.get(key);
		if (messages == null) {
			messages = new ArrayList<String>();
			conversations.put(key, messages);
		}
		return messages;
	}

	public synchronized void sendTextMessage(String to, String text) {
		getConversation(to).add(text);
	}
}
