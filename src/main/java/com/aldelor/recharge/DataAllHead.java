/*
 * Holds two default field arrays: beginIn with seven entries, and beginOut, which repeats
 * beginIn's first six and adds "0000" before the trailing empty string; getters hand out the
 * arrays themselves, so changing a returned array changes this instance.
 */
package com.aldelor.recharge;

public class DataAllHead {
    private String[] beginIn = { "0000", "8888888888888888", "00", "00", "02",
            "00000000000000000000000000000000", "" };
    private String[] beginOut = { "0000", "8888888888888888", "00", "00", "02",
            "00000000000000000000000000000000", "0000", "" };

    public String[] getBeginIn() {
        return beginIn;
    }

    public void setBeginIn(String[] beginIn) {
        this.beginIn = beginIn;
    }

    public String[] getBeginOut() {
        return beginOut;
    }

    public void setBeginOut(String[] beginOut) {
        this.beginOut = beginOut;
    }

}
