/*
 * Asks the owning frame for a directory, builds a FileEntry2 for each listed file, scans each one
 * and keeps only those flagged as needing processing. After a yes/no confirmation, each remaining
 * entry is processed as a task on TempDirFrame's shared executor. This thread polls the futures
 * every half second, updating the owner's status label, progress bar and log until all tasks are
 * done. Texts come from a strings table filled once when the class loads.
 */
package unnamed;

import java.io.File;
import java.util.List;
import java.util.concurrent.Future;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

@SuppressWarnings("NonThreadSafeLazyInitialization")
class ProcessingTask implements Runnable {

	final TempDirFrame owner;
	private final JFrame frame;

	ProcessingTask(TempDirFrame owner, JFrame frame) {
		this.owner = owner;
		this.frame = frame;
	}

	@Override
	public void run() {
		owner.progressBar.setValue(0);
		owner.statusLabel.setText(strings[2]);
		File dir = owner.chooseDirectory();
		if (dir != null && dir.isDirectory()) {
			owner.progressBar.setValue(1);
			owner.statusLabel.setText(strings[7]);
			List<FileEntry2> entries =
				Strings2.map(FileFilters.listFiles(dir), FileEntry2::new, true);
			owner.progressBar.setValue(5);
			owner.statusLabel.setText(strings[10]);
			entries.forEach(entry -> entry.scan());
			owner.progressBar.setValue(1);
			owner.statusLabel.setText(strings[5]);
			// Entries whose scan left needsProcessing false are dropped before counting and
			// confirming.
			entries.removeIf(entry -> !entry.needsProcessing);
			if (!Strings2.isEmpty(entries)) {
				if (JOptionPane.showConfirmDialog(frame,
					String.format(strings[9], entries.size()),
					strings[0],
					JOptionPane.YES_NO_OPTION
				) == JOptionPane.YES_OPTION) {
					owner.statusLabel.setText(strings[3] + entries.size() + "");
					List<Future<?>> futures = Strings2.map(entries, entry -> TempDirFrame.executor.submit(() -> {
						entry.process();
					}), true);
					int size = entries.size();
					do {
						// Removing finished futures on each pass makes size minus futures.size()
						// the completed count; the loop ends when the list is empty.
						futures.removeIf(f -> f.isDone());
						int sizeNow = size - futures.size();
						Log.logger.info(String.format(strings[6], sizeNow, size));
						// With 4 entries and 1 finished, p = 0.1 + 0.9 * 1 / 4 = 0.325, shown as
						// 325, so the bar moves from 100 to 1000 during processing.
						float p = 0.1f + 0.9f * sizeNow / size;
						owner.statusLabel.setText(String.format(strings[1], sizeNow, size));
						owner.progressBar.setValue((int) (1000 * p));
						owner.progressBar.repaint();
						try {
							// An interrupt is only logged; polling goes on until every task
							// finishes.
							Thread.sleep(500L);
						} catch (InterruptedException e) {
							Log.logger.debug(Log.stackTrace(e));
						}
					} while (!Strings2.isEmpty(futures));
				}

				JOptionPane.showMessageDialog(frame, strings[4]);
				owner.progressBar.setValue(10);
			} else {
				JOptionPane.showMessageDialog(frame, strings[8]);
				owner.progressBar.setValue(0);
			}
		}
	}

	private static final String[] strings;

	// two packed literals, each a run of scrambled chunks separated by their lengths
	static {
		String[] decoded = new String[11];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		// Same layout as the other packed literals: this is the first chunk's length, and each
		// later chunk is preceded by a char holding its own length.
		int chunkLength = 10;
		int pos = -1;
		while (packedLength > 0) {
			pos++;
			decoded[count++] = unscramble(packed.substring(pos, pos + chunkLength), 100);
			if ((pos += chunkLength) >= packedLength)
				break;
			chunkLength = packed.charAt(pos);
		}
		packed = "";
		packedLength = packed.length();
		chunkLength = 104;
		pos = -1;
		while (packedLength > 0) {
			pos++;
			decoded[count++] = unscramble(packed.substring(pos, pos + chunkLength), 84);
			if ((pos += chunkLength) >= packedLength)
				break;
			chunkLength = packed.charAt(pos);
		}
		strings = decoded;
	}

	/**
	 * Char i is XORed with key XOR mask[i % 7], so applying it twice restores the input.
	 */
	private static String unscramble(String chunk, int key) {
		int[] mask = {102, 78, 125, 63, 120, 5, 99};
		char[] chars = chunk.toCharArray();
		int i = 0;
		do {
			chars[i] = (char) (chars[i] ^ (key ^ mask[i % 7]));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
}
