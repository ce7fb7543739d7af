// Stand-in for the installer host program (not available): it holds only the members this project calls.
package com.zerog.ia.customcode.win32.registry;

import com.zerog.ia.api.pub.HostProxy;

/** The Windows registry; there is none here, so no key has a value and none exists. */
public class SimpleRegistryManagerPlus
{
    public SimpleRegistryManagerPlus(HostProxy proxy)
    {
    }

    public Object getRegistryKeyValue(String key, String valueName)
    {
        return null;
    }

    public Object exists(String key)
    {
        return Boolean.FALSE;
    }
}
