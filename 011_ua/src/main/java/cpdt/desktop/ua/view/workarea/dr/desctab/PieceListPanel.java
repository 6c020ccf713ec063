/*
 * Shows the DR's pieces as a sortable table in a scroll pane and repaints it on request.
 * initComponents declares one column spec per bean property. It drops the demand level column
 * unless HIGH_DEMAND_ACTIVE is among the features active by system date. It then binds the table
 * to the adapter's piece event list and piece selection model, so the rows and the selection live
 * in the adapter rather than in the table. A column sort allower built on the same adapter
 * controls sorting, and changes to the adapter's repaintPiecelistRequired value repaint the scroll
 * pane.
 */
package cpdt.desktop.ua.view.workarea.dr.desctab;

import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.gui.TableFormat;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cpdt.desktop.addressed.pmodel.dr.MailingPiecesColumnSortAllower;
import cpdt.desktop.addressed.pmodel.ds.DSModel;
import cpdt.desktop.addressed.view.renderers.PieceCompletionRenderer;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.ua.UAResourceHelper;
import cpdt.desktop.ua.pmodel.dr.DREditAdapter;
import cpdt.desktop.ua.view.renderers.UaOutletCellRenderer;
import cpdt.desktop.ua.view.workarea.dr.DRView;
import cpdt.desktop.util.HelpUtil;
import cpdt.desktop.view.renderers.NumberTableCellRenderer;
import cpdt.desktop.view.renderers.WeightTableCellRenderer;
import cpdt.desktop.view.renderers.YesNoRenderer;
import cpdt.desktop.view.table.DateCellRenderer;
import cpdt.desktop.view.table.WrappedBeanColumnSpec;
import cpdt.desktop.view.table.WrappedBeanTable;
import cpdt.desktop.view.table.WrappedBeanTableFormat;
import cpdt.desktop.view.table.sorting.BasicSortedEventTableModel;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.domain.common.FeatureActivationService;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.util.Units;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class PieceListPanel extends JPanel
{
	private JTable table;
	private JScrollPane tableScrollPane;

	private DREditAdapter drEditAdapter;
	private DRView parentView;
	/**
	 * The adapter's sorted piece list, which the table model reads rows from directly.
	 */
	private SortedList<DSModel> eventList;
	/**
	 * Header key of the validation status column; unlike the other columns it is not a drPanel
	 * resource key.
	 */
	private static final String STATUS_COLUMN_IDENTIFIER = " ";


	public PieceListPanel(DRView parentView, DREditAdapter drEditAdapter)
	{
		this.parentView = parentView;
		this.drEditAdapter = drEditAdapter;

		// initComponents must run first, because createLayout adds tableScrollPane immediately and
		// the repaint listener uses it later.
		initComponents();
		initEventHandling();
		createLayout();

		HelpUtil.setHelpIdentifier(this, "unaddressedAdmail.panels.descMailing.piecelist");
	}


	private void createLayout()
	{
		CellConstraints cc = new CellConstraints();
		FormLayout layout = new FormLayout("fill:p:grow", "fill:p:grow");
		PanelBuilder builder = new PanelBuilder(layout, this);
		builder.add(tableScrollPane, cc.xy(1, 1));
	}


	private void initEventHandling()
	{
		// The listener ignores the old and new values, so any change to this value acts purely as
		// a repaint trigger.
		drEditAdapter.getValueModel("repaintPiecelistRequired").addValueChangeListener(new PropertyChangeListener()
			{
				public void propertyChange(PropertyChangeEvent evt)
				{
					tableScrollPane.repaint();
				}
			});
	}


	private void initComponents()
	{
		// Warning column
		WrappedBeanColumnSpec validationColSpec =
			new WrappedBeanColumnSpec(STATUS_COLUMN_IDENTIFIER, "validationStatus", UAResourceHelper.getResourceMap(), false, 50,
				new PieceCompletionRenderer(), null);

		// Mail Piece (title) column
		WrappedBeanColumnSpec titleMailPieceColSpec =
			new WrappedBeanColumnSpec("drPanel.describeTab.pieceList.titleMailPiece", "reference.description", UAResourceHelper
				.getResourceMap(), false);

		// Version specific column
		WrappedBeanColumnSpec versionSpecificColSpec =
			new WrappedBeanColumnSpec("drPanel.describeTab.pieceList.versionSpecific", "versionSpecific", UAResourceHelper
				.getResourceMap(), false, 100, new YesNoRenderer(), null);

		// Weight column
		WrappedBeanColumnSpec weightColSpec =
			new WrappedBeanColumnSpec("drPanel.describeTab.pieceList.weight", "itemSpecification.physicalCharacteristics.weight",
				UAResourceHelper.getResourceMap(), false, 100, new WeightTableCellRenderer(Units.METRIC, true), null);

		// Deposit location column
		WrappedBeanColumnSpec depositLocationColSpec =
			new WrappedBeanColumnSpec("drPanel.describeTab.pieceList.depositLocation", "uaDepositLocation", UAResourceHelper
				.getResourceMap(), false, 100, new UaOutletCellRenderer(), null);

		// Deposit start date column
		WrappedBeanColumnSpec depositStartDateColSpec =
			new WrappedBeanColumnSpec("drPanel.describeTab.pieceList.depositStartDate", "depositSpecification.date",
				UAResourceHelper.getResourceMap(), false, -1, new DateCellRenderer(), null);

		// Pieces column
		WrappedBeanColumnSpec piecesColSpec =
			new WrappedBeanColumnSpec("drPanel.describeTab.pieceList.pieces", "itemSpecification.quantity", UAResourceHelper
				.getResourceMap(), false, 100, new NumberTableCellRenderer(0), null);

		// Demand level column
		WrappedBeanColumnSpec demandLevelColSpec =
			new WrappedBeanColumnSpec("drPanel.describeTab.pieceList.demandLevel", "highDemand", UAResourceHelper.getResourceMap(),
				false, 100, new YesNoRenderer(), null);

		// Cost Center column
		WrappedBeanColumnSpec costCenterColSpec =
			new WrappedBeanColumnSpec("drPanel.describeTab.pieceList.costCentre", "reference.costCentre", UAResourceHelper
				.getResourceMap(), false);

		// Reference column
		WrappedBeanColumnSpec referenceColSpec =
			new WrappedBeanColumnSpec("drPanel.describeTab.pieceList.reference1", "reference.customerRef1", UAResourceHelper
				.getResourceMap(), false);

		//Create the final table model for the panel
		WrappedBeanColumnSpec[] colSpecs;
		// The feature set is read once, here at construction, so the column set of this panel does
		// not follow later feature changes.
		FeatureActivationService serv = (FeatureActivationService) BeanManager.getBean(BeanManager.BeanNames.featureActivationService);
		// With the feature active there are ten columns, with demand level between pieces and cost
		// centre; otherwise the same nine appear without it.
		if (serv.getActivatedFeaturesBySysDate().contains("HIGH_DEMAND_ACTIVE"))
		{
			colSpecs =
				new WrappedBeanColumnSpec[] { validationColSpec, titleMailPieceColSpec, versionSpecificColSpec, weightColSpec,
					depositLocationColSpec, depositStartDateColSpec, piecesColSpec, demandLevelColSpec, costCenterColSpec,
					referenceColSpec };

		} else
		{
			colSpecs =
				new WrappedBeanColumnSpec[] { validationColSpec, titleMailPieceColSpec, versionSpecificColSpec, weightColSpec,
					depositLocationColSpec, depositStartDateColSpec, piecesColSpec, costCenterColSpec, referenceColSpec };
		}
		// Maps the column specs onto DeliverySpecification properties for DSModel rows.
		TableFormat<DSModel> piecesListFormat = new WrappedBeanTableFormat(DeliverySpecification.class, DSModel.class, colSpecs);
		eventList = drEditAdapter.getPieceList();
		BasicSortedEventTableModel<DSModel> tableModel = new BasicSortedEventTableModel<DSModel>(eventList, piecesListFormat);
		// Whether a column may be sorted is decided by the allower built on the DR edit adapter.
		tableModel.setColumnSortAllower(new MailingPiecesColumnSortAllower(drEditAdapter));
		table = new WrappedBeanTable("tblUAPieces", getClass(), tableModel);
		// Replaces the table's own selection model with the adapter's, so the adapter holds which
		// piece is selected.
		table.setSelectionModel(drEditAdapter.getPieceSelectionModel());
		// Columns keep their set widths, and the scroll pane scrolls sideways when the columns are
		// wider than the view.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		
		//Preferred height of the table: the height of the first five rows
		int height = 0;
		// Sums the heights of rows 0 to 4. When no per-row heights are set, JTable returns the
		// default row height for any index, so an empty list still yields five rows' worth; with
		// JTable's default of 16 pixels that is 80.
		for (int i = 0; i < 5; i++)
		{
			height += table.getRowHeight(i);
		}
		tableScrollPane = ViewUtils.putInScrollPane(table);
		// Keeps the scroll pane's own preferred width and replaces only the height with the
		// five-row sum.
		Dimension tableSize = new Dimension(tableScrollPane.getPreferredSize().width, height);
		
		tableScrollPane.setPreferredSize(new Dimension(tableSize));

		// The table stays outside the parent's central enable control, so it is not enabled or
		// disabled along with the form.
		parentView.addEnableStateExceptions(table);
	}
}
