package unnamed;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class AboutWindow extends JFrame implements ProgressView, KeyHandler {
	
	private static final long serialVersionUID = 1L;
	private GaugeBar progressBar;
	private JLabel statusLabel;
	private AppContext installation;
	static ResourceLocator resources;
	static Point dragOrigin;
	static boolean ready;
	private static final String[] strings;
    
	
	@Override
	public void setStatus(String text) {
		this.statusLabel.setText(text+" ");
	}
	
	@Override
	public void setProgress(double percent) {
		int max = progressBar.getBar().getMaximum();
		int min = progressBar.getBar().getMinimum();
		double factor = max - min;
		double adjusted = min + (factor * percent);		
		progressBar.getBar().setValue((int)adjusted);		
	}

	@Override
	public void hideWindow() {
		this.setVisible(false);		
	}
	
	
	
	public AboutWindow(final AppContext installation, String title, ProductInfo info) {
		super();
		try {
		
		
		setIconImage(Toolkit.getDefaultToolkit().getImage(ResourceLocator.getDefaultUrl()));
		this.installation = installation;
		
		Container contentPane = getContentPane();
		
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setTitle(title);

		setUndecorated(true);
		dragOrigin = null;
		super.addMouseListener(new MouseHandler(this));
		super.addMouseMotionListener(new MouseDragHandler(this));
		
		getContentPane().setLayout(new MigLayout("", strings[33], strings[2]));
		
		
		JPanel borderPanel = new JPanel();
		borderPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		borderPanel.setBackground(UIManager.getColor(strings[3]));
		
		
		contentPane.add(borderPanel, strings[14]);
		borderPanel.setLayout(new MigLayout("", strings[27], strings[8]));
		
		
		JPanel enclosingPanel = new JPanel();
		try {
			borderPanel.add(enclosingPanel, strings[44]);
			
			enclosingPanel.setLayout(new MigLayout("", strings[6], strings[15]));
			
			if ( info==null ) {
				Log.logger.error(strings[19]);
				System.exit(1);
			}
		} catch (IllegalArgumentException e) {
			throw wrapError(e);
		}

		JLabel label = new JLabel(info.getTitle());
		enclosingPanel.add(label, strings[23]);
		label.setHorizontalAlignment(SwingConstants.CENTER);
		label.setFont(new Font(strings[32], Font.BOLD, 14));		

		JLabel label2 = new JLabel(info.getSubtitle() + strings[20]+info.getDetail());		
		enclosingPanel.add(label2, strings[12]);
		
		
		label2.setHorizontalAlignment(SwingConstants.CENTER);
		label2.setFont(new Font(strings[34], Font.BOLD, 14));
		
		
		String btext = Translator.translate(strings[43]);
		
		JLabel label4 = new JLabel(btext + strings[39] + info.getDetail());
		enclosingPanel.add(label4, strings[13]);
		label4.setHorizontalAlignment(SwingConstants.CENTER);
		label4.setFont(new Font(strings[34], Font.BOLD, 14));
		
		JPanel installerPanel = new JPanel();
		borderPanel.add(installerPanel, strings[41]);
		installerPanel.setLayout(new MigLayout("", strings[16], strings[4]));
		
		JLabel label3 = new JLabel(Translator.translate(strings[38]));
		installerPanel.add(label3, strings[40]);
		label3.setFont(new Font(strings[35], Font.PLAIN, 10));
		
		
		
		JLabel label5 = new JLabel(this.installation.getDisplayName());
		installerPanel.add(label5, strings[28]);
		label5.setFont(new Font(strings[48], Font.PLAIN, 10));
		

		JLabel label6 = new JLabel(Translator.translate(strings[24]));
		installerPanel.add(label6, strings[22]);
		
		label6.setFont(new Font(strings[48], Font.PLAIN, 10));
		
		
		
		JLabel installerLabel = new JLabel(info.getSourceText());

		
		installerPanel.add(installerLabel, strings[29]);
		installerLabel.setToolTipText(installerLabel.getText());
		installerLabel.setFont(new Font(strings[48], Font.PLAIN, 10));
		installerLabel.setMaximumSize(new Dimension(430, 20));
		
		Bindings.linkLabel(this, installerLabel, info.getSource());

		
		JLabel label1 = new JLabel(Translator.translate(strings[26]));
		installerPanel.add(label1, strings[9]);
		label1.setFont(new Font(strings[48], Font.PLAIN, 10));		

		Path path = this.installation.resolvePath(info, false);
		JLabel pathLabel = new JLabel(path.toString());
		installerPanel.add(pathLabel, strings[25]);
		pathLabel.setToolTipText(pathLabel.getText());
		pathLabel.setFont(new Font(strings[48], Font.PLAIN, 10));
		pathLabel.setMaximumSize(new Dimension(430, 20));
		
		Bindings.linkLabel(this, pathLabel, path);
		
		JPanel panel_2 = new JPanel();
		panel_2.setBorder(null);
		getContentPane().add(panel_2, strings[21]);
		panel_2.setLayout(new MigLayout("", strings[36], strings[45]));

		
		JLabel iconLabel = new JLabel("");
		iconLabel.setIcon(ResourceLocator.getIcon(false));
		panel_2.add(iconLabel, strings[18]);

		
				
		Locale locale = Translator.getLocale();
		String localeName = locale.getDisplayLanguage(locale);

		JLabel buildInfoLabel = new JLabel();
		buildInfoLabel.setText(localeName);
		buildInfoLabel.setHorizontalAlignment(SwingConstants.LEFT);
		buildInfoLabel.setFont(new Font(strings[34], Font.ITALIC, 9));
		
		panel_2.add(buildInfoLabel, strings[30]);
		
		
		JLabel productLabel = new JLabel();
		
	
		
		
		String working = Messages.format(strings[7], new Object[0]);
		working+= this.installation.getTarget().getProduct().getName();
		working+=strings[37];
		working+=BuildInfo.getVersionText();
		working+= strings[37];
		working+=BuildInfo.getBuildTime();		
		
		if ( Feature.SafeMode.isEnabled() ) {
			working+=strings[42];
			working+=Messages.format(strings[49], new Object[0]);
			working+="";
			
		}
		productLabel.setText(working);
		
		productLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		productLabel.setFont(new Font(strings[34], Font.ITALIC, 9));
		panel_2.add(productLabel, strings[0]);
		
		

		
		JPanel panel_3 = new JPanel();
		getContentPane().add(panel_3, strings[10]);

		panel_3.setLayout(new MigLayout(strings[46], strings[47], strings[1]));
		
		this.statusLabel = new JLabel(strings[5]);
		statusLabel.setFont(new Font(strings[48], Font.ITALIC, 10));

		panel_3.add(statusLabel, strings[31]);

		progressBar = new GaugeBar();
		progressBar.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		progressBar.getBar().setBounds(10, 260, 348, 18);
		panel_3.add(progressBar.getBar(), strings[17]);
		
		setSize(508, 375);
		pack();
		setLocationRelativeTo(null);
		
		if ( Feature.TOUCH_SCREEN.isEnabled() ) {
			this.setAlwaysOnTop(true);
			this.toFront();
		}

		
		} catch ( IllegalArgumentException | SecurityException e ) {
			Log.logger.error(e.getMessage());
			Log.logger.info(strings[11]);
			System.exit(0);
			
		}
		
		
	}

	@Override
	public boolean handleKey(KeyEvent event) {
		return true;
	}
	
	private static IllegalArgumentException wrapError(IllegalArgumentException e) {
		return e;
	}
	
	// Builds the string table by XOR-decoding consecutive chunks of the packed data
	static {
		String[] decoded = new String[50];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u001c';
		int offset = -1;
		java.util.Arrays.fill(decoded, "");
		decode: while (dataLength > 0) {
			int key = 122;
			offset++;
			String chunk = data.substring(offset, offset + chunkLength);
			int stage = -1;
			while (true) {
				char[] chars = chunk.toCharArray();
				int index = 0;
				do {
					int mask;
					switch (index % 7) {
						case 0:
							mask = 13;
							break;
						case 1:
							mask = 78;
							break;
						case 2:
							mask = 84;
							break;
						case 3:
							mask = 124;
							break;
						case 4:
							mask = 91;
							break;
						case 5:
							mask = 70;
							break;
						default:
							mask = 127;
							break;
					}
					chars[index] = (char) (chars[index] ^ (key ^ mask));
					index++;
				} while (index < chars.length);
				String value = new String(chars).intern();
				switch (stage) {
					case 0:
						decoded[count++] = value;
						if ((offset += chunkLength) < dataLength) {
							chunkLength = data.charAt(offset);
							break;
						}
						break decode;
					default:
						decoded[count++] = value;
						if ((offset += chunkLength) < dataLength) {
							chunkLength = data.charAt(offset);
							continue decode;
						}
						data = "";
						dataLength = "".length();
						chunkLength = '\u0006';
						offset = -1;
						break;
				}
				key = 105;
				offset++;
				chunk = data.substring(offset, offset + chunkLength);
				stage = 0;
			}
		}
		strings = decoded;
		resources = new ResourceLocator();
	}
}
