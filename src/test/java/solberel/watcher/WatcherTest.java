package solberel.watcher;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WatcherTest
{
    @TempDir
    File tmp;

    private final List<String> events = new ArrayList<>();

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
        watcher.checkWatchedDirectories();
        watcher.checkWatchedDirectories();
        a.setLastModified(1000000060000L);
        watcher.checkWatchedDirectories();
        // an older time is no change
        a.setLastModified(1000000000000L);
        watcher.checkWatchedDirectories();
        a.delete();
        watcher.checkWatchedDirectories();
        assertEquals(List.of("added a.txt", "changed a.txt", "removed a.txt"), events);

        watcher.setPollFrequency(0);
        assertEquals(1, watcher.getPollFrequency());
    }

    @Test
    void aPlainFileIsNotWatched() throws Exception
    {
        File file = new File(tmp, "file");
        Files.writeString(file.toPath(), "x");
        Watcher watcher = watcher();
        watcher.addWatchedDirectory(file.getPath());
        watcher.checkWatchedDirectories();
        assertEquals(List.of(), events);
    }
}
