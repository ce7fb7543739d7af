package coldfusion.license;

import solberel.kernel.ServiceMBean;

/**
 * Management interface of OEMLicenseService.
 */
public interface OEMLicenseServiceMBean extends ServiceMBean
{
}
