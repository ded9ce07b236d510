/*
 * Container holding a row or column of camera control buttons for a scene view, plus a separate
 * collapsed panel whose single button has its own listener. The constructor stores the axis, app
 * and scene, then builds both panels. The button builder reads axisDirection and scene, so those
 * must be set first. Reset and movement buttons are always built, while the view angle,
 * projection, camera lock and state toggle buttons exist only for 3D scenes. updateButtons syncs
 * selection, enablement and tooltips from project state and the scene, and setExpanded switches
 * visibility between this toolbar and the collapsed panel.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

public class ViewToolbar extends Container implements MouseListener, MouseMotionListener, MouseWheelListener,  KeyListener, ComponentListener, ItemListener, ActionListener {

  /**
   * BoxLayout axis for the button panel; the constructor replaces this default before any panel is
   * built.
   */
  private int axisDirection = 0;
  private App appModel;
  Item scene;

  /**
   * Side length in pixels of every button and of the toolbar's preferred size; it is read only
   * while the panels are built.
   */
  private int buttonSize = 30;
  /**
   * Counts buttons created by createButtonPanel, including the camera lock and state toggle
   * buttons when their type checks fail and they are never added to the panel.
   */
  private int buttonCount = 0;
  private JPanel expandedPanel;
  private JPanel collapsedPanel;
  /**
   * Starts true although the constructor does not call setExpanded; only setExpanded changes it.
   */
  private boolean isExpanded = true;

  JButton cameraLockButton;
  /**
   * Created only for 3D scenes and null otherwise, which setProjectionMode checks.
   */
  private JButton projectionToggleButton;
  private JButton clearSelectionButton;
  private Selection selection;
  private JButton toggleStateButton;
  private FrameBounds editor;

  /**
   * Table of 41 entries that the constructor and panel builders index for layout constraints, icon
   * handles, type handles and message keys.
   */
  private static final String[] strings;

  // Decodes the packed string table: each block is read as length-prefixed chunks,
  // XORed with the block key and a rotating mask
  static {
      String[] decoded = new String[41];
      java.util.Arrays.fill(decoded, "");
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      int chunkLength = 12;
      int position = -1;
      int key = 61;
      boolean lastBlock = false;
      while (packedLength > 0) {
          position++;
          char[] chars = packed.substring(position, position + chunkLength).toCharArray();
          int index = 0;
          do {
              int mask;
              // The mask cycles with period 7 over the character index, and position 6 uses the
              // same mask as position 0.
              switch (index % 7) {
                  case 0:
                      mask = 91;
                      break;
                  case 1:
                      mask = 3;
                      break;
                  case 2:
                      mask = 83;
                      break;
                  case 3:
                      mask = 41;
                      break;
                  case 4:
                      mask = 108;
                      break;
                  case 5:
                      mask = 77;
                      break;
                  default:
                      mask = 91;
                      break;
              }
              // Each character is XORed with the block key combined with the position's mask, so
              // equal characters at different positions change differently.
              chars[index] = (char) (chars[index] ^ (key ^ mask));
              index++;
          } while (index < chars.length);
          // Interned so that equal entries share one instance.
          decoded[count++] = new String(chars).intern();
          position += chunkLength;
          // The character just after a chunk gives the next chunk's length. When a block runs out,
          // the loop switches once to a second block with its own key and first length, and stops
          // after that block.
          if (position < packedLength) {
              chunkLength = packed.charAt(position);
              continue;
          }
          if (lastBlock) {
              break;
          }
          lastBlock = true;
          packed = "";
          packedLength = packed.length();
          chunkLength = 13;
          position = -1;
          key = 45;
      }
      strings = decoded;
  }

  // *******************************************************************************
  // EVENT HANDLERS


  @Override
  public void componentShown(ComponentEvent e) {
  }

  @Override
  public void componentResized(ComponentEvent e) {

  }

  @Override
  public void componentMoved(ComponentEvent e) {

  }

  @Override
  public void componentHidden(ComponentEvent e) {

  }

  @Override
  public void mouseClicked(MouseEvent e) {

  }

  @Override
  public void mousePressed(MouseEvent e) {

  }

  @Override
  public void mouseReleased(MouseEvent e) {

  }

  @Override
  public void mouseEntered(MouseEvent e) {

  }

  @Override
  public void mouseExited(MouseEvent e) {

  }

  @Override
  public void mouseDragged(MouseEvent e) {

  }

  @Override
  public void mouseMoved(MouseEvent e) {

  }

  @Override
  public void keyTyped(KeyEvent e) {

  }

  @Override
  public void keyPressed(KeyEvent e) {

  }

  @Override
  public void keyReleased(KeyEvent e) {

  }

  @Override
  public void actionPerformed(ActionEvent e) {

  }

  @Override
  public void itemStateChanged(ItemEvent e) {

  }

  
  public void mouseWheelMoved(MouseWheelEvent e) {
  }

  public void setProjectionMode(ProjectionType projectionMode) {
      // Selected means orthographic, and any other mode deselects; the button only exists for 3D
      // views, hence the null check.
      if (projectionToggleButton != null)
          projectionToggleButton.setSelected(projectionMode == ProjectionType.ORTHOGRAPHIC);
  }


  // *******************************************************************************
  // GETTERS

  public int getButtonSize() {
      return buttonSize;
  }

  public JPanel getCollapsedPanel() {
      return collapsedPanel;
  }

  public boolean isExpanded() {
      return isExpanded;
  }

  public Component getScene() {
      // Returns the scene as a Component, which compiles because Item is a Component subtype.
      return scene;
  }

  // *******************************************************************************
  // CONSTRUCTORS

  public ViewToolbar(int axis, App appModel, Item scene) {
      
      // These must be set before createButtonPanel and createCollapsedPanel run, since both read
      // axisDirection and scene.
      this.axisDirection = axis;
      this.appModel = appModel;
      this.scene = scene;

      this.setLayout(new BorderLayout());

      expandedPanel = createButtonPanel();
      collapsedPanel = createCollapsedPanel();

      // The expanded panel is added with strings[32] as its BorderLayout position.
      this.add(expandedPanel, ViewToolbar.strings[32]);

      // A null background makes this AWT component use its parent's background.
      setBackground(null);
      // Preferred size is one button square, 30 by 30 pixels at the default size, however many
      // buttons the panel holds.
      setPreferredSize(new Dimension(buttonSize, buttonSize));
      setVisible(true);
  }

  /**
   * Creates the panel of view control buttons; the camera angle, projection
   * and state buttons are only added for 3D views.
   */
  public JPanel createButtonPanel() {

      JPanel panel = new JPanel();
      // axisDirection must be a valid BoxLayout axis, otherwise BoxLayout throws an AWTError.
      panel.setLayout(new BoxLayout(panel, axisDirection));

      // All buttons here share this type handle except the state toggle, which uses strings[22].
      String buttonTypeHandle = ViewToolbar.strings[8];
      List<String> handles;

      handles = ButtonFactory.listOf(ViewToolbar.strings[26]);
      // Each button is built from its handle list, the type handle, a Messages tooltip key and the
      // button size. It is then counted and given a square preferred size before being added, so
      // panel order follows creation order.
      JButton resetButton = ButtonFactory.createButton(Messages.bundle, handles, buttonTypeHandle, "", null, new Messages(ViewToolbar.strings[15]), buttonSize);
      buttonCount++;
      resetButton.setPreferredSize(new Dimension(buttonSize, buttonSize));
      panel.add(resetButton);

      // A click on this button runs this action listener, which calls setExpanded(true), and also
      // the PressCollapseListener mouse listener added next.
      resetButton.addActionListener((e) -> {setExpanded(true);});
      PressCollapseListener l1 = new PressCollapseListener(this);
      resetButton.addMouseListener(l1);

      handles = ButtonFactory.listOf(ViewToolbar.strings[21]);
      JButton moveLeftButton = ButtonFactory.createButton(Messages.bundle, handles, buttonTypeHandle, "", null, new Messages(ViewToolbar.strings[40]), buttonSize);
      buttonCount++;
      moveLeftButton.setPreferredSize(new Dimension(buttonSize, buttonSize));
      panel.add(moveLeftButton);

      // Each move button gets its own PressActionListener2 bound to one MoveDirection; the
      // variable is reused for the following buttons.
      MouseAdapter cameraTranslationButtonListener = createMoveListener(MoveDirection.MOVE_LEFT);

      moveLeftButton.addMouseListener(cameraTranslationButtonListener);

      handles = ButtonFactory.listOf(ViewToolbar.strings[36]);
      JButton moveUpbutton = ButtonFactory.createButton(Messages.bundle, handles, buttonTypeHandle, "", null, new Messages(ViewToolbar.strings[6]), buttonSize);
      buttonCount++;
      moveUpbutton.setPreferredSize(new Dimension(buttonSize, buttonSize));
      panel.add(moveUpbutton);

      cameraTranslationButtonListener = createMoveListener(MoveDirection.MOVE_UP);

      moveUpbutton.addMouseListener(cameraTranslationButtonListener);

      handles = ButtonFactory.listOf(ViewToolbar.strings[34]);
      JButton moveDownButton = ButtonFactory.createButton(Messages.bundle, handles, buttonTypeHandle, "", null, new Messages(ViewToolbar.strings[4]), buttonSize);
      buttonCount++;
      moveDownButton.setPreferredSize(new Dimension(buttonSize, buttonSize));
      panel.add(moveDownButton);

      cameraTranslationButtonListener = createMoveListener(MoveDirection.MOVE_DOWN);

      moveDownButton.addMouseListener(cameraTranslationButtonListener);

      handles = ButtonFactory.listOf(ViewToolbar.strings[2]);
      JButton moveRightButton = ButtonFactory.createButton(Messages.bundle, handles, buttonTypeHandle, "", null, new Messages(ViewToolbar.strings[38]), buttonSize);
      buttonCount++;
      moveRightButton.setPreferredSize(new Dimension(buttonSize, buttonSize));
      panel.add(moveRightButton);

      cameraTranslationButtonListener = createMoveListener(MoveDirection.MOVE_RIGHT);

      moveRightButton.addMouseListener(cameraTranslationButtonListener);

      handles = ButtonFactory.listOf(ViewToolbar.strings[30]);
      JButton moveInButton = ButtonFactory.createButton(Messages.bundle, handles, buttonTypeHandle, "", null, new Messages(ViewToolbar.strings[37]), buttonSize);
      buttonCount++;
      moveInButton.setPreferredSize(new Dimension(buttonSize, buttonSize));
      panel.add(moveInButton);

      cameraTranslationButtonListener = createMoveListener(MoveDirection.MOVE_FORWARD);

      moveInButton.addMouseListener(cameraTranslationButtonListener);

      handles = ButtonFactory.listOf(ViewToolbar.strings[29]);
      JButton moveOutButton = ButtonFactory.createButton(Messages.bundle, handles, buttonTypeHandle, "", null, new Messages(ViewToolbar.strings[28]), buttonSize);
      buttonCount++;
      moveOutButton.setPreferredSize(new Dimension(buttonSize, buttonSize));
      panel.add(moveOutButton);

      cameraTranslationButtonListener = createMoveListener(MoveDirection.MOVE_BACKWARD);

      moveOutButton.addMouseListener(cameraTranslationButtonListener);

      // The perspective, front, right and top angle, projection, camera lock and state toggle
      // buttons are built only for 3D views.
      if (scene.getViewType() == ViewType.VIEW3D) {

          handles = ButtonFactory.listOf(ViewToolbar.strings[16]);
          JButton perspectiveToggleButton = ButtonFactory.createButton(Messages.bundle, handles, buttonTypeHandle, "", null, new Messages(ViewToolbar.strings[24]), buttonSize);
          buttonCount++;
          perspectiveToggleButton.setPreferredSize(new Dimension(buttonSize, buttonSize));
          panel.add(perspectiveToggleButton);

          PressToggleListener l10 = new PressToggleListener(this);
          perspectiveToggleButton.addMouseListener(l10);

          handles = ButtonFactory.listOf(ViewToolbar.strings[12]);
          JButton frontViewButton = ButtonFactory.createButton(Messages.bundle, handles, buttonTypeHandle, "", null, new Messages(ViewToolbar.strings[25]), buttonSize);
          buttonCount++;
          frontViewButton.setPreferredSize(new Dimension(buttonSize, buttonSize));
          panel.add(frontViewButton);

          // Each angle button gets its own PressDispatchListener bound to one RotateDirection.
          MouseAdapter cameraViewAngleButtonListener = createRotateListener(RotateDirection.FRONT);

          frontViewButton.addMouseListener(cameraViewAngleButtonListener);

          handles = ButtonFactory.listOf(ViewToolbar.strings[39]);
          JButton rightViewButton = ButtonFactory.createButton(Messages.bundle, handles, buttonTypeHandle, "", null, new Messages(ViewToolbar.strings[17]), buttonSize);
          buttonCount++;
          rightViewButton.setPreferredSize(new Dimension(buttonSize, buttonSize));
          panel.add(rightViewButton);

          cameraViewAngleButtonListener = createRotateListener(RotateDirection.RIGHT);

          rightViewButton.addMouseListener(cameraViewAngleButtonListener);

          handles = ButtonFactory.listOf(ViewToolbar.strings[0]);
          JButton topViewButton = ButtonFactory.createButton(Messages.bundle, handles, buttonTypeHandle, "", null, new Messages(ViewToolbar.strings[5]), buttonSize);
          buttonCount++;
          topViewButton.setPreferredSize(new Dimension(buttonSize, buttonSize));
          panel.add(topViewButton);

          cameraViewAngleButtonListener = createRotateListener(RotateDirection.UP);

          topViewButton.addMouseListener(cameraViewAngleButtonListener);

          handles = ButtonFactory.listOf(ViewToolbar.strings[14]);
          // Kept in a field so that setProjectionMode can update its selection later.
          projectionToggleButton = ButtonFactory.createButton(Messages.bundle, handles, buttonTypeHandle, "", null, new Messages(ViewToolbar.strings[9]), buttonSize);
          buttonCount++;
          projectionToggleButton.setPreferredSize(new Dimension(buttonSize, buttonSize));
          panel.add(projectionToggleButton);

          projectionToggleButton.addMouseListener(new OrthoToggleListener(this));

          // Two handles are passed for the lock button, where the buttons above pass one.
          handles = ButtonFactory.listOf(ViewToolbar.strings[18], ViewToolbar.strings[7]);
          cameraLockButton = ButtonFactory.createButton(Messages.bundle, handles, buttonTypeHandle, "", null, new Messages(ViewToolbar.strings[31]), buttonSize);
          cameraLockButton.setPreferredSize(new Dimension(buttonSize, buttonSize));
          buttonCount++;

          if (scene instanceof Item) {

              Item targetScene = (Item) scene;
              App3 app = App3.getInstance();
              boolean isProjectCreated = app.hasProject(false);

              // Initially selected only when a project exists and the scene's camera is locked;
              // the listener receives the isProjectCreated flag as it was at build time.
              cameraLockButton.setSelected(isProjectCreated && targetScene.isCameraLocked());

              panel.add(cameraLockButton);

              cameraLockButton.addMouseListener(new ToggleClickListener(this, app, targetScene, isProjectCreated));
          }

          toggleStateButton = new JButton();

          handles = ButtonFactory.listOf(ViewToolbar.strings[33], ViewToolbar.strings[13]);

          // Built with type handle strings[22] instead of the shared one, with two handles.
          toggleStateButton = ButtonFactory.createButton(Messages.bundle, handles, ViewToolbar.strings[22], "", null, new Messages(ViewToolbar.strings[1]), buttonSize);
          buttonCount++;
          toggleStateButton.setPreferredSize(new Dimension(buttonSize, buttonSize));

      // The state toggle is added and wired only when the scene is a MapPanel2; otherwise it is
      // counted but not shown.
      if (scene instanceof MapPanel2) {

              MapPanel2 targetScene = (MapPanel2) scene;

              panel.add(toggleStateButton);

              toggleStateButton.addMouseListener(new StateToggleListener(this, targetScene));
          }
      }

      // Syncs selection and tooltips with current app state before the panel is returned.
      updateButtons();

      return panel;
  }

  private MouseAdapter createMoveListener(MoveDirection moveDirection) {
      // One new listener per call, bound to this toolbar and the given direction.
      PressActionListener2 cameraTranslationButtonListener = new PressActionListener2(this, moveDirection);
      return cameraTranslationButtonListener;
  }

  private MouseAdapter createRotateListener(RotateDirection rotateDirection) {
      // One new PressDispatchListener per call, bound to this toolbar and the given rotation.
      PressDispatchListener cameraViewAngleButtonListener = new PressDispatchListener(this, rotateDirection);
      return cameraViewAngleButtonListener;
  }

  
  public void updateButtons() {

      // Read before the null check; a nonzero value ends the MapPanel2 branch early below.
      int n = Item.getFlowFlag();

      // Without an app model nothing is synced, so the buttons keep the state they had when they
      // were created.
      if (this.appModel== null)
          return;

      App3 app = App3.getInstance();
      Config2 config = app.getConfig();
      boolean isProjectCreated = app.hasProject(false);
      // hasProject(false) gates enabling the lock and hasProject(true) gates selecting it. When
      // only the first is true, the lock is enabled yet shown unselected.
      boolean isProjectLoaded = app.hasProject(true);

      // Only MapPanel2 scenes with a lock button are synced, and cameraLockButton is set only
      // after a 3D panel has been built.
      if (scene instanceof MapPanel2 && cameraLockButton != null) {

      MapPanel2 targetScene = (MapPanel2) scene;

      boolean flag1 = targetScene.isCameraLocked();

      cameraLockButton.setSelected(isProjectLoaded && flag1);
      cameraLockButton.setEnabled(isProjectCreated);

      // The tooltip key is strings[27] when locked and strings[3] when unlocked, but strings[11]
      // whenever the config has no planes, overriding both.
      String defaultCameraAngleHandle = (flag1) ? ViewToolbar.strings[27] : ViewToolbar.strings[3];

      if (config.getPlanes() == null) {
          defaultCameraAngleHandle = ViewToolbar.strings[11];
      }

      cameraLockButton.setToolTipText(Messages.format(defaultCameraAngleHandle));

     if (clearSelectionButton != null) {
              clearSelectionButton.setSelected(selection != null || editor != null);
              clearSelectionButton.setEnabled(true);
          }

      // The state button's selection and its tooltip key (strings[19] when toggled, strings[35]
      // otherwise) follow the scene's state flag.
      boolean n1 = targetScene.isStateToggled();

      toggleStateButton.setSelected(n1);

      defaultCameraAngleHandle = (n1) ? ViewToolbar.strings[19] : ViewToolbar.strings[35];

      toggleStateButton.setToolTipText(Messages.format(defaultCameraAngleHandle));

     // With a nonzero flow flag the method ends here; otherwise it falls through to the final
     // block.
     if (n != 0)
         return;
      }


      if (clearSelectionButton != null) {
          clearSelectionButton.setEnabled(false);
          toggleStateButton.setSelected(false);
      }
  }

  private JPanel createCollapsedPanel() {

      // Collapsed panel with a single button framed by a 4-pixel border in the scene's border
      // color, and a HoverCursorListener on the panel itself.
      JPanel panel = new JPanel();

      String buttonTypeHandle = ViewToolbar.strings[10];

      panel.addMouseListener(new HoverCursorListener(this));

      panel.setLayout(new BorderLayout());

      panel.setBorder(BorderFactory.createMatteBorder(4, 4, 4, 4, scene.getBorderColor()));

      List<String> handles = ButtonFactory.listOf(ViewToolbar.strings[23]);
      JButton resetButton = ButtonFactory.createButton(Messages.bundle, handles, buttonTypeHandle, "", null, new Messages(ViewToolbar.strings[20]), buttonSize);

      panel.add(resetButton);

      panel.setVisible(true);

      // Presses on the button go to a PressResetListener that receives this toolbar.
      PressResetListener listener = new PressResetListener(this);

      resetButton.addMouseListener(listener);

      return panel;
  }

  public void setExpanded(boolean state) {

      int n = Item.getFlowFlag();

      // Stored before any visibility change, so isExpanded reports the requested state even when
      // the method returns early.
      isExpanded = state;

      // For true, the toolbar is hidden and the collapsed panel shown, and a nonzero flow flag
      // stops there. Otherwise, false included, the toolbar is shown, the collapsed panel hidden
      // and the buttons resynced.
      if (isExpanded) {
          this.setVisible(false);
          collapsedPanel.setVisible(true);
          if (n != 0)
              return;
      }

      this.setVisible(true);
      collapsedPanel.setVisible(false);
      updateButtons();
  }

  public int getButtonCount() {
      // Number of buttons created, which can exceed the number added to the panel.
      return buttonCount;
  }

  public int getAxis() {
      return axisDirection;
  }




}
