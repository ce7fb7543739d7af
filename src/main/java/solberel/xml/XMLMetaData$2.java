package solberel.xml;

// IllegalAccessError that keeps the original exception as its root cause.

class XMLMetaData$2 extends IllegalAccessError
{
    private final IllegalAccessException cause;

    /**
     * The cause is held only here, not passed to the superclass.
     */
    XMLMetaData$2(IllegalAccessException cause, String message)
    {
        super(message);
        this.cause = cause;
    }

    public Throwable getRootCause() {
        return cause;
    }
}
