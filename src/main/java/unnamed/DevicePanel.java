package unnamed;

import com.jogamp.opencl.CLDevice;

import app.bench.CLContext;

import config.AppConfig;
import config.Feature;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

/**
 * Panel for managing devices
 */
public class DevicePanel extends JPanel {

    private static final long serialVersionUID = 1L;

    CLContext deviceManager;
    AppConfig profile;
    Cache cache;
    private transient List<CLDevice> devices;

    /**
     * Create the panel.
     */
    public DevicePanel() {
        setLayout(new MigLayout(texts[17], texts[24], texts[25]));
        profile = AppConfig.getInstance();
        deviceManager = CLContext.getInstance();
        cache = Cache.getInstance();
        this.buildDeviceList();
        this.buildActionButtons();
    }

    /**
     * Build the device list
     */
    private void buildDeviceList() {
        Vector<String> deviceNames = new Vector<String>();
        int selected = -1;
        int modeCode = PreferencesDialog.getModeCode();
        // устройства
        devices = deviceManager.isAvailable()
                ? deviceManager.getDevices()
                : new ArrayList<CLDevice>();
        // перечисление устройств
        for (int i = 0; i < devices.size(); i++) {
            deviceNames.add(devices.get(i).getName());
            // выбор текущего устройства
            if (devices.get(i) == deviceManager.getSelectedDevice())
                selected = i;
        }
        // делаем панель
        JPanel panel = new JPanel();
        panel.setBorder(new TitledBorder(null, texts[30],
                TitledBorder.LEADING, TitledBorder.TOP, null, null));
        panel.setLayout(new MigLayout("", texts[10], texts[19]));
        add(panel, texts[23]);
        // Add device list
        panel.add(new JLabel(
                Messages.getString(texts[22]) + ""),
                texts[14]);
        JComboBox<String> box = new JComboBox<String>(deviceNames);
        panel.add(box, texts[29]);
        box.setSelectedIndex(selected);
        // смена устройства при выборе в списке
        box.addActionListener(l -> {
            int modeCode1 = PreferencesDialog.getModeCode();
            // без OpenCL ничего не делаем
            if (!deviceManager.isAvailable())
                return;
            // какой следующий девайс?
            int choice = box.getSelectedIndex();
            if (choice < 0 || choice >= devices.size())
                return;
            App2 app = App2.getInstance();
            boolean applied = deviceManager.selectDevice(devices.get(choice));
            // если это так - выполняем
            if (applied) {
                app.getWorkspace().getPipeline().reset();
                if (modeCode1 == 0)
                    return;
            }
            // иначе показываем предупреждение
            JFrame frame = app.getFrame();
            JOptionPane.showMessageDialog(frame, texts[3],
                    texts[4], JOptionPane.WARNING_MESSAGE);
        });
        // отключить, если не девайсы вообще
        if (devices.isEmpty())
            Bindings.setEnabled(panel, false);
    }

    /**
     * Build the action buttons
     */
    private void buildActionButtons() {
        // main panel
        JPanel panel = new JPanel();
        panel.setBorder(new TitledBorder(null,
                Messages.getString(texts[15]),
                TitledBorder.LEADING,
                TitledBorder.TOP,
                null,
                null));
        add(panel, texts[28]);
        panel.setLayout(new MigLayout("", texts[9], texts[25]));
        // patch generation
        panel.add(new JLabel(Messages.getString(texts[0]) + ""), texts[20]);
        JButton but1 = new JButton(Messages.getString(texts[1])
                + texts[8]);
        panel.add(but1, texts[2]);
        but1.addActionListener(l -> {
            Window frame = SwingUtilities
                    .getWindowAncestor(DevicePanel.this);
            ModeDialog.showDialog(frame, Feature.DEMO_PATCH, true);
        });
        // flattening
        JButton but2 = new JButton(Messages.getString(texts[18])
                        + texts[13]);
        panel.add(but2, texts[5]);
        but2.addActionListener(l -> {
            Window frame = SwingUtilities
                    .getWindowAncestor(DevicePanel.this);
            ModeDialog.showDialog(frame, Feature.DEMO_HQ_FLATTEN, true);
        });
        boolean edits = Capability.DEMOL_EDIT.isEnabled();
        but1.setEnabled(edits);
        but2.setEnabled(edits);
        // virtualizing
        panel.add(new JLabel(Messages.getString(texts[11]) + ""),
                texts[12]);
        JButton but6 = new JButton(Messages.getString(texts[27]) + texts[13]);
        but6.setEnabled(edits);
        panel.add(but6, texts[21]);
        but6.addActionListener(l -> {
            Window frame = SwingUtilities
                    .getWindowAncestor(DevicePanel.this);
            ModeDialog.showDialog(frame, Feature.VIRTUAL, false);
        });
        // augmenting
        JLabel augment = new JLabel(
                Messages.getString(texts[16]) + "");
        panel.add(augment, texts[26]);
        JButton but7 = new JButton(Messages.getString(texts[7]) + texts[13]);
        panel.add(but7, texts[6]);
        but7.addActionListener(l -> {
            Window frame = SwingUtilities
                    .getWindowAncestor(DevicePanel.this);
            ModeDialog.showDialog(frame, Feature.AUGMENT, false);
        });
        augment.setEnabled(false);
        but7.setEnabled(false);
        // отключить, если нет устройств
        if (devices.isEmpty())
            Bindings.setEnabled(panel, false);
    }

    private static final String[] texts;

    static {
        String[] decoded = new String[31];
        int count = 0;
        String source = "";
        int sourceLength = source.length();
        char partLength = ' ';
        int position = -1;
        java.util.Arrays.fill(decoded, "");
        outer: while (sourceLength > 0) {
            int key = 57;
            position++;
            String part = source.substring(position, position + partLength);
            int phase = -1;
            while (true) {
                char[] chars = part.toCharArray();
                int k = 0;
                // each character is xored with the key and a salt that rotates every 7 characters
                do {
                    int salt;
                    switch (k % 7) {
                        case 0:
                            salt = 81;
                            break;
                        case 1:
                            salt = 4;
                            break;
                        case 2:
                            salt = 100;
                            break;
                        case 3:
                            salt = 22;
                            break;
                        case 4:
                            salt = 80;
                            break;
                        case 5:
                            salt = 68;
                            break;
                        default:
                            salt = 22;
                            break;
                    }
                    chars[k] = (char) (chars[k] ^ (key ^ salt));
                    k++;
                } while (k < chars.length);
                String value = new String(chars).intern();
                switch (phase) {
                    case 0:
                        decoded[count++] = value;
                        position += partLength;
                        if (position < sourceLength) {
                            partLength = source.charAt(position);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = value;
                        position += partLength;
                        if (position < sourceLength) {
                            partLength = source.charAt(position);
                            continue outer;
                        }
                        source = "";
                        sourceLength = source.length();
                        partLength = '\u000e';
                        position = -1;
                        break;
                }
                key = 66;
                position++;
                part = source.substring(position, position + partLength);
                phase = 0;
            }
        }
        texts = decoded;
    }
}
