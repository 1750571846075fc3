// Stand-in for the EaseMob (环信) SDK's MessageBody: the content of an EMMessage.
package com.easemob.chat;

public abstract class MessageBody {
}
