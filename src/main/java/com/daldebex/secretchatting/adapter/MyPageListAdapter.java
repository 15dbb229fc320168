/*
 * Supplies a fixed list of SecretChattingFragment pages to a ViewPager and, as its page change
 * listener, keeps a two-button RadioGroup in step with the shown page. Each page selection resets
 * the paging counters held statically in CounserlorActivity and SecretChattingFragment, checks the
 * matching radio button and swaps the two text colors. Selecting page 1 also starts a request
 * through the listener passed to the constructor, limited to one request per second by the
 * isGetHttp flag and the wait thread.
 */
package com.daldebex.secretchatting.adapter;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.com.daldebex.felicity.R;
import cn.com.solmetra.android.net.AsyncTaskCompleteNewListerner;
import cn.com.solmetra.android.util.DaldebexUtil;

import com.daldebex.secretchatting.CounserlorActivity;
import com.daldebex.secretchatting.SecretChattingFragment;

import java.util.List;

public class MyPageListAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener{
    private List<SecretChattingFragment> pagerList;
    private RadioGroup selectTag;
    private RadioButton missOrder;
    private RadioButton receivedOrder;
    private AsyncTaskCompleteNewListerner<String> getOrderListItem;
    private int selectColor;
    private int unselectColor;
    
    private static final int MISSEDORDERTYPE = 1; 
    private static final int RECEIVEDORDERTYPE = 2;
    /**
     * Of these ids only GETRECEIVEDORDERLIST_DOING (4) is used, as the task id of the page 1
     * request.
     */
    private static final int GETMISSEDORDERLIST = 3;
    private static final int GETRECEIVEDORDERLIST_DOING = 4;
    private static final int GETRECEIVEDORDERLIST_DONE = 5;
    
    /**
     * True while a page 1 request may start; it is cleared when one starts and set again by wait a
     * second later.
     */
    private boolean isGetHttp  = true;
    
	public MyPageListAdapter(FragmentManager fm, List<SecretChattingFragment> pagerList,RadioGroup selectTag,
			RadioButton missOrder,RadioButton receivedOrder,AsyncTaskCompleteNewListerner<String> getOrderListItem) {
		super(fm);
		this.pagerList = pagerList;
		this.selectTag = selectTag;
		this.missOrder = missOrder;
		this.receivedOrder = receivedOrder;
		this.getOrderListItem = getOrderListItem;
		// Text colors for the checked and unchecked buttons.
		selectColor = new Color().parseColor("#ff850d");
		unselectColor = new Color().parseColor("#000000");
	}

	@Override
	public Fragment getItem(int arg0) {
		return pagerList.get(arg0);
	}

	@Override
	public int getCount() {
		return pagerList.size();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int index) {
		// Runs for either page. SecretChattingFragment.miss_page is not reset here.
		CounserlorActivity.received_page=1;
		CounserlorActivity.missed_page=1;
		SecretChattingFragment.received_Done_page=2;
		SecretChattingFragment.received_Doing_page=2;
		if (index == 0) {
			selectTag.check(R.id.first);
			missOrder.setTextColor(selectColor);
			receivedOrder.setTextColor(unselectColor);
			DaldebexUtil.log("first");
		}
		if (index == 1) {
			selectTag.check(R.id.second);
			receivedOrder.setTextColor(selectColor);
			missOrder.setTextColor(unselectColor);
			DaldebexUtil.log("seconde");
			// A second selection of page 1 within one second sends no request.
			if (isGetHttp) {
				getOrderListItem.lauchNewHttpTask(GETRECEIVEDORDERLIST_DOING,
						"http://203.0.113.1/DaldebexAPI/getChatRecord.action", null);
				DaldebexUtil.log("GETRECEIVEDORDERLIST_DOING_3");
				isGetHttp = false;
				new wait().start();
			}
		}
	}
	
	// 一秒后才允许再次请求
	class wait extends Thread{
		 /**
		  * Sleeps one second, then allows requests again. If the sleep is interrupted, the flag is
		  * not set back.
		  */
		 @Override
		public void run() {
			try {
				if (!isGetHttp) {
					sleep(1000);
					isGetHttp = true;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			 super.run();
		}
	}
}
