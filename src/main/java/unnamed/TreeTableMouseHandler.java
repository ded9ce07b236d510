/*
 * Handles mouse presses on a settings tree table; the other mouse events do nothing. A press first
 * unchecks every row's node except the selected one. Button 1 in column 1 flips a toggle setting's
 * check and hands group changes and focus refreshes to the parent window, or warns about a locked
 * setting; button 3 opens a settings popup at the press point. The mode read from Entity decides
 * whether these branches fall through further.
 */
package unnamed;

import ranges.Point2;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import org.jdesktop.swingx.JXTreeTable;

class TreeTableMouseHandler implements MouseListener {

  private final JXTreeTable table;
  private final Group2 context;
  private final FocusHub panel;
  private final ToggleSetting owner;
  private final EditorWindow parent;
  /**
   * Filled once at class load; index 0 is the locked-setting dialog message and index 1 its title.
   */
  private static final String[] strings;

  static {
    final String[] decoded = new String[2];
    java.util.Arrays.fill(decoded, "");
    unpack("", 47, 88, decoded, 0);
    strings = decoded;
  }

  /**
   * Decodes the length-prefixed chunks of {@code packed} into {@code target}, starting at {@code next}.
   *
   * @return the index after the last decoded entry
   */
  private static int unpack(final String packed, final int firstLength, final int key,
      final String[] target, int next) {
    int length = firstLength;
    int start = -1;
    while (packed.length() > 0) {
      start++;
      // A given first length sets the first chunk; each later length is read from the char that
      // follows the previous chunk.
      final char[] chars = packed.substring(start, start + length).toCharArray();
      int index = 0;
      do {
        final int mask;
        switch (index % 7) {
          case 0:
            mask = 125;
            break;
          case 1:
            mask = 66;
            break;
          case 2:
            mask = 113;
            break;
          case 3:
            mask = 56;
            break;
          case 4:
            mask = 54;
            break;
          case 5:
            mask = 119;
            break;
          default:
            mask = 7;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      target[next++] = new String(chars).intern();
      start += length;
      if (start >= packed.length()) {
        return next;
      }
      length = packed.charAt(start);
    }
    return next;
  }

  TreeTableMouseHandler(final JXTreeTable table, final Group2 context, final FocusHub panel,
      final ToggleSetting setting, final EditorWindow parent) {
    this.table = table;
    this.context = context;
    this.panel = panel;
    this.owner = setting;
    this.parent = parent;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void mouseReleased(final MouseEvent e) {
    // No implementation
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void mousePressed(final MouseEvent e) {
    final int mode = Entity.mode();
    final Point2 location = new Point2(e.getX(), e.getY());
    // Row and column come from the table's current selection, not the press point; the point only
    // places the popup.
    final int clickedRow = table.getSelectedRow();
    final int clickedColumn = table.getSelectedColumn();

    if (clickedRow < 0) {
      return;
    }

    // With mode 0 the first row is visited before the row count is checked
    for (int currentRow = 0; (mode == 0 && currentRow == 0) || currentRow < table.getRowCount();
        currentRow++) {
      if (currentRow == clickedRow) {
        continue;
      }

      final SettingNode currentComponent = (SettingNode) table
          .getPathForRow(currentRow)
          .getLastPathComponent();

      // Leaves the selected row as the only one that can stay checked.
      currentComponent.setChecked(false); // uncheck every other row
    }

    final SettingNode currentComponent = (SettingNode) table
        .getPathForRow(clickedRow)
        .getLastPathComponent();

    final Setting component = (Setting) currentComponent.getSetting();

    if (component == null) {
      return;
    }

    switch (e.getButton()) {
      case 1:
        new ArrayList<>();

        if (clickedColumn == 1) {
          if (component instanceof ToggleSetting) {
            // booleanValue holds the state before the flip, and the queued action branches on it.
            final boolean booleanValue = (boolean) table.getValueAt(clickedRow, clickedColumn);
            currentComponent.setChecked(!booleanValue);

            final Group2 group = context;
            final FocusHub focusHub = panel;
            final ToggleSetting owner = this.owner;

            this.parent.perform(() -> {
              // Mode is read again when the action runs, so it can differ from the mode seen at
              // press time.
              final int innerMode = Entity.mode();

              if (!booleanValue) {
                // Newly checked settings join the group and attach; in mode 0 reset and detach
                // undo this at once.
                group.add((GroupMember) component);
                component.attach(group);

                if (innerMode == 0) {
                  group.reset();
                  component.detach(group);
                }
              } else {
                group.reset();
                component.detach(group);
              }

              focusHub.refreshGroup(group);

              if (owner != null) {
                // The owner is detached from the group after each toggle and refreshed before the
                // clicked setting.
                owner.detach(group);
                focusHub.refreshSetting(owner);
              }
              focusHub.refreshSetting((ToggleSetting) component);

            });

            // In mode 0 a toggle setting falls through to the locked check; otherwise the press
            // ends here.
            if (mode != 0) {
              return;
            }

          }
          if (component instanceof LockedSetting) {
            new JOptionPane();
            JOptionPane.showMessageDialog(this.parent,
                strings[0], strings[1],
                JOptionPane.INFORMATION_MESSAGE);

            // Only in mode 0 does a locked-setting press reach the popup menu below.
            if (mode == 0) {
              break;
            }
            return;
          }
        }
        return;
      // Button 3 reaches the popup for any selected row whose node has a setting.
      case 3:
        break;
      default:
        return;
    }

    final SettingMenu menu = new SettingMenu(e.getComponent(),
        component, (int) location.x, (int) location.y);
    new PopupBuilder(menu).show();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void mouseExited(final MouseEvent e) {
    // No implementation
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void mouseEntered(final MouseEvent e) {
    // No implementation
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void mouseClicked(final MouseEvent e) {
    // No implementation
  }
}
