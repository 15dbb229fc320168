/*
 * Verification-code payload holding the ecc value and a code type; the type_ constants list the
 * type strings, from 101 to 501.
 */
package cn.com.daldebex.felicity.model;

import java.io.Serializable;

public class CheckCode implements Serializable {

    public final static String type_sign       = "101";
    public final static String type_change_pwd = "201";
    public final static String type_forget_pwd = "301";
    public final static String type_login_with_phone = "401";
    public final static String type_bind_phone       = "501";

    private String ecc;
    private String codeType;

    public String getEcc() {
        return ecc;
    }

    public void setEcc(String ecc) {
        this.ecc = ecc;
    }

    /**
     * codeType is read and written through getcType and setcType. Compare it with the constants
     * using equals, since they are strings.
     */
    public String getcType() {
        return codeType;
    }

    public void setcType(String codeType) {
        this.codeType = codeType;
    }
}
