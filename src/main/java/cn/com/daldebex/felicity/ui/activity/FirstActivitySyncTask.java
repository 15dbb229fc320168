/*
 * Runnable that, when run, asks SystemApi for the app version through the HTTP helper supplied by
 * FirstActivity.
 */
package cn.com.daldebex.felicity.ui.activity;

import cn.com.daldebex.felicity.api.SystemApi;

class FirstActivitySyncTask implements Runnable {

    FirstActivitySyncTask(FirstActivity activity) {

        this.activity = activity;
    }

    final FirstActivity activity;

    @Override
    public void run() {

        SystemApi.getInstance(activity.getHttpHelper()).getAppVersion();

    }
}
