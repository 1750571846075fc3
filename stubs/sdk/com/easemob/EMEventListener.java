// Stand-in for the EaseMob (环信) SDK's EMEventListener: hears the events it registered for.
package com.easemob;

public interface EMEventListener {

	void onEvent(EMNotifierEvent event);
}
