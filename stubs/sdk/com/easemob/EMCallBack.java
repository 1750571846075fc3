// Stand-in for the EaseMob (环信) SDK's EMCallBack: result callback of login/send.
package com.easemob;

public interface EMCallBack {

	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
