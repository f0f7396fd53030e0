package com.drabefen.sdk.configcenter;

/**
 * What the config centre switches on for the account.
 */
public class ConfigChannelModel {

    private static final ConfigChannelModel INSTANCE = new ConfigChannelModel();

    public static ConfigChannelModel getInstance() {
        return INSTANCE;
    }

    /**
     * Whether invites over the online service are on. No config centre answers the SDK, so they are.
     */
    public boolean getFspConfigState() {
        return true;
    }
}
