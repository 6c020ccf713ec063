/*
 * Top-level model for the DR template area: it holds the template list model and tracks which
 * work-area model is active. The active model starts as the list model and changes only through
 * setActiveModel. Its own action registry is built from the shared ResourceHelper resource map,
 * separate from the list model's registry, which uses the mailing resources. containsModel answers
 * by class, so it claims any DRTemplateMainModel or DRTemplateListModel instance, not only the
 * ones it holds.
 */
package cpdt.desktop.mailing.pmodel.template;

import cpdt.desktop.pmodel.ActiveModel;
import cpdt.desktop.pmodel.CategoryGroupMainModel;
import cpdt.desktop.pmodel.WorkAreaAssignable;
import cpdt.desktop.util.ActionProvider;
import cpdt.desktop.util.ActionRegistry;
import cpdt.desktop.util.ResourceHelper;

import javax.swing.Action;

/**
 * The dr template main model.
 *
 */
public class DRTemplateMainModel implements ActiveModel, WorkAreaAssignable, ActionProvider {

    /**
     * template list model.
     */
    private DRTemplateListModel drTemplateListModel;

    private WorkAreaAssignable activeModel;
    private ActionRegistry actionRegistry;

    protected CategoryGroupMainModel mainModel;

    /**
     * Create a template main model.
     *
     * @param mainModel the main model
     * @param drDRTemplatListModel the template list model
     */
    public DRTemplateMainModel(final CategoryGroupMainModel mainModel, final DRTemplateListModel drDRTemplatListModel) {
        this.mainModel = mainModel;

        this.drTemplateListModel = drDRTemplatListModel;
        // The list model is the active model until a caller sets another.
        this.activeModel = this.drTemplateListModel;

        // Actions asked for here come from this registry, not from the list model's registry.
        actionRegistry = new ActionRegistry(this, ResourceHelper.getResourceMap());
    }

    /**
     * @return the drTemplateListModel
     */
    public DRTemplateListModel getDRTemplatListModel() {
        return drTemplateListModel;
    }

    /**
     * {@inheritDoc}
     */
    public WorkAreaAssignable getActiveModel() {
        return activeModel;
    }

    /**
     * {@inheritDoc}
     */
    public void setActiveModel(final WorkAreaAssignable model) {
        this.activeModel = model;
    }

    /**
     * {@inheritDoc}
     */
    public boolean containsModel(final WorkAreaAssignable model) {
        // The check is by type, so another DRTemplateListModel instance also counts as contained.
        return model instanceof DRTemplateMainModel || model instanceof DRTemplateListModel;
    }

    /**
     * {@inheritDoc}
     */
    public boolean canUnassignFromWorkArea() {
        // The area never blocks being unassigned, and the assign and unassign hooks below do
        // nothing.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public void onWorkAreaAssign() {
    }

    /**
     * {@inheritDoc}
     */
    public void onWorkAreaUnassign() {
    }

    /**
     * {@inheritDoc}
     */
    public Action getAction(final String actionName) {
        return actionRegistry.getAction(actionName);
    }

    /**
     * {@inheritDoc}
     */
    public void disableAction(final String actionName) {
        actionRegistry.disableAction(actionName);
    }

    /**
     * {@inheritDoc}
     */
    public void enableAction(final String actionName) {
        actionRegistry.enableAction(actionName);
    }

}
