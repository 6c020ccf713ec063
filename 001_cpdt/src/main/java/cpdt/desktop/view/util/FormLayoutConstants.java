package cpdt.desktop.view.util;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.FormLayout;

/**
 * This class provides access to the FormLayoutConstants used throughout the application.
 */
public class FormLayoutConstants {

    /** Width of left and right margin gaps. */
    public static final String FORM_MARGIN_GAP_WIDTH = "7dlu";

    /** Width of the gap between the label and the leading indent. */
    public static final String LEADING_INDENT_GAP_WIDTH = "7dlu";

    /** Height gap between a header and the content below. */
    public static final String HEADER_CONTENT_GAP_HEIGHT = "4dlu";

    /** Height gap between related controls such as labels and text fields. */
    public static final String RELATED_CONTROL_GAP_HEIGHT = "2dlu";

    /** Width gap between a label and its associated control. */
    public static final String LABEL_COMPONENT_GAP_WIDTH = "3dlu";

    /** Height gap between control groups such as field and confirmation
     * password fields. This gap is slightly greater than the height
     * gap between two related controls but smaller than an unrelated gap. */
    public static final String CONTROL_GROUP_GAP_HEIGHT = "4dlu";

    
    /**
     * Creates a PanelBuilder for the given layout, to save some redundant typing.
     * @param newFormLayout
     * @return
     */
    public static PanelBuilder getPreconfigedPanelBuilder(FormLayout newFormLayout)
    {
    	// Returns a PanelBuilder with no settings added, bound to the given layout. Each call
    	// creates a new builder.
    	return new PanelBuilder(newFormLayout);
    }
    
    
    /**
     * Should never be instantiated, only to access Constants
     * so constructor is private.
     */
    private FormLayoutConstants() { }

}
