/*
 * Maps model keys to the views that edit them, found by equality on the object the work area
 * holds.
 */
package cpdt.desktop.dialogtreeview.view;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PresentationChooser {
    private Logger                    logger         = LoggerFactory.getLogger(PresentationChooser.class);

    private final Map<Object, View> editorRegistry = new HashMap<Object, View>();

    public void register(final Object modelClass, final View view) {
        final Object oldValue = editorRegistry.put(modelClass, view);

        // The later view has already replaced the earlier one; the duplicate is only logged.
        if (oldValue != null) {
            logger.error("Duplicate editor registered for {}", modelClass);
        }
    }

    public View lookup(final Object editedObject) {
        return editorRegistry.get(editedObject);
    }

    public void clear() {
        editorRegistry.clear();
    }
}
