/*
 * Package-private bean model that holds a SizeCalculator for the size calculator adapter; the
 * no-argument constructor starts from a new calculator.
 */
package cpdt.desktop.addressed.pmodel.dr;

import cpdt.desktop.dialogtreeview.pmodel.AbstractBeanModel;

/**
 * Bean model wrapping a {@link SizeCalculator}.
 */
class SizeCalculatorModel extends AbstractBeanModel<SizeCalculator> {

    private static final long serialVersionUID = -5470790872681820689L;

    public SizeCalculatorModel() {
        this(new SizeCalculator());
    }

    public SizeCalculatorModel(SizeCalculator sizeCalculator) {
        super(sizeCalculator);
    }

    @Override
    public AbstractBeanModel<SizeCalculator> duplicate() {
        // Returns null instead of a copy.
        return null;
    }

    @Override
    public String toString() {
        // Uses the calculator's own text, falling back to the default form when no bean is set.
        return getBean() != null ? getBean().toString() : super.toString();
    }
}
