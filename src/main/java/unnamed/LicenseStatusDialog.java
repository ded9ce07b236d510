/*
 * Shows a modal Swing dialog that reports the application's license state and lets the user
 * activate, deactivate, enter a key or load a license file. The constructor builds every panel
 * through initLayout and its builder methods, then keeps the dialog ready or closes it at once,
 * depending on the Environment. refresh reads the Environment held in manager and writes it into
 * the read-only fields; updateStatus, updateLicenseState, updateExpiry and updateButtons pick the
 * texts, colours and visible buttons. Button handlers start background tasks, open sub-dialogs or
 * set a license file, then call refresh so the view follows the new state. Static fields hold the
 * text table, the accepted license file types and an activation flag that all instances share.
 */
package unnamed;

import com.license4j.HardwareID;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Date;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FileUtils;

public class LicenseStatusDialog extends JDialog {

    private static final long serialVersionUID = 1L;
    /**
     * File types accepted both by the chooser's extension filter and by drag-and-drop; built once
     * in the static initializer from table entries.
     */
    private static List<LicenseFileType> licenseFiles;
    private Icon icon;
    AppContext controller;
    Environment manager;
    /**
     * Shared by the Escape key binding in the constructor; it calls closeDialog, the same path the
     * Close button takes.
     */
    ActionListener escapeListener;
    private JButton btnOnline;
    JButton btnRefresh;
    private JTextField txtCustomer;
    private JTextField txtEmail;
    private JPanel activatePanel;
    private JPanel customerPanel;
    private JTextField txtExpiry;
    private JTextField txtMessage;
    private JTextField txtUserName;
    JLabel lblErrorMessage;
    private JPanel actionPanel;
    private JLabel lblEdfName;

    private JPanel statusPanel;
    private JButton btnClose;
    private JTextField txtMachineID;
    private JTextField txtServerKey;
    JButton btnActivate;
    private JTextField txtProductName;
    private JButton btnLoadFile;

    /**
     * Static, so it is shared by every instance; onCheckLicense sets it to true when a sub-dialog
     * reports a change, and onExit reads it through isActivated.
     */
    static boolean activated;

    /**
     * Text table read by fixed index everywhere for labels, layout constraints, icon names and
     * messages; filled once by the static initializer.
     */
    private static final String[] strings;
    static {
        // The string table is stored in two encoded parts; each chunk is prefixed by the length of the next one.
        String[] decoded = new String[118];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String data = "";
        int length = data.length();
        // The first piece has a fixed length; after each piece, the character at pos gives the
        // next piece's length, and the next pos++ skips over it. With a length of 3, the first
        // piece is [0,3), the length character sits at 3 and the next piece starts at 4.
        char chunk = '\u0014';
        int pos = -1;
        while (length > 0) {
            pos++;
            decoded[count++] = decode(data.substring(pos, pos + chunk), 114);
            if ((pos += chunk) >= length) {
                break;
            }
            chunk = data.charAt(pos);
        }
        // The second part uses its own first length and key 73, and count carries on, so its
        // entries follow the first part's entries in the same array.
        data = "";
        length = data.length();
        chunk = '\u0019';
        pos = -1;
        while (length > 0) {
            pos++;
            decoded[count++] = decode(data.substring(pos, pos + chunk), 73);
            if ((pos += chunk) >= length) {
                break;
            }
            chunk = data.charAt(pos);
        }
        strings = decoded;
        // This must come after strings is assigned, because the file types are built from table
        // entries.
        licenseFiles = List.of(new LicenseFileType(LicenseStatusDialog.strings[48]),
                new LicenseFileType(LicenseStatusDialog.strings[69]),
                new LicenseFileType(LicenseStatusDialog.strings[55]));
        activated = false;
    }

    // XORs every character with the part key and a seven-step mask.
    private static String decode(String part, int key) {
        char[] chars = part.toCharArray();
        int i = 0;
        do {
            int mask;
            switch (i % 7) {
                case 0: {
                    mask = 82;
                    break;
                }
                case 1: {
                    mask = 94;
                    break;
                }
                case 2: {
                    mask = 74;
                    break;
                }
                case 3: {
                    mask = 74;
                    break;
                }
                case 4: {
                    mask = 86;
                    break;
                }
                case 5: {
                    mask = 58;
                    break;
                }
                default: {
                    mask = 4;
                }
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    /**
     * True only after onCheckLicense has reported a change in some instance during this run.
     */
    public static boolean isActivated() {
        return activated;
    }

    /**
     * Create the dialog.
     */
    public LicenseStatusDialog(Window parent, AppContext context) {
        // APPLICATION_MODAL blocks input to the application's other windows while this dialog is
        // shown.
        super(parent, Dialog.ModalityType.APPLICATION_MODAL);
        boolean flowFlag = Environment.isFlowFlagSet();
        this.icon = IconLoader.load(strings[96], strings[36], 24);
        this.escapeListener = event -> this.closeDialog();
        this.controller = context;
        this.manager = this.controller.getEnvironment();
        // The window icon is set only when the image loads; otherwise the default icon stays.
        BufferedImage bi = IconLoader.load(strings[114]);
        if (bi != null) {
            this.setIconImage(bi);
        }
        this.setResizable(false);
        this.addComponentListener(new ShownPackListener(this));
        this.addWindowListener(new DialogWindowListener(this));
        this.initLayout();
        // Key code 27 is Escape, and condition 2 is WHEN_IN_FOCUSED_WINDOW, so Escape closes the
        // dialog whichever child has focus.
        KeyStroke escape = KeyStroke.getKeyStroke(27, 0);
        this.getRootPane().registerKeyboardAction(this.escapeListener, escape, 2);
        // The constructor returns with the dialog packed and placed only when the manager needs
        // the dialog and the flow flag is set; in every other case closeDialog runs before the
        // constructor ends.
        if (this.manager.needsDialog()) {
            this.pack();
            this.setLocationRelativeTo(parent);
            if (flowFlag) {
                return;
            }
        }
        this.closeDialog();
    }

    /**
     * Falls back to MYSURVEYAPPLICATION when there is no license manager or it reports no product.
     */
    private ProductType getProductType() {
        LicenseManager2 lm = this.manager.getLicenseManager();
        return lm == null || lm.getProduct() == null ? ProductType.MYSURVEYAPPLICATION : lm.getProduct();
    }

    public void showCentered(JFrame frame) {
        this.setLocationRelativeTo(frame);
        this.setVisible(true);
    }

    @Override
    public void dispose() {
        // With an invalid license, System.exit(-1) ends the process and super.dispose is never
        // reached. Because the default close operation is dispose, closing the window with the
        // title bar goes through this check.
        if (!this.manager.isValid()) {
            System.exit(-1);
        }
        super.dispose();
    }

    /**
     * Shows both panels, fills the fields either for the no-license case or from the manager, then
     * resizes by computeHeight and packs.
     */
    final void refresh() {
        boolean flowFlag = Environment.isFlowFlagSet();
        this.statusPanel.setVisible(true);
        this.customerPanel.setVisible(true);
        this.txtProductName.setText(this.manager.getProductName());
        // Without a license, the edition label, user fields and buttons are cleared or disabled
        // and the message turns red; when the flow flag is set, the status is still refreshed and
        // the method returns before the licensed path below runs.
        if (!this.manager.hasLicense()) {
            this.lblEdfName.setText(strings[9]);
            this.setButtonsEnabled(false);
            this.txtMessage.setText(Translator.translate(strings[49]));
            this.txtMessage.setForeground(Color.red);
            this.txtUserName.setText("");
            this.txtEmail.setText("");
            this.txtCustomer.setText("");
            this.setCloseButtonState(false);
            if (flowFlag) {
                this.updateStatus();
                this.setSize(this.getWidth(), this.computeHeight());
                this.pack();
                return;
            }
        }
        this.setButtonsEnabled(true);
        this.setCloseButtonState(true);
        this.lblEdfName.setText(this.manager.getProductLabel());
        this.txtProductName.setText(this.manager.getProductName());
        this.txtMachineID.setText(this.manager.getMachineId());
        this.txtMachineID.setToolTipText(this.manager.getMachineId());
        this.updateStatus();
        this.setSize(this.getWidth(), this.computeHeight());
        this.pack();
    }

    /**
     * Takes the bottom edge of the customer panel when it is visible, otherwise that of the
     * activate panel, adds a 50-pixel margin and the action panel's height; for example, a maxY of
     * 420 and an action panel 40 high give 510.
     */
    private int computeHeight() {
        int h = 50 + (int)this.activatePanel.getBounds().getMaxY();
        if (this.customerPanel.isVisible()) {
            h = 50 + (int)this.customerPanel.getBounds().getMaxY();
        }
        return h += this.actionPanel.getHeight();
    }

    /**
     * The message starts as the manager's status text. A valid license lets updateLicenseState
     * refine it, and with the flow flag set the red error block is skipped; otherwise the error
     * text is shown, logged, the buttons are hidden and the close state is turned off. The warning
     * suffix, expiry, key and user fields are then filled in whichever way the status went.
     */
    private void updateStatus() {
        boolean flowFlag = Environment.isFlowFlagSet();
        String msg;
        this.txtMessage.setText(this.manager.getStatusText());
        status: {
            if (this.manager.isValid()) {
                this.updateLicenseState();
                if (flowFlag) {
                    break status;
                }
            }
            msg = this.manager.getErrorText();
            this.txtMessage.setText(msg);
            Log.logger.error(strings[8] + msg);
            this.txtMessage.setForeground(Color.red);
            this.updateButtons(LicenseAction.NONE);
            this.setCloseButtonState(false);
        }
        if (this.manager.hasWarning()) {
            // Appends the translated warning after a space to whatever message the steps above
            // left.
            msg = String.valueOf(this.txtMessage.getText()) + " " + Translator.translate(strings[4]);
            this.txtMessage.setText(msg);
        }
        this.updateExpiry();
        this.txtServerKey.setText(this.manager.getLicenseKey());
        this.txtUserName.setText(this.manager.getUserInfo(UserInfoKey.USER_NAME));
        this.txtEmail.setText(this.manager.getUserInfo(UserInfoKey.USER_MAIL));
        this.txtCustomer.setText(this.manager.getUserInfo(UserInfoKey.USER_COMPANY));
    }

    /**
     * An expired license shows the expiry in red and turns the close state off; the method returns
     * there unless the alt flag is set, in which case it falls through to blue.
     */
    private void updateExpiry() {
        boolean altFlag = Environment.isAltFlowFlagSet();
        this.txtExpiry.setText(this.manager.getExpiryString());
        if (this.manager.isExpired()) {
            this.txtExpiry.setForeground(Color.RED);
            this.setCloseButtonState(false);
            if (!altFlag) return;
        }
        this.txtExpiry.setForeground(Color.BLUE);
    }

    /**
     * Checks three tiers in order: registered (green, deactivate buttons), trial (blue, no
     * buttons), and otherwise unregistered (blue, activate buttons). When the flow flag is set,
     * the first matching tier returns. With the CRYPTLEX engine the message keeps the status text
     * set by updateStatus instead of the translated tier text.
     */
    private void updateLicenseState() {
        boolean flowFlag = Environment.isFlowFlagSet();
        if (this.manager.isRegistered()) {
            if (this.manager.getEngine() != LicenseEngine.CRYPTLEX) {
                this.txtMessage.setText(Translator.translate(strings[59]));
            }
            // Green here is RGB (0, 130, 0).
            this.txtMessage.setForeground(new Color(0, 130, 0));
            this.setCloseButtonState(true);
            this.updateButtons(LicenseAction.DEACTIVATE_LICENSE);
            this.btnClose.setEnabled(true);
            if (flowFlag) return;
        }
        if (this.manager.isTrial()) {
            if (this.manager.getEngine() != LicenseEngine.CRYPTLEX) {
                this.txtMessage.setText(Translator.translate(strings[115]));
            }
            this.txtMessage.setForeground(new Color(0, 130, 0));
            this.txtExpiry.setText(Translator.translate(strings[94]));
            this.txtMessage.setForeground(Color.blue);
            this.txtExpiry.setForeground(Color.blue);
            this.updateButtons(LicenseAction.NONE);
            this.setCloseButtonState(true);
            this.btnClose.setEnabled(true);
            if (flowFlag) return;
        }
        if (this.manager.getEngine() != LicenseEngine.CRYPTLEX) {
            this.txtMessage.setText(Translator.translate(strings[79]));
        }
        // The expiry is formatted with a null date and appended to the translated prefix.
        this.txtExpiry.setText(String.valueOf(Translator.translate(strings[23])) +
                this.manager.formatExpiry((Date) null));
        this.txtMessage.setForeground(Color.blue);
        this.txtExpiry.setForeground(Color.blue);
        this.updateButtons(LicenseAction.ACTIVATE_LICENSE);
        this.setCloseButtonState(false);
    }

    /**
     * ACTIVATE_LICENSE shows all three buttons with activation texts, with the activate and
     * load-file buttons enabled per isActivationAllowed. DEACTIVATE_LICENSE runs the block after
     * the switch, where the buttons are gated by the reactivation and deactivation permissions.
     * Any other action breaks out of the labelled block to the end, which hides and disables all
     * three buttons and gives them the NONE command. The alt flag decides whether each path
     * continues into the next block.
     */
    private void updateButtons(LicenseAction action) {
        boolean altFlag = Environment.isAltFlowFlagSet();
        visible: {
            switch (action) {
                case ACTIVATE_LICENSE: {
                    // When online, the label is an untranslated table entry; otherwise it is a
                    // translated one.
                    this.btnOnline.setText(this.manager.isOnline() ? strings[20] : Translator.translate(strings[63]));
                    // onPrimaryAction reads this command later to choose between activation and
                    // deactivation.
                    this.btnOnline.setActionCommand(action.name());
                    this.btnOnline.setVisible(true);
                    this.btnOnline.setEnabled(true);
                    this.btnActivate.setEnabled(this.manager.isActivationAllowed());
                    this.btnActivate.setVisible(true);
                    this.btnActivate.setActionCommand(action.name());
                    this.btnActivate.setText(Translator.translate(strings[6]));
                    this.btnLoadFile.setText(Translator.translate(strings[90]));
                    this.btnLoadFile.setEnabled(this.manager.isActivationAllowed());
                    this.btnLoadFile.setVisible(true);
                    if (altFlag) {
                        break;
                    }
                    return;
                }
                case DEACTIVATE_LICENSE: {
                    break;
                }
                default: {
                    break visible;
                }
            }
            this.btnOnline.setActionCommand(action.name());
            this.btnOnline
                    .setText(Translator.translate(strings[32]));
            this.btnOnline.setText(this.manager.isOnline() ? strings[50] : Translator.translate(strings[108]));
            this.btnOnline.setEnabled(true);
            this.btnOnline.setVisible(true);
            this.btnActivate.setActionCommand(action.name());
            this.btnActivate
                    .setText(Translator.translate(strings[111]));
            this.btnActivate.setEnabled(this.manager.isReactivationAllowed());
            this.btnActivate.setVisible(true);
            this.btnLoadFile.setActionCommand(action.name());
            this.btnLoadFile.setText(Translator.translate(strings[25]));
            this.btnLoadFile.setEnabled(this.manager.isDeactivationAllowed());
            this.btnLoadFile.setVisible(true);
            if (!altFlag) return;
        }
        this.btnOnline.setActionCommand(LicenseAction.NONE.name());
        this.btnOnline.setVisible(false);
        this.btnOnline.setEnabled(false);
        this.btnActivate.setActionCommand(LicenseAction.NONE.name());
        this.btnActivate.setVisible(false);
        this.btnActivate.setEnabled(false);
        this.btnLoadFile.setActionCommand(LicenseAction.NONE.name());
        this.btnLoadFile.setVisible(false);
        this.btnLoadFile.setEnabled(false);
    }

    /**
     * Handler of the refresh button. When an edition choice exists, the edition dialog opens
     * first; if the flow flag is clear, the key dialog also opens and its result replaces the
     * edition result. Any reported change sets the static activated flag and refreshes the view.
     */
    private void onCheckLicense(ActionEvent event) {
        boolean flowFlag = Environment.isFlowFlagSet();
        boolean changed;
        if (this.manager.hasEditionChoice()) {
            changed = this.showLicenseDialog();
            if (!flowFlag) {
                changed = this.showInputDialog();
            }
        } else {
            changed = this.showInputDialog();
        }
        if (changed) {
            activated = true;
            this.refresh();
        }
    }

    /**
     * A result of 0 counts as accepted; only then is the chosen edition applied and true returned.
     */
    private boolean showLicenseDialog() {
        Edition edition = this.manager.getEdition();
        EdfChoiceDialog dlg = new EdfChoiceDialog(this, edition);
        dlg.setVisible(true);
        if (dlg.getResult() != 0) {
            return false;
        }
        this.manager.applyEdition(dlg.getSelectedType());
        return true;
    }

    /**
     * Returns true whenever the key dialog is accepted, even when the key is null or applyKey
     * fails; a failure shows the manager's error text in an error message box (type 0).
     */
    private boolean showInputDialog() {
        ServerKeyDialog dlg = new ServerKeyDialog(this);
        dlg.setVisible(true);
        if (dlg.getResult() != 0) {
            return false;
        }
        String key = dlg.getEnteredKey();
        if (key != null && !this.manager.applyKey(key)) {
            JOptionPane.showMessageDialog(this,
                    strings[112] + this.manager.getErrorText(),
                    strings[75], 0);
        }
        return true;
    }

    /**
     * The close state is turned off first. The action comes from btnOnline's command, which
     * updateButtons set. ACTIVATE_LICENSE starts activation and returns when the flow flag is set;
     * DEACTIVATE_LICENSE runs startDeactivation; any other command does nothing.
     */
    private void onPrimaryAction(ActionEvent event) {
        boolean flowFlag = Environment.isFlowFlagSet();
        this.setCloseButtonState(false);
        final LicenseAction action = LicenseAction.fromCommand(
                this.btnOnline.getActionCommand());
        switch (action) {
            case ACTIVATE_LICENSE: {
                this.startActivation(event);
                if (!flowFlag) {
                    break;
                }
                return;
            }
            case DEACTIVATE_LICENSE: {
                break;
            }
            default: {
                return;
            }
        }
        this.startDeactivation(event);
    }

    /**
     * Buttons and refresh are disabled both before and after the task starts, so a second task
     * cannot be started from this dialog while they stay disabled; the label shows a translated
     * progress text.
     */
    private void startActivation(ActionEvent event) {
        this.setButtonsEnabled(false);
        this.btnRefresh.setEnabled(false);
        new ActivateTask(this).execute();
        this.lblErrorMessage
                .setText(Translator.translate(strings[21]));
        this.setButtonsEnabled(false);
        this.btnRefresh.setEnabled(false);
    }

    /**
     * Passing true enables the activate button only if activation is allowed, and the load-file
     * button only if deactivation is allowed.
     */
    private void setButtonsEnabled(boolean enabled) {
        this.btnOnline.setEnabled(enabled);
        this.btnActivate
                .setEnabled(enabled && this.manager.isActivationAllowed());
        this.btnLoadFile
                .setEnabled(enabled && this.manager.isDeactivationAllowed());
    }

    /**
     * Mirrors startActivation with DeactivateTask and its own progress text.
     */
    private void startDeactivation(ActionEvent event) {
        new DeactivateTask(this).execute();
        this.lblErrorMessage
                .setText(Translator.translate(strings[57]));
        this.setButtonsEnabled(false);
        this.btnRefresh.setEnabled(false);
    }

    /**
     * Changes only the close button's text and icon, both taken from the same icon set; its
     * enabled state is not touched here.
     */
    private void setCloseButtonState(boolean enabled) {
        boolean flowFlag = Environment.isFlowFlagSet();
        final String icon = strings[60];
        if (enabled) {
            this.btnClose
                    .setText(Translator.translate(strings[109]));
            this.btnClose.setIcon(IconLoader.load(icon, strings[37], 24));
            if (flowFlag) return;
        }
        this.btnClose
                .setText(Translator.translate(strings[58]));
        this.btnClose.setIcon(IconLoader.load(icon, strings[27], 24));
    }

    /**
     * Closes the running App instance if there is one, runs LicenseChecker while the edition is
     * still UNDEFINED, then only hides the dialog, so the exit check in dispose does not run on
     * this path.
     */
    final void closeDialog() {
        if (App.getInstance() != null) {
            App.getInstance().close();
        }
        if (this.manager.getEdition() == Edition.UNDEFINED) {
            LicenseChecker.check(this);
        }
        this.setVisible(false);
    }

    /**
     * Does nothing unless activated. It shows an information message (type 1); with the alt flag
     * set it also shows a yes/no option dialog and returns unless the answer is 1. It then shuts
     * down the current App2 context if there is one.
     */
    void onExit() {
        boolean altFlag = Environment.isAltFlowFlagSet();
        if (!isActivated()) {
            return;
        }
        confirm: {
            if (true) {
                JOptionPane.showMessageDialog(this, Translator.translate(strings[83]), Translator.translate(strings[113]), 1);
                if (!altFlag) {
                    break confirm;
                }
            }
            if (JOptionPane.showOptionDialog(this, Translator.translate(strings[74]), Translator.translate(strings[91]), 0, 1, null, null, null) != 1) {
                return;
            }
        }
        App2 app = App2.getCurrent();
        AppContext2 ctx = app == null ? null : app.getContext();
        if (ctx != null) {
            ctx.shutdown();
        }
    }

    private void initLayout() {
        // Close operation 2 is DISPOSE_ON_CLOSE, so the window's close button goes through the
        // dispose override.
        this.setDefaultCloseOperation(2);
        this.setTitle(Translator.translate(strings[22]));
        this.getContentPane().setLayout(new MigLayout("", strings[106], strings[40]));
        JPanel headerPanel = new JPanel();
        // Bevel type 0 is RAISED.
        headerPanel.setBorder(new BevelBorder(0, null, null, null, null));
        headerPanel.setLayout(new MigLayout(strings[67], strings[102], strings[28]));
        JLabel imgAppLogo = new JLabel("");
        BufferedImage icon = IconLoader.load(strings[14]);
        if (icon != null) {
            imgAppLogo.setIcon(new ImageIcon(icon));
        }
        headerPanel.add(imgAppLogo, strings[38]);
        this.getContentPane().add(headerPanel, strings[12]);
        JCheckBox chckbxAutostart = new JCheckBox(Translator.translate(strings[1]));
        this.getContentPane().add(chckbxAutostart, strings[54]);
        chckbxAutostart.setVisible(false);
        // These builders assign the fields that refresh and the update methods use, so they must
        // run before any of those methods.
        this.buildLicensePanel();
        this.buildUserInfoPanel();
        this.buildActionPanel();
    }

    /**
     * The titled border uses justification 4 (LEADING) and position 2 (TOP). The status panel is
     * built and nested inside activatePanel before activatePanel is added to the content pane.
     */
    private void buildLicensePanel() {
        this.activatePanel = new JPanel();
        this.activatePanel.setBorder(new TitledBorder(UIManager.getBorder(strings[95]), Translator.translate(strings[98]), 4, 2, null));
        this.activatePanel.setLayout(new MigLayout("", strings[92], strings[7]));
        final JLabel lblEdfLabel = new JLabel(Translator.translate(strings[85]));
        this.activatePanel.add(lblEdfLabel, strings[18]);
        this.lblEdfName = new JLabel();
        // Style 1 is bold.
        this.lblEdfName.setFont(new Font(strings[42], 1, 14));
        this.activatePanel.add(this.lblEdfName, strings[61]);
        final JLabel lblServerKey = new JLabel(Translator.translate(strings[100]));
        this.activatePanel.add(lblServerKey, strings[105]);
        this.txtProductName = new JTextField();
        // Disabled and non-editable, so the product name is for display only.
        this.txtProductName.setEnabled(false);
        this.txtProductName.setEditable(false);
        this.txtProductName.setColumns(10);
        this.activatePanel.add(this.txtProductName, strings[84]);
        this.buildStatusPanel();
        this.getContentPane().add(this.activatePanel, strings[117]);
    }

    /**
     * The status panel has to exist before buildButtons, which adds the three buttons to it;
     * buildButtons is called between the machine ID row and the error label panel.
     */
    private void buildStatusPanel() {
        this.statusPanel = new JPanel();
        this.statusPanel.setLayout(new MigLayout(strings[67], strings[76], strings[77]));
        final JLabel lblStatus = new JLabel();
        lblStatus.setText(Translator.translate(strings[53]));
        this.statusPanel.add(lblStatus, strings[86]);
        this.txtMessage = new JTextField();
        this.txtMessage.setEditable(false);
        this.statusPanel.add(this.txtMessage, strings[2]);
        final JLabel lblTrialExpires = new JLabel();
        lblTrialExpires.setText(Translator.translate(strings[15]));
        this.statusPanel.add(lblTrialExpires, strings[103]);
        this.txtExpiry = new JTextField();
        this.txtExpiry.setEditable(false);
        this.statusPanel.add(this.txtExpiry, strings[62]);
        final JLabel lblServerKey = new JLabel();
        lblServerKey.setText(Translator.translate(strings[87]));
        this.statusPanel.add(lblServerKey, strings[10]);
        this.txtServerKey = new JTextField();
        this.txtServerKey.setFont(new Font(strings[19], 0, 11));
        this.txtServerKey.setEditable(false);
        this.statusPanel.add(this.txtServerKey, strings[29]);
        final JLabel lblMachineID = new JLabel();
        lblMachineID.setText(Translator.translate(strings[47]));
        this.statusPanel.add(lblMachineID, strings[65]);
        this.txtMachineID = new JTextField();
        // Style 2 is italic.
        this.txtMachineID.setFont(new Font(strings[42], 2, 10));
        this.txtMachineID.setEditable(false);
        this.statusPanel.add(this.txtMachineID, strings[70]);
        this.buildButtons();
        final JPanel infoPanel = new JPanel();
        infoPanel.setLayout(new MigLayout(strings[67], strings[3], strings[11]));
        this.lblErrorMessage = new JLabel();
        this.lblErrorMessage.setForeground(Color.red);
        // A single space keeps the label's height from being zero while there is no message to
        // show.
        this.lblErrorMessage.setText(" ");
        infoPanel.add(this.lblErrorMessage, strings[107]);
        this.statusPanel.add(infoPanel, strings[13]);
        this.activatePanel.add(this.statusPanel, strings[34]);
    }

    /**
     * All three buttons start with the ACTIVATE_LICENSE command until updateButtons changes it.
     * btnOnline runs onPrimaryAction, btnActivate runs submitLicense, and btnLoadFile opens the
     * file chooser and, through ButtonBinder, also accepts dropped files.
     */
    private void buildButtons() {
        this.btnOnline = new JButton(Translator.translate(strings[82]));
        this.btnOnline.setFont(new Font(strings[42], 1, 11));
        this.statusPanel.add(this.btnOnline, strings[39]);
        this.btnOnline.addActionListener(event -> this.onPrimaryAction(event));
        this.btnOnline.setActionCommand(LicenseAction.ACTIVATE_LICENSE.name());
        this.btnActivate = new JButton(Translator.translate(strings[68]));
        this.btnActivate.addActionListener(event -> this.submitLicense());
        this.btnActivate.setFont(new Font(strings[42], 1, 11));
        this.btnActivate.setActionCommand(LicenseAction.ACTIVATE_LICENSE.name());
        this.statusPanel.add(this.btnActivate, strings[80]);
        this.btnLoadFile = new JButton(Translator.translate(strings[88]));
        this.btnLoadFile.addActionListener(event -> this.chooseLicenseFile());
        this.btnLoadFile.setFont(new Font(strings[42], 1, 11));
        this.btnLoadFile.setActionCommand(LicenseAction.ACTIVATE_LICENSE.name());
        new ButtonBinder(this.btnLoadFile, files -> this.onFilesDropped(files));
        this.statusPanel.add(this.btnLoadFile, strings[45]);
    }

    /**
     * Whether this is an activation is read from btnActivate's command. For any other command the
     * current license file is deleted first; FileUtils.deleteQuietly does not throw on failure.
     * The engine picks the dialog class, and refresh runs after setVisible returns.
     */
    private void submitLicense() {
        String productVersion = "";
        final boolean activate = this.btnActivate.getActionCommand().equals(LicenseAction.ACTIVATE_LICENSE.name());
        String deviceID = this.controller.getComputerId();
        String hostName = HardwareID.getHardwareIDFromHostName();
        if (!activate) {
            FileUtils.deleteQuietly(this.manager.getLicenseFile(false));
        }
        BrowseDialog browseDlg = null;
        if (this.manager.getEngine() == LicenseEngine.CRYPTLEX) {
            browseDlg = new CryptlexActivationDialog(this, activate, deviceID, hostName, this.manager);
        }
        else {
            browseDlg = new BrowseDialog(this, activate, deviceID, hostName, this.manager);
        }
        browseDlg.setVisible(true);
        this.refresh();
    }

    /**
     * The chooser accepts a single file only (mode 0, files only), offers no all-files filter and
     * filters by the licenseFiles extensions.
     */
    private void chooseLicenseFile() {
        FileChooser2 chooser;
        File file;
        chooser = new FileChooser2();
        boolean flowFlag = Environment.isFlowFlagSet();
        chooser.setMultiSelectionEnabled(false);
        chooser.setDialogTitle(Translator.translate(strings[99]));
        chooser.setFileSelectionMode(0);
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.setDialogType(0);
        chooser.addChoosableFileFilter(new FileNameExtensionFilter(Translator.translate(strings[33]),
                LicenseFileType.extensions(LicenseStatusDialog.licenseFiles)));
        file = null;
        boolean done = false;
        // A result of 0 is APPROVE_OPTION. An approval with the flow flag set stores the file and
        // ends the loop with done still false; any other outcome sets done. The file is applied
        // only when done is false.
        while (!done && file == null) {
            if (chooser.showOpenDialog(this) == 0) {
                file = chooser.getSelectedFile();
                if (flowFlag) continue;
            }
            done = true;
        }
        if (!done) {
            File licenseFile = chooser.getSelectedFile();
            this.manager.setLicenseFile(licenseFile);
            this.refresh();
            // If the new file does not give a registered license, an error box (type 0) shows the
            // license summary between two table texts.
            if (!this.manager.isRegistered()) {
                JOptionPane.showMessageDialog(this,
                        String.valueOf(Translator.translate(strings[44])) +
                                 this.manager.getLicenseSummary() +
                                 strings[52],
                        Translator.translate(strings[101]), 0);
            }
        }
    }

    /**
     * The refresh button runs onCheckLicense, which opens the sub-dialogs, rather than calling
     * refresh directly; the Close button runs closeDialog.
     */
    private void buildActionPanel() {
        this.actionPanel = new JPanel();
        this.actionPanel.setLayout(new MigLayout(strings[78], strings[93], strings[110]));
        this.btnRefresh = new JButton();
        this.btnRefresh.setIcon(IconLoader.load(strings[96], strings[41], 24));
        this.btnRefresh.setText(Translator.translate(strings[35]));
        this.btnRefresh.addActionListener(event -> this.onCheckLicense(event));
        this.actionPanel.add(this.btnRefresh, strings[30]);
        this.btnClose = new JButton(Translator.translate(strings[0]));
        this.btnClose.addActionListener(event -> this.closeDialog());
        this.btnClose.setIcon(IconLoader.load(strings[96], strings[56], 24));
        this.actionPanel.add(this.btnClose, strings[51]);
        this.getContentPane().add(this.actionPanel, strings[97]);
    }

    /**
     * The name, email and company fields are read-only; updateStatus fills them from the manager's
     * user info, and refresh clears them when there is no license.
     */
    private void buildUserInfoPanel() {
        this.customerPanel = new JPanel();
        this.customerPanel.setBorder(new TitledBorder(UIManager.getBorder(strings[89]), Translator.translate(strings[16]), 4, 2, null));
        this.customerPanel.setLayout(new MigLayout("", strings[46], strings[64]));
        final JLabel lblName = new JLabel();
        lblName.setText(Translator.translate(strings[31]));
        this.txtUserName = new JTextField();
        this.txtUserName.setEditable(false);
        this.customerPanel.add(lblName, strings[72]);
        this.customerPanel.add(this.txtUserName, strings[116]);
        final JLabel lblEmail = new JLabel();
        lblEmail.setText(Translator.translate(strings[24]));
        this.txtEmail = new JTextField();
        this.txtEmail.setEditable(false);
        this.customerPanel.add(lblEmail, strings[5]);
        this.customerPanel.add(this.txtEmail, strings[104]);
        final JLabel lblCompany = new JLabel();
        lblCompany.setText(Translator.translate(strings[43]));
        this.txtCustomer = new JTextField();
        this.txtCustomer.setEditable(false);
        this.customerPanel.add(lblCompany, strings[73]);
        this.customerPanel.add(this.txtCustomer, strings[17]);
        this.getContentPane().add(this.customerPanel, strings[81]);
    }

    /**
     * Returns on a null or empty drop. Only the first file is used, and only if its type is one of
     * licenseFiles. It then follows the same steps as the chooser, with its own error texts.
     */
    private void onFilesDropped(File[] files) {
        if (Strings2.isEmpty(files)) {
            return;
        }
        File droppedLicenseFile = files[0];
        if (!LicenseStatusDialog.licenseFiles.contains(LicenseFileType.fromFile(droppedLicenseFile))) {
            return;
        }
        this.manager.setLicenseFile(droppedLicenseFile);
        this.refresh();
        if (!this.manager.isRegistered()) {
            JOptionPane.showMessageDialog(this,
                    String.valueOf(Translator.translate(strings[26])) +
                             this.manager.getLicenseSummary() +
                             strings[71],
                    Translator.translate(strings[66]), 0);
        }
    }

}
