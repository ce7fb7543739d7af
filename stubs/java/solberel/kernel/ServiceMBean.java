// Stand-in for the server kernel's service management interface. It holds only
// the members this project calls.
package solberel.kernel;

public interface ServiceMBean
{
    public void init() throws Exception;

    public void start() throws Exception;

    public void stop() throws Exception;
}
