// Stand-in for the EaseMob (环信) SDK's EaseMobException (checked).
package com.easemob.exceptions;

public class EaseMobException extends Exception {

	public EaseMobException(String message) {
		super(message);
	}
}
