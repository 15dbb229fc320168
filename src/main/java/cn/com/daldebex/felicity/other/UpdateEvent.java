/*
 * Event object carrying one boolean, set at construction and read through getBoolean.
 */
package cn.com.daldebex.felicity.other;

public class UpdateEvent {
    private boolean myBoolean;

    public UpdateEvent(boolean myBoolean) {
        this.myBoolean = myBoolean;
    }

    public boolean getBoolean() {
        return myBoolean;
    }

}
