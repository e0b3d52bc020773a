package com.britevio.ppp.Temp;

/** The products a dealer is licensed for, from the dealer's IsActivePPP and IsActiveESM flags. */
public enum LicenceType {
    PPP, ESM, BOTH
}
