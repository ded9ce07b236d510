/*
 * Shows an application-modal dialog where the data source's shapes are edited as table rows, added
 * and removed, then either written back or thrown away. The constructor loads every shape into
 * both the table model and `shownShapes` in the same order, so the first table rows line up with
 * that list. Remove and Add change only the table and that list. `save()` copies the result into
 * the data source, and `cancel()` drops it. The dialog listens to the application dispatcher while
 * open and stops listening in `dispose()`.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXTable;

public class ItemEditDialog2 extends JDialog implements DialogHost, KeyHandler
{
  private static final long serialVersionUID = 2627537664082565699L;
  private static final String[] STRINGS;

  /**
   * Each chunk's length after the first is read from the character just after the previous chunk;
   * when the first data string runs out, a second string is decoded with its own starting length
   * and key.
   */
  static
  {
    // Decodes the string table: each chunk is XOR-masked with a key and a position-dependent mask
    int[] mask = { 79, 34, 52, 100, 117, 36, 100 };
    String[] decoded = new String[35];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    int chunkLength = 5;
    int key = 57;
    boolean lastPart = false;
    int pos = -1;
    java.util.Arrays.fill(decoded, "");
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
      chunkLength = 42;
      key = 32;
      pos = -1;
    }
    STRINGS = decoded;
  }

  private final JPanel contentPanel = new JPanel();
  private JPanel tablePanel;

  private JLabel infoLabel;

  private JButton addButton;
  private JButton removeButton;

  private JLabel rowCountLabel;
  private Shape selectedItem;
  private DataItem dataSource;
  /** The data source's shapes that the table's first rows show, in their order. */
  private final List<Shape> shownShapes = new ArrayList<>();
  private ItemTable tableModel;

  /**
   * True only after `save()` has run; cancel, Escape and closing the window all leave it false.
   */
  public boolean isConfirmed()
  {
    return confirmed;
  }

  private boolean confirmed = false;

  public static void main(String[] args)
  {
    EventQueue.invokeLater(new DialogLauncher()
    );
  }

  private JButton okButton;

  /**
   * Escape is bound to this in the constructor, so it behaves like the Cancel button.
   */
  ActionListener cancelAction = new ActionListener()
  {
    @Override
    public void actionPerformed(ActionEvent e)
    {
      cancel();
    }
  };
  private JButton cancelButton;
  private JPanel buttonPanel;

  public ItemEditDialog2(@NonNull DataItem data, @Nullable Window parent)
  {
    // Application-modal, so the caller is blocked until the dialog is disposed.
    super(parent, ModalityType.APPLICATION_MODAL);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    setTitle(Translator.translate(STRINGS[28]));

    // Any exception during construction is only logged, so the dialog may still show, partly
    // built.
    try
    {
      dataSource = data;

      KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);

      getRootPane().registerKeyboardAction(cancelAction, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
      setSize(666, 418);
      getContentPane().setLayout(new MigLayout(STRINGS[0], STRINGS[8], STRINGS[24]));
      contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
      getContentPane().add(contentPanel, STRINGS[25]);

      contentPanel.setLayout(new MigLayout(STRINGS[23], STRINGS[7], STRINGS[17]));
      {
        infoLabel = new JLabel(Translator.translate(STRINGS[29]));
        infoLabel.setFont(new Font(STRINGS[19], Font.BOLD, 12));
        contentPanel.add(infoLabel, STRINGS[1]);
      }
      {
        removeButton = new JButton(Translator.translate(STRINGS[34]));
        removeButton.addActionListener((e) ->
        {
          // The row sorter is enabled, so the view row must be mapped to a model row before
          // indexing the model or `shownShapes`.
          int selectedRow = tableModel.getTable().getSelectedRow();
          if (selectedRow >= 0)
          {
            selectedRow = tableModel.getTable().convertRowIndexToModel(selectedRow);
          }
          if (dataSource.getRemoveState(selectedRow) == ActionState.ENABLED)
          {
            tableModel.getRows().remove(selectedRow);
            // Only rows that came from the data source have an entry in `shownShapes`; a removed
            // added row (index at or past its size) needs no change there.
            if (selectedRow < shownShapes.size())
            {
              shownShapes.remove(selectedRow);
            }
          }
          updateRowCount();
        }
        );
        removeButton.setIcon(IconLoader.load(STRINGS[26], STRINGS[13], 24));
        contentPanel.add(removeButton, STRINGS[3]);
      }
      {
        addButton = new JButton(" " + Translator.translate(STRINGS[33]));
        addButton.setIcon(IconLoader.load(STRINGS[15], STRINGS[11], 16));

        addButton.addActionListener((e) ->
        {
          // The new row goes to the end of the model, but with sorting it may show elsewhere. So
          // the model index `getRowCount() - 1` is mapped to a view row, and the name column to
          // its view position in case columns were moved.
          tableModel.addItem(new Shape());
          updateRowCount();

          JXTable table = tableModel.getTable();
          int row = table.convertRowIndexToView(tableModel.getRowCount() - 1);
          int column = table.convertColumnIndexToView(ShapeColumn.nameColumn.getIndex());

          tableModel.getTable().setRowSelectionInterval(row, row);
          selectAndEditCell(table, row, column);
        }
        );
        contentPanel.add(addButton, STRINGS[5]);
      }
      {
        tablePanel = new JPanel();
        tablePanel.setBounds(0, 115, 584, 326);
        contentPanel.add(tablePanel, STRINGS[30]);

        tablePanel.setLayout(new MigLayout(STRINGS[23], STRINGS[24], STRINGS[27]));
        JScrollPane scrollPane = new JScrollPane();
        tablePanel.add(scrollPane, STRINGS[10]);
        // The table is created here, and every later call that uses `tableModel` depends on it.
        tableModel = new ItemTable();
        scrollPane.setViewportView(tableModel.getTable());
      }
      {
        rowCountLabel = new JLabel(STRINGS[4]);
        contentPanel.add(rowCountLabel, STRINGS[32]);
      }

      tableModel.getTable().getSelectionModel().addListSelectionListener(createSelectionListener());
      {
        tableModel.setReadOnlyColumn(ShapeColumn.idColumn.getIndex());
        tableModel.setReadOnlyColumn(ShapeColumn.editModeColumn.getIndex());

        TableColumnModel columnModel = tableModel.getTable().getColumnModel();

        columnModel.getColumn(ShapeColumn.activeColumn.getIndex()).setPreferredWidth(10);
        columnModel.getColumn(ShapeColumn.idColumn.getIndex()).setPreferredWidth(20);
        columnModel.getColumn(ShapeColumn.nameColumn.getIndex()).setPreferredWidth(100);
        columnModel.getColumn(ShapeColumn.XColumn.getIndex()).setPreferredWidth(70);
        columnModel.getColumn(ShapeColumn.YColumn.getIndex()).setPreferredWidth(70);
        columnModel.getColumn(ShapeColumn.ZColumn.getIndex()).setPreferredWidth(70);
        columnModel.getColumn(ShapeColumn.commentColumn.getIndex()).setPreferredWidth(200);

        // From here on, view and model row indices can differ, which is why every selection lookup
        // converts them.
        tableModel.getTable().setAutoCreateRowSorter(true);

      }
      setLocationRelativeTo(parent);

      // Loading in the data source's own order makes table row i and `shownShapes` entry i refer
      // to the same shape.
      Iterator<Shape> iter = null;
      iter = dataSource.getShapes().iterator();
      while (iter.hasNext())
      {
        Shape item = iter.next();
        tableModel.addItem(item);
        shownShapes.add(item);
      }
      tableModel.setMode(dataSource.getMode());

      // Stays off until a selection event calls `updateButtons()`.
      removeButton.setEnabled(false);
      {
        buttonPanel = new JPanel();
        contentPanel.add(buttonPanel, STRINGS[16]);
        buttonPanel.setLayout(new MigLayout(STRINGS[23], STRINGS[31], STRINGS[24]));
        {
          cancelButton = new JButton(Translator.translate(STRINGS[2]));
          cancelButton.addActionListener((e) ->
          {
            cancel();
          }
          );
          cancelButton.setIcon(IconLoader.load(STRINGS[15], STRINGS[12], 16));
          buttonPanel.add(cancelButton, STRINGS[6]);
        }
        {
          okButton = new JButton(Translator.translate(STRINGS[9]));
          okButton.addActionListener((e) ->
          {
            save();
          }
          );
          okButton.setIcon(IconLoader.load(STRINGS[15], STRINGS[14], 16));
          buttonPanel.add(okButton, STRINGS[20]);
        }
      }

      // Registered last and removed in `dispose()`, so `onRefresh` reaches the table only while
      // the dialog is alive.
      App2.getDispatcher().addListener(this);
    }
    catch (Exception e)
    {
      Log.logger.error(STRINGS[18], e.getMessage());
    }
  }

  private ListSelectionListener createSelectionListener()
  {
    return (e) ->
    {
      // Ignores intermediate events while a selection is still being dragged, so buttons are
      // updated once per final selection.
      if (!e.getValueIsAdjusting())
      {
        updateButtons();

      }
    };
  }

  /**
   * Expects `row` and `col` as view indices. When the editor is a text field, it fills in a
   * default text ending in the one-based row number (view row 4 gives 5) and selects it so typing
   * replaces it.
   */
  private void selectAndEditCell(JXTable table, int row, int col)
  {
    table.scrollRectToVisible(new Rectangle(table.getCellRect(row, col, true)));

    table.changeSelection(row, col, false, false);
    table.editCellAt(row, col);
    Component editor = table.getEditorComponent();
    if (editor instanceof JTextField)
    {
      editor.requestFocusInWindow();
      JTextField textField = (JTextField) editor;
      textField.setText(STRINGS[22] + (row + 1));
      textField.selectAll();
    }
  }

  protected void updateButtons()
  {
    int selectedRow = tableModel.getTable().getSelectedRow();
    if (selectedRow >= 0)
    {
      selectedRow = tableModel.getTable().convertRowIndexToModel(selectedRow);
    }
    // With nothing selected, `selectedRow` stays -1 when passed to `getItem`.
    selectedItem = tableModel.getModel().getItem(selectedRow);
    // Remove needs a selected item, an editable data source and an editable item; Add depends only
    // on the data source.
    boolean bRemoveEnabled = selectedItem != null && dataSource.isEditable() && selectedItem.isEditable();

    addButton.setEnabled(dataSource.isEditable());
    removeButton.setEnabled(bRemoveEnabled);
  }

  public void cancel()
  {
    confirmed = false;
    dispose();
  }

  /**
   * Writes the table back by position. `retainAll` first drops data-source shapes removed in the
   * dialog, so `nr` counts the survivors. Table rows below `nr` are assigned into the matching
   * editable shape, and later rows are added as copies. Example: 3 shapes, one removed, two added
   * gives `nr` = 2 and 4 rows, so rows 0–1 are assigned and rows 2–3 are appended. This relies on
   * the table model keeping the first rows in `shownShapes` order.
   */
  public void save()
  {
    List<Shape> list = tableModel.getItems();
    dataSource.getShapes().retainAll(shownShapes);

    int nr = dataSource.getShapeCount();
    int nw = list.size();
    int[] flags = ShapeColumn.flags();
    if (flags != null)
    {
      app.cache.Cacheable.mark(new Marker[1]);
    }

    int nc = 0;
    for (int i = 0; i < nw; i++)
    {
      Shape wpw = list.get(i);
      if (i < nr)
      {
        Shape shape = dataSource.getShape(i);
        if (shape.isEditable())
        {
          shape.assign(wpw);
          if (flags != null)
          {
            dataSource.addShape(wpw.copy());
          }
        }
      }
      else
      {
        dataSource.addShape(wpw.copy());
      }
      // Counts user-defined rows over the whole table, both assigned and appended.
      if (wpw.getSource() == ItemSource.USER_DEFINED)
      {
        nc++;
      }
    }
    dataSource.setUserDefinedCount(nc);
    dataSource.applySettings(tableModel.getSettings(), true);
    dataSource.setModified(false);

    confirmed = true;
    dispose();
  }

  @Override
  public void onRefresh(ChangeEvent3 event)
  {
    tableModel.refresh();
  }

  private void updateRowCount()
  {
    // Uses the table's row count, which is the view count and can differ from the model's when
    // rows are filtered.
    rowCountLabel.setText(STRINGS[21] + tableModel.getTable().getRowCount());
  }

  @Override
  public boolean handleKey(KeyEvent e)
  {
    // Returns true for every key event without inspecting it.
    return true;
  }

  @Override
  public void dispose()
  {
    // Unregistered before the window is released so the dispatcher holds no reference to a
    // disposed dialog.
    App2.getDispatcher().removeListener(this);
    super.dispose();
  }
}
