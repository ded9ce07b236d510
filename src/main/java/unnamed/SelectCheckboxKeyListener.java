/*
 * Any key release ticks the PathChooser's enabledCheckBox if it is not already selected, then
 * calls pathChanged, so editing the path also enables it before the change is handled.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SelectCheckboxKeyListener extends KeyAdapter{
    final PathChooser owner;
    SelectCheckboxKeyListener(PathChooser pathChooser){

        this.owner=pathChooser ;
    }
    public void keyReleased(KeyEvent keyEvent)
    {
        if(!this.owner.enabledCheckBox.isSelected())
        {
            this.owner.enabledCheckBox.setSelected(true);
        }
        owner.pathChanged() ;
    }
}
