package cpdt.desktop.shipping.view.util;

import com.jgoodies.binding.beans.BeanAdapter;
import com.jgoodies.binding.value.ValueModel;

import cpdt.desktop.shipping.PreferenceHelper;
import cpdt.desktop.shipping.pmodel.converters.UnitsConverter;
import cpdt.desktop.util.UnitType;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.domain.util.Units;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class BDTShippingComponentFactory extends BDTComponentFactory
{
	private static LabelUnitsListener labelUnitsListener;

	private static ConverterUnitsListener converterUnitsListener;

	/**
	 * Creates a label which will update its text based on the units value model.
	 * @param metricText The text to use if the units are metric
	 * @param imperialText The text to use if the units are imperial
	 */
	public static JLabel createLabelForUnits(String metricText, String imperialText)
	{
		Units systemOfMeasure = PreferenceHelper.getPreferences().getParcelInfo().getUnits();
		String currentText = (systemOfMeasure == Units.IMPERIAL) ? imperialText : metricText;

		JLabel label = new JLabel(currentText);

		addToLabelUnitsListener(label, metricText, imperialText);

		return label;
	}

	private static void addToLabelUnitsListener(JLabel label, String metricText, String imperialText)
	{
		// The first label registers one shared listener on the units model; later labels only join
		// its map.
		if (labelUnitsListener == null)
		{
			labelUnitsListener = new LabelUnitsListener();
			PreferenceHelper.getUnitsValueModel().addValueChangeListener(labelUnitsListener);
		}
		labelUnitsListener.addLabel(label, metricText, imperialText);
	}

	/** This class keeps a mapping of the labels whose units need to be updated (using weak references)
	 *  Using weak references ensures that when the label is no longer used by the GUI it will be GCed.
	 */
	private static class LabelUnitsListener implements PropertyChangeListener
	{
		private WeakHashMap<JLabel, UnitsStrings> listeners = new WeakHashMap<JLabel, UnitsStrings>();
		public void addLabel(JLabel label, String metricText, String imperialText)
		{
			// WeakHashMap ensures the key (the label) is a weak ref, the value can stay strong
			listeners.put(label, new UnitsStrings(metricText, imperialText));
		}
		/**
		 * Updates all labels in the listener list with their units-appropriate text
		 */
		public void propertyChange(PropertyChangeEvent evt)
		{
			// A null units value is ignored, so labels keep their last text.
			Units systemOfMeasure = (Units)evt.getNewValue();
			if (systemOfMeasure == null) return;

			// Each label is revalidated and repainted through its parent because the new text can
			// change its width.
			for (JLabel label : listeners.keySet())
			{
				UnitsStrings strings = listeners.get(label);
				String currentText = (systemOfMeasure == Units.IMPERIAL) ? strings.imperialText : strings.metricText;

				label.setText(currentText);
				label.getParent().validate();
				label.getParent().repaint();
			}
		}
	}

	/**
	 * Holds both texts for a label so a units change can pick either one without asking the caller
	 * again.
	 */
	private static class UnitsStrings {
		private String metricText;
		private String imperialText;
		public UnitsStrings(String metricText, String imperialText)
		{
			this.metricText = metricText;
			this.imperialText = imperialText;
		}

	}


	/**
	 * Create a textfield that is based on a BigDecimal property in the model.
	 * Any non-null value will display up to the specified number of fractional digits
	 * @param propertyName The property in the bean to bind to
	 * @param model The beanadapter
	 * @param unitType Specifies a unit-based conversion to appropriate units.
	 * @param maxFracDigits the maximum number of fractional digits allowed to be displayed or input.
	 * If non-integral digits are input, they are rounded to this number of digits
	 * @return A textfield that has been registered with the appropriate context-sensitive help entry
	 */
	public static JTextField createNumericField(String propertyName,
												BeanAdapter<?> model,
												UnitType unitType,
												int maxFracDigits)
	{
		// Passing -1 for maxIntDigits puts no limit on integral digits.
		return createNumericField(propertyName, model, unitType, -1, maxFracDigits, null, false);
	}

	/**
	 * Create a textfield that is based on a BigDecimal property in the model.
	 * Any non-null value will display up to the specified number of fractional digits
	 * @param propertyName The property in the bean to bind to
	 * @param model The beanadapter
	 * @param unitType Specifies a unit-based conversion to appropriate units.
	 * @param maxIntDigits the maximum number of integral digits allowed to be displayed or input.
	 * @param maxFracDigits the maximum number of fractional digits allowed to be displayed or input.
	 * If non-integral digits are input, they are rounded to this number of digits
	 * @return A textfield that has been registered with the appropriate context-sensitive help entry
	 */
	public static JTextField createNumericField(String propertyName,
												BeanAdapter<?> model,
												UnitType unitType,
												int maxIntDigits,
												int maxFracDigits)
	{
		return createNumericField(propertyName, model, unitType, maxIntDigits, maxFracDigits, null, false);
	}

	/**
	 * Create a textfield that is based on a BigDecimal property in the model.
	 * Any non-null value will display up to the specified number of fractional digits
	 * @param propertyName The property in the bean to bind to
	 * @param model The beanadapter
	 * @param unitType Specifies a unit-based conversion to appropriate units.
	 * @param maxIntDigits the maximum number of integral digits allowed to be displayed or input. If -1 is specified, there is no limit
	 * @param maxFracDigits the maximum number of fractional digits allowed to be displayed or input.
	 * If non-integral digits are input, they are rounded to this number of digits
	 * @param maxValue The maximum value allow in the text field
	 * @param allowNegative Whether negative values can be entered
	 * @return A textfield that has been registered with the appropriate context-sensitive help entry
	 */
	public static JTextField createNumericField(String propertyName,
												BeanAdapter<?> model,
												UnitType unitType,
												int maxIntDigits,
												int maxFracDigits,
												BigDecimal maxValue,
												boolean allowNegative)
	{
		ValueModel propValueModel = model.getValueModel(propertyName);

		Object o;
		// With no unit type the field binds straight to the property. Otherwise a UnitsConverter
		// sits in between and is registered so it refreshes when the units preference changes.
		if (unitType == null) {
			o = propValueModel;
		}
		else {
			UnitsConverter converterValueModel = new UnitsConverter(propValueModel, unitType, maxFracDigits);
			addToConverterUnitsListener(converterValueModel);
			o = converterValueModel;
		}

		return createNumericField(propertyName, (ValueModel)o, maxIntDigits, maxFracDigits, maxValue, allowNegative, true, true);
	}

	/**
	 * Adds the converter to a list that will notify it of unit changes
	 */
	private static void addToConverterUnitsListener(UnitsConverter converter)
	{
		// Created lazily and registered once on the shared units model, like the label listener.
		if (converterUnitsListener == null)
		{
			converterUnitsListener = new ConverterUnitsListener();
			PreferenceHelper.getUnitsValueModel().addValueChangeListener(converterUnitsListener);
		}
		converterUnitsListener.addConverter(converter);
	}

	/** This class keeps the converters whose units need to be updated (using weak references)
	 *  Using weak references ensures that when the converter is no longer used it will be GCed.
	 */
	private static class ConverterUnitsListener implements PropertyChangeListener
	{
		/**
		 * Weak references let converters be collected once their fields are gone; the emptied
		 * references are pruned on the next units change.
		 */
		private Set<WeakReference<UnitsConverter>>  listeners = new HashSet<WeakReference<UnitsConverter>>();
		public void addConverter(UnitsConverter converter)
		{
			this.listeners.add(new WeakReference<UnitsConverter>(converter));
		}
		public void propertyChange(PropertyChangeEvent evt)
		{
			// A null units value triggers no refresh and no pruning.
			if (evt.getNewValue() == null) return;

			// Removal goes through the iterator so the set can shrink during the loop without
			// ConcurrentModificationException.
			for (Iterator<WeakReference<UnitsConverter>> i = this.listeners.iterator(); i.hasNext(); )
			{
				UnitsConverter converter = i.next().get();

				// All referents to the converter have been discarded.
				// Remove the WeakReference from the set of listeners
				if (converter == null)
					i.remove();
				else
					converter.refreshUnitsOfMeasure();
			}
		}


	}

}
