package unnamed;

import javax.swing.JProgressBar;

/** A progress bar of a reporting view. */
public class GaugeBar extends JProgressBar {
}
