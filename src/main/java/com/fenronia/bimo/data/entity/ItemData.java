/*
 * One purchase entry of the order list, with its time span, amount, picture and invoice flag, plus
 * a selection mark that lives only on the device.
 */
package com.fenronia.bimo.data.entity;

/** An order of order/myOrder; paySubject 0, 1 or 2 names what was bought. */
public class ItemData {
    private String id;
    private String beginTime;
    private String endTime;
    private String payMoney;
    private int paySubject;
    private String imgUrl;
    /**
     * An int flag from the reply, not a boolean, so callers compare it against the server's
     * values.
     */
    private int isInvoice;
    /**
     * Marked transient, so it stays out of any serialised form. It starts false for every newly
     * built order and changes only through setSelected.
     */
    private transient boolean selected;

    public String getId() { return id; }

    public String getBeginTime() { return beginTime; }

    public String getEndTime() { return endTime; }

    public String getPayMoney() { return payMoney; }

    public int getPaySubject() { return paySubject; }

    public String getImgUrl() { return imgUrl; }

    public int getIsInvoice() { return isInvoice; }

    public boolean isSelected() { return selected; }

    public void setSelected(boolean selected) { this.selected = selected; }
}
