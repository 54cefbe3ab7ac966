/*
 * Keeps two parallel arrays that pair each package name with an entry name at the same index. Each
 * finder scans linearly and returns the first matching index, or -1 when there is none.
 */
package com.galdador.feature.phone.launcher.switcher.util;

public class AppWrapper {

    public String[] packageNames;
    public String[] packageEntries;
    
    /**
     * Empty arrays make every finder return -1 without touching any element.
     */
    public AppWrapper() {
        packageNames = new String[0];
        packageEntries = new String[0];
    }
    
    /**
     * Slots start null and must be filled before a finder runs, since each finder calls equals on
     * the stored value.
     */
    public AppWrapper(int len) {
        packageNames =  new String[len];
        packageEntries = new String[len];
    }
    
    public int findPackageNameIndex(String package_name) {
        int i = -1;
        int len = packageNames.length;
        for ( i = 0 ; i<len;i++ ) {
            if ( packageNames[i].equals( package_name )  ) {
                return i;
            }
        }
        return -1;
    }
    
    public int findEntryNameIndex(String entry_name) {
        int i = -1;
        int len = packageEntries.length;
        for ( i = 0 ; i<len;i++ ) {
            if ( packageEntries[i].equals( entry_name )  ) {
                return i;
            }
        }
        return -1;
    }
    
    /**
     * Returns the first index whose name and entry are both equal, or -1 when none is. A package
     * may have several entries.
     */
    public int findMatchAppIndex(String package_name, String entry_name) {
        int len = packageNames.length;
        for ( int i = 0 ; i<len;i++ ) {
            if ( packageNames[i].equals( package_name ) && packageEntries[i].equals(entry_name) ) {
                return i;
            }
        }
        return -1;
    }
}
