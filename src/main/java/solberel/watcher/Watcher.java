/*
 * Polls a list of directories and reports added, changed and removed files to registered
 * listeners. start schedules run with no delay; each run calls checkWatchedDirectories and then
 * reschedules itself pollFrequency seconds later. directoryMap keeps, for each watched directory,
 * a map from each seen file to its last-modified time, which each poll compares with the disk and
 * then updates. Listeners are called in the order they were added, on the thread that runs the
 * poll.
 */
package solberel.watcher;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import solberel.kernel.ServiceAdapter;
import solberel.kernel.ServiceException;
import solberel.util.RB;

/**
 * Watches one or more directories for the addition, modification and
 * removal of files.
 */

//----------------------------- Watcher --------------------------------------

public class Watcher
    extends ServiceAdapter
    implements Runnable, WatcherMBean
{
    /**
     * Seconds between polls; setPollFrequency keeps any value it sets at one or more.
     */
    private long pollFrequency = 10;

    private List listeners = new ArrayList();

    private List directories = new ArrayList();

    /**
     * Keyed by a canonical watched directory; each value maps File to a Long last-modified time
     * and is filled in by checkWatchedDirectories.
     */
    private Map directoryMap = new HashMap();

    /**
     * Passed to listFiles on each poll, so files it rejects are never reported; a null filter lets
     * every file through.
     */
    private FilenameFilter filenameFilter;

    public Watcher(FilenameFilter filenameFilter)
    {
        this.filenameFilter = filenameFilter;
    }

    public void addListener(Listener listener)
    {
        listeners.add(listener);
    }

    public void addWatchedDirectory(String watchedDirectory)
    {
        try {
            File file = new File(watchedDirectory);

            if (!file.exists()) {
                // Create the watched directory if it does not exist yet.
                file.mkdirs();
            }

            // Checked again after mkdirs, so a failed creation or a path that names a plain file
            // ends in the WatchFailed log instead.
            if (file.exists() && file.isDirectory()) {
                String message = null;
                directories.add(file.getCanonicalFile());
                message = RB.getString(this, "Watcher.Watching", watchedDirectory);
                getLogger().logInfo(message);
            }
            else {
                String message = RB.getString(this, "Watcher.WatchFailed", watchedDirectory);
                getLogger().logError(message);
            }
        }
        catch (IOException ioException) {
            // getCanonicalFile can throw here; the failure is logged, not rethrown, and the
            // directory is not watched.
            String message = RB.getString(this, "Watcher.WatchFailed", watchedDirectory);
            getLogger().logError(message, ioException);
        }
    }

//------------------------------------------------------------------------
// WatcherMBean methods
//------------------------------------------------------------------------

    public long getPollFrequency()
    {
        return pollFrequency;
    }

    public void setPollFrequency(long seconds)
    {
        // Zero or below is raised to one, so a setting of -5 polls every second.
        if (seconds <= 0) {
            seconds = 1;
        }
        pollFrequency = seconds;
    }

//------------------------------------------------------------------------
// Directory polling
//------------------------------------------------------------------------

    public void checkWatchedDirectories()
    {
        for (Iterator directoryIterator = directories.iterator(); directoryIterator.hasNext();) {
            File directory = (File) directoryIterator.next();

            // No map yet means this is the directory's first poll: an empty one is created, so
            // every file it lists is reported as added.
            Map contents = (Map) directoryMap.get(directory);
            if (contents != null) {
                for (Iterator contentsIterator = contents.keySet().iterator();
                     contentsIterator.hasNext();) {
                    File file = (File) contentsIterator.next();
                    // Removed files are found before the new listing; Iterator.remove drops them
                    // without a ConcurrentModificationException.
                    if (!file.exists()) {
                        fireFileRemovedEvent(file);
                        contentsIterator.remove();
                    }
                }
            }
            else {
                contents = new HashMap();
                directoryMap.put(directory, contents);
            }

            File files[] = directory.listFiles(filenameFilter);
            // A directory that is gone or cannot be read has nothing to list.
            if (files == null) {
                continue;
            }
            // Only the directory's direct entries are checked; subdirectories show up as entries
            // themselves and are not searched.
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                if (directory.equals(file)) {
                    continue;
                }

                if (!contents.containsKey(file)) {
                    fireFileAddedEvent(file);
                }
                else {
                    Long oldLastModified = (Long) contents.get(file);
                    // Only a newer timestamp counts as a change, e.g. stored 1000 and now 2000; an
                    // equal or older one fires nothing.
                    if (oldLastModified.longValue() < file.lastModified()) {
                        fireFileChangedEvent(file);
                    }
                }

                // Stored after the event, so if a listener throws, the new time is not recorded
                // and the file is reported again on the next poll.
                contents.put(file, new Long(file.lastModified()));
            }
        }
    }

    private void fireFileAddedEvent(File file)
    {
        // An exception from a listener skips the remaining listeners and ends this poll; run then
        // logs it.
        for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
            Listener listener = (Listener) iterator.next();
            listener.fileAddedEvent(file);
        }
    }

    private void fireFileChangedEvent(File file)
    {
        for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
            Listener listener = (Listener) iterator.next();
            listener.fileChangedEvent(file);
        }
    }

    private void fireFileRemovedEvent(File file)
    {
        for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
            Listener listener = (Listener) iterator.next();
            listener.fileRemovedEvent(file);
        }
    }

//------------------------------------------------------------------------
// Service implementation
//------------------------------------------------------------------------

    /**
     * Periodically polls all directories to see if changes have been made.
     *
     * @see Runnable#run
     */

    public void run()
    {
        // Each run schedules the next one, also after a failed poll, which is logged. If
        // scheduling fails, polling stops after logging.
        try {
            checkWatchedDirectories();
        }
        catch (Exception exception) {
            String message = RB.getString(this, "Watcher.PollFailed");
            getLogger().logError(message, exception);
        }
        try {
            // pollFrequency is in seconds and the delay here in milliseconds, so the default 10
            // becomes 10000.
            scheduleRunnable(this, pollFrequency * 1000);
        }
        catch (Exception exception) {
            String message = RB.getString(this, "Watcher.ScheduleFailed");
            getLogger().logError(message, exception);
        }
    }

    /**
     * Schedules the "run" method of this Runnable object to be run.
     */

    public void start()
        throws Exception
    {
        try {
            // A delay of 0 asks for the first poll without waiting; a scheduling error is logged
            // rather than thrown to the caller.
            scheduleRunnable(this, 0);
        }
        catch (Exception exception) {
            String message = RB.getString(this, "Watcher.ScheduleFailed");
            getLogger().logError(message, exception);
        }
    }

    /**
     * Unschedules the "run" method of this Runnable object.
     */

    public void stop()
        throws Exception
    {
        try {
            unscheduleRunnable(this);
        }
        catch (ServiceException serviceException) {
            // A ServiceException while unscheduling is ignored.
        }
        catch (Exception exception) {
            // Any other failure is logged; stop does not pass it on.
            String message = RB.getString(this, "Watcher.UnscheduleFailed");
            getLogger().logError(message, exception);
        }
    }

}
