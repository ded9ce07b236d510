/*
 * Turns the name picked in the panel's combo box into a selection: it looks up that source,
 * converts its layer with BooleanFormatter and passes the result to the controller's selection,
 * naming the panel as origin.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeviceSelectionListener implements ActionListener {
	
	final SourcePanel panel;
	
    DeviceSelectionListener(SourcePanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        String selected = (String) panel.nameCombo.getSelectedItem();
        Layer3 source = panel.sourcesByName.get(selected).getLayer();
        DataItem newChoice = null;
        newChoice = BooleanFormatter.toDataItem(source);
        panel.controller.getSelection().select(newChoice, panel);
    }
}
