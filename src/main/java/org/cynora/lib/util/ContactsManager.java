/*
 * Reads every phone-number row from the contacts provider and folds the rows into one
 * ContactsModel per contact, each carrying all of that contact's numbers. The query needs the
 * READ_CONTACTS permission. Any failure is printed and the contacts collected so far are returned,
 * and the cursor is closed in every case.
 */
package org.cynora.lib.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;
import java.util.List;

import org.cynora.lib.model.ContactsModel;

/**
 * 通讯录管理类
 * <uses-permission android:name="android.permission.READ_CONTACTS"/>
 * 当想要向联系人添加或更改信息时，也必须声明: android.permission.WRITE_CONTACTS
 */
public class ContactsManager {
	/**联系人字段信息*/
	private final static String[] CONTACTOR_ION = new String[]{
		"display_name",//联系人名称
		"sort_key",//联系人排序键值key
		"contact_id",//联系人ID
		"data1",//data1 该字段为联系人号码
		};
	
	public static List<ContactsModel> getConstactsList(Context context) {
		List<ContactsModel> contentList = new ArrayList<ContactsModel>();
		//查询联系人数据
		Cursor cursor = null;
		ContentResolver resolver = context.getContentResolver();
		try {
			// Rows are sorted by contact id, so all rows of one contact come one after another,
			// even when they belong to raw contacts with other ids in between.
			cursor = resolver.query(
					Phone.CONTENT_URI,
					CONTACTOR_ION,
					null, null,
					Phone.CONTACT_ID + " asc");
			if (cursor != null) {
				ContactsModel contactsModel;
				int contactsIdIndex = cursor.getColumnIndex(Phone.CONTACT_ID);//id
				int contactsNameIndex = cursor.getColumnIndex(Phone.DISPLAY_NAME);//名称
				int phoneNumberIndex=cursor.getColumnIndex(Phone.NUMBER);//data1 实际联系人电话
				int firstLetterIndex=cursor.getColumnIndex(Phone.SORT_KEY_PRIMARY);//key
				// Id of the contact handled on the previous row; it starts at -1 so that a first
				// row with a different id opens a new contact.
				int index =-1;
				List<String> phones=null;
				while (cursor.moveToNext()) {
					// A model is built for each row, but only the first row of a contact adds it
					// to the list. Models from later rows are dropped after receiving the same
					// shared phones list.
					contactsModel= new ContactsModel();
					String number = cursor.getString(phoneNumberIndex);//手机号码
					String name = cursor.getString(contactsNameIndex);//联系人
					String id = cursor.getString(contactsIdIndex);//联系人ID
					String key = cursor.getString(firstLetterIndex);//排序键值
					// Integer.valueOf throws on a null or non-numeric id, which ends the loop
					// through the catch and returns the list built so far.
					contactsModel.setId(Integer.valueOf(id));
					// A null or empty display name falls back to the phone number.
					if(name!=null&&!name.equals("")){
						contactsModel.setName(name);
					}else{
						contactsModel.setName(number);
					}
					contactsModel.setFirstLetter(getSortKey(key));
					// 同一联系人的多个号码合并到同一个列表中
					if(Integer.valueOf(id)!=index){
						phones=new ArrayList<String>();
						contentList.add(contactsModel);
					}
					phones.add(number);
					contactsModel.setPhone(phones);
					index=Integer.valueOf(id);
					System.out.println("key:"+key+"id:"+id+"| name:"+name+"| phone:"+number);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null)
			{
				cursor.close();
			}
		}
		return contentList;
	}
	
	
	/**
	 * Returns the upper-cased first character when it is an ASCII letter, and "#" otherwise. For
	 * example, "zhang" gives "Z" and "123" gives "#"; a null or empty key throws inside the try
	 * and also gives "#".
	 */
	private static String getSortKey(String sortKeyString){
		try{
			String key=sortKeyString.substring(0, 1).toUpperCase();
			if(key.matches("[A-Z]")){
				return key;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return "#";
	}
}
