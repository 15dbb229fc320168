/*
 * Starts AsyncRequestTask instances, keeps them by key so they can be cancelled singly or all at
 * once, and gives every task the one ResultCallback passed in at construction. Each task reads
 * requestId from this manager when it reports, so the id it reports is whichever one the latest
 * startRequest call set.
 */
package cn.com.daldebex.felicity.request;

import android.os.AsyncTask;

import cn.com.daldebex.felicity.request.callback.ResultCallback;
import cn.com.daldebex.felicity.utils.DateUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AsyncRequestManager {
	
	String requestId;
	ResultCallback callback;
	
	private List<HashMap<String, AsyncTask<Void, Integer, Object>>> tasks = new ArrayList<HashMap<String, AsyncTask<Void, Integer, Object>>>();
	
	public AsyncRequestManager(ResultCallback callback){
		this.callback = callback;
	}
	
	public <T> String startRequest(String key, String[] url, String[] args, Class<T> t) {
		// A new id replaces the field on every call; an earlier task that finishes after a later
		// start reports the later id.
		requestId =  DateUtils2.generateUniqueId();
		
		AsyncRequestTask task = new AsyncRequestTask(this,key, url, args, t);
		
		HashMap<String, AsyncTask<Void, Integer, Object>> hashMap = new HashMap<String, AsyncTask<Void, Integer, Object>>();
	    hashMap.put(key, task);
	    // The list is null after cancelAll, so it is recreated here and the manager can be used
	    // again.
	    if(tasks == null) {
	    	tasks = new ArrayList<HashMap<String, AsyncTask<Void, Integer, Object>>>();
	    }
	    // Each task goes into its own one-entry map and keys are not checked for repeats, so two
	    // tasks under one key both stay listed.
	    tasks.add(hashMap);
	    
		
		task.execute();
		
		return requestId;
	}
	
	public boolean cancelRequest(String key) throws Exception {
		if (tasks == null) {
			return false;
		}
		// Only the first match is cancelled: with two tasks started as "a", cancelRequest("a")
		// cancels the earlier one.
		for (HashMap<String, AsyncTask<Void, Integer, Object>> hashMap : tasks) {
            if (hashMap.containsKey(key)) {
               return hashMap.get(key).cancel(true);
            }
        }
        return false;
	}
	
	public void cancelAll() {
		if (tasks == null) {
			return;
		}
		for (HashMap<String, AsyncTask<Void, Integer, Object>> hashMap : tasks) {
			Set<Map.Entry<String, AsyncTask<Void, Integer, Object>>> entrys = hashMap.entrySet();
		    if(entrys != null) {
		    	for(Map.Entry<String, AsyncTask<Void, Integer, Object>> entry:entrys){
		    		entry.getValue().cancel(true);
		        }
		    }
        }
		// Dropping the list forgets every task, so cancelRequest returns false until startRequest
		// makes a new list.
		tasks = null;
	}
}
