/*
 * Static actions on a Group, called with the main window or its Document3 controller. Editing and
 * deleting first query controller.findReferences and stop with an information dialog when the
 * returned list is non-empty. Deleting also asks for confirmation, and asks again when a second
 * reference query finds matches. Exporting picks a file through a chooser and writes the group
 * through a DataWriter, and detaching closes the group's document. Dialog texts and titles come
 * from the static strings table.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class FileActions {
	
	
	
	
	public static void openEditor(MainWindow2 f, Group gr){
		TrackEditorFrame editor;
		Document3 controller = f.getController();
		
		// Any result from this reference query blocks editing, and the editor is never created in
		// that case.
		if (controller.findReferences(gr,true,true).size() > 0){
			JOptionPane info = new JOptionPane();
			info.showMessageDialog(f, strings[10], strings[14], JOptionPane.INFORMATION_MESSAGE);
			return;
		}
				
		editor = new TrackEditorFrame(controller,gr);
		// The frame is made visible before pack, so it is sized after it is shown.
		editor.setVisible(true);
		editor.pack();
		
	}
	
	public static void openDetails(Document3 controller, Group gr){
		EntryListFrame editor;
		editor = new EntryListFrame(controller,gr);
		editor.setVisible(true);
		editor.pack();
	}
	
	public static void detachDocument(Document3 controller, Group gr){
		// The true flag is passed straight to close; its meaning lies in Document3.
		controller.close(controller.getDocument(gr),true);
	}
	
	
    public static void exportDocument(MainWindow2 jf, Group controller){  
   	
    	FileChooser2 fc = new FileChooser2();
    	fc.setDialogTitle(Messages.getMessage(strings[9], new Object[0]));
        
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY); //file selection mode
        fc.setAcceptAllFileFilterUsed(false);
        fc.addChoosableFileFilter(MainWindow2.secondaryFileFilter);
        
        int parent_level = controller.getLevel();
        fc.setFileFilter(MainWindow2.secondaryFileFilter);

                
        // Pre-selects a file named after the group, resolved against the working directory.
        File defaultValue = new File(controller.getName()).getAbsoluteFile();
        fc.setSelectedFile(defaultValue);
        
        int returnval = fc.showDialog(jf, Messages.getMessage(strings[12], new Object[0]));
        if (returnval == JFileChooser.APPROVE_OPTION){
            // The suffix in strings[7] is appended to whatever path was chosen, with no check of
            // the existing name.
            String filename = fc.getSelectedFile().getAbsolutePath() + strings[7];
                        
            // Try-with-resources closes the stream even when export throws; failures are only
            // logged, so the user sees no error dialog.
            try (FileOutputStream fos = new FileOutputStream(filename)){
            	controller.export(new DataWriter(fos), strings[4], strings[2], null, false, null);
                System.out.println(strings[13]);
            } catch (Exception e){Log.logger.error(strings[6] + Log.stackTrace(e));}
            fc.setVisible(true);
        }
    }	
	

	public static void confirmDelete(MainWindow2 f, Group g){
		
		Document3 controller = f.getController();
		
		// References found here end the action before any confirmation is asked.
		if (controller.findReferences(g,true,false).size() > 0){
			JOptionPane info = new JOptionPane();
			info.showMessageDialog(f, strings[3], strings[0], JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		
		int i = JOptionPane.showConfirmDialog(f,strings[15],strings[8],JOptionPane.YES_NO_OPTION);
		if (i == JOptionPane.YES_OPTION){
			
			// With both flags false this query runs again after the first yes; any match needs a
			// second yes, naming the group, before removal.
			if (controller.findReferences(g,false,false).size() > 0){
				int z = JOptionPane.showConfirmDialog(f, strings[5] + g.getName() + strings[11] + strings[16], strings[1], JOptionPane.YES_NO_OPTION);
				if (z != JOptionPane.YES_OPTION)
					return;
			}
			
			controller.remove(g);
		}
	}

	
	/**
	 * Holds 17 dialog texts and titles, and the indices used above run from 0 to 16.
	 */
	private final static String[] strings;
	// Decodes the obfuscated string table, stored in two parts with different keys
	static {
		String[] decoded = new String[17];
		int idx = 0;
		String data = "";
		int size = "".length();
		char marker = 11;
		int key = 94;
		boolean secondPart = false;
		int counter = -1;
		java.util.Arrays.fill(decoded, "");
		while (size > 0) {
			counter++;
			char[] buf = data.substring(counter, counter + marker).toCharArray();
			int pos = 0;
			boolean first = buf.length <= 1;
			while (first || pos < buf.length) {
				buf[pos] = (char) (
					buf[pos] ^ (key ^ (
						(pos % 7) == 0 ? 94 :
						(pos % 7) == 1 ? 88 :
						(pos % 7) == 2 ? 111 :
						(pos % 7) == 3 ? 23 :
						(pos % 7) == 4 ? 48 :
						(pos % 7) == 5 ? 29 :
						33)));
				pos++;
				first = false;
			}
			decoded[idx++] = new String(buf).intern();
			counter += marker;
			if (counter < size) {
				marker = data.charAt(counter);
				continue;
			}
			if (secondPart)
				break;
			data = "";
			size = "".length();
			marker = 46;
			counter = -1;
			key = 92;
			secondPart = true;
		}
		strings = decoded;
	}
}
