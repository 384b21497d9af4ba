/*
 * Shows one full-screen page per entry of MyApplication.IMAGES in a ViewPager and reveals the
 * start button only on the last page. Pressing it runs openAPP, which stores "First" as false,
 * registers the push alias and opens the login or main screen depending on the stored account,
 * then finishes the guide.
 */
package com.cynora.voip.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.cynora.voip.utils.SharedConfig;
import com.cynora.vp322.MainActivity;
import com.cynora.vp322.MyApplication;
import com.cynora.vp322.R;
import com.cynora.vp322.ShareConst;

/**
 * 首次安装的引导页：翻完 MyApplication.IMAGES 后进入应用，之后不再显示
 */
public class GuideAty extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		final Button startBtn = (Button) findViewById(R.id.start_Button);
		ViewPager pager = (ViewPager) findViewById(R.id.viewpage);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return MyApplication.IMAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// The identity test works because instantiateItem returns the ImageView itself as
				// the page key.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(GuideAty.this);
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				image.setImageResource(MyApplication.IMAGES[position]);
				// Pages are built on demand and removed again in destroyItem, so only the pages
				// the pager keeps alive exist as views.
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Visibility changes only when a page is selected, so on first show the button
				// keeps its layout state; with 4 images it appears at position 3 and hides on 0 to
				// 2.
				startBtn.setVisibility(position == MyApplication.IMAGES.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
		startBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openAPP();
			}
		});
	}

	// 与 SplashAty.openAPP 相同：初始化推送，有账号进主界面，否则去登录
	private void openAPP() {
		// Runs ahead of the static GetEditor and GetConfig calls below.
		SharedConfig.getInstance(this);
		SharedConfig.GetEditor().putBoolean("First", false).commit();
		String account = SharedConfig.GetConfig().getString(ShareConst.ACCOUNT_SHARED, "");
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
		JPushInterface.setAlias(this, account, null);
		// An empty stored account opens LoginAty and any other value opens MainActivity; finish
		// below drops the guide from the back stack.
		startActivity(new Intent(getApplicationContext(), account.equals("") ? LoginAty.class : MainActivity.class));
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		finish();
	}
}
