// Stand-in for the MSA OAID SDK (com.bun.miitmdid), a vendor AAR that no registry serves.
package com.bun.miitmdid.supplier;

/**
 * The device ids the SDK found.
 */
public interface IdSupplier {
    String getOAID();

    String getAAID();
}
