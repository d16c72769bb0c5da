// Stand-in for the Easemob IM message body base (com.easemob.chat.MessageBody).
package com.easemob.chat;

public abstract class MessageBody {
}
