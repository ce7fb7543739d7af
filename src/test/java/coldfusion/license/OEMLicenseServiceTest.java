/*
 * Registers OEMLicenseService in a fresh MBean server and calls its init operation, which must
 * register a second MBean named service=LicenseService. Unregistering OEMLicenseService must then
 * fail with a ServiceException carrying a message as its cause, and the MBean must remain
 * registered.
 */
package coldfusion.license;

import static org.junit.jupiter.api.Assertions.*;

import javax.management.MBeanRegistrationException;
import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;

import org.junit.jupiter.api.Test;

import solberel.kernel.ServiceException;

class OEMLicenseServiceTest
{
    @Test
    void registersTheKernelsLicenceServiceAndRefusesDeregistration() throws Exception
    {
        // newMBeanServer keeps no reference in the factory, so this server is not shared with
        // other tests.
        MBeanServer server = MBeanServerFactory.newMBeanServer();
        ObjectName name = new ObjectName(":service=OEMLicenseService");
        server.registerMBean(new OEMLicenseService(), name);
        server.invoke(name, "init", null, null);
        assertTrue(server.isRegistered(new ObjectName(":service=LicenseService")));

        MBeanRegistrationException e = assertThrows(MBeanRegistrationException.class, () -> server.unregisterMBean(name));
        assertTrue(e.getCause() instanceof ServiceException);
        assertNotNull(e.getCause().getMessage());
        assertTrue(server.isRegistered(name));
    }
}
