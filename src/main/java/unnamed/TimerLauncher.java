package unnamed;

/** Opens the clock control of the main window. */
class TimerLauncher implements Runnable {
	@Override
	public void run() {
		MainWindow2 window = MainWindow2.getInstance();
		new TimerFrame(window.getClock(), window, window.getTitle()).setVisible(true);
	}
}
