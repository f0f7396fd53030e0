package com.drabefen.base.sdk.meeting.ui.model;

/**
 * Settings the running app reads while it runs (kept in memory only).
 */
public class AppCache {

    private static final AppCache INSTANCE = new AppCache();

    private int beautyLevel;
    private boolean horFlip;

    public static AppCache getInstance() {
        return INSTANCE;
    }

    public int getBeautyLevel() {
        return beautyLevel;
    }

    public void setBeautyLevel(int beautyLevel) {
        this.beautyLevel = beautyLevel;
    }

    public boolean isHorFlip() {
        return horFlip;
    }

    public void setHorFlip(boolean horFlip) {
        this.horFlip = horFlip;
    }
}
