/*
 * Swing action that creates a date dialog, passes its date to both the owner's timeline and event
 * panels, then repaints the owner.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RefreshAction extends AbstractAction
{
    final MainWindow2 owner;

    RefreshAction(MainWindow2 owner, String name)
    {
        super(name);

        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        DateTimeDialog timeDialog = new DateTimeDialog(2);

        // getDate is called once for each panel, and both calls read the same dialog.
        this.owner.timelinePanel.setDate(timeDialog.getDate());
        this.owner.eventPanel.setDate(timeDialog.getDate());

        this.owner.repaint();
    }
}
