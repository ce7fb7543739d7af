package solberel.xml;

// InstantiationError that keeps the original exception as its root cause.

class XMLMetaData$1 extends InstantiationError
{
    private final InstantiationException cause;

    /**
     * The cause is held only here, not passed to the superclass.
     */
    XMLMetaData$1(InstantiationException cause, String message)
    {
        super(message);
        this.cause = cause;
    }

    public Throwable getRootCause() {
        return cause;
    }
}
