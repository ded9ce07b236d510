package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXTable;

import app.cache.Action2;
import app.cache.Dimensions;

@SuppressWarnings("serial")
public class BatchCompareFrame {
	JFrame frame;
	
	private final JPanel contentPanel = new JPanel();
	private JTextField outputField;
	JTextField sourceField;
	private JTextField suffixField;
	private JXTable resultTable;
	String saveFileName = strings[42];
	private JCheckBox useSuffix;
	private File outputDir = null;
	File sourceDir = null;
	private JLabel statusLabel;
	private JButton exportButton, startButton;
	private LogDialog logWindow;
	
	private boolean sourceValid = false;
	private boolean outputValid = false;
	private JComboBox sourceFormatBox;
	private JComboBox outputFormatBox;
	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new BatchCompareLauncher());
	}

	/**
	 * Create the frame.
	 */
	public BatchCompareFrame() {
		buildUi();
	}
	
	private void buildUi(){
		frame = new JFrame();
		frame.addWindowListener(new BatchCompareWindowListener(this));
		frame.setIconImage(Toolkit.getDefaultToolkit().getImage(BatchCompareFrame.class.getResource(strings[26])));
		
		frame.setBounds(100, 100, 921, 384);
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.setTitle(strings[43]);
		frame.getContentPane().setLayout(new BorderLayout());
		{
			
			{
				contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
				frame.getContentPane().add(contentPanel, strings[18]);
				contentPanel.setLayout(new MigLayout("", strings[73], strings[28]));
				
				logWindow = new LogDialog(frame);
				{
					JPanel panel_2 = new JPanel();
					panel_2.setToolTipText(strings[55]);
					contentPanel.add(panel_2, strings[56]);
					panel_2.setLayout(new MigLayout(strings[29], strings[41], strings[46]));
					{
						JLabel lblNewLabel = new JLabel(strings[24]);
						panel_2.add(lblNewLabel, strings[67]);
					}
					{
						sourceField = new JTextField();
						sourceField.setColumns(10);
						panel_2.add(sourceField, strings[68]);
					}
					
					sourceField.addKeyListener(new ReleaseCListener(this));
					
					new ButtonBinder(sourceField, Bindings.createBorder(Color.BLUE, strings[34]), true, e -> {
						acceptDrop(sourceField, e);
					});
					{
						JButton btnNewButton_1 = new JButton(strings[8]);
						btnNewButton_1.addActionListener(arg0 -> {
							final String TAG = ImageCache.getTag();
							
							FileChooser2 mFileChooser = new FileChooser2();

							mFileChooser.setMultiSelectionEnabled(false);
							mFileChooser.setDialogTitle(strings[23]);
							mFileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
							mFileChooser.setAcceptAllFileFilterUsed(false);
							mFileChooser.setDialogType(JFileChooser.OPEN_DIALOG);

							mFileChooser.setCurrentDirectory(new File(sourceField.getText()));
							File dataLoading = null;
							boolean interrupted = false;

							while(!interrupted && dataLoading == null) {
								int returnVal = mFileChooser.showOpenDialog(frame);
								if(returnVal == FileChooser2.APPROVE_OPTION){
									dataLoading = mFileChooser.getSelectedFile();
									sourceDir = dataLoading;
									sourceField.setText(sourceDir.getAbsolutePath());
									interrupted = TAG == null;
								}else{
									interrupted = true;
								}
								
							}
						});
						panel_2.add(btnNewButton_1, strings[31]);
					}
				}
			}
			sourceFormatBox = new JComboBox();
			sourceFormatBox.setModel(new DefaultComboBoxModel<>(new ImageFlag[] {ImageFlag.ORIGINAL, ImageFlag.DEFAULT, ImageFlag.PREVIEW, ImageFlag.THUMBNAIL, ImageFlag.GRAYSCALE, ImageFlag.BASE}));
			sourceFormatBox.setSelectedItem(ImageFlag.DEFAULT);
			contentPanel.add(sourceFormatBox, strings[66]);
			{
				JPanel panel_1 = new JPanel();
				panel_1.setToolTipText(strings[30]);
				contentPanel.add(panel_1, strings[69]);
				panel_1.setLayout(new MigLayout(strings[11], strings[9], strings[38]));
				{
					JLabel lblNewLabel_1 = new JLabel(strings[0]);
					panel_1.add(lblNewLabel_1, strings[33]);
				}
				
				outputField = new JTextField();
				panel_1.add(outputField, strings[61]);
				outputField.setColumns(10);
				
				outputField.addKeyListener(new ReleaseCListener(this));
				
				new ButtonBinder(outputField, Bindings.createBorder(Color.BLUE, strings[44]), true, e -> {
					acceptDrop(outputField,e);
				});
				{
					JButton btnNewButton = new JButton(strings[2]);
					btnNewButton.addActionListener(arg0 -> {
						final String TAG = ImageCache.getTag();
						
						FileChooser2 mFileChooser2 = new FileChooser2();

						mFileChooser2.setMultiSelectionEnabled(false);
						mFileChooser2.setDialogTitle(strings[4]);
						mFileChooser2.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
						mFileChooser2.setDialogType(JFileChooser.OPEN_DIALOG);
						if (sourceDir != null && sourceDir.getParent() != null)
							mFileChooser2.setCurrentDirectory(new File(sourceDir.getParent()));
						mFileChooser2.setAcceptAllFileFilterUsed(false);
						outputDir = null;
						boolean interrupted = false;

						while(!interrupted && outputDir == null) {

							int returnVal = mFileChooser2.showOpenDialog(frame);
							if(returnVal == FileChooser2.APPROVE_OPTION){
								outputDir = mFileChooser2.getSelectedFile();
								outputField.setText(outputDir.getAbsolutePath());
								startButton.setEnabled(true);
								interrupted = TAG == null;
							}else{
								interrupted = true;
							}
							
						}
					});
					panel_1.add(btnNewButton, strings[14]);
				}
				{
					{
						useSuffix = new JCheckBox(strings[13]);
						useSuffix.setToolTipText(strings[45]);
						panel_1.add(useSuffix, strings[5]);
					}
					{
						suffixField = new JTextField();
						suffixField.setToolTipText(strings[64]);
						panel_1.add(suffixField, strings[48]);
						suffixField.setColumns(10);
					}
				}
			}
			{
				outputFormatBox = new JComboBox();
				contentPanel.add(outputFormatBox, strings[62]);
				outputFormatBox.setModel(new DefaultComboBoxModel<>(new ImageFlag[] {ImageFlag.ORIGINAL, ImageFlag.DEFAULT, ImageFlag.PREVIEW, ImageFlag.THUMBNAIL, ImageFlag.GRAYSCALE, ImageFlag.BASE}));
				outputFormatBox.setSelectedItem(ImageFlag.DEFAULT);
			}
			{
				JPanel panel_3 = new JPanel();
				
				contentPanel.add(panel_3, strings[59]);
				panel_3.setLayout(new MigLayout("", strings[27], strings[9]));
				{
					
					{
						resultTable = new JXTable();
						resultTable.setModel(new ResultTableModel(this, new Object[][] { new Object[5] },
								new String[] {strings[63], strings[25], strings[70], strings[22], strings[39]
								}));
						resultTable.getColumnModel().getColumn(0).setPreferredWidth(35);
						resultTable.getColumnModel().getColumn(0).setMaxWidth(35);
						{
							hideColumn(resultTable, 2);
							hideColumn(resultTable, 4);
						}
						
						JScrollPane jScrollPane0 = new JScrollPane(resultTable);
						panel_3.add(jScrollPane0, strings[51]);
					}
					
					{
						startButton = new JButton(strings[16]);
						startButton.setEnabled(false);
						startButton.setFont(new Font(strings[52], Font.BOLD, 11));
						startButton.addActionListener(e -> {
							runComparison();
						});
						panel_3.add(startButton,strings[65]);
					}
				}
				{
					statusLabel = new JLabel("");
					panel_3.add(statusLabel,strings[17]);
				}
			}
			{
				JPanel buttonPane = new JPanel();
				buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
				frame.getContentPane().add(buttonPane, strings[1]);
				{
					exportButton = new JButton(strings[37]);
					exportButton.setEnabled(false);
					exportButton.addActionListener(e -> {
						FileChooser2 mFileChooser3 = new FileChooser2();

						mFileChooser3.setMultiSelectionEnabled(false);
						mFileChooser3.setDialogTitle(strings[60]);
						mFileChooser3.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
						mFileChooser3.setAcceptAllFileFilterUsed(false);
						
						mFileChooser3.setDialogType(JFileChooser.SAVE_DIALOG);
						
						final String TAG = ImageCache.getTag();
						
						mFileChooser3.setCurrentDirectory(new File(sourceDir.getParent()));
						
						mFileChooser3.setSelectedFile(new File(sourceDir.getParent() + "" + saveFileName));
						File savingFile = null;
						boolean interrupted = false;
						
						while(!interrupted && savingFile == null) {

							int returnVal = mFileChooser3.showOpenDialog(frame);
							if(returnVal == FileChooser2.APPROVE_OPTION){
								try {
									savingFile = mFileChooser3.getSelectedFile();
									FileWriter writer = new FileWriter(savingFile, false);
									PrintWriter printWriter = new PrintWriter(writer);
									
									for (int i = 0; i < resultTable.getRowCount(); i++){
								        if((boolean) resultTable.getValueAt(i,0)){
								        	String s = resultTable.getValueAt(i, 1).toString();
									        String s2 = resultTable.getValueAt(i, 2).toString();
									        String s3= resultTable.getValueAt(i, 3).toString();
									        String s4 = resultTable.getValueAt(i, 4).toString();
									        
									        s = s.replace("", "");
									        s2 = s2.replace("", "");
									        s3 = s3.replace("", "");
									        s4 = s4.replace("", "");
								        	printWriter.println(strings[40] + s);
							        		printWriter.println(strings[3] + s2);
							        		printWriter.println(strings[53] + s3);
							        		printWriter.println(strings[6] + s4);
							        		printWriter.println("");
									    }
								    }
								    printWriter.close();
								    writer.close();
								} catch (IOException e1) {
									Log.logger.debug(Log.stackTrace(e1));
								}
								interrupted = TAG == null;
							}else{
								interrupted = true;
							}
						}
					});
					exportButton.setActionCommand(strings[72]);
					buttonPane.add(exportButton);
					frame.getRootPane().setDefaultButton(exportButton);
				}
				{
					JButton cancelButton = new JButton(strings[57]);
					cancelButton.addActionListener(arg0 -> frame.dispose());
					cancelButton.setActionCommand(strings[32]);
					buttonPane.add(cancelButton);
				}
			}
		}
	}

	private void acceptDrop(JTextField textField, File[] e) {
		if(Strings2.isEmpty(e))
			return;
		File id = e[0];
		if(e.length > 1) {
			id = id.getParentFile();
		}
		if(id.exists()) {
			textField.setText(id.getAbsolutePath());
			updateStartButton();
		}
	}
	
	public void hideColumn(JXTable resultTable, int index){
		resultTable.getColumnModel().getColumn(index).setPreferredWidth(0);
		resultTable.getColumnModel().getColumn(index).setMinWidth(0);
		resultTable.getColumnModel().getColumn(index).setMaxWidth(0);
	}

	private void runComparison() {
		final String TAG = ImageCache.getTag();
		

		try
		{
			String dictionaryCleanup = "";
			String tag_cleaner = "";
			
			if (useSuffix.isSelected())
				tag_cleaner = suffixField.getText();
			
			sourceDir = new File(sourceField.getText());
			outputDir = new File(outputField.getText());
			
			logWindow.clear();
			
			Path sourcePath = Paths.get(sourceDir.getAbsolutePath());
			FileTreeCollector sourceCollector = new FileTreeCollector(strings[19]);
			Files.walkFileTree(sourcePath, sourceCollector);
			sourceCollector.finish();

			{
				String dict_words = sourceCollector.files.size()+strings[12];
				
				String s = dict_words+"\n";
				logWindow.append2(s);
			}
			
			DefaultTableModel model =  (DefaultTableModel) resultTable.getModel();
			model.setRowCount(0);
			
			int entryNum = 0;
			boolean interrupted = TAG == null;
			
			for (String entryPath : sourceCollector.files){
				
				if(interrupted)
					break;
				
				Path sourcePath2 = Paths.get(entryPath);
				
				EntryCleaner sourceEntry = null;
				
				{
					try {
						sourceEntry = new EntryCleaner(sourcePath2, null, true);
					} catch (Exception e) {
						String dict_words = strings[36]+entryPath;
						String s = dict_words+"\n";
						logWindow.append2(s);
						
						dict_words = e.getMessage();
						s = dict_words+"\n";
						logWindow.append2(s);
						
						interrupted = TAG == null;
						continue;
					}
					
					entryNum++;
					
					{
						String dictionary = strings[50]
								+sourceEntry.getName()
								+strings[54]
								+ entryNum
								+strings[71] + sourceCollector.files.size() + "";
						
						String s = dictionary + "\n";
						logWindow.append2(s);
					}
					
					Layer4 sourceLayer = null;
					if((sourceLayer = sourceEntry.getLayer()) == null) {
						Log.logger.error(strings[7] + sourceEntry.getName());
						interrupted = TAG == null;
						continue;
					}
					
					Dimensions sourceImageDimensions = sourceLayer.resolve((ImageFlag) sourceFormatBox.getSelectedItem(), Action2.NONE);
					
					if(!sourceImageDimensions.isValid()){
						
						String dictionary = strings[21] +sourceEntry.getName() + strings[49] + sourceImageDimensions + "";
						String s = dictionary + "\n";
						logWindow.append2(s);
						interrupted = TAG == null;
						continue;
					}
					
					String newFileName = sourceEntry.getName() + tag_cleaner;
					
					
					Path targetPath = outputDir.toPath().resolve(newFileName);
					targetPath = targetPath.resolve(newFileName + strings[58]);
					
					if(!targetPath.toFile().exists()) {
						String dictionary = strings[20]
									+targetPath;
						
						String s = dictionary + "\n";
						logWindow.append2(s);
						interrupted = TAG == null;
						continue;
					}
					EntryCleaner targetEntry = new EntryCleaner(targetPath, null, true);
					
					Layer4 targetLayer = null;
					if((targetLayer = targetEntry.getLayer()) == null) {
						Log.logger.error(strings[35] + targetEntry.getName());
						interrupted = TAG == null;
						continue;
					}
					
					Dimensions targetImageDimensions = targetLayer.resolve((ImageFlag) outputFormatBox.getSelectedItem(), Action2.NONE);
					
					if(!targetImageDimensions.isValid()){
						String s = strings[47]+targetImageDimensions;
						logWindow.append2(s+"\n");
						interrupted = TAG == null;
						continue;
					}
					
					Path s_offset = sourcePath2.toFile().toPath().getParent();
					Path sourcePath3 = s_offset.relativize(sourceImageDimensions.getPath());

					Path t_offset = targetPath.toFile().toPath().getParent();
					Path targetPath3 = t_offset.relativize(targetImageDimensions.getPath());
					
					model.addRow(new Object[]{
						true,
						sourcePath2,
						sourcePath3.toString(),
						targetPath,
						targetPath3.toString()
					});
					
					String distro = sourceEntry.getName() + strings[10];
					String s = distro + "\n";
					logWindow.append2(s);
					interrupted = TAG == null;
				}
			}
			
			{

				String dictionary = strings[15]+entryNum;
				statusLabel.setText(dictionary);
				String s = dictionary+"\n";
				logWindow.append2(s);
			
				
				

				logWindow.append2("\n");
				logWindow.setVisible(true);
				exportButton.setEnabled(true);
			}
			
		}catch(Exception e){
			Log.logger.debug(Log.stackTrace(e));
			logWindow.append2(e.getMessage()+"\n");
			logWindow.setVisible(true);
		}
		
		
	}
	
	private boolean validateField(JTextField c){
		final String TAG = ImageCache.getTag();
		File id = new File(c.getText());
		
		boolean interrupted = id.exists();
		if(interrupted)
			c.setForeground(Color.BLACK);
		else
			c.setForeground(Color.RED);
		return interrupted;
	}
	
	boolean updateStartButton(){
		final String TAG = ImageCache.getTag();
		if(validateField(sourceField)){
			sourceValid = true && TAG != null;
		}else{
			sourceValid = false;
		}
		
		if(validateField(outputField)){
			outputValid = true && TAG != null;
		}else{
			outputValid = false;
		}		
		
		if(sourceValid && outputValid){
			startButton.setEnabled(true);
			return false;
		}else{
			startButton.setEnabled(false);
			return false;
		}
		
	}


	private static final String[] strings;
	
	// decodes the string table used throughout this class
	static {
		String[] s = new String[74];
		int i = 0;
		String s2 = "";
		int i2 = s2.length();
		char c = '+';
		int i3 = -1;
		int key = 69;
		boolean secondPart = false;
		java.util.Arrays.fill(s, "");
		while (i2 > 0) {
			i3++;
			String s3 = s2.substring(i3, i3 + c);
			char[] array = s3.toCharArray();
			int n4 = 0;
			do {
				int mask;
				switch (n4 % 7) {
				case 0:
					mask = 37;
					break;
				case 1:
					mask = 51;
					break;
				case 2:
					mask = 119;
					break;
				case 3:
					mask = 27;
					break;
				case 4:
					mask = 113;
					break;
				case 5:
					mask = 80;
					break;
				default:
					mask = 106;
					break;
				}
				array[n4] = (char) (array[n4] ^ (key ^ mask));
				n4++;
			} while (n4 < array.length);
			s[i++] = new String(array).intern();
			if ((i3 += c) < i2) {
				c = s2.charAt(i3);
				continue;
			}
			if (secondPart) {
				break;
			}
			s2 = "";
			i2 = s2.length();
			c = '\u0002';
			i3 = -1;
			key = 7;
			secondPart = true;
		}
		strings = s;
	}
}
