package com.cynora.voip.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the "userInfo" preferences in a static field for app-wide access.
 */
public class SharedConfig {
	/**
	 * Set only by the constructor, so getInstance must run before GetConfig, GetEditor or
	 * ClearConfig; until then GetEditor and ClearConfig throw on null.
	 */
	private  static SharedPreferences shared = null;
	private static SharedConfig instance = null;

	private SharedConfig(Context context) {
		shared = context.getSharedPreferences("userInfo",Context.MODE_PRIVATE);
	}

	public static SharedConfig getInstance(Context context) {
		if (instance == null)
			instance = new SharedConfig(context);
		return instance;
	}
	
	public static SharedPreferences GetConfig(){
		return shared;
	}
	
	public static SharedPreferences.Editor GetEditor(){
		return shared.edit();
	}
	
	public static void ClearConfig(){
		 shared.edit().clear().commit();
	}
	 

}
