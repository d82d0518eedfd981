/*
 * Stand-in for the device-id service (the MSA OAID SDK): the ids it supplies.
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
