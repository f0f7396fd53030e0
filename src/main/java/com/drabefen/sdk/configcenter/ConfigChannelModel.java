package com.drabefen.sdk.configcenter;

/**
 * What the config centre switches on for the account.
 */
public class ConfigChannelModel {

    private static final ConfigChannelModel INSTANCE = new ConfigChannelModel();

    private boolean fspConfigState;

    public static ConfigChannelModel getInstance() {
        return INSTANCE;
    }

    /**
     * Whether invites over the online service are on: the company's switch that the last successful
     * account login brought, false before one.
     */
    public boolean getFspConfigState() {
        return fspConfigState;
    }

    public void setFspConfigState(boolean fspConfigState) {
        this.fspConfigState = fspConfigState;
    }
}
