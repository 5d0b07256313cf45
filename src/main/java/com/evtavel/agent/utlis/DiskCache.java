/*
 * Static wrapper over one DiskLruCacheHelper; call init first, because put and get do nothing and
 * return null while cacheHelper is null.
 */
package com.evtavel.agent.utlis;

import android.content.Context;

import com.cache.disklrucachehelper.DiskLruCacheHelper;

import java.io.IOException;

public class DiskCache {
	public static DiskLruCacheHelper cacheHelper;
	private DiskCache() {}
	
	/**
	 * If the constructor throws IOException, cacheHelper stays null and later put and get calls
	 * become no-ops.
	 */
	public static void init(Context context){
		try {
			cacheHelper = new DiskLruCacheHelper(context);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void put(String key,String value){
		if (cacheHelper != null && value != null) {
			cacheHelper.put(key, value);
		}
	}
	public static String get(String key){
		if (cacheHelper != null && cacheHelper.getAsString(key) != null) {
			return cacheHelper.getAsString(key);
		}
		return null;
	}
}
