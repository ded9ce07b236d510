/*
 * Renders a list cell through the default renderer, showing a Configuration by its name and any
 * other value unchanged.
 */
package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/** Shows a profile in a combo box by its name. */
public class PresetRenderer extends DefaultListCellRenderer {
  private static final long serialVersionUID = 1L;

  @Override
  public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focused) {
    // Swapping the value before delegating keeps the default selection and focus painting.
    Object text = value instanceof Configuration configuration ? configuration.getName() : value;
    return super.getListCellRendererComponent(list, text, index, selected, focused);
  }
}
