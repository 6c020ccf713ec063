package cpdt.desktop.addressed.view.workarea.dr;

import com.jgoodies.binding.beans.BeanAdapter;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.application.ApplicationContext;
import com.jgoodies.uif.builder.I15dPanelBuilder2;
import com.jgoodies.uif.component.ToolBarButton;
import com.jgoodies.uif.panel.SimpleInternalFrame;

import cpdt.desktop.addressed.AddressedResourceHelper;
import cpdt.desktop.addressed.pmodel.AddressedMainModel;
import cpdt.desktop.addressed.pmodel.dr.DREditAdapter;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.job.JobModel;
import cpdt.desktop.util.ResourceIDs;
import cpdt.desktop.view.statusbar.DirtyIndicator;
import cpdt.desktop.view.table.BDTToolbarFactory;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.IconFeedbackPanel;
import cpdt.desktop.view.util.MandatoryFieldHighlighter;
import cpdt.desktop.view.util.ScrollOnMinSizePanel;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.desktop.view.workarea.AbstractWorkAreaView;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.dr.DeliveryRequestStatus;
import cpdt.domain.job.Job;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

import org.apache.commons.lang.time.FastDateFormat;

/**
 * Base view for a delivery request, laying out the panels supplied by
 * subclasses.
 */
public abstract class DrView extends AbstractWorkAreaView implements DRFormView {

	/**
	 * Assigned only in buildPanel. StatusChangeListener sets its title on every status change that
	 * carries a non-null status.
	 */
	protected SimpleInternalFrame outsidePanel;

	private JButton btnClose;
	private JToolBar mainToolbar;
	private AddressedMainModel mailingMainModel;
	private DREditAdapter editAdapter;
	private DirtyIndicator dirtyIndicator;
	/**
	 * Created in buildMainToolbar. FinalizeButtonHandler ignores events while this is still null.
	 */
	private JButton finalizeButton;

	// initial capacity: number of fields in dr
	private final List<Component> compStateExceptions = new ArrayList<Component>(39);

	/**
	 * Null until buildPanel runs, which is why the presort listener checks it before revalidating.
	 */
	private IconFeedbackPanel feedbackpanel;

	/**
	 * Constructor for the <code>DRView</code> instance.
	 * 
	 * @param mailingMainModel
	 *            The main model.
	 * @param mailingEditModel
	 *            The edit adapter.
	 */
	public DrView(AddressedMainModel mailingMainModel,
			DREditAdapter mailingEditModel) {
		super(AddressedResourceHelper.getIcon("panels.drView.icon"),
				AddressedResourceHelper.getString("panels.drView.title"));

		this.mailingMainModel = mailingMainModel;
		this.editAdapter = mailingEditModel;

		// update enablement and title when the status changes
		editAdapter.getValueModel("status").addValueChangeListener(
				new StatusChangeListener());

		// Only editAdapter is watched, so changes to the piece edit adapter alone do not show as
		// dirty here.
		dirtyIndicator = new DirtyIndicator(new BeanAdapter[] { editAdapter });

		// listen on presort warning visible to adjust presort warning height
		PropertyChangeListener ppcl = new PropertyChangeListener() {

			// Revalidating makes the layout take up the new height when the presort disclaimer is
			// shown or hidden. Before buildPanel there is nothing to lay out.
			public void propertyChange(PropertyChangeEvent evt) {
				if (feedbackpanel != null) {
					DrView.this.feedbackpanel.revalidate();
				}

			}

		};

		// This listener is on the piece edit adapter, not on the DR adapter.
		editAdapter.getPieceEditAdapter().getValueModel(
				"presortDisclaimerVisible").addPropertyChangeListener(ppcl);

		// Listen for changes to the finalization of the deposit and update the
		// finalize button
		editAdapter.getValueModel("finalized").addValueChangeListener(
				new FinalizeButtonHandler());

	}

	/**
	 * Builds the view panel, containing the data grid, billing info etc.
	 * 
	 * @return The completed view panel.
	 */
	@Override
	protected JComponent buildPanel() {
		// make sure the main toolbar is build, we add it later to the bar in
		// the component part
		buildMainToolbar();

		// No icon is given. The header title is replaced by StatusChangeListener once a status is
		// known.
		outsidePanel = new SimpleInternalFrame(null, AddressedResourceHelper
				.getString("panels.drView.title"));

		// adds the close button to the inner frame's close toolbar
		JPanel closeBar = ViewUtils.createPopoutButton(btnClose, editAdapter
				.getAction("closeDR"));
		// The close bar is kept out of the enable/disable pass in StatusChangeListener, so it
		// stays usable when the DR is not writable.
		addEnableStateExceptions(closeBar);

		// False keeps the factory's default actions off this close toolbar.
		BDTToolbarFactory builder = new BDTToolbarFactory("ToolBar", false); // don't
																				// add
																				// default
																				// actions
		builder.getToolBar().add(closeBar);
		outsidePanel.setToolBar(builder.getToolBar());

		CellConstraints cc = new CellConstraints();
		// Columns 1 and 3 split spare width 85/15 around a 7dlu gap. Odd rows hold the panels and
		// even rows are 7dlu spacers. Only row 9, the pieces grid, grows vertically.
		FormLayout layout = new FormLayout(
		// 3 columns
				"fill:pref:grow(0.85), 7dlu, fill:pref:grow(0.15)",
				// 11 rows
				"top:pref,7dlu,top:pref,7dlu,pref,7dlu,pref,7dlu,fill:pref:grow(0.1),7dlu,pref");

		// build the final panel
		I15dPanelBuilder2 outsideBuilder = new I15dPanelBuilder2(layout,
				AddressedResourceHelper.getResourceMap(), new JPanel());
		outsideBuilder.setBorder(Borders.DLU7_BORDER);

		// [row:1,col:1 -> row:1,col: [3-1] - width of 3 cols ]
		outsideBuilder.add(getBillingInfoPanel(), cc.xyw(1, 1, 3));

		// [row:3,col:1 -> row:3,col:1]
		outsideBuilder.add(getMailingCharsPanel(), cc.xy(1, 3));

		// [row:3,col:3 -> row:3,col:3]
		outsideBuilder.add(getContainersPanel(), cc.xy(3, 3));

		// [row:5,col:1 -> row:5,col: [3-1] - width of 3 cols ]
		outsideBuilder.add(getMailingPiecesPanel(), cc.xyw(1, 5, 3));

		// [row:7,col:1 -> row:7,col: [3-1] - width of 3 cols ]
		JPanel pieceEditButtonPanel = getPiecesButtonPanel();
		outsideBuilder.add(pieceEditButtonPanel, cc.xyw(1, 7, 3));

		// [row:9,col:1 -> row:9,col: [3-1] - width of 3 cols ]
		outsideBuilder.add(getPiecesGridPanel(), cc.xyw(1, 9, 3,
				CellConstraints.FILL, CellConstraints.FILL));

		JComponent pieceSummaryPanel = getPiecesSummaryPanel();
		// [row:11,col:1 -> row:11,col: [3-1] - width of 3 cols ]
		outsideBuilder.add(pieceSummaryPanel, cc.xyw(1, 11, 3));

		// This wraps the finished form, so all panels must be added to outsideBuilder first. It
		// shows the adapter's validation results over the form.
		feedbackpanel = new IconFeedbackPanel(
				this.editAdapter.getValidationResultModel(), outsideBuilder
						.getPanel());

		JScrollPane scrollPane = ViewUtils
				.putInUndecoratedScrollPane(new ScrollOnMinSizePanel(
						feedbackpanel));

		outsidePanel.setContent(scrollPane);

		// The highlighter gets the whole frame, so fields anywhere in the view can be marked when
		// mandatory properties are missing.
		editAdapter.getValueModel("missingMandatoryProperties")
				.addValueChangeListener(
						new MandatoryFieldHighlighter(outsidePanel));

		return outsidePanel;

	}

	/**
	 * Null until buildPanel has called buildMainToolbar.
	 */
	public JToolBar getMainToolBar() {
		return mainToolbar;
	}

	/**
	 * Builds the component's toolbar.
	 */
	private void buildMainToolbar() {
		// We only build the toolbar once.
		if (mainToolbar != null) {
			// Repeated calls reuse the first toolbar and its buttons.
			return;
		}

		BDTToolbarFactory builder = new BDTToolbarFactory("MailingToolBar");

		NewDrPopupMenu menu = new NewDrPopupMenu(mailingMainModel
				.getJobListModel());

		Action newAction = mailingMainModel.getJobListModel().getAction(
				"newDR");
		ToolBarButton btnNew = new ToolBarButton(newAction);
		btnNew.setBorderPaintedMode(builder.getBorderPaintedMode());
		btnNew.setWideMarginMode(builder.getWideMarginMode());
		// Clicking New runs newAction and also opens the list of new-DR items just below the
		// button.
		btnNew.addActionListener(new NewMenuPopupListener(btnNew, menu));

		// create the finalize button and set it
		this.finalizeButton = BDTComponentFactory
				.createActionButton(editAdapter.getAction("finalizeDr"));
		ToolBarButton.configureButton(finalizeButton, true, false);

		builder.add(btnNew, newAction);
		builder.add(mailingMainModel.getJobListModel().getAction("saveDR"));
		builder.add(editAdapter.getAction("deleteDR"));
		builder.addSeparator();
		// allow users to save a template from a new deposit and to load a
		// template
		builder.add(editAdapter.getAction("loadDRTemplate"));
		builder.add(editAdapter.getAction("createDRTemplate"));
		builder.addSeparator();

		// if an import category show import and print label buttons
		if (editAdapter.isImportSupportedInCategory()) {
			builder.add(editAdapter.getAction("import"));

			if (addRegLMButton()) {
				JButton printLabelBtn = BDTComponentFactory
						.createActionButton(
								editAdapter.getAction("printLabel"), false);

				ToolBarButton.configureButton(printLabelBtn, true, false);

				builder.add(printLabelBtn);
			}

			builder.addSeparator();
		}

		builder.add(editAdapter.getAction("startMailingPreview"));
		builder.addSeparator();
		// add the finalize button
		builder.add(finalizeButton);
		builder.add(editAdapter.getAction("transmit"));
		builder.addSeparator();
		// The field is assigned last, so a build that fails partway leaves it null and the next
		// call builds again.
		mainToolbar = builder.getToolBar();
	}

	/**
	 * This returns the unique title to be used when docking the window.
	 */
	public String getTitle() {
		return AddressedResourceHelper.getString("panels.drView.title");
	}

	public String getHelpIdentifier() {
		return "addressed.views.drview";
	}

	/**
	 * Builds the panel belonging to the BillingInfoPager.
	 * 
	 * @return The completed panel.
	 */
	protected abstract BillingInfoPanel getBillingInfoPanel();

	/**
	 * Builds the panel for the MailingChars function in JobKeys pager.
	 * 
	 * @return The completed panel.
	 */
	protected abstract JPanel getMailingCharsPanel();

	/**
	 * Create panel for both returned items AND excess.
	 * 
	 * @return Containers Panel.
	 */
	protected abstract JPanel getContainersPanel();

	/**
	 * Creates the panel containing the mailing pieces class field and seperator
	 * field.
	 * 
	 * @return Response Panel.
	 */
	protected abstract JPanel getMailingPiecesPanel();

	/**
	 * Creates the panel that holds the Edit Selected Piece(s) Button.
	 * 
	 * @return The Button Panel.
	 */
	protected abstract JPanel getPiecesButtonPanel();

	/**
	 * Creates the panel that hosts the actual mailing pieces data grid.
	 * 
	 * @return Completed Pieces Grid Panel.
	 */
	protected abstract JPanel getPiecesGridPanel();

	/**
	 * Creates the panel that provides a summary of pieces, weight, finalized
	 * and container entry.
	 * 
	 * @return Summary Panel.
	 */
	protected JPanel getPiecesSummaryPanel() {
		return new PiecesSummaryPanel(this, editAdapter);
	}

	/**
	 * A component already in the list is not added a second time. Listed components are skipped
	 * when the panel's enable state is set.
	 */
	public void addEnableStateExceptions(Component... components) {
		for (Component comp : components) {
			if (!compStateExceptions.contains(comp)) {
				compStateExceptions.add(comp);
			}
		}
	}

	public void removeEnableStateExceptions(Component... components) {
		for (Component comp : components) {
			if (compStateExceptions.contains(comp)) {
				compStateExceptions.remove(comp);
			}
		}
	}

	public JComponent getStatusBar() {
		return dirtyIndicator.getPanel();
	}

	/**
	 * On each status change this re-applies the enable state and rebuilds the frame title.
	 */
	private class StatusChangeListener implements PropertyChangeListener {
		
		public void propertyChange(PropertyChangeEvent evt) {
			updatePanel();
		}

		private void updatePanel() {

			DeliveryRequestStatus newStatus = (DeliveryRequestStatus) editAdapter
					.getValue("status");

			// NOTE: These method calls have to be here to handle looping
			// correctly. DO NOT remove.
			ViewUtils.setContainerEnableState(getPanel(),
					compStateExceptions, editAdapter.isDRWritable(), true);

			// With no status, the enable state is still updated but the title keeps its last
			// value.
			if (newStatus != null) {

				String objectNamePlural = AddressedResourceHelper
						.getString("dr.objectnamePlural");
				Job job = editAdapter.getJobModel().getBean()
						.getBean();
				// Default jobs and history jobs show the plural object name instead of the job
				// name.
				String jobName = !job.isDefaultJob()
						&& !editAdapter.getJobModel().isHistoryJob() ? job
						.getName() : objectNamePlural;

				ProductCategory category = (ProductCategory) editAdapter
						.getValue("category");

				String categoryDesc = BeanManager.getCategoryGroupRegistry()
						.getProductCategoryDescription(category);

				DeliveryRequestStatus status = (DeliveryRequestStatus) editAdapter
						.getValue("status");
				String statusDesc = AddressedResourceHelper
						.getString(ResourceIDs.Dr.Status
								.getDrStatusID(status));

				// The title reads "jobName - categoryDesc - statusDesc". Non-NEW statuses append "
				// - yyyy/MM/dd", and PRINTED with labelCount 3 ends in " (3)".
				String title = jobName + " - " + categoryDesc + " - "
						+ statusDesc;

				// rebuild the title depending on the current status

				if (!DeliveryRequestStatus.NEW.equals(newStatus)) {

					// mailing date
					Date mailingDate = (Date) editAdapter
							.getValue("earliestDepositDate");
					// With no earliest deposit date, no date part or extra " - " is added.
					String formattedMD = mailingDate == null ? "" : FastDateFormat
							.getInstance("yyyy/MM/dd").format(mailingDate);
					String dateValue = formattedMD.length() > 0 ? " - "
							+ formattedMD : "";

					title += dateValue;

				}
				if (DeliveryRequestStatus.PRINTED.equals(newStatus)) {

					int count = (Integer) editAdapter
							.getValue("deliverySpec.labelCount");
					// A single label adds no count to the title.
					if (count > 1) {
						title += " (" + count + ')';
					}

				}
				outsidePanel.setTitle(title);
			}
		}
	}

	/**
	 * Watches for changes in the finalize state and handles the UI componment
	 * decorations
	 */
	private class FinalizeButtonHandler implements PropertyChangeListener {
		/**
		 * Tooltips, icons and labels are loaded once, when the handler is created.
		 */
		private final String finalizeTooltip = AddressedResourceHelper
				.getString("finalizeDr.tooltip");
		private final Icon finalizeIcon = AddressedResourceHelper
				.getIcon("finalizeDr.largeIcon");

		private final String unFinalizeTooltip = AddressedResourceHelper
				.getString("unFinalizeDr.tooltip");
		private final Icon unFinalizeIcon = AddressedResourceHelper
				.getIcon("unFinalizeDr.largeIcon");

		private final String unfinalizedText = AddressedResourceHelper
				.getString("unFinalizeDr.label");
		private final String finalizedText = AddressedResourceHelper
				.getString("finalizeDr.label");

		public void propertyChange(PropertyChangeEvent evt) {
			if (finalizeButton != null) {
				Boolean isFinalized = (Boolean) evt.getNewValue();

				// A null value counts as not finalized.
				boolean finalized = isFinalized == null ? false : isFinalized
						.booleanValue();

				// setup our variables based on if we are finalized. If false,
				// we are allowing user to finalize
				final String tooltip = finalized ? unFinalizeTooltip
						: finalizeTooltip;
				final Icon icon = finalized ? unFinalizeIcon : finalizeIcon;
				final String text = finalized ? unfinalizedText : finalizedText;
				
				finalizeButton.setToolTipText(tooltip);
				finalizeButton.setIcon(icon);
				final String TEXT_VISIBLE_PREFRENCE_NAME = "TOOL_BAR_TEXT_VISIBLE";
				// A missing preference counts as true. When it is false, the button text is left
				// unchanged.
				boolean iconTextVisible = Boolean.valueOf(ApplicationContext.getInstance().getUserPreferences().get(TEXT_VISIBLE_PREFRENCE_NAME, Boolean.TRUE.toString()));
				if (iconTextVisible) {
					finalizeButton.setText(text);
				}
				
				// The short label is updated whether or not the button text is shown.
				finalizeButton.getAction().putValue("shortlabel", text);

			}
		}
	}
	
	/**
	 * Null until buildPanel has run.
	 */
	public IconFeedbackPanel getIconFeedbackPanel()
	{
		return feedbackpanel;
	}

}
