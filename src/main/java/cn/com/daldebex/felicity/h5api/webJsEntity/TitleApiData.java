/*
 * Immutable title-bar request holding the title text, a button type code and the button label.
 */
package cn.com.daldebex.felicity.h5api.webJsEntity;

public class TitleApiData {
    private String title;
    private int btnType;
    private String btnText;

    public TitleApiData(String title, int btnType, String btnText) {
        this.title = title;
        this.btnType = btnType;
        this.btnText = btnText;
    }

    public String getTitle() {
        return title;
    }

    public int getBtnType() {
        return btnType;
    }

    public String getBtnText() {
        return btnText;
    }
}
