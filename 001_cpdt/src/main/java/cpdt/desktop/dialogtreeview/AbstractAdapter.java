/*
 * Base adapter that keeps two copies of a configuration model: an editable one held as its own
 * bean, and a snapshot held in a separate active adapter. loadToEditor turns the BeanSet entry
 * that matches its type into a model through putInModel. makeEditorBeanActive stores a duplicate
 * of that model as the snapshot. reset copies a duplicate of the snapshot back, which discards any
 * edits. Subclasses supply the conversion and the save, and actions come from an ActionRegistry
 * that is built lazily.
 */
package cpdt.desktop.dialogtreeview;

import cpdt.desktop.dialogtreeview.bean.BeanSet;
import cpdt.desktop.dialogtreeview.pmodel.AbstractBeanModel;
import cpdt.desktop.pmodel.wrapper.WrappedBeanAdapter;
import cpdt.desktop.util.ActionProvider;
import cpdt.desktop.util.ActionRegistry;
import cpdt.desktop.util.ResourceHelper;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public abstract class AbstractAdapter<T extends AbstractBeanModel> extends WrappedBeanAdapter<T> implements  ActionProvider {


    private T editorModel;
    private String type;
    private WrappedBeanAdapter<T> activeAdapter;
    private ActionRegistry actionRegistry;

    public AbstractAdapter(String type) {
        super((T) null, true);
        this.type = type;
    }

    public void loadToEditor(BeanSet configSet){
        Object bean = configSet.getBean(type);
        // The converted model is kept as editorModel and also becomes the editable bean.
        editorModel = putInModel(bean);

        setBean(editorModel);
    }

    public WrappedBeanAdapter<T> getActiveConfigAdapter() {
        // The active adapter is created lazily, and getActiveAdapter reads the field directly, so
        // it returns null until this method has run once.
        if(activeAdapter == null)
            activeAdapter = new WrappedBeanAdapter<T>((T) null, true);
        return activeAdapter;
    }

    public abstract T putInModel(Object bean);

    public void makeEditorBeanActive() {

        T model = getBean();

        if(model == null){
            throw new NullPointerException("The model has not been set yet");
        }

        // A duplicate is stored so that later edits to the editable model do not change the
        // snapshot.
        getActiveConfigAdapter().setBean((T) model.duplicate());
    }

    public Object getFromEditor(){
        T model = getBean();

        if(model == null){
            throw new NullPointerException("The model has not been set yet");
        }

        return model.getBean();

    }


    public void reset() {
        // makeEditorBeanActive must have run first so that a snapshot exists; duplicating it again
        // keeps the snapshot usable for later resets.
        setBean((T) ((AbstractBeanModel) getActiveConfigAdapter().getBean()).duplicate());
    }

    public T getEditorModel() {
        return editorModel;
    }

    public void setEditorModel(T editorModel) {
        this.editorModel = editorModel;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public WrappedBeanAdapter<T> getActiveAdapter() {
        return activeAdapter;
    }

    public void setActiveAdapter(WrappedBeanAdapter<T> activeAdapter) {
        this.activeAdapter = activeAdapter;
    }

    public abstract boolean save(ActionEvent actionEvent);


    public Action getAction(String actionName) {
        return getActionRegistry().getAction(actionName);
    }
    protected ActionRegistry getActionRegistry() {
        if (actionRegistry == null) {
            actionRegistry = new ActionRegistry(this, ResourceHelper.getResourceMap());
        }
        return actionRegistry;
    }

    public void disableAction(String actionName) {
        getActionRegistry().disableAction(actionName);
    }

    public void enableAction(String actionName) {
        getActionRegistry().enableAction(actionName);
    }
}
