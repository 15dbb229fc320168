/*
 * Posted by ConsultOrderRefreshListener; resets the order fragment to page 1, drops its adapter,
 * then reloads orders of the current type.
 */
package cn.com.daldebex.felicity.ui.fragment;

class ConsultOrderRefreshTask implements Runnable {
    final ConsultOrderRefreshListener listener;

    ConsultOrderRefreshTask(ConsultOrderRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // The page index is reset first, so the load below asks for page 1.
        listener.fragment.pageIndex = 1;
        listener.fragment.adapter = null;
        listener.fragment.loadOrders(listener.fragment.orderType, listener.fragment.pageIndex);
    }
}
