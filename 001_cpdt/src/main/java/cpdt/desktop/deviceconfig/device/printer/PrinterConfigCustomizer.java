/*
 * Supplies the printer section to the dialog tree view. Its views and navigation nodes come from a
 * lazily created PrinterConfigNodes and all share one lazily created PrinterConfigAdapter.
 */
package cpdt.desktop.deviceconfig.device.printer;

import cpdt.desktop.dialogtreeview.AbstractCustomizer;
import cpdt.desktop.dialogtreeview.view.View;
import cpdt.desktop.pmodel.navigation.AbstractTreeNode;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class PrinterConfigCustomizer extends AbstractCustomizer {

    private PrinterConfigAdapter printerConfigAdapter;

    private PrinterConfigNodes nodes;

    @NotNull
    public PrinterConfigAdapter getAdapter() {
        // The same adapter instance is returned on every call, so DeviceConfigHelper, the views
        // and the nodes all work on one editor state.
        if (printerConfigAdapter == null) {
            printerConfigAdapter = new PrinterConfigAdapter();
        }
        return printerConfigAdapter;
    }

    public Map<Object, View> getModelViewMap() {
        if (nodes == null) {
            nodes = new PrinterConfigNodes();
        }
        // getModelViewMap and getNodes both create nodes on first use, so either one may be called
        // first.
        return nodes.getModelViewMap(getAdapter());
    }

    public List<AbstractTreeNode> getNodes() {
        if (nodes == null) {
            nodes = new PrinterConfigNodes();
        }
        return nodes.getNavigationNodes(getAdapter());
    }

}
