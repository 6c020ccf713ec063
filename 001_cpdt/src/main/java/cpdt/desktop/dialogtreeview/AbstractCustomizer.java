/*
 * Base for a group of navigation nodes, their views and one adapter, with loadBean passing a
 * BeanSet to that adapter.
 */
package cpdt.desktop.dialogtreeview;

import cpdt.desktop.dialogtreeview.bean.BeanSet;
import cpdt.desktop.dialogtreeview.view.View;
import cpdt.desktop.pmodel.navigation.AbstractTreeNode;

import java.util.List;
import java.util.Map;

public abstract class AbstractCustomizer {
    public abstract List<AbstractTreeNode> getNodes();
    public abstract Map<Object,View> getModelViewMap();
    public abstract AbstractAdapter getAdapter();


    public void loadBean(BeanSet configs){
        if(getAdapter() == null)
            return;

        // Loading must come before makeEditorBeanActive, which throws if the adapter still has no
        // bean.
        getAdapter().loadToEditor(configs);
        getAdapter().makeEditorBeanActive();
    }

    public boolean isAvailable(){
        return true;
    }
}
