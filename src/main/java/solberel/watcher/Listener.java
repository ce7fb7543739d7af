package solberel.watcher;

import java.io.File;

/**
 * Called from Watcher.checkWatchedDirectories, once per file and event, in the order the listeners
 * were added.
 */
public interface Listener
{

	/**
	 * Notifies listener that a file has been added.
	 */
	public void fileAddedEvent(File file);


	/**
	 * Notifies listener that a file has changed.
	 */
	public void fileChangedEvent(File file);


	/**
	 * Notifies listener that a file has been removed.
	 */
	public void fileRemovedEvent(File file);

}
