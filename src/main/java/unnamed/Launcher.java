package unnamed;

import bibliothek.extension.gui.dock.theme.FlatTheme;
import bibliothek.gui.DockFrontend;
import bibliothek.gui.Dockable;
import bibliothek.gui.dock.ScreenDockStation;
import bibliothek.gui.dock.SplitDockStation;
import bibliothek.gui.dock.station.split.SplitDockGrid;
import bibliothek.gui.dock.util.PropertyKey;

import java.awt.Dimension;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/** Static class defining the main entry point of the application. */
public class Launcher {
    private static final String[] strings;

    // Decodes the encoded string table; the second block ends with the output file name
    static {
        String[] decoded = new String[25];
        int count = 0;
        String blob = "";
        int blobLength = blob.length();
        int chunkLength = '\u009c';
        int position = -1;
        int key = 106;
        boolean lastBlob = false;
        java.util.Arrays.fill(decoded, "");
        while (blobLength > 0) {
            position++;
            char[] chars = blob.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            boolean checkBounds = chars.length > 1;
            while (!checkBounds || index < chars.length) {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 82;
                        break;
                    case 1:
                        mask = 72;
                        break;
                    case 2:
                        mask = 62;
                        break;
                    case 3:
                        mask = 53;
                        break;
                    case 4:
                        mask = 84;
                        break;
                    case 5:
                        mask = 51;
                        break;
                    default:
                        mask = 123;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
                checkBounds = true;
            }
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < blobLength) {
                chunkLength = blob.charAt(position);
                continue;
            }
            if (lastBlob) {
                break;
            }
            blob = "";
            blobLength = blob.length();
            chunkLength = '\u0002';
            position = -1;
            key = 9;
            lastBlob = true;
        }
        strings = decoded;
        outputFileName = strings[16];
    }
	
    /** Lets the user open a page file, or create one from a directory, and then builds the GUI for it. */
    public static void main(String[] args) {    	
    	Settings6[] ext = PageEditor.getCache();					
    	try {
    		// Set overall GUI appearance to match the native one
    		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());  
		} catch (Exception e) {
			Log.logger.debug(Log.stackTrace(e));
		}
    	ResourceLocator.setBasePath(strings[18]);	
    		
    	String secondary = DataDirectories.root.toAbsolutePath().toString();
    	String getter = "";
    		
    	if (getter == null || getter.equals("")) {
    		JFileChooser chooser = new JFileChooser(secondary);
    		chooser.setDialogTitle(strings[9]);
	    	 
			int status = chooser.showOpenDialog(null);
			
			if (status == JFileChooser.APPROVE_OPTION) {
				getter = chooser.getSelectedFile().getAbsolutePath();
			}
    	}
    	
    	if (getter == null || getter.equals("")) {	    			    	
	    	getter = chooseAndExport(secondary);	    	
    	}
    	
    	if (getter == null || getter.equals("")) {
	    	return;						// User manually quit -- avoid error message!
    	}
    	File file = new File(getter);
		if (file.exists()) {									
			PageEditor pe = new PageEditor();
			pe.open(getter, true);
			SwingUtilities.invokeLater(new BuildLayoutTask(pe));
			if (ext == null) {
				return;
			}
		}
		// The chosen file could not be found
		JOptionPane.showMessageDialog(null, strings[7] + getter + strings[14], strings[2], JOptionPane.ERROR_MESSAGE);   
    }
    
    private static String outputFileName;
    /** Optionally locate a root directory and write a file listing the entries collected from its subdirectories. */
    private static String chooseAndExport(String secondary) {
    	String export = "";	
		try {
			// Select target directory (or parent dir) for generating paging file
			Settings6[] ext = PageEditor.getCache();										
			JFileChooser chooser = new JFileChooser(secondary);
			chooser.setDialogTitle(strings[3]);
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			chooser.setAcceptAllFileFilterUsed(false);
			chooser.setDialogType(JFileChooser.OPEN_DIALOG);
			File base = null;
			boolean finished = false;
			while (!finished && base == null) {							// Valid path has been selected by user
				int status = chooser.showOpenDialog(null);
				
				if (status == JFileChooser.APPROVE_OPTION) {
					base = chooser.getSelectedFile();
				} else {
					// The user canceled the dialog box
					finished = true;
				}
			}
			
	    	if (base != null) {	
				Path startingDir = Paths.get(base.getAbsolutePath());
				String prefix = strings[11];
				
				FileTreeCollector pf = new FileTreeCollector(prefix);
				try {
					Files.walkFileTree(startingDir, pf);
				} catch (IOException e) {
					Log.logger.debug(Log.stackTrace(e));
				}
				
				pf.finish();
				
				if (pf.entries != null) {					
					int response = 0;
					export = base + File.separator + outputFileName;		
					File potential = new File(export);
					if (potential.exists()) {
						response = JOptionPane.showConfirmDialog (null, 
								strings[0], strings[24], JOptionPane.OK_CANCEL_OPTION);
						File backedup;
						if (response == JOptionPane.YES_OPTION) {
							// Keep the existing file as a backup
							backedup = new File(export + strings[22]);
							potential.renameTo(backedup);						
						}
					}
					if (response == JOptionPane.YES_OPTION){
						FileWriter output = new FileWriter(export);
						PrintWriter manager = new PrintWriter(output);
						String specialPrefix = strings[23];
						for (String entry : pf.entries) {	
							manager.println(strings[13] + specialPrefix + entry);
						}						
						manager.close();
					}
			    }
		    }					
		} catch (IOException e) {
			Log.logger.debug(Log.stackTrace(e));
		}
		return export;
    }
    
    
    /** Call appropriate methods and set variables as required in order to build the GUI. */
    static void buildLayout(PageEditor pe) { 
        
        
        MainWindow3 window = new MainWindow3(pe, strings[19]);
        
        java.awt.Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int width = (int)Math.round(screenSize.width*0.8);
        int height = (int)Math.round(screenSize.height*0.9);
        
        window.setBounds((screenSize.width - width)/2, (screenSize.height - height)/2, width, height);
        window.setLocation((screenSize.width - width)/2, (screenSize.height - height)/2);     

	    // Generate a object to maintain tabs and their contents automatically
        DockFrontend frontend = new DockFrontend( window );

        frontend.getController().setTheme( new FlatTheme());
        
        // Allow the use of the ShowHideAction Dockables
        frontend.setShowHideAction(true);

	    // A station that can be on top of every other station and shows itself if there are elements in it
	    ScreenDockStation screen = new ScreenDockStation( frontend.getOwner() );

    	frontend.getController().getProperties().set(PropertyKey.DOCK_STATION_TITLE, strings[10]);

        // All of the usable Dockables
    	PageListDockable pageListRoot = new PageListDockable( new bibliothek.util.Path(strings[1]), null, pe );    	
    	pageListRoot.setPageTable(pe.pageTable);
    	frontend.addDockable(strings[6], pageListRoot);	    	
    	frontend.setHideable(pageListRoot, false);
    	
        ContentDockable mainFrame = new ContentDockable( new bibliothek.util.Path(strings[12]), null);
        
        frontend.addDockable(strings[20], mainFrame );
		frontend.setHideable(mainFrame, false );
		
		frontend.getController().addActionGuard(new PageActionGuard(mainFrame, pe));	

		pe.pageController.setContentDockable(mainFrame);
 
		// Populate content window with image
        ImageCache imagePanel = new ImageCache(null, strings[17], strings[15]);
        
		imagePanel.setEditor(pe);
		
		imagePanel.setPreferredSize(new Dimension(800, 400));
		
		mainFrame.setContent(imagePanel);
        
		// Size the window relative to the default screen
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice gd = ge.getDefaultScreenDevice();
		int displayWidth = gd.getDisplayMode().getWidth();
		int displayHeight = gd.getDisplayMode().getHeight();
		
		int frameWidth = (int) (displayWidth*0.8);
		int frameHeight = (int) (displayHeight*0.8);
    
		window.setBounds((displayWidth-frameWidth)/2, (displayHeight-frameHeight)/4, frameWidth, frameHeight);   		

        // Create a layout of Dockables and Stations, before applying it to the frontend
        SplitDockGrid pageListPositions = new SplitDockGrid();
        SplitDockGrid canvasPositions = new SplitDockGrid();
         
        pageListPositions.addDockable(0, 0, 1, 3, new Dockable[]{ pageListRoot } );
        canvasPositions.addDockable(0, 0, 1, 1, new Dockable[]{ mainFrame } );
        
        SplitDockStation canvasStation = new SplitDockStation();
        frontend.addRoot(strings[8], canvasStation);
        canvasStation.dropTree(canvasPositions.toTree());

        SplitDockStation pageListStation = new SplitDockStation();

        pageListStation.setSideSnapSize(50);

        pageListStation.dropTree(pageListPositions.toTree());

        frontend.addRoot(strings[21], pageListStation);

        frontend.addRoot(strings[4], screen);
        screen.setShowing(true);
        
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
				pageListStation, canvasStation);
		splitPane.setOneTouchExpandable(true);
		splitPane.setContinuousLayout(true);
		splitPane.setResizeWeight(0);
		splitPane.setDividerLocation(350);
		
		window.getContentPane().add(splitPane, strings[5]);
		// For window focus
        window.setFocusable(true);
        window.setFocusTraversalKeysEnabled(true);

		pe.imagePanel = imagePanel;
		pe.mainFrame = mainFrame;
	    pe.showPage(pe.entries.get(0), false);

	    SwingUtilities.invokeLater( new ShowWindowTask(window));

    }
}
