/*
 * Runnable that, when run, asks SystemApi for navigation data through the HTTP helper supplied by
 * FirstActivity.
 */
package cn.com.daldebex.felicity.ui.activity;

import cn.com.daldebex.felicity.api.SystemApi;

class FirstActivityPrefetchTask implements Runnable {

    FirstActivityPrefetchTask(FirstActivity activity) {

        this.activity = activity;
    }

    final FirstActivity activity;

    @Override
    public void run() {

        SystemApi.getInstance(activity.getHttpHelper()).getNavigation();

    }

}
