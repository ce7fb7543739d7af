/*
 * Binds a port the OS picks, then checks that PortChecker reports it active and that a scan from
 * that port to itself returns -1.
 */
package coldfusion.install;

import static org.junit.jupiter.api.Assertions.*;

import java.net.ServerSocket;
import org.junit.jupiter.api.Test;

class PortCheckerTest
{
    @Test
    void scanFindsNoFreePortWhenAllAreInUse() throws Exception
    {
        try (ServerSocket used = new ServerSocket(0)) {
            int port = used.getLocalPort();
            assertTrue(PortChecker.IsPortActive(port));
            assertEquals(-1, PortChecker.ScanForPort(port, port));
        }
    }
}
