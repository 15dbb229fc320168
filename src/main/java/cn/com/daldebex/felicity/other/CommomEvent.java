/*
 * Event object carrying one string, set at construction and read back unchanged.
 */
package cn.com.daldebex.felicity.other;

public class CommomEvent {
    private String myString;

    public CommomEvent(String myString) {
        this.myString = myString;
    }

    public String getMyString() {
        return myString;
    }

}
