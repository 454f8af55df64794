/* Stand-in for the Easemob IM SDK's chat server, which is not rebuilt here: conversations are kept in memory. */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
	private static final EMChatManager sInstance = new EMChatManager();
	private final Map<String, List<String>> conversations = new HashMap<String, List<String>>();

	public static EMChatManager getInstance() {
		return sInstance;
	}

	/** The messages exchanged with that user, oldest first; the list grows as messages are sent. */
	public synchronized List<String> getConversation(String username) {
		List<String> messages = conversations.get(username);
		if (messages == null) {
			messages = new ArrayList<String>();
			conversations.put(username, messages);
		}
		return messages;
	}

	public synchronized void sendTextMessage(String to, String text) {
		getConversation(to).add(text);
	}
}
