package cpdt.desktop.categorycustomizer;

import cpdt.desktop.view.workarea.View;

import java.util.Map;

/**
 * Manages the WorkArea aspects of a customer.
 */
public interface WorkAreaCustomizer extends BaseCustomizer
{
    /**
     * Model/view pairs for the work area. NullWorkAreaCustomizer returns its live map.
     */
    Map<Object, View> getModelViewMap();

    /**
     * NullWorkAreaCustomizer assigns its null model here.
     */
    void executeDefaultAction();

    /**
     * Adds a model/view pair to the mapping
     * @param secondModel the model in the pair
     * @param secondView the view in the pair
     */
    public void addModelAndView(Object secondModel, View secondView);

    /**
     * Called to force the work area to be refreshed.
     */
    void refreshWorkArea();
}
