package unnamed;

import java.io.File;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

public class FileChooserFrame extends JFrame {
    private JTextField inputField;
    private JTextField outputField;
    private JButton runButton;
    private FileChooser2 fileChooser;
    private FileChooser2 folderChooser;

    public static void main(String[] arguments) {
        try {
            String string = new String();
            if(arguments.length > 0) {
                string = arguments[0];
            }
            new FileChooserFrame(string).setVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public FileChooserFrame(String path) {
        setResizable(false);
        setTitle(strings[4]);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setBounds(100, 100, 450, 190);

        JPanel contentPanel = new JPanel();
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        setContentPane(contentPanel);

        String[] decodedStrings = FileCreator.getDecodedStrings();

        inputField = new JTextField();
        inputField.setColumns(10);

        JButton inputFolderButton = new JButton(strings[1]);

        JLabel inputFolderLabel = new JLabel(strings[14]);

        JLabel outputFolderLabel = new JLabel(strings[9]);

        outputField = new JTextField();
        outputField.setColumns(10);
        outputField.setText(new File(strings[15]).getAbsolutePath());

        JButton outputFolderButton = new JButton(strings[5]);

        runButton = new JButton(strings[0]);
        runButton.setEnabled(false);

        JButton exitButton = new JButton(strings[11]);

        fileChooser = new FileChooser2();
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fileChooser.setDialogTitle(strings[10]);

        folderChooser = new FileChooser2();
        folderChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        folderChooser.setDialogTitle(strings[12]);
        folderChooser.setFileFilter(new FileNameExtensionFilter(strings[3], strings[13]));
        folderChooser.setSelectedFile(new File(strings[16]));

        GroupLayout layout = new GroupLayout(contentPanel);
        layout.setHorizontalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                        .addGroup(layout.createSequentialGroup()
                                                .addGap(2)
                                                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                                        .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                                                                .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                                                                        .addComponent(inputField, GroupLayout.DEFAULT_SIZE, 325, Short.MAX_VALUE)
                                                                        .addComponent(outputField, GroupLayout.DEFAULT_SIZE, 325, Short.MAX_VALUE))
                                                                .addGap(18)
                                                                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                                                        .addComponent(outputFolderButton)
                                                                        .addComponent(inputFolderButton)))
                                                        .addGroup(layout.createSequentialGroup()
                                                                .addComponent(runButton, GroupLayout.DEFAULT_SIZE, 206, Short.MAX_VALUE)
                                                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                                                .addComponent(exitButton, GroupLayout.DEFAULT_SIZE, 206, Short.MAX_VALUE))))
                                        .addGroup(layout.createSequentialGroup()
                                                .addContainerGap()
                                                .addComponent(inputFolderLabel))
                                        .addGroup(layout.createSequentialGroup()
                                                .addContainerGap()
                                                .addComponent(outputFolderLabel)))
                                .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addComponent(inputFolderLabel)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(inputField, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(inputFolderButton))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(outputFolderLabel)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(outputField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(outputFolderButton))
                                .addGap(7)
                                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(exitButton)
                                        .addComponent(runButton))
                                .addContainerGap(32, Short.MAX_VALUE))
        );
        contentPanel.setLayout(layout);
        inputFolderButton.addActionListener(e -> chooseInputFile());
        outputFolderButton.addActionListener(e -> chooseOutputFolder());
        runButton.addActionListener(e -> {
            DirectoryWalker.scanRoot(inputField.getText());
            FileScanner.processFiles();
            MapFileWriter.write(FileCreator.createFile(outputField.getText()));
            ProgressFrame dlgProgress = new ProgressFrame(new File(outputField.getText()), this);
            dlgProgress.setVisible(true);
        });
        exitButton.addActionListener(e -> {
            FileChooserFrame.this.setVisible(false);
            System.exit(2);
        });
        if(!path.equals("")) {
            inputField.setText(path);
            Log.logger.info(strings[8] + inputField.getText());
            outputField.setText(new File(inputField.getText()).getAbsoluteFile().getParent() + strings[6]);
            Log.logger.info(strings[7] + outputField.getText());
            runButton.setEnabled(true);
        }
        if(decodedStrings != null) {
            Settings6.setAll(new Settings6[4]);
        }
    }

    private void chooseInputFile() {
        int result = fileChooser.showOpenDialog(this);
        requestFocus();
        switch (result) {
            case JFileChooser.APPROVE_OPTION: {
                if (fileChooser.getSelectedFile() != null) {
                    inputField.setText(fileChooser.getSelectedFile().getAbsolutePath());
                    if (!inputField.getText().equals("") && !outputField.getText().equals(""))
                        runButton.setEnabled(true);
                }
            }
        }
    }

    private void chooseOutputFolder() {
        int result = folderChooser.showOpenDialog(this);
        requestFocus();
        switch (result) {
            case JFileChooser.APPROVE_OPTION: {
                if (folderChooser.getSelectedFile() != null) {
                    outputField.setText(folderChooser.getSelectedFile().getAbsolutePath());
                    if (!outputField.getText().endsWith(strings[17]))
                        outputField.setText(outputField.getText() + strings[2]);
                    if (!inputField.getText().equals("") && !outputField.getText().equals(""))
                        runButton.setEnabled(true);
                }
            }
        }
    }

    private static final String[] strings;

    // Decodes the string table from two encoded parts of length-prefixed chunks
    static {
        String[] decoded = new String[18];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0003';
        int position = -1;
        int key = 50;
        boolean secondPart = false;
        java.util.Arrays.fill(decoded, "");
        while (encodedLength > 0) {
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 30;
                        break;
                    case 1:
                        mask = 1;
                        break;
                    case 2:
                        mask = 82;
                        break;
                    case 3:
                        mask = 32;
                        break;
                    case 4:
                        mask = 65;
                        break;
                    case 5:
                        mask = 60;
                        break;
                    default:
                        mask = 45;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            encoded = "";
            encodedLength = "".length();
            chunkLength = '\u001a';
            position = -1;
            key = 7;
            secondPart = true;
        }
        strings = decoded;
    }

}
