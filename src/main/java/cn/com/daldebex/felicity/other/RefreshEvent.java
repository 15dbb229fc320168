/*
 * Immutable event object carrying a single refresh flag fixed at construction.
 */
package cn.com.daldebex.felicity.other;

public class RefreshEvent {
    private boolean refresh;

    public RefreshEvent(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
