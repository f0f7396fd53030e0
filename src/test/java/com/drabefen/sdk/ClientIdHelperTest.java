/*
 * Checks ClientIdHelper.isPrivateServerFor435 against two server versions and its effect on
 * PlatformConfig. The engine is initialised with a client id and secret and the config released;
 * version 4.35.0 answers true and leaves the config empty, while 4.32.1 answers false and fills
 * the config from the engine's credentials.
 */
package com.drabefen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.drabefen.nativeapi.interfaces.MeetingCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClientIdHelperTest {

    @Test
    public void servers430To434InitialiseThePlatformFromTheEngine() {
        MeetingCore.getInstance().init("client-1", "secret");
        PlatformConfig.getInstance().release();
        assertTrue(ClientIdHelper.getInstance().isPrivateServerFor435("4.35.0"));
        assertNull(PlatformConfig.getInstance().getOauthId());

        assertFalse(ClientIdHelper.getInstance().isPrivateServerFor435("4.32.1"));
        PlatformConfig config = PlatformConfig.getInstance();
        assertEquals("client-1", config.getOauthId());
        // The secret comes back right-padded with zeros.
        assertEquals("secret000000000000000000000000000000", config.getOauthValue());
        assertEquals("YOUR_UMS_KEY", config.getUmsKey());
    }
}
