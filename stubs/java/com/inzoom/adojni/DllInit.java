/*
 * Stand-in for the Windows ADO bridge library, a Windows-only DLL that is never loaded here.
 * It holds only the members this project calls.
 */
package com.inzoom.adojni;

public class DllInit
{
    public static boolean isLoaded()
    {
        return false;
    }

    /**
     * The bridge's DLL is not present, so nothing is loaded.
     */
    public static void runRoyaltyFree(long key)
    {
    }
}
