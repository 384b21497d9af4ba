package com.cynora.voip.utils;

import com.cynora.voip.model.LinkModel;

import java.util.Comparator;

/**
 * Orders contacts by first letter, with "@" before every other letter and "#" after every other
 * letter; other letters compare as strings, so "@" < "A" < "Z" < "#".
 */
public class PinyinComparator implements Comparator<LinkModel> {

    public int compare(LinkModel o1, LinkModel o2) {
        if(o1.getFirstLetter().equals(o2.getFirstLetter())){
            return 0;
        }else if(o1.getFirstLetter().equals("@")
                || o2.getFirstLetter().equals("#")){
            return -1;
        }else if(o1.getFirstLetter().equals("#")
                || o2.getFirstLetter().equals("@")){
            return 1;
        }else{
            return o1.getFirstLetter().compareTo(o2.getFirstLetter());
        }
    }

}
