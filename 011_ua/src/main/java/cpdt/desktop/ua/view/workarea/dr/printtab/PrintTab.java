/*
 * Builds the print tab of a DR view, a card panel that switches between a mailing-plan generation
 * panel and a print panel that stacks a collapsible mail-prep panel above a print-manager panel.
 * Three listeners on edit-adapter value models drive the view: one picks the card, one expands or
 * collapses the mail-prep panel, and one reacts to status changes by switching between a calculate
 * view and a non-calculate view. The field `inCalculateView` remembers which view was last
 * applied, so repeated status events do not redo the switch.
 */
package cpdt.desktop.ua.view.workarea.dr.printtab;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.ua.UAResourceHelper;
import cpdt.desktop.ua.pmodel.dr.DREditAdapter;
import cpdt.desktop.ua.pmodel.dr.printtree.PrintTarget;
import cpdt.desktop.ua.view.workarea.dr.DRView;
import cpdt.desktop.ua.view.workarea.dr.GenerateMailingPlanPanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXCollapsiblePane;

public class PrintTab extends JPanel implements JXCollapsiblePane.CollapsiblePaneContainer {

    /**
     * The card names are used both when adding to `cards` and in `cardLayout.show`, so the two
     * must match.
     */
    private static final String GENERATE_CARD = "generatePanel";
    private static final String PRINT_CARD = "printPanel";

    private DRView parentView;
    private DREditAdapter editAdapter;
    
    private MailPrepPanel mailPrepPanel;
    private PrintManagerPanel printManagerPanel;
    private GenerateMailingPlanPanel generateMailingPlanPanel;
    
    private JPanel cards;
    private CardLayout cardLayout;
    
    /**
     * Tri-state: null means no bean is loaded or no view has been applied yet, while TRUE or FALSE
     * records the last view applied by `handleStatusChange`.
     */
    private Boolean inCalculateView;
    
    private CellConstraints cc = new CellConstraints();

    public PrintTab(DRView parentView, DREditAdapter editAdapter) {
	this.parentView = parentView;
	this.editAdapter = editAdapter;

	// The components must exist before the listeners and layout use `cards` and the panels; the
	// listener fields are already set by their initializers when the constructor body runs.
	initComponents();
	initEventHandling();
	createLayout();
    }

    private void initComponents() {
	generateMailingPlanPanel = new GenerateMailingPlanPanel(parentView, editAdapter);

	mailPrepPanel = new MailPrepPanel(parentView, editAdapter);
	// UP makes the mail-prep pane collapse toward its top edge.
	mailPrepPanel.setDirection(JXCollapsiblePane.Direction.UP);

	printManagerPanel = new PrintManagerPanel(parentView, editAdapter);

	initCardPanel();
    }

    private void initEventHandling() {
	// Registering does not fire the listeners, so `CardLayout` first shows the first card added
	// (`GENERATE_CARD`) until `generateMailingPlanVisible` changes.
	editAdapter.getUaMailingPlanEditAdapter().getValueModel("generateMailingPlanVisible").addPropertyChangeListener(showGeneratePanelListener);
	editAdapter.getValueModel("status").addPropertyChangeListener(statusListener);
	editAdapter.getUaPrintLabelEditAdapter().getValueModel("calculateRequested").addPropertyChangeListener(showCalculatePanelListener);
    }

    private PropertyChangeListener statusListener = new PropertyChangeListener()
    {
	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
	    handleStatusChange();
	}
    };

    private PropertyChangeListener showCalculatePanelListener = new PropertyChangeListener()
    {
	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
	    // A null new value is ignored, and a non-Boolean value would fail this cast.
	    Boolean show = (Boolean)evt.getNewValue();
	    if(show == null)
		return;

	    // When the pane is already expanded, `setCollapsed(false)` leaves its state unchanged, so
	    // the parent is laid out again directly to pick up any size change.
	    if(show == true && mailPrepPanel.isCollapsed() == false)
		PrintTab.this.brutalValidate();

	    mailPrepPanel.setCollapsed(!show);
	}
    };

    private PropertyChangeListener showGeneratePanelListener = new PropertyChangeListener()
    {
	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
	    // This reads the adapter's current value instead of `evt`, so the card always matches the
	    // model at the moment the event is handled.
	    Boolean show = (Boolean)editAdapter.getUaMailingPlanEditAdapter().getValue("generateMailingPlanVisible");
	    if(show == null)
		return;
	    String compToShow = show ? GENERATE_CARD : PRINT_CARD;
	    cardLayout.show(cards, compToShow);
	}
    };

    private void initCardPanel() {
	cardLayout = new CardLayout();
	cards = new JPanel(cardLayout);

	cards.add(generateMailingPlanPanel, GENERATE_CARD);
	cards.add(getMainPanel(), PRINT_CARD);
    }

    private void createLayout() {
	setLayout(new BorderLayout());

	add(cards, BorderLayout.CENTER);
    }

    private void handleStatusChange() {
	// With no bean, `inCalculateView` is reset to null, so the next loaded bean always gets its
	// view applied, even if its writability matches the old one.
	if(editAdapter.getBean() == null)
	{
	    inCalculateView = null;
	    return;
	}

	final boolean showCalculate = editAdapter.isDRWritable();

	// The switch is skipped when the requested view is already applied, for example when the DR is
	// writable and `inCalculateView` is TRUE; null never matches, so it always proceeds.
	if(showCalculate && Boolean.TRUE.equals(inCalculateView) || !showCalculate && Boolean.FALSE.equals(inCalculateView))
	    return;

	// `inCalculateView` changes only when this runnable runs, so two status events that arrive
	// before it runs can each queue an update.
	SwingUtilities.invokeLater(new Runnable()
	{
	    @Override
	    public void run()
	    {
		// The calculate view targets all labels, while the other view targets only those not yet
		// printed.
		PrintTarget target = showCalculate ? PrintTarget.ALL : PrintTarget.NOT_PRINTED;
		editAdapter.getUaPrintLabelEditAdapter().setPrintTarget(target);
		mailPrepPanel.handleViewChange(showCalculate);
		printManagerPanel.handleViewChange(showCalculate);
		// The pane is only ever expanded here; in the non-calculate view its collapsed state is
		// left as it was.
		if(showCalculate)
		    mailPrepPanel.setCollapsed(false);
		inCalculateView = showCalculate;
	    }
	});
    }

    private JComponent getMainPanel() {
	// One growing column; the mail-prep panel takes its preferred height, a 7dlu gap follows, and
	// the print manager fills the remaining height.
	FormLayout layout = new FormLayout("f:p:g", "f:p, 7dlu, f:p:g");
	I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, UAResourceHelper.getResourceMap());
	builder.setBorder(Borders.DLU7_BORDER);

	builder.add(mailPrepPanel, cc.xy(1, 1));
	builder.add(printManagerPanel, cc.xy(1, 3));

	return builder.getPanel();
    }
    
    // interface CollapsiblePaneContainer ////////////////////////////////////

    @Override
    public Container getValidatingContainer() {
        // SwingX collapsible panes below this tab validate the returned container when their size
        // changes, so the surrounding layout follows the animation.
        return getParent();
    }
    /**
     * Forces the parent container to lay out and repaint again.
     */
    private void brutalValidate() {
        Container parent = getParent();
        if (parent != null) {
            // A `JComponent` parent queues a revalidation, and any other container is only
            // invalidated; `doLayout` then lays the parent out at once in both cases.
            if (parent instanceof JComponent) {
                ((JComponent) parent).revalidate();
            } else {
                parent.invalidate();
            }
            parent.doLayout();
            parent.repaint();
        }
    }
}
