/*
 * Lets the user view and change the area code stored under AREACODE_SHARED in "userInfo". The
 * field is pre-filled with the saved value, and the OK button validates the entry and saves it.
 */
package com.cynora.voip.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cynora.vp322.R;
import com.cynora.vp322.ShareConst;

public class AreaCodeAty extends BaseAty {

	private SharedPreferences shared ;
	private SharedPreferences.Editor editor ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.area_code);
		
		shared = getSharedPreferences("userInfo", MODE_PRIVATE);
		editor = shared.edit();
		
		String areacode = shared.getString(ShareConst.AREACODE_SHARED, "");
		
		final EditText areacodeEdit = (EditText) this.findViewById(R.id.area_code_edit);
		Button okBtn = (Button) this.findViewById(R.id.area_code_ok_btn);
		
		areacodeEdit.setText(areacode);
		
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String _areacode = areacodeEdit.getText().toString();
				// Only the length is checked: 3, 4 or 0 characters pass. So "010" or "0755" is
				// saved, and an empty entry clears the code, while "12345" is rejected and the
				// stored value stays as it was.
				if (_areacode.length() != 3 && _areacode.length() != 4 && _areacode.length() != 0) {
					Toast.makeText(AreaCodeAty.this, "区号错误", 1000).show();
				}else {
					editor.putString(ShareConst.AREACODE_SHARED, _areacode);
					editor.commit();
					Toast.makeText(AreaCodeAty.this, "设置成功", 1000).show();
				}
			}
		});
		
	}

}
