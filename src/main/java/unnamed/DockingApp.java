package unnamed;

import bibliothek.extension.gui.dock.theme.FlatTheme;
import bibliothek.gui.DockFrontend;
import bibliothek.gui.dock.ScreenDockStation;
import bibliothek.gui.dock.SplitDockStation;
import bibliothek.gui.dock.station.split.SplitDockGrid;
import bibliothek.gui.dock.util.PropertyKey;
import bibliothek.util.Path;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.io.File;
import java.nio.file.Paths;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class DockingApp {
    public DockingApp() {
        try {
            String token = ImageView.flowToken();
            this.createNew = true;
            this.dockLocked = true;
            this.workspace = null;
            String jarPath = this.getClass().getProtectionDomain().getCodeSource().getLocation().getPath();
            String absolutePath = (new File(jarPath)).getAbsolutePath();
            String decodedPath = absolutePath.replace(STRINGS[23], " ");
            String jarDir = decodedPath.substring(0, decodedPath.lastIndexOf(File.separator));
            java.nio.file.Path dirPath = Paths.get(jarDir);
            java.nio.file.Path resolvedPath = dirPath.resolve(STRINGS[10]);
            AppLog.configure(resolvedPath);

            try {
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            } catch (Exception e) {
                AppLog.logger.debug(AppLog.stackTrace(e));
            }

            String path = null;
            String dir = DataDirectory.path.toAbsolutePath().toString();
            JFileChooser fc = new JFileChooser(dir);
            fc.setDialogTitle(STRINGS[3]);
            int result = fc.showOpenDialog(null);
            if (result == 0) {
                path = fc.getSelectedFile().getAbsolutePath();
            }

            try {
                if (path == null) {
                    return;
                }
            } catch (Exception e) {
                throw wrapException(e);
            }

            File file = new File(path);

            if (file.exists()) {
                result = JOptionPane.showConfirmDialog(null, STRINGS[11],
                        STRINGS[5], 0);
                if (result == 0) {
                    try {
                        this.createNew = false;
                    } catch (Exception e) {
                        throw wrapException(e);
                    }
                }

                PairedPageList pages = new PairedPageList();
                pages.open(path, true, this.createNew);
                SwingUtilities.invokeLater(new WorkspaceLoader(this, pages));

                if (token != null) {
                    return;
                }
            }
            JOptionPane.showMessageDialog(null, STRINGS[13] + path + STRINGS[21], STRINGS[22], JOptionPane.ERROR_MESSAGE);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    void buildLayout(PairedPageList pages) {
        this.frame = new JFrame(STRINGS[0]);

        this.frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int initialWidth = (int) Math.round((double) screenSize.width * 0.8D);
        int initialHeight = (int) Math.round((double) screenSize.height * 0.9D);
        int initialX = (screenSize.width - initialWidth) / 2;
        int initialY = (screenSize.height - initialHeight) / 2;
        this.frame.setBounds(initialX, initialY, 822, 513);
        this.frame.setLocation(initialX, initialY);
        DockFrontend frontend = new DockFrontend(this.frame);
        frontend.getController().setTheme(new FlatTheme());
        frontend.setShowHideAction(true);
        ScreenDockStation screenStation = new ScreenDockStation(frontend.getOwner());
        frontend.getController().getProperties().set(PropertyKey.DOCK_STATION_TITLE, STRINGS[16]);
        Path navigatorPath = new Path(STRINGS[9]);
        NavigatorDockable navigator = new NavigatorDockable(navigatorPath, null, pages);
        navigator.setTable(pages.table);
        frontend.addDockable(STRINGS[4], navigator);
        frontend.setHideable(navigator, false);
        this.treeGuard = new TreeActionGuard(navigator, pages);
        frontend.getController().addActionGuard(this.treeGuard);
        Path leftPath = new Path(STRINGS[17]);
        ContentDockable leftDockable = new ContentDockable(leftPath, null);
        frontend.addDockable(STRINGS[15], leftDockable);
        frontend.setHideable(leftDockable, false);
        this.dockGuard = new DockActionGuard(leftDockable, pages, this.dockLocked);
        frontend.getController().addActionGuard(this.dockGuard);
        pages.model.register(leftDockable);
        Path rightPath = new Path(STRINGS[1]);
        ContentDockable rightDockable = new ContentDockable(rightPath, null);
        frontend.addDockable(STRINGS[14], rightDockable);
        frontend.setHideable(rightDockable, false);
        pages.model.register(rightDockable);
        ImageView leftView = new ImageView(null, STRINGS[7], STRINGS[19]);
        leftView.setWorkspace(pages);
        leftView.setPreferredSize(new Dimension(800, 400));
        leftDockable.setContent(leftView);
        ImageView rightView = new ImageView(null, STRINGS[18], STRINGS[12]);
        rightView.setWorkspace(pages);
        rightView.setPreferredSize(new Dimension(800, 400));
        rightDockable.setContent(rightView);
        GraphicsDevice device = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
        int displayWidth = device.getDisplayMode().getWidth();
        int displayHeight = device.getDisplayMode().getHeight();
        int frameWidth = (int) ((double) displayWidth * 0.8D);
        int frameHeight = (int) ((double) displayHeight * 0.8D);
        int frameX = (displayWidth - frameWidth) / 2;
        int frameY = (displayHeight - frameHeight) / 4;
        this.frame.setBounds(frameX, frameY, frameWidth, frameHeight);
        SplitDockGrid navigatorGrid = new SplitDockGrid();
        SplitDockGrid contentGrid = new SplitDockGrid();
        navigatorGrid.addDockable(0, 0, 1, 3, navigator);
        contentGrid.addDockable(0, 0, 1, 1, leftDockable);
        contentGrid.addDockable(0, 1, 1, 1, rightDockable);
        SplitDockStation contentStation = new SplitDockStation();
        frontend.addRoot(STRINGS[8], contentStation);
        contentStation.dropTree(contentGrid.toTree());
        SplitDockStation navigatorStation = new SplitDockStation();
        navigatorStation.setSideSnapSize(50.0F);
        navigatorStation.dropTree(navigatorGrid.toTree());
        frontend.addRoot(STRINGS[20], navigatorStation);
        frontend.addRoot(STRINGS[6], screenStation);
        screenStation.setShowing(true);
        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, navigatorStation, contentStation);
        splitPane.setOneTouchExpandable(true);
        splitPane.setContinuousLayout(true);
        splitPane.setResizeWeight(0.0D);
        splitPane.setDividerLocation(350);
        this.frame.getContentPane().add(splitPane, STRINGS[2]);
        this.frame.setFocusable(true);
        this.frame.setFocusTraversalKeysEnabled(true);
        pages.leftCache = leftView;
        pages.rightCache = rightView;
        pages.leftView = leftDockable;
        pages.rightView = rightDockable;
        pages.showEntry(pages.entries.get(0), false);
        SwingUtilities.invokeLater(new LayoutInitializer(this));
        this.workspace = pages;
        new KeyBinder(this);
    }

    public static void main(String[] args) {
        EventQueue.invokeLater(new AppLauncher());
    }

    JFrame frame;
    public DockActionGuard dockGuard;
    public TreeActionGuard treeGuard;
    private boolean createNew;
    private boolean dockLocked;
    public PairedPageList workspace;
    private static final String[] STRINGS;
    static {
        // decodes the two packed string tables
        String[] decoded = new String[24];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunk = '\u0011';
        int mask = 66;
        boolean secondTable = false;
        int pos = -1;
        java.util.Arrays.fill(decoded, "");
        while (packedLength > 0) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunk).toCharArray();
            int k = 0;
            do {
                int key;
                switch (k % 7) {
                    case 0:
                        key = 110;
                        break;
                    case 1:
                        key = 12;
                        break;
                    case 2:
                        key = 104;
                        break;
                    case 3:
                        key = 112;
                        break;
                    case 4:
                        key = 90;
                        break;
                    case 5:
                        key = 19;
                        break;
                    default:
                        key = 23;
                        break;
                }
                chars[k] = (char) (chars[k] ^ (mask ^ key));
                k++;
            } while (k < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunk) < packedLength) {
                chunk = packed.charAt(pos);
                continue;
            }
            if (secondTable) {
                break;
            }
            secondTable = true;
            packed = "";
            packedLength = "".length();
            chunk = '\u0006';
            mask = 57;
            pos = -1;
        }
        STRINGS = decoded;
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static Exception wrapException(Exception e) {
        return e;
    }

}
