package com.fenronia.bimo.data.entity;

/** Reply of version/getNumber. */
public class AgreementInfo {
    /**
     * All three fields have getters only; they are filled from the reply.
     */
    private int version;
    private boolean validate;
    private String content;

    public int getVersion() { return version; }

    public boolean isValidate() { return validate; }

    /** The update notes shown by the update dialog. */
    public String conveter() { return content; }
}
