/*
 * Immutable tip request holding a type code and the text to show.
 */
package cn.com.daldebex.felicity.h5api.webJsEntity;

public class TipsApiData {
    private int type;
    private String text;

    public TipsApiData(int type, String text) {
        this.type = type;
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }
}
