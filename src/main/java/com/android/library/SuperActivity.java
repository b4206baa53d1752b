/*
 * Base activity that subclasses extend to get a full-screen window with no title bar.
 */
package com.android.library;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class SuperActivity extends Activity {
	public Activity activity;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		activity = this;
		// The title feature must be requested before any content is set, so subclasses should call
		// super.onCreate before setContentView.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);	
		}
	
}
