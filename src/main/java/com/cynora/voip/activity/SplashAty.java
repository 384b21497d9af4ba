/*
 * Entry screen that fades the splash view from half to full opacity over one second, waits
 * MyApplication.SPLASHTIME, then chooses the next screen. When MyApplication.IS_GUIDE is set and
 * the "First" config flag is still true, it opens the guide. Otherwise openAPP registers push with
 * the stored account as the alias and opens login or the main screen. Every path finishes the
 * splash so Back does not return to it.
 */
package com.cynora.voip.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import cn.jpush.android.api.JPushInterface;

import com.cynora.voip.utils.SharedConfig;
import com.cynora.vp322.MainActivity;
import com.cynora.vp322.MyApplication;
import com.cynora.vp322.R;
import com.cynora.vp322.ShareConst;

public class SplashAty extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View startView = View.inflate(this, R.layout.splash, null);
		setContentView(startView);
		AlphaAnimation alphaAnim = new AlphaAnimation(0.5f, 1.0f);
		alphaAnim.setDuration(1000);// 动画渐变持续时间
		startView.setAnimation(alphaAnim);
		alphaAnim.setAnimationListener(new Animation.AnimationListener() {// 动画监听

					public void onAnimationStart(Animation animation) {
						
					}

					public void onAnimationRepeat(Animation animation) {
						
					}

					public void onAnimationEnd(Animation animation) {
						// Navigation starts only when the fade ends, and redirectto adds its own
						// delay, so the splash stays for about 1000 ms plus SPLASHTIME.
						redirectto();// 跳转函数

					}
				});

	}

	/*
	 * 跳转函数
	 */
	private void redirectto() {
		// The Handler is created on the UI thread, so run executes there and can start activities.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				boolean isFirstAppOpen = MyApplication.IS_GUIDE;
				if (isFirstAppOpen) {
					SharedConfig.getInstance(SplashAty.this);
					// A missing "First" key counts as a first install, so the guide keeps opening
					// until a false value is stored under that key.
					boolean isFirstInstall = SharedConfig.GetConfig().getBoolean(
							"First", true);
					if (isFirstInstall) {
						Intent guideIntent = new Intent(getApplicationContext(),
								GuideAty.class);
						startActivity(guideIntent);
						overridePendingTransition(R.anim.in_from_right,
								R.anim.out_to_left);
						finish();
					} else {
						openAPP();
					}

				} else {
					openAPP();
				}

			}
		}, MyApplication.SPLASHTIME);
	}

	/*
	 * 判断跳转那个界面
	 */
	private void openAPP() {
		// 自动登录
		SharedConfig.getInstance(this);
		// The stored account drives both the push alias and the choice of next screen.
		String account = SharedConfig.GetConfig().getString(ShareConst.ACCOUNT_SHARED, "");

		// 极光推送，别名为本机登录的账号
		pushInit(account);

		Intent intent;
		// An empty stored account leads to login, and any other value leads to the main screen.
		if (account.equals("") || account == null) {
			intent = new Intent(getApplicationContext(), LoginAty.class);
		} else {
			intent = new Intent(getApplicationContext(),
					MainActivity.class);
		}

		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		finish();
	}
	
	// 极光推送初始化
	private void pushInit(String userid) {
		// 极光推送
		JPushInterface.setDebugMode(true); 	// 设置开启日志,发布时请关闭日志
		// init runs before setAlias, so the alias is set on an initialised client; the alias is ""
		// when no account is stored.
		JPushInterface.init(this);
		
		// 设置手机标识
		JPushInterface.setAlias(this, userid, null);
	}
}
