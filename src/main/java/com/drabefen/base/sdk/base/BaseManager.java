package com.drabefen.base.sdk.base;

/**
 * Base of the managers that SdkManager hands out under the ManagerFlag keys.
 */
public class BaseManager {
}
