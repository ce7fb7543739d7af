/*
 * Creates a license service with a fixed key, initializes it and registers it as a JMX MBean, then
 * vetoes any later removal of this service.
 */
package coldfusion.license;

import javax.management.MBeanRegistration;
import javax.management.ObjectName;

import solberel.kernel.ServiceAdapter;
import solberel.kernel.ServiceException;
import solberel.license.LicenseService;
import solberel.util.RB;

public final class OEMLicenseService extends ServiceAdapter implements OEMLicenseServiceMBean, MBeanRegistration 
{
    private static String LICENSE_KEY = "XXXXXX-XXXXX-XXXXX-XXXXX";

	public void init() throws Exception {
		LicenseService licenseService = new LicenseService();
		// The key is set before init so that initialization works from it.
		licenseService.setLicenseKey(LICENSE_KEY);
		licenseService.init();
		server.registerMBean(licenseService, new ObjectName(":service=LicenseService"));
	}

	/**
	 * Throwing from preDeregister makes the MBean server refuse to unregister this service.
	 */
	public void preDeregister() throws Exception {
		throw new ServiceException(RB.getString(this,"LicenseService.CannotDeregister"));
	}

}
