package coldfusion.install;

import java.net.Socket;

public class PortChecker {

    //  returns the port that can be bound to in the range
    //  startPort-endPort inclusive
    //  returns -1 when every port is in use, or on any error
    static public int ScanForPort(final int startPort, final int endPort) {
        boolean bPortBound = true;
        int nBindPort = startPort;
        Socket clientSocket = null;

        try {
            for (int x = startPort; x <= endPort; x++) {
                if (bPortBound) {
                    nBindPort = x;

                    try {
                        //  attempt to open client socket to bind to port
                        clientSocket = new java.net.Socket("127.0.0.1", nBindPort);
                        //  connection succeeded, the port is in use
                        bPortBound = true;
                    } catch (Exception e) {
                        //  connection failed, the port is free
                        bPortBound = false;
                        try {
                            boolean bClosedSocket = false;
                            if (!bPortBound) {
                                clientSocket.close();
                                bClosedSocket = true;
                            }

                            //  close any socket left open by an earlier
                            //  successful connection
                            if (bClosedSocket == false) {
                                clientSocket.close();
                            }
                        } catch (Exception e1) {
                            // A failed close, for example with no socket opened yet on the first
                            // port, still ends the scan at this port.
                            break;
                        }
                        break;
                    } finally {
                        // Runs on every pass and closes the socket just opened. Close errors,
                        // including a null socket, are swallowed.
                        try {
                            clientSocket.close();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        } catch (Exception e) {
            //  something went wrong internally.
            nBindPort = -1;
        }

        //  every port in the range accepted a connection: none is free
        if (bPortBound) {
            nBindPort = -1;
        }

        return nBindPort;
    }

    /**
     * True when something local accepts a connection on the port. Any failure, including a
     * refusal, gives false.
     */
    public static boolean IsPortActive(final int pIntPort) {
        boolean portActive = false;

        try {
            //  attempt to open client socket to bind to port in question
            java.net.Socket tempSocket = new java.net.Socket("127.0.0.1", pIntPort);
            portActive = true;
            tempSocket.close();
        } catch (Exception exception) {
        }
        return portActive;
    }
}
