package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

/**
 * Key listener of the info-file field of {@link MainFrame2}: reads the typed file once it exists.
 */
class FileKeyListener extends KeyAdapter {

    final MainFrame2 owner;

    FileKeyListener(MainFrame2 mainFrame2) {
        this.owner = mainFrame2;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        File file = new File(owner.fileField.getText());
        if (file.isFile()) {
            owner.setFileField(file);
        }
    }

}
