package com.easefun.polyvsdk;

/**
 * Stand-in for the Polyv SDK's bitrates: 1 流畅, 2 高清, 3 超清.
 */
public enum BitRateEnum {
    liuChang("流畅"), gaoQing("高清"), chaoQing("超清");

    private final String name;

    BitRateEnum(String name) {
        this.name = name;
    }

    public static String[] getBitRateNameArray(int dfNum) {
        String[] names = new String[Math.min(dfNum, values().length)];
        for (int i = 0; i < names.length; i++) {
            names[i] = values()[i].name;
        }
        return names;
    }
}
