/*
 * Supplies the proxy configuration's adapter, navigation nodes and node-to-view map to the dialog
 * tree framework, creating each lazily on first request.
 */
package cpdt.desktop.deviceconfig.device.proxy;

import cpdt.desktop.dialogtreeview.AbstractCustomizer;
import cpdt.desktop.dialogtreeview.view.View;
import cpdt.desktop.pmodel.navigation.AbstractTreeNode;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class ProxyConfigCustomizer extends AbstractCustomizer {

    /**
     * Created on the first getAdapter call and reused after that, so nodes, views and dialogs that
     * ask this customizer share one adapter.
     */
    private ProxyConfigAdapter printerConfigAdapter;
    private ProxyConfigNodes nodes;

    @Override
    @NotNull
    public ProxyConfigAdapter getAdapter() {
        if (printerConfigAdapter == null) {
            printerConfigAdapter = new ProxyConfigAdapter();
        }
        return printerConfigAdapter;
    }

    @Override
    public Map<Object, View> getModelViewMap() {
        // Either getter may run first; both create the nodes holder on demand and hand it the same
        // adapter.
        if (nodes == null) {
            nodes = new ProxyConfigNodes();
        }
        return nodes.getModelViewMap(getAdapter());
    }

    @Override
    public List<AbstractTreeNode> getNodes() {
        if (nodes == null) {
            nodes = new ProxyConfigNodes();
        }
        return nodes.getNavigationNodes(getAdapter());
    }
}
