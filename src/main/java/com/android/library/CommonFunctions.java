/*
 * Static helpers shared by activities in this library: a screen-size bucket lookup, a network
 * check, two single-instance message dialogs built from one layout, a password-strength regex
 * test, a set of ready-made view animations, a process kill and an asset-name filter. The two
 * dialog methods keep their last dialog in static fields, so each new call closes the previous
 * dialog of the same kind before building another.
 */
package com.android.library;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class CommonFunctions {

	public static final String commonPreferenceData = "library"+".commonPreferenceData";
	/**
	 * Matches only when the whole string holds at least one uppercase letter, one letter that is
	 * not uppercase, one digit and one listed punctuation mark, in any order; "Abc1!" matches,
	 * "abc1!" does not.
	 */
	public static final Pattern ALPHANUMERIC = Pattern.compile("^(?=.*?\\p{Lu})(?=.*?[\\p{L}&&[^\\p{Lu}]])(?=.*?\\d)"
			+ "(?=.*?[`~!@#$%^&*()\\-_=+\\\\\\|\\[{\\]};:'\",<.>/?]).*$"); 


	public static boolean facebookLogin = false;
	public static String externalForderName = "LordTemple";


	/**
	 * Masks the configuration's size bits and maps them to a bucket name; "xlarge" is the default,
	 * so any value other than normal, small or large, including an undefined size, also yields
	 * "xlarge".
	 */
	public static String getResolutions (Activity activity) {
		String screenSize;

		screenSize = "xlarge";
		if((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL)
		{screenSize = "normal";}
		else if((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==Configuration.SCREENLAYOUT_SIZE_SMALL)
		{screenSize = "small";}
		else if((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==Configuration.SCREENLAYOUT_SIZE_LARGE)
		{	screenSize = "large";}

		return screenSize;
	}

	/**
	 * A network that is still connecting counts as online; any exception while asking the system
	 * service is logged and yields false.
	 */
	public static boolean isNetworkAvailable(Context context) 
	{
		boolean isOnline = false;
		try 
		{
			ConnectivityManager cm =
					(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			if(info != null) {
				NetworkInfo.State network = info.getState();
				isOnline = (network == NetworkInfo.State.CONNECTED || network == NetworkInfo.State.CONNECTING);
			}
		} catch (Exception e) {
			Log.e("ToddlerFunctions", "Error while checking the network state.\n"+e.toString());
		}
		return isOnline;

	}

	/**
	 * Slides a view in from one of its own widths to the right to its laid-out position in 400 ms,
	 * and fill-after keeps it there when the animation ends.
	 */
	public static Animation showMusicDialog (){		
		Animation showAnim =  new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 1,
				TranslateAnimation.RELATIVE_TO_SELF, 0,						
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0);
		showAnim.setDuration(400);
		showAnim.setFillAfter(true);

		return showAnim;
	}

	private static Dialog yesNoDialog;
	
	public static Dialog yesNoDialog (Activity activity,String message)
	{		
		// Holds at most one yes/no dialog; an earlier one still on screen is dismissed first so
		// two never stack.
		if(yesNoDialog != null && yesNoDialog.isShowing())
			yesNoDialog.dismiss();
		yesNoDialog = new Dialog(activity);
		yesNoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		yesNoDialog.setContentView(R.layout.dialog_layout);
		yesNoDialog.findViewById(R.id.dialog_title).setVisibility(View.GONE);
		((TextView) yesNoDialog.findViewById(R.id.dialog_message)).setText(""+message);
		((Button) yesNoDialog.findViewById(R.id.yesViewBt)).setText("Yes");
		((Button) yesNoDialog.findViewById(R.id.noViewBt)).setText("Cancel");
		// Only the cancel button gets a listener here, so the caller must attach the yes action to
		// the returned dialog.
		yesNoDialog.findViewById(R.id.noViewBt).setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				yesNoDialog.dismiss();
			}
		});
		yesNoDialog.show();
		return yesNoDialog;
	}
	
	private static Dialog messageDialog;
	/**
	 * Single-button variant of the same layout: the yes button is relabelled "Close" and
	 * dismisses, and the second button is hidden.
	 */
	public static Dialog showDialog (Activity activity,String message)
	{		
		if(messageDialog != null && messageDialog.isShowing())
			messageDialog.dismiss();
		messageDialog = new Dialog(activity);
		messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		messageDialog.setContentView(R.layout.dialog_layout);
		messageDialog.findViewById(R.id.dialog_title).setVisibility(View.GONE);
		((TextView) messageDialog.findViewById(R.id.dialog_message)).setText(""+message);
		((Button) messageDialog.findViewById(R.id.yesViewBt)).setText("Close");
		messageDialog.findViewById(R.id.noViewBt).setVisibility(View.GONE);
		messageDialog.findViewById(R.id.yesViewBt).setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				messageDialog.dismiss();
			}
		});
		messageDialog.show();
		return messageDialog;
	}

	public static boolean checkAlphaNumericWithSpecilaChar (String s)
	{
		boolean b = false;
		// Null and empty input return false without running the pattern.
		if(s != null && !s.equals("")){
			System.out.println("s is "+s);
			b = ALPHANUMERIC.matcher(s).matches();
			System.out.println(b);
		}
		return b;
	}

	/**
	 * Deltas are absolute pixels, so the view moves straight down by toYDelta (up if negative)
	 * over one second and stays there.
	 */
	public static TranslateAnimation translateShowController (float toYDelta){
		TranslateAnimation show = new TranslateAnimation(0.0f, 0.0f, 0.0f, toYDelta);
		show.setDuration(1000);
		show.setFillAfter(true);	
		return show;
	}

	/**
	 * Grows the view from nothing to twice its size around its centre.
	 */
	public static ScaleAnimation zoonInOut(){
		ScaleAnimation scale = new ScaleAnimation(0.0f, 2.0f, 0.0f, 2.0f, 
				Animation.RELATIVE_TO_SELF, .5f,
				Animation.RELATIVE_TO_SELF, .5f);
		scale.setDuration(1000);
		scale.setFillAfter(true);
		return scale;
	}

	public static RotateAnimation rotateIt(){

		RotateAnimation rotate = new RotateAnimation(0,360,Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f); 
		rotate.setFillAfter(true); 
		rotate.setDuration(1000); 
		return rotate;
	}	

	public static ScaleAnimation scaleIt(){
		ScaleAnimation scale = new ScaleAnimation(1.0f, 2.0f, 1.0f, 2.0f, 
				Animation.RELATIVE_TO_SELF, .5f,
				Animation.RELATIVE_TO_SELF, .5f);
		scale.setDuration(1000);
		scale.setFillAfter(true);
		// Fill-before applies the starting 1x scale before the animation begins; scaleItReverse
		// brings the view back from 2x to 1x.
		scale.setFillBefore(true);
		return scale;	
	}

	public static TranslateAnimation translateIt(int start_x,int end_x,int start_y,int end_y,int duration){

		TranslateAnimation translate = new TranslateAnimation(start_x,end_x,start_y,end_y);
		translate.setDuration(duration);  
		translate.setFillAfter(true); 
		return translate;
	}


	public static ScaleAnimation scaleItReverse(){
		ScaleAnimation scale = new ScaleAnimation(2.0f, 1.0f, 2.0f, 1.0f, 
				Animation.RELATIVE_TO_SELF, .5f,
				Animation.RELATIVE_TO_SELF, .5f);
		scale.setDuration(1000);
		scale.setFillAfter(true);

		return scale;	
	}

	public static RotateAnimation rotateItReverse(){

		RotateAnimation rotate = new RotateAnimation(360,0,Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f); 
		rotate.setFillAfter(true); 
		rotate.setDuration(1000); 
		return rotate;
	}

	/**
	 * The pivot is taken from the view's current size, so a view that has not been laid out yet
	 * gives a centre of 0,0.
	 */
	public static Animation apply3DRotation(View view)
	{
		final float centerX = view.getWidth() / 2.0f;
		final float centerY = view.getHeight() / 2.0f;
		final Rotate3dAnimation rotation ;

		rotation = new Rotate3dAnimation(-180, 0, centerX, centerY, 0.0f, true);

		rotation.setDuration(1000);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());

		return rotation;
	}

	public static void killProcess (){
		// Kills the current process
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	public static void setAlphaZero (View view){
		
		// An alpha animation from 0 to 0 with fill-after keeps the view fully transparent while it
		// still occupies its layout space.
		view.setAnimation(new AlphaAnimation(0.0F, 0.0F));
		view.getAnimation().setFillAfter(true);
	
	}
	
	/**
	 * Keeps root asset names that start with prefix, or with "cr" when prefix is null. Returns null
	 * if the asset listing fails.
	 */
	public static String[] readfilesNames (Context context,String prefix){
		String[] imgArr = null;
		String s = "cr";
		try {
			if(prefix != null){
				s = prefix;
			}
			imgArr = context.getResources().getAssets().list("");
			ArrayList<String> data = new ArrayList<String>();
			// The match is case-sensitive; with a null prefix, root assets "cr1.png" and "bg.png"
			// yield only "cr1.png".
			for (int i = 0; i < imgArr.length; i++) {
				if (imgArr[i].startsWith(s)) {
					data.add(imgArr[i]);
				}
			}
			imgArr = data.toArray(new String[data.size()]);

		}catch (Exception e) { e.printStackTrace(); }

		return imgArr;
	}

}
