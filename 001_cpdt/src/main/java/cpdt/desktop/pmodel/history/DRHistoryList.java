package cpdt.desktop.pmodel.history;

import cpdt.desktop.lazyeventlist.LazyEventList;
import cpdt.desktop.pmodel.InductionSetHeaderModel;
import cpdt.desktop.pmodel.dr.DRModel;
import cpdt.domain.common.DeliveryRequestId;

import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.Action;
import javax.swing.ListSelectionModel;

/**
 * Basic interface for a lazy DR list.
 *
 * @param <E> The associated DR model that will be returned.
 */
public interface DRHistoryList<E extends DRModel> {
    /**
     * Fired when the selected manifest change.
     */
    String PROP_MANIFEST_SELECTED = "manifestSelected";
    /**
     * Event notification for visibility of the advanced find criteria dialog.
     */
    String ADVANCED_FIND_HISTORY_ITEMS_VISIBLE = "advancedFindHistoryItemsVisible";
    /**
     * Event notification for change of the current mobo list.
     */
    String MOBO_LIST_UPDATED = "moboListUpdated";
    /**
     * Action handling the quick find history items event
     */
    String ACTION_QUICK_FIND_HISTORY_ITEMS = "quickFindHistoryItem";
    /**
     * Action handling the advanced find history items event
     */
    String ACTION_ADVANCED_FIND_HISTORY_ITEMS = "advancedFindHistoryItems";
    /**
     * Action handling the cancel advanced find event
     */
    String ACTION_CLEAR_ADVANCED_FIND_CRITERIA = "clearAdvancedFindCriteria";
    /**
     * Action executing the keyword find operation
     */
    String ACTION_EXECUTE_KEYWORD_FIND_HISTORY_ITEMS = "executeKeywordFindHistoryItems";
    /**
     * Action executing the advanced find operation
     */
    String ACTION_EXECUTE_ADVANCED_FIND_HISTORY_ITEMS = "executeAdvancedFindHistoryItems";
    /**
     * Action opening the selected history item
     */
    String ACTION_OPEN_HISTORY_ITEM = "openHistoryItem";
    /**
     * Action to track package(s)
     */
    String ACTION_TRACK_PACKAGES = "trackPackages";
    /**
     * Action to reprint the induction set header.
     */
    String ACTION_REPRINT_ISH = "reprintISH";
    /**
     * Action to unVoid a DR.
     */
    String ACTION_UN_VOID_ITEM = "unVoidDR";

    /**
     * Names are the ACTION_ constants above.
     */
    Action getAction(String s);

    List<E> getSelectedModels();

    /**
     * The first argument is a property name such as the constants above.
     */
    void addPropertyChangeListener(String tableMoboList, PropertyChangeListener tableMoboListChangeListener);

    /**
     * Lazily loaded list keyed by DeliveryRequestId.
     */
    LazyEventList<E, DeliveryRequestId> getList();

    ListSelectionModel getListSelectionModel();

    boolean isAdvancedFindHistoryItemsVisible();

    void setAdvancedFindHistoryItemsVisible(boolean advancedFindHistoryItemsVisible);

    void clearAdvancedFindCriteria();

    /**
     * Builds one URL covering several delivery request ID codes.
     */
    String getMultiItemURL(List<String> deliveryRequestIdCodes);

    void resetActions();

    void reset();

    /**
     * Adapter used to show the selected manifest.
     */
    ManifestDisplayAdapter getManifestDisplayAdapter();

    boolean isManifestSelected();

    /**
     * Changes the selection reported by isManifestSelected and announced through
     * PROP_MANIFEST_SELECTED.
     */
    void setSelectedManifest(InductionSetHeaderModel induction);

    void resetMoboList();
}
