/*
 * Runnable that ends the regulate list's refresh indicator and sets its empty-state text to a
 * fixed login prompt.
 */
package cn.com.daldebex.felicity.ui.fragment;

class RegulateRefreshRunnable implements Runnable {
    final RegulateListFragment fragment;

    RegulateRefreshRunnable(RegulateListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.listView.onRefreshComplete();
        fragment.listView.setEmptyText("登录之后可以体验更多哦~!");
    }
}
