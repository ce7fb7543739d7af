/*
 * Reprints the prompt over the current console line about every millisecond, so any text echoed
 * after the prompt is overwritten while input is read. Another thread starts it and calls
 * stopMasking to end the loop. The stop flag is volatile so that the running loop sees that call.
 */
package coldfusion.install;

import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.IASys;

class MaskingThread extends Thread
{
    private volatile boolean stop = false;
    private int index;
    private StringBuffer promptBuf;
    private ConsoleUtils cu;
    private String p;
    /*
    *@param prompt The prompt displayed to the user
    */
    public MaskingThread( String prompt, ConsoleUtils consoleUtils )
    {
        p = prompt;
        
        // Build up what we'll use later
        promptBuf = new StringBuffer();
        // Each " \r" writes a space over one character and returns to the line start before the
        // prompt is redrawn. Four copies go out per print.
        promptBuf.append(" \r");
        promptBuf.append( prompt );
        promptBuf.append(" \r");
        promptBuf.append( prompt );
        promptBuf.append(" \r");
        promptBuf.append( prompt );
        promptBuf.append(" \r");
        promptBuf.append( prompt );
        cu = consoleUtils;
    }
    
    /*
    *  Begin masking until asked to stop.
    */
    public void run() 
    {
            while(!stop)
            {
                try
                {
                    // An interrupt is only printed and does not end the loop.
                    sleep(1);
                }
                catch( InterruptedException ie )
                {
                    ie.printStackTrace();
                }
                // Checked again after the sleep, so no prompt is printed once stopMasking has been
                // called.
                if( !stop)
                    IASys.out.print( promptBuf.toString() );
                
                IASys.out.flush();
            }
    }

    /*
    *  Instruct the thread to stop masking
    */
    public void stopMasking()
    {
            this.stop = true;
    }
}
