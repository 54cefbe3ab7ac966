/*
 * Holds fixed build identifiers and feature checks, and each of the three check methods returns a
 * constant false.
 */
package com.galdador.feature.phone;

public class BuildValues {
	public static final String GIT_REVERSION        = "addb091";
	public static final String VERSION_NAME         = "2.5.1.3";
    public static final boolean useCHTThemePack() {
        return false;
    }
    public static final boolean isCHT()             { return false; }
	public static final boolean isGingerbread()		{ return false;	}
	public static final String TELECOM_OPETATOR	    = "";
}
