/*
 * Shows one quantity field for each container specification of the current DR, under a titled
 * separator. Subclasses supply the title key, the help identifier and the resource map. The
 * content panel starts empty and is rebuilt from the edit model's adapter list whenever
 * repaintContainersRequired changes while a bean is loaded. Two more listeners enable the content
 * from containersEnabled and show or hide the bag row from bagContainerTypeVisible. The bag label
 * and field are kept from the latest rebuild so that the visibility listener can reach them.
 */
package cpdt.desktop.addressed.view.workarea.dr;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.application.ResourceMap;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.addressed.pmodel.cs.ContainerSpecificationAdapter;
import cpdt.desktop.addressed.pmodel.cs.ContainerSpecificationModel;
import cpdt.desktop.addressed.pmodel.dr.DREditAdapter;
import cpdt.desktop.addressed.util.ContainerTypeUtil;
import cpdt.desktop.util.HelpUtil;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.domain.common.ContainerTypeCode;
import cpdt.domain.common.mailing.ContainerSpecification;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Has a dynamic layout that displays the quantity of each type of container passed to it.
 */

public abstract class ContainersPanel extends JPanel
{
    private DrView      parentView;
    private DREditAdapter   editModel;
    /**
     * Rebuilt by refreshLayout. It is registered as an enable-state exception, so form-wide access
     * changes leave its state to the containersEnabled listener.
     */
    private JPanel          contentPanel    = new JPanel();

    /**
     * Null until a rebuild meets a BAG specification; the visibility listener does nothing while
     * it is null.
     */
    private JLabel          bagsLabel;
    private JTextField      bagsField;

    public ContainersPanel(DrView parentView, DREditAdapter editModel)
    {
        this.parentView = parentView;
        this.editModel = editModel;

        initEventHandling();
        createLayout();

        // The abstract getters run inside this constructor, before any subclass field is
        // initialised, so overrides must not depend on subclass instance state.
        HelpUtil.setHelpIdentifier(this, getHelpIdentifier());
    }

    private void initEventHandling()
    {
        // React to marker indicating we have to refresh the text fields.
        editModel.getValueModel("repaintContainersRequired").addValueChangeListener(
                new PropertyChangeListener()
                {
                    @Override
                    public void propertyChange(PropertyChangeEvent evt)
                    {
                        if (editModel.getBean() != null)
                        {
                            refreshLayout();
                        }
                    }
                });

        // Enable or disable the containers
        editModel.getValueModel("containersEnabled").addValueChangeListener(new PropertyChangeListener()
        {

            @Override
            public void propertyChange(PropertyChangeEvent evt)
            {
                // A null flag counts as false, and a non-writable DR keeps the content disabled
                // even when the flag is true.
                boolean isEnabled = evt.getNewValue() == null ? false : (Boolean) evt.getNewValue();
                ViewUtils.setContainerEnableState(contentPanel, new ArrayList(), isEnabled && editModel.isDRWritable(), true);
            }
        });

        // Show or hide the bags
        editModel.getValueModel("bagContainerTypeVisible").addValueChangeListener(new PropertyChangeListener()
        {
            @Override
            public void propertyChange(PropertyChangeEvent evt)
            {
                // Here a null value hides the bag row, whereas refreshLayout shows it for null.
                boolean isVisible = evt.getNewValue() == null ? false : (Boolean) evt.getNewValue();
                
                if (bagsLabel != null)
                {
                    bagsLabel.setVisible(isVisible);
                    bagsField.setVisible(isVisible);
                    ContainersPanel.this.validate();
                    ContainersPanel.this.repaint();
                    
                    // If we have a parent panel then just ensure we repaint it to be sure the
                    // layout reflects the change
                    if (getParent() != null)
                    {
                        getParent().validate();
                        getParent().repaint();
                    }
                }
            }
        });
    }

    private void createLayout()
    {
        CellConstraints cc = new CellConstraints();
        // One stretching column: row 1 holds the separator and row 3 the content panel.
        FormLayout layout = new FormLayout("fill:pref:grow", "p,4dlu,p");
        I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, getResourceMap(), this);

        JComponent seperator = builder.addI15dSeparator(getSeperatorKey(), cc.xy(1, 1));
        
        //added contentPanel and this cell is the one we are ignoring on enabling changes
        parentView.addEnableStateExceptions(seperator, contentPanel);
        
        builder.add(contentPanel, cc.xy(1, 3));
    }

    /**
     * Clears the content panel and lays out one label/field row per adapter, then marks any bag
     * row and validates the parent.
     */
    private void refreshLayout()
    {
        // Nothing to lay out without a bean.
        if (editModel.getBean() == null)
            return;

        // Remove existing fields
        contentPanel.removeAll();

        // Nothing more to lay out without container specifications.
        if (editModel.getCsAdapterList().isEmpty())
        {
            contentPanel.revalidate();
            contentPanel.repaint();
            return;
        }

        List<ContainerSpecificationAdapter> contAdapters = editModel.getCsAdapterList();
        CellConstraints cc = new CellConstraints();
        // The label goes in column 1 and the field in column 3. yCoord steps by 2 to skip the gap
        // rows, so three adapters use rows 1, 3 and 5.
        FormLayout layout = new FormLayout("right:pref,3dlu,fill:pref:g", getRowSpecs(contAdapters
                .size()));
        I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, getResourceMap(), contentPanel);
        int yCoord = 1;
        for (ContainerSpecificationAdapter adapter : contAdapters)
        {
            ContainerTypeCode ctCode = adapter
                    .getBean().getBean().getContainerTypeCode();

            JLabel label = new JLabel(ContainerTypeUtil.getLabel(ctCode));
            label.setEnabled(parentView.getPanel().isEnabled());
            builder.add(label, cc.xy(1, yCoord));

            // The value is capped at 9999 by the limit passed to the factory.
            JTextField ctl = BDTComponentFactory.createNumericIntField("quantity",
                    adapter, 4, new BigDecimal("9999"), false, true);
            ctl.setEnabled(parentView.getPanel().isEnabled());
            ctl.setColumns(5);
            
            // Whatever the panel's state, the field ends up disabled and not editable. It is also
            // an enable-state exception, so the quantities are shown for reading only.
            ctl.setEnabled(false);
            ctl.setEditable(false);
            parentView.addEnableStateExceptions(ctl);
            
            builder.add(ctl, cc.xy(3, yCoord));

            yCoord += 2;
            
            // Record the bag row so its visibility can be toggled later
            if (ContainerTypeCode.BAG.equals(ctCode))
            {
                // If more than one BAG specification exists, the last one is kept.
                bagsField = ctl;
                bagsLabel = label;
                // Any value other than Boolean.FALSE, null included, shows the bag row.
                boolean bagVisible = !Boolean.FALSE.equals(
                        editModel.getValueModel("bagContainerTypeVisible").getValue());
                bagsLabel.setVisible(bagVisible);
                bagsField.setVisible(bagVisible);
            }
        }
        if (getParent() != null)
        {
            getParent().validate();
        }
    }

    /**
     * Builds one preferred-height row per container, with 2dlu gaps between rows. A size of 3
     * first gives "p,2dlu,p,2dlu,p,2dlu," and is trimmed to "p,2dlu,p,2dlu,p".
     */
    private String getRowSpecs(int size)
    {
        StringBuilder rowSpecBuilder = new StringBuilder();
        for (int i = 0; i < size; i++)
        {
            rowSpecBuilder.append("p,2dlu,");
        }
        // The last ",2dlu," is cut off together with everything after it. For size 0 nothing was
        // appended, so lastIndexOf returns -1 and an empty spec is returned.
        int lastIndexToRemove = rowSpecBuilder.lastIndexOf(",2dlu,");

        // Delete trailing ",2dlu,"
        if (lastIndexToRemove > -1)
        {
            rowSpecBuilder.delete(lastIndexToRemove, rowSpecBuilder.length());
        }
        return rowSpecBuilder.toString();
    }

    /**
     * Get the key associated with the header for this panel.
     * 
     * @return The key.
     */
    protected abstract String getSeperatorKey();

    /**
     * 
     * @return The help identifer.
     */
    protected abstract String getHelpIdentifier();

    /**
     * @return The resource map to use.
     */
    protected abstract ResourceMap getResourceMap();
}
