/*
 * Spinner model for an hour from 0 to 23 in steps of 1 that wraps around at both ends instead of
 * stopping, holding the dialog it was created with.
 */
package unnamed;

import javax.swing.SpinnerNumberModel;

class HourSpinnerModel extends SpinnerNumberModel {

    final DateTimeDialog dateTimeDialog;

    public HourSpinnerModel(DateTimeDialog dateTimeDialog, int initialHour) {

        // initialHour must lie within 0..23, otherwise the SpinnerNumberModel constructor throws
        // IllegalArgumentException.
        super(initialHour, 0, 23, 1);
        this.dateTimeDialog = dateTimeDialog;
    }

    @Override
    public Object getNextValue() {

        Object next = super.getNextValue();
        // The base model returns null past its maximum, so stepping up from 23 yields the minimum
        // 0.
        if (next == null) {
            next = super.getMinimum();
        }
        return next;
    }

    @Override
    public Object getPreviousValue() {

        Object previous = super.getPreviousValue();
        // Stepping down from 0 also gives null from the base model, which is replaced by the
        // maximum 23.
        if (previous == null) {
            previous = super.getMaximum();
        }
        return previous;
    }
}
