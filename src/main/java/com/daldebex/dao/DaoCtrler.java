/*
 * Lazily created shared instance that fetches a response string through the inherited getData and
 * turns it into an object of the requested class with JsonUtil.fromJson.
 */
package com.daldebex.dao;

import cn.com.daldebex.felicity.request.json.JsonUtil;

@SuppressWarnings("hiding")
public class DaoCtrler extends BaseDao {
	private static DaoCtrler instance;
	public static DaoCtrler getInstance(){
		if (instance == null) {
			instance = new DaoCtrler();
		}
		return instance;
	}
	public <T> T getHttpData(String urlString,String[] para ,String[] data ,Class<T> entity){
		T obj = null;
		// Returns null with no request made when para is null, and also when the response string
		// is null.
		if (para != null) {
			String str = getData(urlString, para, data);
			if (str!=null) {
				obj = JsonUtil.fromJson(str, entity);
			}
		}
		return obj;
	}
}
