package unnamed;

/**
 * Told when a ShelfCheckThread's loop has ended; called on that thread.
 */
public interface OnFinishListener
{
	void onFinish();
}
