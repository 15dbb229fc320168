/*
 * At the end of the sound list, either ends the refresh indicator or loads more sounds, depending
 * on the fragment's list type.
 */
package cn.com.daldebex.felicity.ui.fragment;

import org.lorvovan.d3utils.pulltorefresh.PullToRefreshBase;

class RegulateLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final RegulateListFragment fragment;

    RegulateLoadMoreListener(RegulateListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLastItemVisible() {
        // list types 111 and 112 have no further pages
        if(fragment.listType==111 || fragment.listType==112){
            // This clears the indicator without making a request.
            fragment.listView.onRefreshComplete();
        }else{
            fragment.loadSounds();
        }
    }
}
