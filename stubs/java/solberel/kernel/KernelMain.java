// Stands in for the server kernel's start: it holds only what this project
// needs to run its kernel services. It registers OEMLicenseService and calls
// its init, prints the licence service that init registered and shows that
// deregistering OEMLicenseService is refused, then starts a Watcher on the
// folder named on the command line and prints each file event until stopped.
package solberel.kernel;

import java.io.File;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;

import coldfusion.license.OEMLicenseService;
import solberel.watcher.Listener;
import solberel.watcher.Watcher;

public class KernelMain
{
    public static void main(String[] args) throws Exception
    {
        if (args.length != 1) {
            System.err.println("usage: KernelMain <folder to watch>");
            System.exit(2);
        }
        MBeanServer server = MBeanServerFactory.newMBeanServer();

        ObjectName oemName = new ObjectName(":service=OEMLicenseService");
        server.registerMBean(new OEMLicenseService(), oemName);
        server.invoke(oemName, "init", null, null);
        ObjectName licenseName = new ObjectName(":service=LicenseService");
        System.out.println("Registered " + licenseName + ", licensed: " + server.getAttribute(licenseName, "Licensed"));
        try {
            server.unregisterMBean(oemName);
            System.out.println("OEMLicenseService deregistered");
        }
        catch (Exception e) {
            System.out.println("Deregistering OEMLicenseService refused: " + e.getCause().getMessage());
        }

        Watcher watcher = new Watcher(null);
        watcher.addListener(new Listener() {
            public void fileAddedEvent(File file) { System.out.println("added " + file); }
            public void fileChangedEvent(File file) { System.out.println("changed " + file); }
            public void fileRemovedEvent(File file) { System.out.println("removed " + file); }
        });
        watcher.setPollFrequency(1);
        watcher.addWatchedDirectory(args[0]);
        ObjectName watcherName = new ObjectName(":service=" + Watcher.OBJECT_NAME);
        server.registerMBean(watcher, watcherName);
        server.invoke(watcherName, "start", null, null);

        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                server.invoke(watcherName, "stop", null, null);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }));
        Thread.currentThread().join();
    }
}
