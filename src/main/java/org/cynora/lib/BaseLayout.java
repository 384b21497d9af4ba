/*
 * Root view that stacks a fixed-height title bar above an optional content layout and exposes the
 * bar's controls as public fields. The constructor inflates both, positions them, and then looks
 * up the back button, save button, title text and favourite checkbox so that later calls can
 * configure them. setButtonTypeAndInfo decides on each call which buttons are shown and what they
 * say, while setTitle and hideTitleView change the text or remove the bar.
 */
package org.cynora.lib;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 带标题栏的基础布局，内容布局位于标题栏下方
 */
public class BaseLayout extends RelativeLayout { 

	public TextView tvInfo;
	public Button rightButton; 
	public Button leftButton; 
	public CheckBox cb_title_fav;
	public View titleView; 
	
	public BaseLayout( Context context, int resId) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		titleView = inflater.inflate(R.layout.titlebar, null);
		// The title bar is 44 dp converted to pixels for the device density, spans the full width
		// and is pinned to the top.
		RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, DipUtils.dip2px(context, 44));
		titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		addView(titleView, titleLayoutParams);
		// A resId of 0 means there is no content, so only the title bar is added. Otherwise the
		// content fills the space that remains and is placed below the sibling whose id is
		// lyTitleBar.
		if(resId != 0){
			View content = inflater.inflate(resId, null);
			RelativeLayout.LayoutParams contentParames = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			contentParames.addRule(RelativeLayout.BELOW,R.id.lyTitleBar);
			addView(content, contentParames);
		}
		// These lookups run after both layouts are added and search the whole tree under this
		// view.
		leftButton = (Button) findViewById(R.id.titleBack);
		rightButton = (Button) findViewById(R.id.titleSave);
		tvInfo = (TextView) findViewById(R.id.titleText);
		cb_title_fav = (CheckBox) findViewById(R.id.cb_title_fav);
	}
	
	public void hideTitleView(){
		titleView.setVisibility(View.GONE);
		
	}

	/**
	 * @param leftButton
	 *            , if empty leftButton will be disappeared
	 * @param titleInfo
	 *            , if not empty it is shown as the title
	 * @param rightButton
	 *            , if empty rightButton will be disappeared
	 */
	public void setButtonTypeAndInfo(String leftButton, String titleInfo, String rightButton) {
		Resources res = getResources(); 
		// An empty or null label makes the button INVISIBLE, so it keeps its space in the layout
		// instead of collapsing.
		if (TextUtils.isEmpty(leftButton)) {
			this.leftButton.setVisibility(View.INVISIBLE);
		} else {
			this.leftButton.setVisibility(View.VISIBLE);
			// A label equal to the main_back string, ignoring case, gets the back drawable as its
			// background and no text; any other label becomes the button's text.
			if(leftButton.equalsIgnoreCase(res.getString(R.string.main_back))){
				this.leftButton.setBackgroundDrawable(res.getDrawable(R.drawable.title_back));
			}else{
				this.leftButton.setText(leftButton);
			}
		}

		if (TextUtils.isEmpty(rightButton)) {
			this.rightButton.setVisibility(View.INVISIBLE);

		} else {
			// The value "fav" swaps the right button for the favourite checkbox. For example, ("",
			// "Settings", "fav") hides the left button, titles the bar Settings, removes the right
			// button and shows the checkbox. This is the only place the checkbox is made visible.
			if(rightButton.equalsIgnoreCase("fav")){
				this.rightButton.setVisibility(View.GONE);
				this.cb_title_fav.setVisibility(View.VISIBLE);
			}else{
				this.rightButton.setVisibility(View.VISIBLE);
				this.rightButton.setText(rightButton);	
			}
		}
		
		// An empty title leaves whatever text was shown before.
		if(!TextUtils.isEmpty(titleInfo)){
			setTitle(titleInfo);
		}
		
		
		
	}

	/**
	 * 为title栏设置文本
	 * @param title
	 */
	public void setTitle(String title){
		 
		 tvInfo.setText(title);
	}

	
}
