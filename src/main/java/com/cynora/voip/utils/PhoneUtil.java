/*
 * Filters contact models for search. search picks a strategy from the keyword's first character.
 * searchByNumber matches phone numbers with separators removed. contains matches a Latin keyword
 * against a name's initials or its full pinyin.
 */
package com.cynora.voip.utils;

import android.text.TextUtils;

import com.cynora.voip.model.LinkModel;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneUtil {
	public static List<LinkModel> search(String keyWord,List<LinkModel> models){
		List<LinkModel> contactList = new ArrayList<LinkModel>();
		// A keyword starting with 0, 1 or + matches a name substring or, failing that, any phone
		// substring, and adds each model once; keyWord must be non-null here.
		if (keyWord.startsWith("0") || keyWord.startsWith("1")
				|| keyWord.startsWith("+")) {
			for (LinkModel model : models) {
				if (model.getName() != null && model.getPhone() != null) {
				if (model.getName().contains(keyWord)) {
					contactList.add(model);
					continue;
				} else {
					
						for (String phone : model.getPhone()) {
							if (phone != null&&phone.contains(keyWord)) {

								contactList.add(model);
								break;
							}
						}
					}
				}
			}
		} else if (keyWord != null&&!keyWord.equals("")&&isChineseChar(keyWord.substring(0, 1))) {
			System.out.println("汉字。。。。。");
			// A Chinese first character means a plain name-substring match.
			for (LinkModel model : models) {
				if (model.getName() != null && model.getName().contains(keyWord)) {
					contactList.add(model);
				}
			}
		} else {
			// Any other keyword is converted with PinYin and matched through contains.
			String key = PinYin.getPinYin(keyWord);
			for (LinkModel model : models) {
				if (PhoneUtil.contains(model, key)) {
					contactList.add(model);
				}
			}
		}
		return contactList;
	}
	
	public static List<LinkModel> searchByNumber(String keyWord,List<LinkModel> models){
		List<LinkModel> contactList = new ArrayList<LinkModel>();
		for (LinkModel model : models) {
			if (model.getPhone() != null) {
				for (String phone : model.getPhone()) {
					// Spaces, dashes and +86 are removed before matching; the first matching
					// number is saved as the model's remark, which changes the passed-in model.
					String number = phone.replace(" ", "").replace("-", "")
							.replace("+86", "");
					if (number.contains(keyWord)) {
						model.setRemark(number);
						contactList.add(model);
						break;
					}
				}
			}
		}
		return contactList;
	}

	public static boolean contains(LinkModel contact, String input) {
		if (TextUtils.isEmpty(contact.getName()) || TextUtils.isEmpty(input))
			return false;
		boolean isSimpleMatched = false;
		// Input under six characters first tries a case-insensitive prefix match on the name's
		// initials; on no match, or for longer input, it is searched literally anywhere in the
		// name's full pinyin.
		if (input.length() < 6) {
			String simpleinputNums = UnicodeGBK2Alpha
					.getSimpleCharsOfString(contact.getName());
			Pattern simplePattern = Pattern.compile("^" + Pattern.quote(input),
					Pattern.CASE_INSENSITIVE);
			isSimpleMatched = simplePattern.matcher(simpleinputNums).find();
			if (isSimpleMatched)
				return isSimpleMatched;
		}

		Pattern pattern = Pattern.compile(Pattern.quote(input), Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(PinYin.getPinYin(contact.getName()));

		return matcher.find();
	}
	
	public static boolean isChineseChar(String key) { 
        boolean temp = false; 
        // True when any character falls in the range 4E00–9FA5; search passes only the first
        // character.
        Pattern p=Pattern.compile("[\u4e00-\u9fa5]"); 
        Matcher m=p.matcher(key); 
        if(m.find()){ 
            temp =  true; 
        } 
        return temp; 
    } 
}
