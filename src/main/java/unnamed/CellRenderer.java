package unnamed;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.table.TableCellRenderer;

/** <br>Renders a list item as a centered text field with the item's text.
    <br>Optionally draws a border in the item's colour on all sides;
    <br>left and right borders are 10 px wide when selected, 2 px otherwise. */
class CellRenderer extends JPanel implements ListCellRenderer, TableCellRenderer
{
    private static final long serialVersionUID = 1L;
    private JTextField textField;
    private boolean showBorder;
    final ListOwner owner;

    public CellRenderer(ListOwner owner, boolean showBorder)
    {
        super();
        this.owner = owner;
        this.showBorder = showBorder;
        textField = new JTextField();
        textField.setHorizontalAlignment(JTextField.CENTER);
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        this.add(textField);
    }

    /** A renderer of a grid's cells, without a border */
    public CellRenderer(ListOwner owner)
    {
        this(owner, false);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        return getListCellRendererComponent(null, value, row, isSelected, hasFocus);
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        if(value instanceof DataObject dataObject)
        {
            if(dataObject == null) return this; //in order to prevent from displaying anything when value is null
            if(showBorder)
            {
                int inset = isSelected?10:2;
                textField.setBorder(BorderFactory.createMatteBorder(2, inset, 2, inset, dataObject.getColor()));
            }
            
            textField.setText(dataObject.getLabel());
        }
        else
        {
            textField.setText(""); //a cell without an item shows nothing
            if(showBorder) textField.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        }
        return this;
    }
}
