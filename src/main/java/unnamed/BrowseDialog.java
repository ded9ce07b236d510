/*
 * Shows a modal dialog that lets a user pass on a report in one of two ways: copy report text to
 * the clipboard and open a link in the browser, or compose an e-mail with its recipient, subject
 * and body filled in. The constructor stores the report text. buildContent then adds a header
 * label, buildIntro adds the intro and both option sections, and buildButtonPanel adds a closing
 * button; pack sizes the window last. The intended flag chooses between alternative label, subject
 * and body texts throughout. Button actions run later, on click: the link button calls copyAndOpen
 * and the mail button calls composeEmail, which hands the output of buildEmailBody to
 * browseWithParams. Most texts and layout constraints are read from the strings table, which the
 * static initializer fills once.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog offering two ways to pass on a report: copy its text to the clipboard and open a link,
 * or compose an e-mail with the report already filled in.
 */
public class BrowseDialog extends JDialog {
    /** default serial version uid */
    private static final long serialVersionUID = 1L;
    /**
     * Holds every option row, laid out with MigLayout in buildContent and filled by buildIntro,
     * buildLinkRows and buildActionRows.
     */
    protected final JPanel contentPanel = new JPanel();

    /** Message appended to the end of the e-mail body */
    public String message = "";
    /** Button group for the two option radio buttons */
    protected final ButtonGroup buttonGroup = new ButtonGroup();
    /** Reference to this dialog, used by the button actions */
    private JDialog dialog;

    /**
     * Builds a link from the given format parameters and opens it with the desktop browser.
     */
    public static void browseWithParams(String to, String subject, String body) throws IOException, URISyntaxException {
        // strings[58] is the format: the recipient is inserted as given, while subject and body
        // are URL-encoded first. The resulting text must parse as a URI on the next line, or a
        // URISyntaxException reaches the caller.
        String fullLink = String.format(strings[58], to, encodeParam(subject), encodeParam(body));
        URI mailTo = new URI(fullLink);

        Desktop.getDesktop().browse(mailTo);
    }

    /**
     * URL-encodes a parameter value, wrapping encoding failures in a RuntimeException.
     */
    private static final String encodeParam(String in) {
        try {
            return URLEncoder.encode(in, strings[39]).replace("", strings[14]);
        } catch (UnsupportedEncodingException e) {
            // UnsupportedEncodingException is checked, so it is wrapped to keep this helper usable
            // inside the format call without a throws clause.
            throw new RuntimeException(e);
        }
    }

    /**
     * Create the dialog.
     */
    public BrowseDialog(JDialog parent, boolean intended, String title, String crashRep, Environment env) {
        super(parent);
        setResizable(false);
        setType(Window.Type.UTILITY);
        setTitle(Translator.translate(strings[5]));
        // Kept so the button lambdas can dispose or hide this dialog.
        dialog = this;
        setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // Only stored here; buildEmailBody reads the field when the mail button is clicked, so a
        // later assignment to this public field changes the body that is sent.
        this.message = crashRep;

        // Builds all components before pack, so pack can measure their preferred sizes.
        buildContent(intended, title, env);

        pack();
        // Runs after pack so the dialog is centred using its final size.
        setLocationRelativeTo(parent);
    }

    /**
     * Start building contents.
     */
    protected void buildContent(boolean intended, String title, Environment env) {
        // The size given here is replaced when the constructor calls pack afterwards.
        setBounds(100, 100, 672, 425);
        getContentPane().setLayout(new BorderLayout());
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(contentPanel, strings[49]);
        contentPanel.setLayout(new MigLayout("", strings[50], strings[41]));

        String displayTitle = "";
        displayTitle = Translator.translate(strings[1]);
        // The non-intended case replaces the default header text instead of adding to it.
        if (!intended) displayTitle = Translator.translate(strings[47]);

        JLabel lblIntro = new JLabel(displayTitle);
        contentPanel.add(lblIntro, strings[38]);

        buildIntro(intended, title, env);

        buildButtonPanel();
    }

    /**
     * Starts building the panel on the lower button rows.
     */
    protected void buildButtonPanel() {
        {
            JPanel buttonPane = new JPanel();
            getContentPane().add(buttonPane, strings[2]);

            JButton btnAbort = new JButton(Translator.translate(strings[35]));
            btnAbort.setActionCommand(strings[31]);
            // Only closes the dialog; nothing is sent or copied.
            btnAbort.addActionListener( ( e ) -> dialog.dispose() );
            {
                buttonPane.setLayout(new MigLayout("", strings[3], strings[16]));

                btnAbort.setIcon(IconLoader.load(strings[7], strings[48], 16));
                buttonPane.add(btnAbort, strings[11]);
            }
            // Pressing Enter therefore triggers the closing button, not either option.
            getRootPane().setDefaultButton(btnAbort);
        }
    }

    /**
     * Builds the intro text and the two option sections.
     */
    private void buildIntro(boolean intended, String title, Environment env) {
        {
            JLabel lblIntro = new JLabel(Translator.translate(strings[22]));
            contentPanel.add(lblIntro, strings[21]);
        }


        buildLinkRows(intended, env);
        buildActionRows(intended, title, env);
    }

    /**
     * Populates the link text and call to action buttons.
     */
    protected void buildLinkRows(boolean intended, Environment env) {
        JRadioButton clipboardButton = new JRadioButton(Translator.translate(strings[8]));
        // The clipboard option starts selected. Adding it to buttonGroup, together with the e-mail
        // radio button from buildActionRows, keeps the two choices mutually exclusive.
        clipboardButton.setSelected(true);
        buttonGroup.add(clipboardButton);
        contentPanel.add(clipboardButton, strings[29]);

        // urlLink must be non-null, since its host is read on the next line to build the button
        // text.
        URL urlLink = env.getReportUrl(intended);
        String linkDescription = strings[23] + Translator.translate(strings[45]) + strings[36] + urlLink.getHost() + strings[40];
        JButton linkButton = new JButton(linkDescription);
        linkButton.setVerticalAlignment(SwingConstants.TOP);

        // The clipboard text is fetched from env at click time, not when the dialog is built.
        linkButton.addActionListener( ( e ) -> copyAndOpen(urlLink, env.getClipboardText(intended)) );
        contentPanel.add(linkButton, strings[32]);

        JLabel bugIntroTextBrowser = new JLabel(Translator.translate(strings[55]));
        contentPanel.add(bugIntroTextBrowser, strings[26]);

        JLabel bugIssuesApology = new JLabel(Translator.translate(strings[56]));
        contentPanel.add(bugIssuesApology, strings[59]);

        String nextStepDescription = Translator.translate(strings[30]);
        // Like the header, the non-intended text replaces the default rather than being appended.
        if (!intended) nextStepDescription = Translator.translate(strings[20]);
        JLabel bugHowToPasteText = new JLabel(nextStepDescription);
        contentPanel.add(bugHowToPasteText, strings[44]);

        JLabel bugNewBugUserLogin = new JLabel(Translator.translate(strings[52]));
        contentPanel.add(bugNewBugUserLogin, strings[12]);

        nextStepDescription = Translator.translate(strings[33]);
        if (!intended) nextStepDescription = Translator.translate(strings[13]);
        JLabel bugNewBugText = new JLabel(nextStepDescription);
        contentPanel.add(bugNewBugText, strings[24]);
    }

    /**
     * Copies the given text to the clipboard and opens the link in the browser; if browsing is
     * supported, this dialog is hidden afterwards.
     */
    protected void copyAndOpen(URL urlLink, String bugClipText) {
        // put the report text on the clipboard
        StringSelection selection = new StringSelection(bugClipText);
        // Copying happens before any browse attempt, so the text is on the clipboard even when
        // browsing is unsupported or fails. A null owner means no notice arrives when other
        // content replaces it.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, null);

        try {
            URI uri = urlLink.toURI();
            Desktop desktop = null;
            if (Desktop.isDesktopSupported()) {
                desktop = Desktop.getDesktop();
            }
            // Browsing is attempted only when the platform offers a desktop and supports BROWSE;
            // otherwise nothing further happens and the dialog stays open.
            if (desktop != null && desktop.isSupported(Desktop.Action.BROWSE) ) {
                desktop.browse(uri);
                // Reached only if browse returned without throwing. The dialog is hidden, not
                // disposed.
                dialog.setVisible(false);
            }
        } catch (Exception e) {
            // Any failure, including a malformed URL in toURI, is only logged; the dialog stays
            // visible.
            Log.logger.error(strings[51] + e.getMessage());
        }
    }

    /**
     * Builds the second section of the dialog, offering to compose an e-mail.
     */
    protected void buildActionRows(boolean intended, String title, Environment env) {
        JRadioButton emailRadioButton = new JRadioButton(Translator.translate(strings[6]));
        // Joins the clipboard radio button's group, so selecting this one deselects that one.
        buttonGroup.add(emailRadioButton);
        contentPanel.add(emailRadioButton, strings[53]);

        JLabel lblMailComesShortly = new JLabel(Translator.translate(strings[27]));
        contentPanel.add(lblMailComesShortly, strings[28]);

        String mailLinkText = Translator.translate(strings[34]);
        if (!intended) mailLinkText = Translator.translate(strings[54]);

        JButton btnOpenMail = new JButton(mailLinkText);
        // intended, title and env are captured, so the e-mail is composed from these values at
        // click time.
        btnOpenMail.addActionListener( ( e ) -> composeEmail(intended, title, env) );
        contentPanel.add(btnOpenMail, strings[42]);

        JLabel lblMailLead = new JLabel(Translator.translate(strings[10]));
        contentPanel.add(lblMailLead, strings[60]);
    }

    /**
     * Composes an e-mail with a prefilled recipient, subject and body and opens it.
     */
    protected void composeEmail(boolean intended, String title, Environment env) {
        boolean macOS = Environment.isMacOs();

        try {
            String to = strings[19];
            String subject = "";
            if (intended) {
                // The subject is chosen by case. Intended on macOS uses strings[15]. Intended on
                // another system overwrites it with strings[46] on the next line. Non-intended
                // always uses strings[46]. Both texts are formats filled with the application
                // name.
                subject = String.format(Translator.translate(strings[15]), env.getAppName());
                if (!macOS) subject = String.format(Translator.translate(strings[46]), env.getAppName());
            } else {
                subject = String.format(Translator.translate(strings[46]), env.getAppName());
            }
            // The body is built at click time, so it reflects the current message field.
            browseWithParams(to, subject, buildEmailBody(intended, title, env));
        } catch (IOException e) {
            // Browser and URI failures are logged separately and not rethrown; the dialog stays
            // open in both cases.
            Log.logger.error(strings[4] + e.getMessage());
        } catch (URISyntaxException e) {
            Log.logger.error(strings[0] + e.getMessage());
        }
    }

    /**
     * Builds the e-mail body from the build and environment details, the title and the message.
     */
    protected String buildEmailBody(boolean intended, String title, Environment env) {
            boolean macOS = Environment.isMacOs();
        StringBuilder bugBody = new StringBuilder();

        // first line
        if (intended) {
            // Unlike the subject, the intended case on a non-macOS system appends both first-line
            // texts, strings[57] and then strings[17]. The other cases append exactly one of them.
            bugBody.append(String.format(Translator.translate(BrowseDialog.strings[57]), env.getAppName()));
            if (!macOS) bugBody.append(String.format(Translator.translate(strings[17]), env.getAppName()));
        } else {
            bugBody.append(String.format(Translator.translate(strings[17]), env.getAppName()));
        }
        // The sections follow in a fixed order: the separators strings[25] and strings[18], then
        // build version and time, system info, runtime info, title and message, with strings[9]
        // after each of the later sections.
        bugBody.append(strings[25]);
        bugBody.append(strings[18]);
        bugBody.append(BuildInfo.getVersionText());
        bugBody.append("");
        bugBody.append(BuildInfo.getBuildTime());
        bugBody.append(strings[9]);
        bugBody.append(env.getSystemInfo());
        bugBody.append(strings[9]);
        bugBody.append(env.getRuntimeInfo());
        bugBody.append(strings[9]);
        // Title
        bugBody.append(strings[43]);
        // A null title is appended by StringBuilder as the text null.
        bugBody.append(title);
        bugBody.append(strings[9]);
        // message
        bugBody.append(strings[37]);
        bugBody.append(message);
        bugBody.append(strings[9]);

        return bugBody.toString();
    }
    private static final String[] strings;
    static {
        // each segment holds length-prefixed entries, XOR-masked with a per-segment key
        String[] decoded = new String[61];
        int count = 0;
        String[] segments = { "", "" };
        char[] firstLengths = { '7', '\f' };
        int[] segmentKeys = { 74, 41 };
        // Pre-filling with empty strings means any slot the loop does not reach is never null.
        java.util.Arrays.fill(decoded, "");
        for (int seg = 0; seg < segments.length; seg++) {
            String data = segments[seg];
            int dataLength = data.length();
            // The first entry's length comes from firstLengths. After that, each length is the
            // character that directly follows the previous entry.
            char partLength = firstLengths[seg];
            // Starts at -1 so the increment on each pass lands on the first entry character. On
            // later passes, the same increment steps past the length character.
            int pos = -1;
            // This condition only skips an empty segment; a non-empty one is left through the
            // break at the end of its data.
            while (dataLength > 0) {
                pos++;
                char[] chars = data.substring(pos, pos + partLength).toCharArray();
                int k = 0;
                do {
                    int mask;
                    switch (k % 7) {
                        case 0:
                            mask = 124;
                            break;
                        case 1:
                            mask = 81;
                            break;
                        case 2:
                            mask = 113;
                            break;
                        case 3:
                            mask = 118;
                            break;
                        case 4:
                            mask = 5;
                            break;
                        case 5:
                            mask = 96;
                            break;
                        default:
                            mask = 98;
                            break;
                    }
                    // The mask repeats every 7 positions, so positions 0 and 7 in an entry share
                    // one value, combined with the segment's own key.
                    chars[k] = (char) (chars[k] ^ (segmentKeys[seg] ^ mask));
                    k++;
                } while (k < chars.length);
                // Interning makes entries equal to other string literals share one instance.
                decoded[count++] = new String(chars).intern();
                if ((pos += partLength) >= dataLength) {
                    break;
                }
                // Reads the length of the next entry; the following pass's pos increment then
                // steps past this character.
                partLength = data.charAt(pos);
            }
        }
        // The static final table is assigned only after every segment has been processed.
        strings = decoded;
    }
}
