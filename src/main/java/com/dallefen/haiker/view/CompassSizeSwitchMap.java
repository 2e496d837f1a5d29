package com.dallefen.haiker.view;

public abstract class CompassSizeSwitchMap {
    public static final int[] $SwitchMap$com$edsa$haiker$view$CompassSize;

    static {
        int[] sizes = new int[CompassSize.values().length];
        try {
            sizes[CompassSize.SMALL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            sizes[CompassSize.MEDIUM.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            sizes[CompassSize.LARGE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$edsa$haiker$view$CompassSize = sizes;
    }
}
