/*
 * Event object whose constructors each fill one kind of payload: a string, a Bundle, a boolean, or
 * a finish flag with a form string; fields a constructor does not set stay null or false.
 */
package cn.com.daldebex.felicity.other;

import android.os.Bundle;

public class ConsultEvent {
    private Bundle myBundle;
    private String myString;
    private boolean myBoolean;
    private boolean isFinish;
    private String form;

    public ConsultEvent(String myString) {
        this.myString = myString;
    }

    public ConsultEvent(Bundle myBundle) {
        this.myBundle = myBundle;
    }

    public ConsultEvent(boolean myBoolean) {
        this.myBoolean = myBoolean;
    }

    /**
     * Only this constructor sets isFinish and form, and it leaves the string and Bundle getters
     * returning null.
     */
    public ConsultEvent(boolean isFinish, String form) {
        this.isFinish = isFinish;
        this.form = form;
    }

    public Bundle getBundle() {
        return myBundle;
    }

    public String getMyString() {
        return myString;
    }

    public boolean getBoolean() {
        return myBoolean;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public String getForm() {
        return form;
    }
}
