/*
 * replaceDomainAndPort swaps a URL's scheme, host and port for the given domain and port while
 * keeping the path and query. An empty port adds no ":port", and a bare path gets the domain and
 * port put in front.
 */
package com.drabefen.base.sdk.meeting.ui.contact;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GlobalDataTest {

    @Test
    public void replaceDomainAndPortSwapsTheHostAndKeepsThePath() {
        assertEquals("https://meet.local:8443/api/v1/online?x=1",
                GlobalData.replaceDomainAndPort("https://meet.local", "8443", "http://10.0.0.1:80/api/v1/online?x=1"));
        assertEquals("https://meet.local", GlobalData.replaceDomainAndPort("https://meet.local", "", "http://10.0.0.1:80"));
        assertEquals("https://meet.local:8443/api/login", GlobalData.replaceDomainAndPort("https://meet.local", "8443", "/api/login"));
    }
}
