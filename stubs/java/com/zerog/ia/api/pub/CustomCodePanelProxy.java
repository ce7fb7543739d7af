// Stand-in for the installer host program (not available): it holds only the members this project calls.
package com.zerog.ia.api.pub;

/** The proxy handed to custom code; it shares its run with every other proxy. */
public class CustomCodePanelProxy extends HostProxy
{
    public CustomCodePanelProxy(HostProxy run)
    {
        super(run);
    }
}
