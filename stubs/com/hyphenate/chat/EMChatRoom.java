// Stand-in for the Hyphenate chat SDK (not served): a chat room (the code only names the type).
package com.hyphenate.chat;

public class EMChatRoom {
}
