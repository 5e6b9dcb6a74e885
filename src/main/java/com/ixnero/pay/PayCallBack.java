/*
 * Payment result: a success flag plus a text message.
 */
package com.ixnero.pay;

public class PayCallBack {
    public boolean isSucc;
    public String info;

    public PayCallBack(boolean isSucc, String info) {
        this.isSucc = isSucc;
        this.info = info;
    }
}
