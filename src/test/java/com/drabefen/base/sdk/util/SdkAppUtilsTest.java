/*
 * Checks that SdkAppUtils.checkPermissions rejects a null context or an empty permission name by
 * throwing SdkErrorException carrying ManagerFlag.ERR_KEY_NULL.
 */
package com.drabefen.base.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.Manifest;

import com.drabefen.base.sdk.error.SdkErrorException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkAppUtilsTest {

    @Test
    public void checkPermissionsRefusesANullContextOrAnEmptyPermission() {
        assertEquals(ManagerFlag.ERR_KEY_NULL, assertThrows(SdkErrorException.class,
                () -> SdkAppUtils.checkPermissions(null, Manifest.permission.CAMERA)).getCode());
        // An empty permission string is refused with the same code as a null context, even with a
        // real application context.
        assertEquals(ManagerFlag.ERR_KEY_NULL, assertThrows(SdkErrorException.class,
                () -> SdkAppUtils.checkPermissions(RuntimeEnvironment.getApplication(), "")).getCode());
    }
}
