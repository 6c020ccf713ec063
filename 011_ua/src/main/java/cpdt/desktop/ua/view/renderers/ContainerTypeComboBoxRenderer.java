/*
 * Shows each ContainerTypeCode in a combo box by the description that the container type service
 * returns, and shows null as an empty string.
 */
package cpdt.desktop.ua.view.renderers;

import cpdt.client.mailing.containertype.service.ContainerTypeService;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.view.renderers.ConvertingComboBoxRenderer;
import cpdt.desktop.view.renderers.ValueConverter;
import cpdt.domain.common.ContainerTypeCode;

/**
 * Renders a {@link ContainerTypeCode} by the description the container type service gives it.
 */
public class ContainerTypeComboBoxRenderer extends ConvertingComboBoxRenderer {

	public ContainerTypeComboBoxRenderer() {
		super(new ContainerTypeConverter());
	}

	/**
	 * Called for each value the renderer paints.
	 */
	static class ContainerTypeConverter implements ValueConverter {
		@Override
		public String convert(Object value) {
			if (value == null) {
				return "";
			}
			// The service is looked up from BeanManager on every conversion, so the bean context
			// must be started before the combo box is painted.
			ContainerTypeService service = (ContainerTypeService) BeanManager
					.getBean(BeanManager.BeanNames.containerTypeService);
			return service.getDecription((ContainerTypeCode) value);
		}
	}
}
