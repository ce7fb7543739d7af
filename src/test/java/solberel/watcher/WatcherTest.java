/*
 * Drives Watcher through direct calls to checkWatchedDirectories, and once through its own polling
 * thread, recording each listener event as text so whole sequences can be compared. The tests fix
 * when a poll reports an addition, change or removal, and that registering a missing folder
 * creates it. They also check that deleting and recreating the folder does not end polling, that a
 * listener failure leads to a repeated report, and that a plain file yields no events.
 */
package solberel.watcher;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WatcherTest
{
    @TempDir
    File tmp;

    /**
     * This is synchronized because in the polling test the watcher's thread adds events while the
     * test thread reads the size.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());

    private Watcher watcher()
    {
        Watcher watcher = new Watcher(null);
        watcher.addListener(new Listener() {
            public void fileAddedEvent(File file) { events.add("added " + file.getName()); }
            public void fileChangedEvent(File file) { events.add("changed " + file.getName()); }
            public void fileRemovedEvent(File file) { events.add("removed " + file.getName()); }
        });
        return watcher;
    }

    @Test
    void reportsEventsAcrossPollsInACreatedFolder() throws Exception
    {
        File dir = new File(tmp, "not/yet");
        Watcher watcher = watcher();
        watcher.addWatchedDirectory(dir.getPath());
        assertTrue(dir.isDirectory());

        File a = new File(dir, "a.txt");
        Files.writeString(a.toPath(), "a");
        a.setLastModified(1000000000000L);
        // The first poll reports the file as added, and the second, with the time unchanged, must
        // report nothing.
        watcher.checkWatchedDirectories();
        watcher.checkWatchedDirectories();
        // One minute later than before, so the next poll reports a change.
        a.setLastModified(1000000060000L);
        watcher.checkWatchedDirectories();
        // an older time is no change
        a.setLastModified(1000000000000L);
        watcher.checkWatchedDirectories();
        a.delete();
        watcher.checkWatchedDirectories();
        assertEquals(List.of("added a.txt", "changed a.txt", "removed a.txt"), events);

        watcher.setPollFrequency(0);
        // A frequency of 0 is raised to 1.
        assertEquals(1, watcher.getPollFrequency());
    }

    @Test
    void aDeletedFolderEndsNoPoll() throws Exception
    {
        File dir = new File(tmp, "dir");
        Watcher watcher = watcher();
        watcher.addWatchedDirectory(dir.getPath());
        Files.writeString(new File(dir, "a.txt").toPath(), "a");
        watcher.checkWatchedDirectories();
        new File(dir, "a.txt").delete();
        dir.delete();
        watcher.checkWatchedDirectories();
        dir.mkdir();
        Files.writeString(new File(dir, "b.txt").toPath(), "b");
        watcher.checkWatchedDirectories();
        assertEquals(List.of("added a.txt", "removed a.txt", "added b.txt"), events);
    }

    @Test
    void aFailingPollIsScheduledAgain() throws Exception
    {
        Watcher watcher = watcher();
        watcher.addListener(new Listener() {
            // Throws when events holds exactly one entry, that is, on the first report of a.txt.
            // The expected result holds a second "added a.txt", so the failed poll must be run
            // again.
            public void fileAddedEvent(File file) { if (events.size() == 1) throw new IllegalStateException("busy"); }
            public void fileChangedEvent(File file) {}
            public void fileRemovedEvent(File file) {}
        });
        watcher.setPollFrequency(1);
        watcher.addWatchedDirectory(tmp.getPath());
        Files.writeString(new File(tmp, "a.txt").toPath(), "a");
        watcher.start();
        try {
            // Waits at most 50 × 100 ms, about 5 seconds, for the second report.
            for (int i = 0; i < 50 && events.size() < 2; i++) {
                Thread.sleep(100);
            }
        }
        finally {
            watcher.stop();
        }
        assertEquals(List.of("added a.txt", "added a.txt"), events);
    }

    @Test
    void aPlainFileIsNotWatched() throws Exception
    {
        File file = new File(tmp, "file");
        Files.writeString(file.toPath(), "x");
        Watcher watcher = watcher();
        // The path names a file, not a folder, so polls report nothing for it.
        watcher.addWatchedDirectory(file.getPath());
        watcher.checkWatchedDirectories();
        assertEquals(List.of(), events);
    }
}
