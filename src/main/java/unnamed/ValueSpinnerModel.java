/*
 * Spinner model whose values are Quantity objects, stepped by the owning slider's step size and
 * defaulting to zero in the unit chosen in the owner's unit chooser. It keeps two copies:
 * currentValue follows every set, while storedValue is only updated when the owner's adjusting
 * flag is off. Values set during the owner's own adjustments therefore do not replace it.
 */
package unnamed;

import javax.swing.SpinnerNumberModel;

 class ValueSpinnerModel extends SpinnerNumberModel {

    /**
     * Last value set while the owner was not adjusting; null until such a set happens, or after a
     * non-Quantity was set.
     */
    private Quantity<UnitType> storedValue;

    Quantity<UnitType> currentValue;

    final ValueSlider owner;

    ValueSpinnerModel(ValueSlider owner) {
        super();
        this.owner = owner;
    }

    @Override
    public Quantity<UnitType> getValue() {

        // With no current value the model reports zero in the unit currently chosen, so stepping
        // from an empty spinner starts at 0.
        if (currentValue != null) {
            return currentValue;
        }
        return new Quantity<>(owner.unitChooser.getUnit(), 0.0);
    }

    @Override
    public void setValue(Object newValue) {

        Quantity<UnitType> quantity = null;

        // Anything that is not a Quantity, null included, leaves quantity null, which getValue
        // then reports as zero; the cast is unchecked, so the type argument is not verified.
        if (newValue instanceof Quantity) {
            quantity = (Quantity<UnitType>) newValue;
        }

        // Only remember the value when the owner is not adjusting it itself
        if (!owner.adjusting) {
            storedValue = quantity;
        }

        currentValue = quantity;

        // Listeners are notified on every set, even when the value did not change.
        this.fireStateChanged();
    }

    public Quantity<UnitType> getStoredValue() {

        return storedValue;
    }

    @Override
    public Quantity<UnitType> getNextValue() {

        return stepValue(1);
    }

    @Override
    public Quantity<UnitType> getPreviousValue() {

        return stepValue(-1);
    }

    /**
     * Computes a new value without storing it, with no bounds applied; for example 2.5 with an
     * owner step of 0.5 gives 3.0 for next and 2.0 for previous, in the existing unit.
     */
    final Quantity<UnitType> stepValue(double steps) {

        Quantity<UnitType> existingValue = getValue();
        double x = existingValue.doubleValue() + owner.getStep() * steps;
        return new Quantity<>(existingValue.getUnit(), x);
    }

}
