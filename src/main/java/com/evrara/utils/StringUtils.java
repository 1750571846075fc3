/*
 * Joins String or Long lists into one comma-separated string, and splits such a string back into a
 * list. A null list joins to null, and an empty list joins to an empty string.
 */
package com.evrara.utils;

import java.util.ArrayList;
import java.util.List;

public class StringUtils {
    /**
     * 把list中的数据转成String
     * @param stringList
     * @return
     */
    public static String listToString(List<String> stringList){
	    if (stringList==null) {
	        return null;
	    }
	    StringBuilder result=new StringBuilder();
	    // flag is false only for the first element, so commas go between items: [a, b, c] gives
	    // a,b,c with no trailing comma.
	    boolean flag=false;
	    for (String string : stringList) {
	        if (flag) {
	            result.append(",");
	        }else {
	            flag=true;
	        }
	        result.append(string);
	    }
	    return result.toString();
    }
    
    
    /**
     * 把list中的数据转成String
     * @param longList
     * @return
     */
    public static String longListToString(List<Long> longList){
	    if (longList==null) {
	        return null;
	    }
	    StringBuilder result=new StringBuilder();
	    boolean flag=false;
	    for (Long value : longList) {
	        // Unboxing throws NullPointerException here if an element is null.
	        long lon = value;
	        if (flag) {
	            result.append(",");
	        }else {
	            flag=true;
	        }
	        result.append(lon);
	    }
	    return result.toString();
    }
    
    /**
     * 把字符串'a,b,c'参数转成list
     * @param str 以逗号分隔的字符串
     */
    public static List<String> getString(String str){
    	// String.split drops trailing empty pieces, so a,,b, yields [a, , b]; a null str throws
    	// NullPointerException.
    	String[] spl = str.split(",");
    	List<String> data = new ArrayList<String>();
    	for (String string : spl) {
			data.add(string);
		}		
	    return data;
    }

}
