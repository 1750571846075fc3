// Stand-in for Umeng push's UMessage: a pushed message with its custom content.
package com.umeng.message.entity;

public class UMessage {

	public String custom;
}
