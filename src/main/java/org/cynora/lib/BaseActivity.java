/*
 * Base screen that builds its content inside a BaseLayout with a title bar and routes clicks from
 * that bar to overridable hooks. setView must run first: it creates the layout held in ly and
 * registers this activity as the click listener of the left and right buttons. Until then the
 * title methods do nothing and every click goes to checkOtherClick. A left-button click travels
 * onClick, handleTitleBarEvent, then handleBackAndHomeEvent, which finishes the activity. The
 * class also keeps one progress dialog at a time and shows centred toasts.
 */
package org.cynora.lib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

public abstract class BaseActivity extends Activity implements android.view.View.OnClickListener, OnCancelListener {

	// Title bar button type
	public static final int RIGHT_BUTTON = 0;
	/**
	 * Holds the last dialog created by showProgressDialog; it is reused while showing, so repeated
	 * calls do not stack dialogs.
	 */
	private ProgressDialog progressDialog;
public static final String TAG="panshisoft";
	public static final int LEFT_BUTTON = 1;
	public static final int BG_BUTTON1 = 2;
	public static final int TITLE_BUTTON = 5;
	public static final int FAV_BUTTON = 6;
	public static final int BG_BUTTON3 = 4;

	protected RelativeLayout titleBar;
	/**
	 * Null until setView runs; every title method and onClick checks it before use.
	 */
	protected BaseLayout ly;

	protected void setTitleBar(String leftButton, String titleText, String rightButton) {
		if(ly != null)
			ly.setButtonTypeAndInfo(leftButton, titleText, rightButton);
	}
	
	public void hideTitleView(){
		
		if(ly != null)
			ly.hideTitleView();
	}

	/**
	 * set the title
	 * @param text
	 */
	protected void setTitleLabel(String text) {
		if (ly != null)
			ly.setTitle(text);
	}
	

	/**
	 * titlebar button event, all the pages will be called.<br>
	 * Can be override by subclass to achieve different events.
	 * 
	 * @param type
	 * button type [LEFT_BUTTON, RIGHT_BUTTON, FAV_BUTTON]
	 */
	protected void handleTitleBarEvent(int type) {
		handleBackAndHomeEvent(type);
	}

	/**
	 * Matches the clicked view by identity against the title bar controls. Any other view, or any
	 * view when no layout is set, is passed to checkOtherClick for subclasses to handle.
	 */
	public void onClick(View v) {
		if (ly != null) {
			if (v == ly.leftButton) {
				handleTitleBarEvent(LEFT_BUTTON);
			} else if (v == ly.rightButton) {
				handleTitleBarEvent(RIGHT_BUTTON);
			} else if (v == ly.cb_title_fav) {
				handleTitleBarEvent(FAV_BUTTON);
			} else {
				checkOtherClick(v);
			}
		} else {
			checkOtherClick(v);
		}
	}
	
	public void hideProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	public void showProgressDialog(String msg) {
		// When a dialog is already showing, only its text changes. Otherwise a new indeterminate,
		// cancelable dialog is created, and its cancel reaches onCancel, which does nothing unless
		// overridden.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.setMessage(msg);
		} else {
			progressDialog = ProgressDialog.show(this, null, msg, true, true);
			progressDialog.setOnCancelListener(this);
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {

	}

	/**
	 * check other view click event
	 * @param v
	 */
	protected void checkOtherClick(View v) {

	}

	/** 
	 * handle back and home event
	 * @param type
	 */
	protected void handleBackAndHomeEvent(int type) {
		// Only LEFT_BUTTON has a default action; RIGHT_BUTTON (0) and FAV_BUTTON (6) do nothing
		// here unless a subclass overrides.
		if (type == LEFT_BUTTON) {
			finish();
		}
	}

	protected void setView(int layoutId) {
		ly = new BaseLayout(this, layoutId);
		setContentView(ly);
		// The button fields are filled in by the BaseLayout constructor, so the listeners can only
		// be attached after ly is created.
		ly.leftButton.setOnClickListener(this);
		ly.rightButton.setOnClickListener(this);
	}

	 /**
     * using to show toast by toast id
     * 
     * @param id
     *            the toast id
     */
    public void showToast(int id) {
		Toast toast = Toast.makeText(this, id, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
    
	public void showToast(String str) {
		Toast toast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public void showLongToast(String str) {
		// The toast is created with the short duration and then switched to long, so it stays up
		// longer than the showToast variants.
		Toast toast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
    
   

    
	
}
