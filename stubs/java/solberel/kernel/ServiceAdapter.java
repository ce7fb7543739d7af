// Stand-in for the server kernel's base class of services. It holds only the
// members this project calls: the init/start/stop lifecycle, MBean
// registration keeping the MBeanServer, a logger and a scheduler.
package solberel.kernel;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.management.MBeanRegistration;
import javax.management.MBeanServer;
import javax.management.ObjectName;

public class ServiceAdapter implements MBeanRegistration
{
    private static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "kernel-scheduler");
        thread.setDaemon(true);
        return thread;
    });

    protected MBeanServer server;

    private final Map<Runnable, ScheduledFuture<?>> scheduled = new HashMap<>();

    private final Logger logger = new Logger(getClass().getName());

    public void init() throws Exception
    {
    }

    public void start() throws Exception
    {
    }

    public void stop() throws Exception
    {
    }

    public Logger getLogger()
    {
        return logger;
    }

    /** Runs the runnable once after the delay in milliseconds. */
    public void scheduleRunnable(Runnable runnable, long delay) throws ServiceException
    {
        synchronized (scheduled) {
            scheduled.put(runnable, scheduler.schedule(runnable, delay, TimeUnit.MILLISECONDS));
        }
    }

    public void unscheduleRunnable(Runnable runnable) throws ServiceException
    {
        ScheduledFuture<?> future;
        synchronized (scheduled) {
            future = scheduled.remove(runnable);
        }
        if (future == null) {
            throw new ServiceException("Not scheduled: " + runnable);
        }
        future.cancel(false);
    }

    public ObjectName preRegister(MBeanServer server, ObjectName name) throws Exception
    {
        this.server = server;
        return name;
    }

    public void postRegister(Boolean registrationDone)
    {
    }

    public void preDeregister() throws Exception
    {
    }

    public void postDeregister()
    {
    }

    /** Prints service messages: information to stdout, errors to stderr. */
    public static class Logger
    {
        private final String name;

        Logger(String name)
        {
            this.name = name;
        }

        public void logInfo(String message)
        {
            System.out.println("[" + name + "] " + message);
        }

        public void logInfo(String message, Throwable t)
        {
            logInfo(message + ": " + t);
        }

        public void logError(String message)
        {
            System.err.println("[" + name + "] ERROR " + message);
        }

        public void logError(String message, Throwable t)
        {
            logError(message + ": " + t);
        }
    }
}
