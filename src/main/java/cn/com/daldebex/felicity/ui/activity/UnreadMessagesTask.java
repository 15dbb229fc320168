/*
 * Asks the consult fragment to refresh its unread count. The call is skipped while the fragment
 * field is still null.
 */
package cn.com.daldebex.felicity.ui.activity;

class UnreadMessagesTask implements Runnable {
    final PsyConsultActivity activity;

    UnreadMessagesTask(PsyConsultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.consultFragment != null)
            activity.consultFragment.refreshUnread(true);
    }
}
