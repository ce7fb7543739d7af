package solberel.xml;

import solberel.util.ReflectionMessageException;

/**
 * This abstract class extends from ReflectionMessageException
 * and provides a method to return the root cause of the exception.
 */
public abstract class MetaDataException extends ReflectionMessageException
{
    private Throwable rootCause;

    public MetaDataException ()
    {
        super ();
    }

    /**
     * The cause is kept only here; the superclass is built without it, so only getRootCause
     * returns it.
     */
    public MetaDataException (Throwable t)
    {
        super ();
        this.rootCause = t;
    }

    public Throwable getRootCause()
    {
        return this.rootCause;
    }
}
