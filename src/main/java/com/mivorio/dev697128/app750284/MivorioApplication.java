/*
 * Stores itself in a static field during onCreate. getInstance returns null until then, and
 * helpers such as DeviceUtils read it.
 */
package com.mivorio.dev697128.app750284;

import android.app.Application;

/**
 * The app's Application, named in the manifest. Gives code without a context of its own the
 * running instance.
 */
public class MivorioApplication extends Application {
	private static MivorioApplication instance;

	public static MivorioApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
