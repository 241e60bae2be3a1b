/*
 * Holds a static reference to the application object, assigned in its constructor, so getContext
 * can return a Context to code that has none of its own.
 */
package com.galrolor.quantum;

import android.app.Application;
import android.content.Context;

public class QuantumApplication extends Application {

	private static QuantumApplication _instance;
	
	@Override
	public void onCreate() {
		super.onCreate();
	}

	// Constructor
	public QuantumApplication(){
		_instance = this;
	}
	
	public static Context getContext(){
	return _instance;
	}
}
