/*
 * Stand-in for the device-id service (the MSA OAID SDK): the answer's listener.
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
