/*
 * Runnable posted by ConsultOrderLoadMoreListener that loads orders for the fragment's current
 * order type and page index.
 */
package cn.com.daldebex.felicity.ui.fragment;

class ConsultOrderLoadMoreTask implements Runnable {
    final ConsultOrderLoadMoreListener listener;

    ConsultOrderLoadMoreTask(ConsultOrderLoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Both values are read when the task runs, not when it was posted.
        listener.fragment.loadOrders(listener.fragment.orderType, listener.fragment.pageIndex);
    }
}
