package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;

import net.miginfocom.swing.MigLayout;

public class NotificationPanel extends JPanel implements UiElement {
   private static final long serialVersionUID = 7318150672720215839L;
   private static final String prefix;
   private static final String suffix;
   private List<String> items = new ArrayList();
   @NonNull
   private PanelManager listener;
   private int state = -1;
   private static final MessageType notificationType;
   private JLabel titleLabel;
   private JLabel subtitleLabel;
   private JButton primaryButton;
   private JButton secondaryButton;
   private JButton expandButton;
   private JTextArea bodyArea;
   private JLabel timeLabel;
   private JButton moreButton;
   private DisplayMode displayMode;
   private static final String[] stringTable;

   // Decodes the string table: each chunk is XOR-ed with a rotating seven-value key.
   static {
      String[] table = new String[44];
      java.util.Arrays.fill(table, "");
      int count = 0;
      String data = "";
      int dataLength = data.length();
      char chunkLength = '\u0005';
      int position = -1;
      int xorKey = 31;
      boolean lastPart = false;
      while (dataLength > 0) {
         position++;
         char[] chars = data.substring(position, position + chunkLength).toCharArray();
         int index = 0;
         do {
            int key;
            switch (index % 7) {
               case 0:
                  key = 41;
                  break;
               case 1:
                  key = 108;
                  break;
               case 2:
                  key = 8;
                  break;
               case 3:
                  key = 68;
                  break;
               case 4:
                  key = 21;
                  break;
               case 5:
                  key = 54;
                  break;
               default:
                  key = 78;
                  break;
            }
            chars[index] = (char)(chars[index] ^ (xorKey ^ key));
            index++;
         } while (index < chars.length);
         table[count++] = new String(chars).intern();
         if ((position += chunkLength) < dataLength) {
            chunkLength = data.charAt(position);
            continue;
         }
         if (lastPart) {
            break;
         }
         data = "";
         dataLength = data.length();
         chunkLength = '\u000b';
         position = -1;
         xorKey = 120;
         lastPart = true;
      }
      stringTable = table;
      suffix = stringTable[41];
      prefix = stringTable[3];
      notificationType = MessageType.SUBSCRIPTIONNOTIFICATION;
   }

   public NotificationPanel(@NonNull PanelManager listener) {
      String[] strings = FilterListPanel.getStrings();
      this.displayMode = DisplayMode.HOVER;
      this.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
      this.listener = listener;
      this.items.add(stringTable[42]);
      this.items.add(stringTable[8]);
      Border hoverBorder = new LineBorder(new Color(0, 0, 0), 2, true);
      Border regularBorder = new EtchedBorder(EtchedBorder.LOWERED, null, null);
      this.setBorder(regularBorder);
      this.setLayout(new MigLayout(stringTable[0], stringTable[20], stringTable[35]));
      JPanel headerPanel = new JPanel();
      headerPanel.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
      this.add(headerPanel, stringTable[25]);
      headerPanel.setLayout(new MigLayout(stringTable[41], stringTable[43], stringTable[23]));
      JLabel iconLabel = new JLabel();
      iconLabel.setIcon(IconLoader.load(stringTable[3], stringTable[27], 14));
      headerPanel.add(iconLabel, stringTable[4]);
      this.titleLabel = new JLabel(stringTable[37]);
      this.titleLabel.setFont(new Font(stringTable[32], Font.BOLD, 11));
      headerPanel.add(this.titleLabel, stringTable[26]);
      this.expandButton = new JButton();
      this.expandButton.addActionListener((e) -> {
         listener.createListener(this);
      });
      this.expandButton.setIcon(IconLoader.load(stringTable[3], stringTable[30], 16));
      this.expandButton.setMaximumSize(new Dimension(40, 40));
      if (this.listener != null) {
         this.expandButton.addActionListener(this.listener.createListener(this));
      }

      headerPanel.add(this.expandButton, stringTable[16]);
      JLabel dateLabel = new JLabel();
      String dateStr = DateFormatter.currentDate();
      this.moreButton = new JButton("");
      this.moreButton.addActionListener((e) -> {
      });
      this.moreButton.setIcon(IconLoader.load(stringTable[31], stringTable[38], 16));
      this.moreButton.setMaximumSize(new Dimension(40, 40));
      this.moreButton.setMargin(new Insets(0, 0, 0, 0));
      headerPanel.add(this.moreButton, stringTable[12]);
      dateLabel.setText(dateStr);
      headerPanel.setBackground((Color)null);
      headerPanel.add(dateLabel, stringTable[5]);
      this.timeLabel = new JLabel(stringTable[17]);
      headerPanel.add(this.timeLabel, stringTable[33]);
      JPanel bodyPanel = new JPanel();
      final JToggleButton toggleButton = new JToggleButton();
      toggleButton.setIcon(IconLoader.load(stringTable[3], stringTable[21], 16));
      toggleButton.setMaximumSize(new Dimension(40, 30));
      toggleButton.setToolTipText(Messages.get(stringTable[7], new Object[0]));
      toggleButton.addActionListener((e) -> {
         String[] sharedStrings = FilterListPanel.getStrings();
         bodyPanel.setVisible(toggleButton.isSelected());
         if (toggleButton.isSelected()) {
            this.setBorder(hoverBorder);
            if (sharedStrings != null) {
               this.setBorder(regularBorder);
            }
         } else {
            this.setBorder(regularBorder);
         }

         if (this.displayMode == DisplayMode.HOVER) {
            App2.getInstance().getNotificationView().refresh(this);
         }

      });
      headerPanel.add(toggleButton, stringTable[19]);
      this.add(bodyPanel, stringTable[22]);
      bodyPanel.setLayout(new MigLayout(stringTable[41], stringTable[39], stringTable[14]));
      JPanel buttonPanel = new JPanel();
      bodyPanel.add(buttonPanel, stringTable[11]);
      buttonPanel.setLayout(new MigLayout(stringTable[41], stringTable[6], stringTable[15]));
      this.subtitleLabel = new JLabel(stringTable[36]);
      buttonPanel.add(this.subtitleLabel, stringTable[29]);
      this.secondaryButton = new JButton();
      this.secondaryButton.setIcon(IconLoader.load(stringTable[3], stringTable[40], 16));
      this.primaryButton = new JButton();
      this.primaryButton.setIcon(IconLoader.load(stringTable[3], stringTable[10], 16));
      buttonPanel.add(this.primaryButton, stringTable[9]);
      buttonPanel.add(this.secondaryButton, stringTable[24]);
      JScrollPane scrollPane = new JScrollPane();
      scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      bodyPanel.add(scrollPane, stringTable[34]);
      this.bodyArea = new JTextArea();
      this.bodyArea.setWrapStyleWord(true);
      this.bodyArea.setLineWrap(true);
      this.bodyArea.setText(stringTable[2]);
      this.bodyArea.setEditable(false);
      this.bodyArea.setToolTipText(stringTable[13]);
      scrollPane.setViewportView(this.bodyArea);
      bodyPanel.setVisible(this.expandButton.isSelected());
      if (strings != null) {
         Settings6.setInstances(new Settings6[5]);
      }

   }

   @Override
   public void setTitle(String title) {
      String truncatedTitle = TextTruncator.truncate(title, 24);
      this.titleLabel.setText(truncatedTitle);
      this.notifyExpanded();
   }

   @Override
   public String getTitle() {
      return this.titleLabel.getText();
   }

   public void setSubtitle(String subtitle) {
      this.subtitleLabel.setText(stringTable[1] + subtitle);
   }

   public void setTime(String time) {
      this.timeLabel.setText(time);
   }

   public void setBody(String body) {
      this.bodyArea.setText(body);
   }

   public void addPrimaryListener(ActionListener action) {
      this.primaryButton.addActionListener(action);
   }

   public void setPrimaryTooltip(String tooltip) {
      this.primaryButton.setToolTipText(tooltip);
   }

   public Component getPrimaryButton() {
      return this.primaryButton;
   }

   public void addSecondaryListener(ActionListener action) {
      this.secondaryButton.addActionListener(action);
   }

   public void setSecondaryTooltip(String tooltip) {
      this.secondaryButton.setToolTipText(tooltip);
   }

   public Component getSecondaryButton() {
      return this.secondaryButton;
   }

   public void addMoreListener(ActionListener action) {
      this.moreButton.addActionListener(action);
   }

   public void setMoreTooltip(String tooltip) {
      this.moreButton.setToolTipText(tooltip);
   }

   public Component getMoreButton() {
      return this.moreButton;
   }

   @Override
   public void setState(int state) {
      this.state = state;
   }

   @Override
   public int getState() {
      return this.state;
   }

   @Override
   public MessageType getNotificationType() {
      return notificationType;
   }

   @Override
   public Component applyDisplayMode(DisplayMode displayMode) {
      String[] strings = FilterListPanel.getStrings();
      this.displayMode = displayMode;
      switch (this.displayMode) {
         case HOVER:
            this.getToggleButton().setText("");
            this.getToggleButton().setIcon(null);
            if (strings == null) {
               break;
            }
            // with shared strings set, hover mode continues into the list setup
         case LIST:
            this.getToggleButton().setText("");
            this.getToggleButton().setIcon(IconLoader.load(stringTable[18], stringTable[28], 16));
      }

      this.setAlignmentX(0.0F);
      this.getPreferredSize();
      this.setOpaque(false);
      return this;
   }

   @Override
   public void notifyExpanded() {
      this.listener.refresh();
   }

   @Override
   public AbstractButton getToggleButton() {
      return this.expandButton;
   }

   @Override
   public List<String> getItems() {
      return this.items;
   }

   @Override
   public void addItem(String item) {
      this.items.add(item);
   }

   @Override
   public void addItems(String[] items) {
      String[] strings = FilterListPanel.getStrings();
      int length = items.length;
      int index = 0;
      boolean checkEnd = strings == null;

      while (true) {
         if (checkEnd && index >= length) {
            return;
         }

         String item = items[index];
         this.items.add(item);
         ++index;
         checkEnd = true;
      }

   }

   @Override
   public void removeItems(String[] items) {
      String[] strings = FilterListPanel.getStrings();
      int length = items.length;
      int index = 0;
      boolean checkEnd = strings == null;

      while (true) {
         if (checkEnd && index >= length) {
            return;
         }

         String item = items[index];
         this.items.remove(item);
         ++index;
         checkEnd = true;
      }

   }

   @Override
   public void removeItem(String item) {
      this.items.remove(item);
   }

   @Override
   public void notifyDismissed() {
      this.listener.hide(this);
   }

   @Override
   @Nullable
   public ItemStore getAction() {
      return null;
   }

   @Override
   public void handleEvent(String action, String value) {
   }

   @Override
   public void setHeader(String headerActionText) {
      this.setSubtitle(headerActionText);
   }

}
