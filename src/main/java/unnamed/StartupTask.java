package unnamed;

/**
 * Opens the feature table window of {@link ExportFrame#main}: builds its columns and shows it.
 */
class StartupTask implements Runnable
{

    @Override
    public void run()
    {
        ExportFrame frame = new ExportFrame();
        frame.populateColumns();
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }

}
