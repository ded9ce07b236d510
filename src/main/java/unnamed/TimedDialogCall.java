package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javafx.application.Platform;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Runs a task on the JavaFX application thread, blocking the current thread behind an
 * invisible modal Swing dialog until the result is available.
 *
 */
public class TimedDialogCall<T1> {

	/**
	 * The owner of this call.
	 */
	final DirectoryChooserWrapper owner;

	/**
	 * The task that is to be executed.
	 */
	private final Callable<T1> task;

	public TimedDialogCall( DirectoryChooserWrapper owner, Callable<T1> task )
	{
		super();
		this.owner = owner;
		this.task = task;
	}

	/**
	 * Awaits for a result to be available and returns it.
	 * @param timeout the amount of time to await for the task to start
	 * @param unit a unit representing the time units
	 * @return the result of the task
	 * @throws Exception if an error occurs while executing the task
	 * @throws InterruptedException if the execution is interrupted while awaiting for the result to be available
	 * @throws IllegalStateException if the execution timed out waiting for the task to start
	 */
	public T1 awaitResult( long timeout, TimeUnit unit ) throws Exception
	{
        final CountDownLatch latch = new CountDownLatch( 1 );
        final AtomicBoolean ab = new AtomicBoolean( false );

        final JDialog dialog = new JDialog();
        final int currentepoch = EpochCounter.get();
        dialog.setModal( true );
		dialog.setUndecorated( true );
		dialog.setOpacity( 0f );

		dialog.setDefaultCloseOperation( JDialog.DO_NOTHING_ON_CLOSE );

		final CountDownLatch latch2 = new CountDownLatch( 1 );

		// Run the task on the JavaFX thread; it is skipped if the call has already timed out.
		FutureTask<T1> futureTask = new FutureTask<T1>(()->{

			synchronized( latch )
			{
				if( ab.get() )
					return null;

				latch.countDown();
			}

			try {
				return task.call();
			} finally {
				latch2.await();

				// Hide the modal dialog

				SwingUtilities.invokeLater(()->{
					dialog.setVisible( false );
				});
			}
		});

		Platform.runLater( futureTask );
		if( !latch.await( timeout, unit ) )
		{
			// The task may still have started between the timeout and this check
			synchronized( latch )
			{
				if( !latch.await( 0, TimeUnit.MILLISECONDS ) )
				{
					ab.set( true );

					throw new IllegalStateException( messages[1] );
				}
			}
		}

		// Block on the modal dialog until the task hides it.

		SwingUtilities.invokeLater( latch2::countDown );

		dialog.setVisible( true );
		dialog.dispose();

		try {
			T1 result = futureTask.get();
			
			if (Settings6.getCurrent() == null){
				EpochCounter.set(currentepoch + 1);
			}
			
			return result;
		}
		catch( ExecutionException e1 )
		{
			final Throwable cause = e1.getCause();
			if( cause instanceof Exception )
				throw (Exception)cause;
			if( cause instanceof Error )
				throw (Error)cause;

			throw new AssertionError( messages[0], cause );
		}

	}

	private static final String messages[];

	// Decodes the messages; each segment after the first is preceded by its length
	static {
		String[] decoded = new String[2];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int segmentLength = 25;
		int offset = -1;
		while( packedLength > 0 )
		{
			offset++;
			char[] chars = packed.substring( offset, offset + segmentLength ).toCharArray();
			int pos = 0;
			do
			{
				int key;
				switch( pos % 7 )
				{
					case 0:
						key = 68;
						break;
					case 1:
						key = 57;
						break;
					case 2:
						key = 97;
						break;
					case 3:
						key = 35;
						break;
					case 4:
						key = 5;
						break;
					case 5:
						key = 37;
						break;
					default:
						key = 34;
						break;
				}
				chars[pos] = (char) ( chars[pos] ^ ( 82 ^ key ) );
				pos++;
			}
			while( pos < chars.length );
			decoded[count++] = new String( chars ).intern();
			offset += segmentLength;
			if( offset >= packedLength )
				break;
			segmentLength = packed.charAt( offset );
		}
		messages = decoded;
	}

}
