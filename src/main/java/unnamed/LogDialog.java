/*
 * Shows a modeless popup window with a text pane that collects log messages. Other windows'
 * modality does not block it, so it stays usable while modal dialogs are open. The constructor
 * builds the layout and three text styles for callers to use. `append2` adds text at the end and
 * scrolls to it, and `clear` empties the pane.
 */
package unnamed;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.border.EmptyBorder;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

import net.miginfocom.swing.MigLayout;

public class LogDialog extends JDialog
{
  private JPanel contentPanel;
  public JTextPane logPane;

  public Style defaultStyle;
  public Style monoStyle;
  public Style errorStyle;

  private static final String[] STRINGS;

  /**
   * After the first chunk, each chunk's length is the character that follows it; a second data
   * string with its own length and key is decoded once the first is used up.
   */
  static
  {
    // Decodes the string table: each chunk is XOR-masked with a key and a position-dependent mask
    int[] mask = { 18, 32, 95, 114, 19, 90, 34 };
    String[] decoded = new String[18];
    java.util.Arrays.fill(decoded, "");
    int count = 0;
    String data = "";
    int dataLength = data.length();
    int chunkLength = 6;
    int key = 60;
    boolean lastPart = false;
    int pos = -1;
    while (dataLength > 0)
    {
      pos++;
      char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      do
      {
        chars[index] ^= key ^ mask[index % 7];
        index++;
      }
      while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      pos += chunkLength;
      if (pos < dataLength)
      {
        chunkLength = data.charAt(pos);
        continue;
      }
      if (lastPart)
      {
        break;
      }
      lastPart = true;
      data = "";
      dataLength = data.length();
      chunkLength = 13;
      key = 2;
      pos = -1;
    }
    STRINGS = decoded;
  }

  public LogDialog(Window parent)
  {
    super(parent, ModalityType.MODELESS);

    setType(Type.POPUP);
    setTitle(STRINGS[2]);

    setModalExclusionType(ModalExclusionType.APPLICATION_EXCLUDE);
    setBounds(100, 100, 450, 300);

    String defaultLog = CsvFile.getText();

    contentPanel = new JPanel();
    contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
    setContentPane(contentPanel);
    contentPanel.setLayout(new MigLayout(STRINGS[17], STRINGS[9], STRINGS[8]));
    {
      JPanel panel = new JPanel();
      contentPanel.add(panel, STRINGS[5]);
      panel.setLayout(new MigLayout(STRINGS[6], STRINGS[11], STRINGS[11]));
      {
        logPane = new JTextPane();
        panel.add(logPane, STRINGS[10]);
      }
    }
    {
      JPanel buttonPane = new JPanel();
      contentPanel.add(buttonPane, STRINGS[16]);
      buttonPane.setLayout(new MigLayout("", STRINGS[12], STRINGS[7]));
      {
        JButton cancelButton = new JButton(STRINGS[3]);
        cancelButton.addActionListener((e) ->
        {
          // Hides rather than disposes, so the same dialog and its text can be shown again.
          setVisible(false);
        }
        );
        buttonPane.add(cancelButton, STRINGS[4]);
      }
    }

    // Each added style names its parent, so `monoStyle` inherits the default attributes and
    // `errorStyle` inherits the mono font and only overrides the colour.
    defaultStyle = logPane.getStyle(STRINGS[13]);
    monoStyle = logPane.addStyle(STRINGS[0], defaultStyle);
    StyleConstants.setFontFamily(monoStyle, STRINGS[15]);

    errorStyle = logPane.addStyle(STRINGS[1], monoStyle);
    StyleConstants.setForeground(errorStyle, Color.RED);

    if (defaultLog == null)
    {
      app.cache.Cacheable.mark(new Marker[5]);
    }
  }

  /**
   * Also echoes the message to standard output. Moving the caret to the end leaves an empty
   * selection there, so `replaceSelection` inserts the message after the existing text rather than
   * replacing anything.
   */
  public void append2(String message)
  {
    System.out.println(message);

    Document document = null;
    try
    {
      document = logPane.getDocument();

      // Set the new caret position to the end of the text
      logPane.setCaretPosition(document.getLength());

      logPane.replaceSelection(message);

      // `modelToView` can return null while the pane has not been laid out yet, in which case
      // scrolling is skipped.
      Rectangle rectangle = logPane.modelToView(document.getLength());
      if (rectangle != null)
      {
        logPane.scrollRectToVisible(rectangle);
      }
    }
    catch (BadLocationException e)
    {
      System.out.println(STRINGS[14] + e);
    }
  }

  public void clear()
  {
    logPane.setText("");
  }
}
