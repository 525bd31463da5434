// Plain stand-in for the device's OAID service id supplier, written from its callers.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
