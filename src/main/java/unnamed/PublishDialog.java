/*
 * A modal Swing dialog that edits a project's name, description, date, category and feature mode,
 * and moves the project through its DESIGN, COMPILED and PUBLISHED stages. transferFields copies
 * values between the widgets and the Project in either direction. updateLabels and refreshState
 * rebuild button text, icons and enablement from the shared state, stage, dirty and changed
 * fields. The action button dispatches on the project's stage: publish starts an asynchronous
 * build through AppConfig and finishes on the Swing event thread, exportProject copies the build
 * output into a chosen folder, and compileProject only resets the stage. Labels, layout
 * constraints and message keys all come from a static string table built when the class loads.
 */
package unnamed;

import config.AppConfig;
import core.Category;
import config.Feature;
import core.Project;
import core.Stage;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CompletableFuture;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FileUtils;
import org.jdesktop.swingx.JXDatePicker;

/**
 * Implements KeyHandler by consuming every key event; the dialog's life is bracketed by showModal,
 * which registers it with DialogTracker.
 */
public class PublishDialog extends JDialog implements KeyHandler {
   /**
    * Alias for table entry 5, the same entry getPublishPath appends when the chosen folder
    * resolves to the catalog root.
    */
   private static final String strings;
   private static final long serialVersionUID = 1L;
   /**
    * Marked transient so the Project is skipped when the dialog itself is serialized.
    */
   private transient Project project;
   private JTextField nameField;
   private JTextArea descriptionArea;
   private JXDatePicker datePicker;
   private JComboBox<String> categoryCombo;
   private JButton closeButton;
   private JButton saveButton;
   private JButton actionButton;
   /**
    * Returned by showModal; saveProject sets it to dirty || changed, and finishPublish clears it.
    */
   private boolean accepted = false;
   private Stage stage;
   private JComboBox<String> modeCombo;
   private Feature patchMode;
   /**
    * Set to 1 by publish while a build runs, 2 after finishPublish, exportProject or
    * compileProject set a stage, and 0 by closeDialog's cancel or a return to DESIGN. Any value
    * other than 1 counts as idle for refreshState and updateLabels.
    */
   private int state = 0;
   private JLabel statusLabel;
   /**
    * True while widget edits have not been written to the project; it enables Save and disables
    * the action button.
    */
   private boolean dirty = false;
   /**
    * Set by edits and by validateAndClose, cleared by saveProject and finishPublish; while true
    * and idle, the close button stays disabled.
    */
   private boolean changed;
   private JButton validateButton;
   /**
    * AppConfig's suspended flag as it was before publish suspended it, put back by
    * restoreSavedState.
    */
   private boolean savedState;
   private static final String[] strings2;

   // Decodes the packed string table: each segment holds length-prefixed chunks, xor-masked per position.
   static {
      // Slots the loop never writes keep the fill value, so every index up to 68 can be read
      // without a null check.
      String[] table = new String[69];
      Arrays.fill(table, "");
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      // Only the first chunk of each segment has a fixed length; every later chunk is preceded by
      // one char that holds its length, read at the end of the previous pass.
      int chunkLength = '\u0018';
      int key = 8;
      int pos = -1;
      boolean secondSegment = false;
      while (packedLength > 0) {
         // The pre-increment skips the length char, so chunks start at 0, then at 25 if the first
         // chunk was 24 long.
         pos++;
         char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
         for (int index = 0; index < chars.length; index++) {
            int mask;
            // The mask repeats every 7 positions and is xored with the segment key, e.g. index 8
            // gives 8 % 7 = 1, mask 24, and with key 8 the char is xored with 8 ^ 24 = 16.
            switch (index % 7) {
            case 0:
               mask = 108;
               break;
            case 1:
               mask = 24;
               break;
            case 2:
               mask = 76;
               break;
            case 3:
               mask = 105;
               break;
            case 4:
               mask = 68;
               break;
            case 5:
               mask = 40;
               break;
            default:
               mask = 89;
               break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
         }
         table[count++] = new String(chars).intern();
         pos += chunkLength;
         // A position still inside the data is the next chunk's length char; otherwise this
         // segment is finished.
         if (pos < packedLength) {
            chunkLength = packed.charAt(pos);
            continue;
         }
         // Exactly two segments are read; after the first, the loop restarts with the second
         // segment's own first length and key.
         if (secondSegment) {
            break;
         }
         secondSegment = true;
         packed = "";
         packedLength = packed.length();
         chunkLength = '\f';
         key = 10;
         pos = -1;
      }
      strings2 = table;
      strings = strings2[5];
   }


   public Project getProject() {
      return this.project;
   }


   /**
    * Any edit marks both flags, enables Save and blocks the stage action until the edits are
    * saved; Validate stays usable unless the mode is DISABLED.
    */
   private void onFieldChanged() {
      this.changed = true;
      this.dirty = true;
      this.saveButton.setEnabled(true);
      this.actionButton.setEnabled(false);
      this.validateButton.setEnabled(this.patchMode != Feature.DISABLED);
   }


   /**
    * Builds the form row by row with MigLayout, then loads the project into the widgets before any
    * listener exists.
    */
   public PublishDialog(Window parent, Project proj) {
      super(parent, Messages.get(PublishDialog.strings2[50], new Object[0]), ModalityType.APPLICATION_MODAL);
      this.changed = false;
      this.project = proj;
      this.getContentPane().setLayout(new MigLayout("", PublishDialog.strings2[8], PublishDialog.strings2[19]));
      JLabel lblNewLabel = new JLabel(Messages.get(PublishDialog.strings2[45], new Object[0]));
      this.getContentPane().add(lblNewLabel, PublishDialog.strings2[3]);
      this.nameField = new JTextField();
      this.getContentPane().add(this.nameField, PublishDialog.strings2[33]);
      JLabel lblDescription = new JLabel(Messages.get(PublishDialog.strings2[24], new Object[0]));
      this.getContentPane().add(lblDescription, PublishDialog.strings2[51]);
      this.descriptionArea = new JTextArea();
      this.descriptionArea.setFont(lblDescription.getFont());
      this.descriptionArea.setLineWrap(true);
      this.descriptionArea.setWrapStyleWord(true);
      JScrollPane scroll = new JScrollPane(this.descriptionArea);
      this.getContentPane().add(scroll, PublishDialog.strings2[57]);
      JLabel lblNewLabel_1 = new JLabel(Messages.get(PublishDialog.strings2[9], new Object[0]));
      this.getContentPane().add(lblNewLabel_1, PublishDialog.strings2[64]);
      this.datePicker = new JXDatePicker();
      this.getContentPane().add(this.datePicker, PublishDialog.strings2[37]);
      JLabel lblCategory = new JLabel(Messages.get(PublishDialog.strings2[43], new Object[0]));
      this.getContentPane().add(lblCategory, PublishDialog.strings2[54]);
      // The combo skips NONE, so the +1 in getSelectedCategory and the -1 in setCategory only line
      // up when NONE is the first Category constant.
      Vector<String> categoryItems = new Vector<String>(Category.values().length);
      Category[] categories = Category.values();
      for (Category cat : categories) {
         if(cat != Category.NONE) {
            categoryItems.add(cat.getDisplayName());
         }
      }

      this.categoryCombo = new JComboBox<String>(categoryItems);
      this.getContentPane().add(this.categoryCombo, PublishDialog.strings2[68]);
      JLabel lblMode = new JLabel(Messages.get(PublishDialog.strings2[14], new Object[0]));
      this.getContentPane().add(lblMode, PublishDialog.strings2[63]);
      Vector<String> modes = new Vector<String>();
      modes.add(Messages.get(PublishDialog.strings2[46], new Object[0]));
      modes.add(Messages.get(PublishDialog.strings2[28], new Object[0]));
      modes.add(Messages.get(PublishDialog.strings2[35], new Object[0]));
      this.modeCombo = new JComboBox<String>(modes);
      this.getContentPane().add(this.modeCombo, PublishDialog.strings2[47]);
      JLabel lblNewLabel_2 = new JLabel(Messages.get(PublishDialog.strings2[26], new Object[0]));
      this.getContentPane().add(lblNewLabel_2, PublishDialog.strings2[2]);
      // This placeholder text is replaced by setStage during the load in transferFields(false).
      this.statusLabel = new JLabel(PublishDialog.strings2[22]);
      this.getContentPane().add(this.statusLabel, PublishDialog.strings2[23]);
      this.validateButton = new JButton(Messages.get(PublishDialog.strings2[21], new Object[0]));
      this.getContentPane().add(this.validateButton, PublishDialog.strings2[32]);
      this.validateButton.addActionListener(event -> this.validateAndClose());
      this.saveButton = new JButton();
      this.saveButton.setIcon(IconLoader.load(PublishDialog.strings2[11], PublishDialog.strings2[67], 12));
      this.getContentPane().add(this.saveButton, PublishDialog.strings2[38]);
      this.actionButton = new JButton(Messages.get(PublishDialog.strings2[15], new Object[0]));
      this.getContentPane().add(this.actionButton, PublishDialog.strings2[17]);
      this.closeButton = new JButton();
      this.closeButton.setIcon(IconLoader.load(PublishDialog.strings2[11], PublishDialog.strings2[65], 12));
      this.getContentPane().add(this.closeButton, PublishDialog.strings2[58]);
      // pack must come first so the size is known when the dialog is centered on its parent.
      this.pack();
      this.setLocationRelativeTo(parent);
      // Loading before addListeners keeps the combo selections and date set here from triggering
      // onFieldChanged and marking the form dirty.
      this.transferFields(false);
      this.addListeners();
   }


   /**
    * Shows ModeDialog for the mode currently picked; when confirmed it closes the project in
    * AppConfig, marks the dialog changed and resets the stage to DESIGN with state 0. The result
    * is returned so publish can abort when the user declines.
    */
   private boolean validateAndClose() {
      boolean validated = ModeDialog.showDialog(SwingUtilities.getWindowAncestor(this), this.getSelectedMode(), false);
      if(validated) {
         this.releaseProject();
         this.changed = true;
         // The window close control is ignored until restoreSavedState switches back to
         // HIDE_ON_CLOSE.
         this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
         this.enterDesign();
         this.updateLabels();
         this.refreshState();
      }

      return validated;
   }


   /**
    * Wraps the single project in a one-element list for AppConfig.closeProjects.
    */
   public static void closeProject(Project proj) {
      List<Project> projs = Arrays.asList(new Project[]{proj});
      AppConfig.getInstance().closeProjects(projs, false);
   }


   private void releaseProject() {
      closeProject(this.project);
   }


   /**
    * Marks the form dirty so the action button stays disabled until the next save.
    */
   private void enterDesign() {
      this.dirty = true;
      this.project.invalidate();
      this.setStage(Stage.DESIGN, 0);
   }


   private void addListeners() {
      Bindings.onChange(this.nameField, event -> this.onFieldChanged());
      Bindings.onChange(this.descriptionArea, event -> this.onFieldChanged());
      this.datePicker.addActionListener(event -> this.onFieldChanged());
      this.categoryCombo.addActionListener(event -> this.onFieldChanged());
      // getSelectedMode is called for its side effect of updating patchMode, which onFieldChanged
      // then reads for the Validate button.
      this.modeCombo.addActionListener(event -> {
         this.getSelectedMode();
         this.onFieldChanged();
      });
      this.saveButton.addActionListener(event -> this.saveProject());
      this.actionButton.addActionListener(event -> this.runAction());
      this.closeButton.addActionListener(event -> this.closeDialog());
   }


   /**
    * accepted must be computed before changed is cleared; transferFields then sets dirty from the
    * cleared changed flag, so Save disables after writing.
    */
   private void saveProject() {
      this.accepted = this.dirty || this.changed;
      this.project.invalidate();
      this.changed = false;
      this.transferFields(true);
      this.releaseProject();
      this.project.save();
   }


   /**
    * DESIGN publishes, COMPILED exports and PUBLISHED falls back to COMPILED; other stages do
    * nothing. publish's future is not awaited, so refreshState here already sees state 1 once a
    * build has started.
    */
   private void runAction() {
      Stage stage = this.project.getStage();
      switch(stage) {
      case DESIGN:
         this.publish();
         break;
      case COMPILED:
         this.exportProject();
         break;
      case PUBLISHED:
         this.compileProject();
         break;
      default:
         break;
      }

      this.refreshState();
   }


   /**
    * While a build runs (state 1) the close button acts as cancel: it asks AppConfig to cancel and
    * resets state without hiding. Otherwise hiding ends the blocking setVisible call in showModal.
    */
   private void closeDialog() {
      if(this.state != 1) {
         this.setVisible(false);
         return;
      }

      AppConfig config = AppConfig.getInstance();
      config.cancelRun();
      this.state = 0;
   }


   /**
    * While a build runs, the action button shows a fixed running label and icon whatever the
    * stage; otherwise text and icon follow the stage, with empty text for stages outside the three
    * handled.
    */
   private void updateLabels() {
      Stage stage = this.getStage();
      String saveText = Messages.get(PublishDialog.strings2[41], new Object[0]);
      String closeText = Messages.get(this.state == 1?PublishDialog.strings2[18]:PublishDialog.strings2[44], new Object[0]);
      String label;
      ImageIcon icon;
      if(this.state == 1) {
         label = Messages.get(PublishDialog.strings2[66], new Object[0]);
         icon = IconLoader.load(PublishDialog.strings2[0], PublishDialog.strings2[61], 16);
      } else {
         switch(stage) {
         case DESIGN:
            label = Messages.get(PublishDialog.strings2[6], new Object[0]);
            icon = IconLoader.load(PublishDialog.strings2[55], PublishDialog.strings2[25], 16);
            break;
         case COMPILED:
            label = Messages.get(PublishDialog.strings2[42], new Object[0]);
            icon = IconLoader.load(PublishDialog.strings2[12], PublishDialog.strings2[29], 16);
            break;
         case PUBLISHED:
            label = Messages.get(PublishDialog.strings2[39], new Object[0]);
            icon = IconLoader.load(PublishDialog.strings2[60], PublishDialog.strings2[53], 16);
            break;
         default:
            label = "";
            icon = IconLoader.load(PublishDialog.strings2[62], "", 16);
            break;
         }
      }

      this.actionButton.setText(label);
      this.actionButton.setIcon(icon);
      this.saveButton.setText(saveText);
      this.closeButton.setText(closeText);
      this.validateButton.setIcon(IconLoader.load(PublishDialog.strings2[40], PublishDialog.strings2[31], 16));
   }


   // Combo indices are offset by one because Category.NONE is not listed.
   private Category getSelectedCategory() {
      int idx = this.categoryCombo.getSelectedIndex();
      Category[] cats = Category.values();
      // Selected index 0 maps to values()[1], the first constant after NONE.
      return cats[idx + 1];
   }


   private Stage getStage() {
      return this.stage;
   }


   /**
    * Index 0 and any unmatched index, including -1 for no selection, give DISABLED; patchMode is
    * updated as a side effect.
    */
   private Feature getSelectedMode() {
      switch(this.modeCombo.getSelectedIndex()) {
      case 1:
         this.patchMode = Feature.DEMO_PATCH;
         break;
      case 2:
         this.patchMode = Feature.DEMO_HQ_FLATTEN;
         break;
      default:
         this.patchMode = Feature.DISABLED;
         break;
      }

      return this.patchMode;
   }


   /**
    * AppConfig is marked modified only when the mode actually differs from patchMode; the combo
    * index is then synced to the mode.
    */
   private void setMode(Feature mode) {
      if(this.patchMode != mode) {
         AppConfig config = AppConfig.getInstance();
         config.markModified();
      }

      this.patchMode = mode;
      switch(this.patchMode) {
      case DEMO_PATCH:
         this.modeCombo.setSelectedIndex(1);
         break;
      case DEMO_HQ_FLATTEN:
         this.modeCombo.setSelectedIndex(2);
         break;
      default:
         this.modeCombo.setSelectedIndex(0);
         break;
      }
   }


   @Override
   public boolean handleKey(KeyEvent event) {
      return true;
   }


   /**
    * Because the dialog is application-modal, setVisible(true) blocks until it is hidden, so pop
    * runs only after the dialog closes.
    */
   public boolean showModal() {
      DialogTracker.getInstance().push(this);
      this.setVisible(true);
      DialogTracker.getInstance().pop(this);
      return this.accepted;
   }


   /**
    * With write true the widgets are pushed into the project, and a project that reports itself
    * modified drops back to DESIGN with state 0. With write false the widgets are filled from the
    * project, keeping the current state. Both directions then sync dirty to changed and refresh
    * the buttons.
    */
   private void transferFields(boolean write) {
      if(write) {
         this.project.setName(this.nameField.getText());
         this.project.setDescription(this.descriptionArea.getText());
         this.project.setDate(this.datePicker.getDate());
         this.project.setCategory(this.getSelectedCategory());
         if(this.project.isModified()) {
            this.setStage(Stage.DESIGN, 0);
         }

         this.project.setFeature(this.getSelectedMode());
      } else {
         this.nameField.setText(this.project.getName());
         this.descriptionArea.setText(this.project.getDescription());
         this.datePicker.setDate(this.project.getDate());
         this.setCategory(this.project.getCategory());
         this.patchMode = this.project.getFeature();
         this.setMode(this.patchMode);
         this.setStage(this.project.getStage(), this.state);
      }

      this.dirty = this.changed;
      this.updateLabels();
      this.refreshState();
   }


   private void setCategory(Category cat) {
      this.project.setCategory(cat);
      // The inverse of getSelectedCategory, e.g. ordinal 1 selects combo index 0.
      this.categoryCombo.setSelectedIndex(cat.ordinal() - 1);
   }


   /**
    * Keeps the dialog's stage and state and the project's stage in step. The stage name is shown
    * only when this project is AppConfig's current project; otherwise a fixed message is shown.
    */
   private void setStage(Stage stage, int state) {
      this.state = state;
      this.stage = stage;
      this.project.setStage(stage);
      if(this.project == AppConfig.getInstance().getCurrentProject()) {
         this.statusLabel.setText(this.stage.getDisplayName());
         return;
      }

      this.statusLabel.setText(Messages.get(PublishDialog.strings2[20], new Object[0]));
   }


   /**
    * Everything is disabled while a build runs (state 1) except the close button, which stays
    * usable as cancel unless AppConfig is already stopping.
    */
   private void refreshState() {
      boolean enabled = this.state != 1;
      Bindings.setEnabled(this, enabled);
      this.saveButton.setEnabled(enabled && this.dirty);
      this.validateButton.setEnabled(enabled && this.patchMode != Feature.DISABLED);
      // Acting needs this project to be the current one, no running build and no unsaved edits.
      this.actionButton.setEnabled(this.project == AppConfig.getInstance().getCurrentProject() && enabled && !this.dirty);
      // E.g. state 0 with changed true leaves Close disabled until a save; state 1 with no stop in
      // progress enables it.
      this.closeButton.setEnabled(this.state == 1 && !AppConfig.getInstance().isStopping() || enabled && !this.changed);
   }


   /**
    * Returns an already-SKIPPED future while a build runs and null when the user cancels the
    * confirmation or the mode check. Otherwise it stops any run in progress, suspends AppConfig,
    * sets state 1, writes the fields and starts the build.
    */
   private CompletableFuture<PublishResult> publish() {
      if(this.state == 1) {
         return CompletableFuture.supplyAsync(() -> PublishResult.SKIPPED);
      }

      AppConfig config = AppConfig.getInstance();
      if(config.isRunning()) {
         Log.logger.error(PublishDialog.strings2[36]);
         config.stopRun(true, true, this);
         config.cancelRun();
         config.awaitStop();
      }

      Set<?> items = config.getSelectedItems();
      // The message shows the count of selected items; the title receives the fixed value 3.
      int result = JOptionPane.showConfirmDialog(this, Messages.get(PublishDialog.strings2[10], new Object[]{Integer.valueOf(items.size())}), Messages.get(PublishDialog.strings2[13], new Object[]{Integer.valueOf(3)}), JOptionPane.OK_CANCEL_OPTION);
      if(result != JOptionPane.OK_OPTION) {
         return null;
      }

      // Publishing needs DEMO_HQ_FLATTEN; any other mode is switched, must be confirmed through
      // validateAndClose, and is then saved.
      if(this.getSelectedMode() != Feature.DEMO_HQ_FLATTEN) {
         this.setMode(Feature.DEMO_HQ_FLATTEN);
         if(!this.validateAndClose()) {
            return null;
         }

         this.saveProject();
      }

      // Captured before suspending so restoreSavedState puts back the previous value rather than
      // always unsuspending.
      this.savedState = config.isSuspended();
      config.setSuspended(true);
      this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
      this.state = 1;
      this.transferFields(true);
      // Passing SwingUtilities::invokeLater as the executor runs the completion handler on the
      // Swing event thread, where the widget updates must happen.
      return config.build((Set) null).thenApplyAsync(status -> {
         if(status == PublishResult.SUCCESS) {
            this.finishPublish();
            return status;
         }

         this.revertToDesign();
         return status;
      }, SwingUtilities::invokeLater).exceptionallyAsync(error -> {
         Log.logger.error(PublishDialog.strings2[49]);
         Log.logger.error(Log.stackTrace(error));
         if(this.state < 2) {
            this.revertToDesign();
         }

         return PublishResult.SKIPPED;
      }, SwingUtilities::invokeLater);
   }


   private void revertToDesign() {
      this.setStage(Stage.DESIGN, 0);
      this.restoreSavedState();
   }


   /**
    * After a successful build the project is COMPILED with state 2, both edit flags are cleared
    * and the project is committed. The export offer is queued with invokeLater so it runs after
    * this handler returns.
    */
   private void finishPublish() {
      this.setStage(Stage.COMPILED, 2);
      this.changed = false;
      this.dirty = false;
      this.project.commit();
      this.restoreSavedState();
      this.accepted = false;
      String message = Messages.get(PublishDialog.strings2[7], new Object[0]);
      String title = Messages.get(PublishDialog.strings2[27], new Object[0]);
      int result = JOptionPane.showConfirmDialog(this, message, title, JOptionPane.YES_NO_OPTION);
      if(result == JOptionPane.YES_OPTION) {
         SwingUtilities.invokeLater(() -> {
            this.exportProject();
         });
      }

   }


   /**
    * Undoes what publish set up: restores the suspended flag, closes the project, re-enables
    * hiding on close and refreshes both the dialog and AppConfig.
    */
   private void restoreSavedState() {
      AppConfig config = AppConfig.getInstance();
      config.setSuspended(this.savedState);
      this.releaseProject();
      this.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
      this.updateLabels();
      this.refreshState();
      config = AppConfig.getInstance();
      config.refresh();
   }


   /**
    * Refuses while a build runs; returns false when no target is picked, preparation fails or the
    * copy throws. The fields are written first so the target folder name comes from the current
    * name field.
    */
   private boolean exportProject() {
      if(this.state == 1) {
         return false;
      }

      this.transferFields(true);
      Path target = this.getPublishPath();
      if(target == null) {
         return false;
      }

      AppConfig config = AppConfig.getInstance();
      Path outputDir = config.getOutputDirectory();
      try {
         if(!DataDirectories.prepare(target, true)) {
            return false;
         }

         // The stage is set before the copy so the catch can fall back to COMPILED if the copy
         // fails partway.
         this.setStage(Stage.PUBLISHED, 2);
         // The whole build output directory is copied into the target, not only the project's own
         // files.
         FileUtils.copyDirectory(outputDir.toFile(), target.toFile());
         config.setPublishDirectory(target);
         this.project.setPublishPath(target);
      } catch (Exception e) {
         this.setStage(Stage.COMPILED, 2);
         Log.logger.error(PublishDialog.strings2[30] + outputDir + PublishDialog.strings2[16] + target);
         Log.logger.error(Log.stackTrace(e));
         this.releaseProject();
         JOptionPane.showMessageDialog(null, PublishDialog.strings2[1] + target, "", JOptionPane.ERROR_MESSAGE);
         return false;
      }

      this.updateLabels();
      String message = Messages.get(PublishDialog.strings2[4], PublishDialog.strings2[48], PublishDialog.strings2[59], target);
      int answer = JOptionPane.showConfirmDialog(null, message, "", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
      if(answer == JOptionPane.YES_OPTION) {
         Browser.open(target);
      }

      return true;
   }


   /**
    * Refuses while a build runs; otherwise it sets COMPILED with state 2 and writes the fields,
    * which drops back to DESIGN if the project reports itself modified.
    */
   private boolean compileProject() {
      if(this.state == 1) {
         return false;
      } else {
         this.setStage(Stage.COMPILED, 2);
         this.transferFields(true);
         return true;
      }
   }


   /**
    * Returns null when the project has no files, no Catalog is active, the chooser is cancelled or
    * the final folder is not usable. The chooser starts at the catalog's publish directory, or its
    * root when that is missing.
    */
   public Path getPublishPath() {
      List<?> paths = this.project.getFiles();
      if(paths.isEmpty()) {
         return null;
      }

      Catalog catalog = (Catalog)Session.getInstance().getActiveItem();
      if(catalog == null) {
         Log.logger.error(PublishDialog.strings2[34]);
         return null;
      }

      Path publishDir = catalog.getPublishDirectory();
      Path rootDir = catalog.getRootDirectory();
      if(PathChecks.isMissing(publishDir)) {
         publishDir = rootDir;
      }

      publishDir = FolderChooser.choose(Messages.get(PublishDialog.strings2[52], new Object[0]), publishDir, this);
      if(publishDir == null) {
         return null;
      }

      try {
         // The project name becomes a subfolder; if resolving it throws, a fixed table name is
         // used instead.
         publishDir = publishDir.resolve(this.project.getName());
      } catch (Exception e) {
         Log.logger.error(Log.stackTrace(e));
         publishDir = publishDir.resolve(PublishDialog.strings2[56]);
      }

      // A result equal to the catalog root gets one more fixed subfolder so output is never
      // written straight into the root.
      if(publishDir.equals(rootDir)) {
         try {
            publishDir = publishDir.resolve(PublishDialog.strings2[5]);
         } catch (Exception e) {
            Log.logger.error(Log.stackTrace(e));
            return null;
         }
      }

      // resolveUnique runs before the usability check, so the check applies to the final path
      // returned.
      publishDir = Defaults.resolveUnique(publishDir);
      if(!DataDirectories.isUsable(publishDir)) {
         publishDir = null;
      }

      return publishDir;
   }

}
