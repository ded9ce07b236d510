package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

public class FolderExportWindow extends JFrame{

    private JButton openButton, runButton;

    ImageCodec explorer;

    private JScrollPane scrollPane;

    public FolderExportWindow(){

        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        this.explorer = new ImageCodec();

        this.openButton = createExportButton();
        this.runButton = createFolderButton();

        JToolBar toolBar = new JToolBar(JToolBar.HORIZONTAL);

        toolBar.add(openButton);
        toolBar.add(runButton);

        getContentPane().setLayout(new BorderLayout());

        getContentPane().add(toolBar, strings[0]);

        this.scrollPane = new JScrollPane(ImageCodec.log);
        getContentPane().add(scrollPane, strings[12]);

        pack();

    }

    private JButton createButton(String text, String tooltip, ActionListener actionListener){
        JButton button = new JButton(text);
        button.setToolTipText(tooltip);
        button.addActionListener(actionListener);
        return button;
    }

    private JButton createFolderButton(){
        return createButton(strings[3], strings[9],
                event -> runChooser(event, Translator.translate(strings[14]), strings[1],
                strings[10]));
    }

    private JButton createExportButton(){
        return createButton(strings[11], strings[5],
                event -> runChooser(event, Translator.translate(strings[6]), strings[7],
                strings[13]));
    }

    private void runChooser(ActionEvent event, String title, String currentDirectory, String buttonAction){
        FileChooser2 fileChooser = new FileChooser2();
        fileChooser.setCurrentDirectory(new File(currentDirectory));
        fileChooser.setDialogTitle(title);
        fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);

        fileChooser.setAcceptAllFileFilterUsed(false);

        if(fileChooser.showDialog(this, strings[2])==JFileChooser.APPROVE_OPTION) {
            new ExportWorker(this, fileChooser, buttonAction).execute();
        }
    }

    public static void main(String[] args) {
        Log.init(strings[8]);

        FolderExportWindow importerWindow = new FolderExportWindow();
        importerWindow.setTitle(strings[4]);
        importerWindow.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        importerWindow.setSize(new Dimension(500, 300));
        importerWindow.setVisible(true);

    }

    // 解码字符串
    static final String[] strings;

    static {
        String[] decoded = new String[15];
        int count = 0;
        String encoded = "";
        int length = "".length();
        char segmentLength = '\u0005';
        int position = -1;
        int key = 35;
        boolean secondBlock = false;
        java.util.Arrays.fill(decoded, "");
        while (length > 0) {
            position++;
            char[] chars = encoded.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 69;
                        break;
                    case 1:
                        mask = 28;
                        break;
                    case 2:
                        mask = 85;
                        break;
                    case 3:
                        mask = 64;
                        break;
                    case 4:
                        mask = 32;
                        break;
                    case 5:
                        mask = 89;
                        break;
                    default:
                        mask = 52;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += segmentLength) < length) {
                segmentLength = encoded.charAt(position);
            } else if (!secondBlock) {
                // the second encoded block uses its own segment length and key
                encoded = "";
                length = "".length();
                segmentLength = '\u0004';
                position = -1;
                key = 11;
                secondBlock = true;
            } else {
                break;
            }
        }
        strings = decoded;
    }

}
