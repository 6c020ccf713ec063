/*
 * A dialog that lets the user pick one or more mailing plan summaries from a sortable table and
 * reports whether the choice was confirmed or cancelled. setModel must supply a
 * MailingPlanSummaryUtil before the dialog builds its content, because buildContent throws
 * otherwise. buildContent builds the main panel first and then the button bar. initComponents
 * binds the table to the util's summary list and to its shared selection model. A listener on that
 * selection model enables OK only while at least one row is selected. OK clears the cancel flag,
 * while Cancel and closing the window set it, and all three end the dialog.
 */
package cpdt.desktop.addressed.view.importwizard;

import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.swing.DefaultEventSelectionModel;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.application.ResourceMap;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.addressed.AddressedResourceHelper;
import cpdt.desktop.addressed.pmodel.mps.MPSModel;
import cpdt.desktop.addressed.pmodel.mps.MailingPlanSummaryUtil;
import cpdt.desktop.addressed.view.renderers.ProductRenderer;
import cpdt.desktop.comparators.ProductComparator;
import cpdt.desktop.util.Editor;
import cpdt.desktop.view.table.SimpleWrappedBeanTableFormat;
import cpdt.desktop.view.table.WrappedBeanTable;
import cpdt.desktop.view.table.sorting.BasicSortedEventTableModel;
import cpdt.desktop.view.util.BDTAbstractDialog;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.domain.mailing.preview.MailingPlanSummary;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DRFromMailingPlanEditor extends BDTAbstractDialog implements Editor<MailingPlanSummaryUtil>
{
	
	/**
	 * Source of both the table rows and the selection model; null until setModel is called, and
	 * buildContent refuses to run while it is null.
	 */
	private MailingPlanSummaryUtil mpsUtil;
	
	/**
	 * Outcome flag read through hasBeenCancelled(): OK sets it false, and Cancel or closing the
	 * window sets it true.
	 */
	public boolean hasBeenCancelled = false;

	private Action okAction;
	private Action cancelAction;
	
	JScrollPane tableScrollPane;
	
	/**
	 * Bean property per table column, matched by index to columnNames; index 4, productId, is the
	 * column that gets the ProductComparator in initComponents.
	 */
	private final String[] columnProperties = { "mailingIdRef", "name",
			"customerReference", "uploadDate",
			"productId", "customer" };

	/**
	 * Localised headers resolved once, when the dialog is constructed.
	 */
	private final String[] columnNames = {
			AddressedResourceHelper
					.getString("dialogs.drfrommailingplan.mailingid"),
			AddressedResourceHelper
					.getString("dialogs.drfrommailingplan.name"),
			AddressedResourceHelper
					.getString("dialogs.drfrommailingplan.customerreference"),
			AddressedResourceHelper
					.getString("dialogs.drfrommailingplan.uploaddate"),
			AddressedResourceHelper
					.getString("dialogs.drfrommailingplan.productid"),
			AddressedResourceHelper
					.getString("dialogs.drfrommailingplan.mailedonbehalfof") };

	public DRFromMailingPlanEditor()
	{
		super(ViewUtils.getMainFrame());
	}

	@Override
	public boolean hasBeenCancelled()
	{
		return hasBeenCancelled;
	}

	@Override
	public void setModel(MailingPlanSummaryUtil mpsUtil)
	{
		this.mpsUtil = mpsUtil;
	}

	/**
	 * Single-column form: the instructions label sits in row 1, a 2dlu gap in row 2, and the table
	 * in row 3, which grows to fill the remaining height.
	 */
	private JComponent buildMainPanel()
	{
		// Initialise the contents of the main panel
		initComponents();
		CellConstraints cc = new CellConstraints();

		FormLayout layout = new FormLayout("pref:grow", "p,2dlu,fill:d:grow");
		I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout,
				getResourceMap());

		builder.addI15dLabel("dialogs.drfrommailingplan.instructions", cc.xy(1,
				1));

		// Main table
		builder.add(tableScrollPane, cc.xy(1, 3));

		return builder.getPanel();
	}

	/**
	 * Initializes the various components of the main panel.
	 */
	private void initComponents()
	{

		// Maps each MailingPlanSummary, wrapped as MPSModel, onto the six columns by property
		// name.
		SimpleWrappedBeanTableFormat<MailingPlanSummary, MPSModel> listFormat = new SimpleWrappedBeanTableFormat<MailingPlanSummary, MPSModel>(
				MailingPlanSummary.class, 
				MPSModel.class, 
				columnProperties,
				columnNames);
		
		// Column 4 is productId, so sorting on that column uses ProductComparator rather than the
		// default ordering.
		listFormat.setColumnComparator(4, new ProductComparator());

		// Display list using JTable
		final JTable mailingPlanTable = new WrappedBeanTable(
				"tblDRFromMailingPlanSummary2",
				getClass(),
				new BasicSortedEventTableModel<MPSModel>(mpsUtil.getMailingPlanSummaryList(),listFormat));
		// The selection model belongs to mpsUtil, so the rows selected in this table are held by
		// the model rather than by the dialog.
		final DefaultEventSelectionModel<MPSModel> selectionModel = mpsUtil.getMPSSelectionModel();
		selectionModel.addListSelectionListener(new ListSelectionListener(){

			@Override
			public void valueChanged(ListSelectionEvent e) {
		        // Skips the interim events fired while a selection is still being dragged, so OK
		        // is only re-evaluated once the selection settles.
		        if (e.getValueIsAdjusting()) return;
		        EventList<MPSModel> eList = selectionModel.getSelected();
		        // OK is enabled exactly when the selection is non-empty; clearing every row
		        // disables it again.
		        okAction.setEnabled (!eList.isEmpty());
		    }
		});
		mailingPlanTable.setSelectionModel(selectionModel);
		mailingPlanTable.getTableHeader().setReorderingAllowed(false);

		mailingPlanTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		mailingPlanTable.getColumn(
        		AddressedResourceHelper.getString("importwizard.mailingplanchooserpage.productid")).setCellRenderer(new ProductRenderer());
		// height of top 20 rows.
		int height = 0;
		// Adds up the heights of the first 20 rows; with 16-pixel rows, for example, height ends
		// at 320.
		for (int i = 0; i < 20; i++)
		{
			height += mailingPlanTable.getRowHeight(i);
		}
		
        tableScrollPane = new JScrollPane(mailingPlanTable);
        
        // set the size of the table display so only top 20 records are showing.
        Dimension tableSize = new Dimension(tableScrollPane.getPreferredSize().width, height);
        tableScrollPane.setPreferredSize(new Dimension(tableSize));
	}

	private JComponent buildButtonBar()
	{

		JPanel bar = ButtonBarFactory.buildOKCancelBar(createOKButton(true),createCancelButton());

		bar.setBorder(Borders.BUTTON_BAR_GAP_BORDER);
		return bar;

	}

	/**
	 * Initializes all event handling.
	 */
	private void initEventHandling()
	{
		// do nothing
	}
	
	/**
	 * Makes the dialog resizable.
	 */
	protected void setResizable ()
	{
		super.setResizable(true);
	}

	/**
	 * Builds the whole dialog body; the null check enforces the rule that setModel comes first.
	 */
	protected JComponent buildContent()
	{
		if (mpsUtil == null)
		{
			throw new IllegalStateException(
					"The model has to be set before opening the dialog");
		}
		setTitle(getString("dialogs.drfrommailingplan.title"));

	
		JPanel content = new JPanel(new BorderLayout());

		content.add(buildMainPanel(),BorderLayout.CENTER);
		content.add(buildButtonBar(),BorderLayout.SOUTH);
		
		// Initialise the handling of any "events"
		initEventHandling();

	
		return content;
	}

	// Ok action:
	public Action getOKAction()
	{
		// Created lazily and initially disabled, so OK cannot be pressed until the selection
		// listener sees a selected row.
		if (okAction == null)
		{
			okAction = new OkAction();
			okAction.setEnabled(false);
		}
		return okAction;
	}

	public Action getCancelAction()
	{
		if (cancelAction == null)
		{
			cancelAction = new CancelAction();
		}
		return cancelAction;
	}

	/**
	 * Closing the window counts as a cancel, the same as pressing Cancel.
	 */
	protected void doCloseWindow()
	{
		hasBeenCancelled = true;
		doCancel();
	}

	public ResourceMap getResourceMap()
	{
		return AddressedResourceHelper.getResourceMap();
	}

	public String getHelpIdentifier()
	{
		return "drfrommailingplan";
	}

	private final class OkAction extends AbstractAction
	{
		private OkAction()
		{
			super(getString("dialog.options.Ok"));
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			hasBeenCancelled = false;
			close();
		}
	}

	private final class CancelAction extends AbstractAction
	{
		private CancelAction()
		{
			super(getString("dialog.options.Cancel"));
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			hasBeenCancelled = true;
			close();
		}
	}	

}
