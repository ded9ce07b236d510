/*
 * Minute spinner model over 0 to 59 that wraps, so up from 59 gives 0 and down from 0 gives 59,
 * instead of the null the base model returns at its bounds.
 */
package unnamed;

import javax.swing.SpinnerNumberModel;

class MinuteSpinnerModel extends SpinnerNumberModel {

    final DateTimeDialog dateTimeDialog;

    public MinuteSpinnerModel(DateTimeDialog dateTimeDialog, int initialMinute) {

        // initialMinute outside 0..59 makes the SpinnerNumberModel constructor throw
        // IllegalArgumentException.
        super(initialMinute, 0, 59, 1);
        this.dateTimeDialog = dateTimeDialog;
    }

    @Override
    public Object getNextValue() {

        Object s = super.getNextValue();
        if (s == null) {
            s = super.getMinimum();
        }
        return s;
    }

    @Override
    public Object getPreviousValue() {

        Object s = super.getPreviousValue();
        if (s == null) {
            s = super.getMaximum();
        }
        return s;
    }
}
