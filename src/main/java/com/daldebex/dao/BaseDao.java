/*
 * Base for data access: getData forwards a URL and parallel name/value arrays to
 * HttpClientHelper.post.
 */
package com.daldebex.dao;

import cn.com.daldebex.felicity.request.HttpClientHelper;

public abstract class BaseDao {
	
	public String getData(String urlString,String[] params,String[] values){
		return HttpClientHelper.post(urlString, params, values);
	}

	public String post(){
		return "";
	}
}
