/*
 * Shows an application-modal dialog with a titled column of mutually exclusive radio buttons
 * inside a JOptionPane that has two option buttons, then reports whether the confirming option was
 * chosen and which button is selected. The constructor builds one button per label and preselects
 * defaultSelection. propertyChange watches the option pane for two table-named properties, records
 * confirmation and hides the dialog. setVisible keeps the dialog registered as a key handler only
 * while it is shown. Callers show the dialog, which blocks until it is hidden, then read
 * isConfirmed and getSelectedIndex.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;

public class RadioChoiceDialog extends JDialog implements ActionListener, PropertyChangeListener, KeyHandler {
   /**
    * Filled once by the static initializer; the labels, option texts and property names below are
    * read from it by index.
    */
   private static final String[] strings;
   private static final String okLabel;
   private static final String cancelLabel;
   JOptionPane optionPane;
   /**
    * Set only in propertyChange; nothing in this class sets it back to false.
    */
   private boolean confirmed = false;
   /**
    * Option-button labels, table entries 12 and 0; entry 12 is also the pane's initial value.
    */
   private Object[] options;
   private ButtonGroup buttonGroup;
   private JRadioButtonMenuItem[] menuItems;

   public JOptionPane getOptionPane() {
      return this.optionPane;
   }

   public boolean isConfirmed() {
      return this.confirmed;
   }

   /**
    * Walks the buttons in insertion order, which is label order, and returns the position of the
    * first selected one, or -1 if none is selected; with four labels and the third selected it
    * returns 2.
    */
   public int getSelectedIndex() {
      String lookup = ResourceLookup.getValue();
      int index = 0;
      Enumeration elements = this.buttonGroup.getElements();
      // with a non-null lookup the first element is taken without checking for more
      boolean checkNext = lookup == null;

      while(true) {
         if(checkNext && !elements.hasMoreElements()) {
            return -1;
         }

         checkNext = true;
         if(((AbstractButton)elements.nextElement()).isSelected()) {
            return index;
         }

         ++index;
      }
   }

   public RadioChoiceDialog(Window window, Component parent, String title, String radioPanelTitle, String[] labels, int defaultSelection) {
      super(window, Dialog.ModalityType.APPLICATION_MODAL);
      this.options = new Object[]{strings[12], strings[0]};
      String lookup = ResourceLookup.getValue();
      this.buttonGroup = new ButtonGroup();
      this.menuItems = null;
      this.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
      this.setResizable(false);
      this.setTitle(title);
      // With a null parent the size is 0 by 0, so the bounds below start at (0, 0).
      Dimension size = parent != null?parent.getSize():new Dimension(0, 0);
      if(size != null) {
         this.setLocationRelativeTo(parent);
      }

      // Overrides the location set relative to the parent; only the later
      // setLocationRelativeTo(window) moves it again.
      this.setBounds(size.width / 2, size.height / 2, 300, 300);
      JPanel radioChoicePanel = new JPanel(new GridLayout(0, 1));
      radioChoicePanel.setBorder(BorderFactory.createTitledBorder(radioPanelTitle));
      int index = 0;
      // with a non-null lookup the first label is added without checking the bounds
      boolean checkBounds = lookup == null;

      while(true) {
         if(checkBounds && index >= labels.length) {
            break;
         }

         checkBounds = true;
         AbstractButton button = new JRadioButton(labels[index]);
         radioChoicePanel.add(button);
         this.buttonGroup.add(button);
         // A defaultSelection outside 0 to labels.length - 1 leaves every button unselected, so
         // getSelectedIndex returns -1 until the user picks one.
         if(index == defaultSelection) {
            button.setSelected(true);
         }

         ++index;
      }

      // A 1 by 1 ARGB image starts fully transparent, so the pane shows no visible message icon.
      BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
      // Message type 2 is WARNING_MESSAGE and option type -1 is DEFAULT_OPTION; the options array
      // replaces the default buttons.
      this.optionPane = new JOptionPane(new JScrollPane(radioChoicePanel), 2, -1, new ImageIcon(image), this.options, this.options[0]);
      this.setContentPane(this.optionPane);
      this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      this.addWindowListener(new WindowCloseHandler2(this));
      this.addComponentListener(new ComponentResizeHandler(this));
      this.optionPane.addPropertyChangeListener(this);
      if(window != null) {
         this.setLocationRelativeTo(window);
      }

   }

   @Override
   public void actionPerformed(ActionEvent arg0) {
   }

   @Override
   public void propertyChange(PropertyChangeEvent ev) {
      String prop = ev.getPropertyName();
      // The visibility check stops a later event from hiding the dialog or setting confirmed again
      // once it is hidden.
      if(this.isVisible() && ev.getSource() == this.optionPane && (strings[8].equals(prop) || strings[10].equals(prop))) {
         Object value = this.optionPane.getValue();
         // Any other value, including a non-String one, leaves confirmed unchanged.
         if(value instanceof String && strings[11].equals(value)) {
            this.confirmed = true;
         }

         if(AppConfig.getKeyHandlerRegistry() != null) {
            // setVisible(false) below unregisters again, so one close sends two unregister calls.
            AppConfig.getKeyHandlerRegistry().unregister(this);
         }

         this.setVisible(false);
      }

   }

   @Override
   public boolean handleKey(KeyEvent e) {
      // Claims keys exactly while the dialog is shown; the event itself is not examined.
      return this.isVisible();
   }

   @Override
   public void setVisible(boolean visible) {
      if(visible && AppConfig.getKeyHandlerRegistry() != null) {
         AppConfig.getKeyHandlerRegistry().register(this);
      }

      if(!visible && AppConfig.getKeyHandlerRegistry() != null) {
         AppConfig.getKeyHandlerRegistry().unregister(this);
      }

      // Registration has to come first because showing a modal dialog blocks here until it is
      // hidden.
      super.setVisible(visible);
   }

   /**
    * Prints a prefix plus the selected index only if the user confirmed.
    */
   public static void main(String[] args) {
      String _title = strings[9];
      String _radioPanelTitle = strings[5];
      String[] _labels = new String[]{strings[6], strings[3], strings[2], strings[4]};
      RadioChoiceDialog radioChoiceDialog = new RadioChoiceDialog((Window)null, (Component)null, _title, _radioPanelTitle, _labels, 0);
      radioChoiceDialog.setVisible(true);
      if(!radioChoiceDialog.isConfirmed()) {
         return;
      }

      int selectedIndex = radioChoiceDialog.getSelectedIndex();
      System.out.println(new StringBuilder(strings[7]).append(selectedIndex).toString());
   }

   // decodes the length-prefixed, XOR-masked string table
   static {
      String[] values = new String[13];
      // Every slot starts as an empty string, so slots that are never filled are not null.
      java.util.Arrays.fill(values, "");
      int index = 0;
      String source = "";
      int sourceLength = "".length();
      // The first segment length is fixed; each later length is the character that follows the
      // previous segment.
      char segmentLength = 7;
      int position = -1;
      int key = 123;
      boolean secondSource = false;

      while(sourceLength > 0) {
         ++position;
         char[] chars = source.substring(position, position + segmentLength).toCharArray();

         for(int j = 0; j < chars.length; ++j) {
            int mask;
            // The mask cycles through seven values by position within the segment and is combined
            // with the current key.
            switch(j % 7) {
            case 0:
               mask = 86;
               break;
            case 1:
               mask = 49;
               break;
            case 2:
               mask = 120;
               break;
            case 3:
               mask = 95;
               break;
            case 4:
               mask = 67;
               break;
            case 5:
               mask = 26;
               break;
            default:
               mask = 22;
               break;
            }

            chars[j] = (char)(chars[j] ^ (key ^ mask));
         }

         values[index++] = new String(chars).intern();
         position += segmentLength;
         if(position < sourceLength) {
            segmentLength = source.charAt(position);
            continue;
         }

         // After the first source runs out the loop switches once to a second source with its own
         // key and starting length, and stops when that one runs out as well.
         if(secondSource) {
            break;
         }

         source = "";
         sourceLength = "".length();
         segmentLength = 2;
         position = -1;
         key = 94;
         secondSource = true;
      }

      strings = values;
      cancelLabel = strings[1];
      okLabel = strings[12];
   }
}
