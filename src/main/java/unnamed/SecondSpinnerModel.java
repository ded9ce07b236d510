/*
 * Spinner model for seconds from 0 to 59 that wraps around, so stepping past either bound
 * continues from the other end.
 */
package unnamed;

import javax.swing.SpinnerNumberModel;

class SecondSpinnerModel extends SpinnerNumberModel {

    final DateTimeDialog dateTimeDialog;

    public SecondSpinnerModel(DateTimeDialog dateTimeDialog, int initialSeconds) {
        // initialSeconds must be within 0..59, or the base constructor throws
        // IllegalArgumentException.
        super(initialSeconds, 0, 59, 1);
        this.dateTimeDialog = dateTimeDialog;
    }

    @Override
    public Object getNextValue() {

        Object next = super.getNextValue();
        // A null from the base model means 59 was exceeded, so the value wraps to 0.
        if (next == null) {
            next = super.getMinimum();
        }
        return next;
    }

    @Override
    public Object getPreviousValue() {

        Object previous = super.getPreviousValue();
        // Below 0 the base model returns null, which becomes 59.
        if (previous == null) {
            previous = super.getMaximum();
        }
        return previous;
    }

}
