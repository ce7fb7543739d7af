/*
 * Management view of the watcher's poll interval in seconds, with OBJECT_NAME as its name string.
 */
package solberel.watcher;

import solberel.kernel.ServiceMBean;

public interface WatcherMBean
    extends ServiceMBean
{

    static final String OBJECT_NAME = "WatcherMBean";

    public long getPollFrequency();

    public void setPollFrequency(long seconds);

}
