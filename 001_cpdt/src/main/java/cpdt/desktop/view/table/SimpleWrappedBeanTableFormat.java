package cpdt.desktop.view.table;

import ca.odell.glazedlists.gui.AdvancedTableFormat;

import com.jgoodies.binding.beans.Model;

import cpdt.desktop.comparators.CaseInsensitiveStringComparator;
import cpdt.desktop.comparators.ComparableComparator;
import cpdt.desktop.comparators.I18dDescriptionComparator;
import cpdt.desktop.comparators.StringEnumComparator;
import cpdt.desktop.pmodel.wrapper.WrappedBeanModel;
import cpdt.domain.util.InternationalizedDescriptionInterface;
import cpdt.domain.util.StringEnum;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * A table format for wrapped bean models. Columns are given as property paths
 * whose top level may be a property of the wrapper class, while deeper levels
 * are properties of the domain class.
 * 
 */

public class SimpleWrappedBeanTableFormat<C, B extends WrappedBeanModel<C>> implements BDTWrappedBeanTableFormat,
        AdvancedTableFormat<B> {

    /**
     * Primitive column types are replaced by their wrappers, so getColumnClass returns boxed
     * types. This also lets the Comparable check in getColumnComparator match, since int.class is
     * not assignable to Comparable.
     */
    private static Map<Class<?>, Class<?>> primitiveToWrapperClassMap;
    static {
        primitiveToWrapperClassMap = new HashMap<Class<?>, Class<?>>();
        primitiveToWrapperClassMap.put(boolean.class, Boolean.class);
        primitiveToWrapperClassMap.put(byte.class, Byte.class);
        primitiveToWrapperClassMap.put(char.class, Character.class);
        primitiveToWrapperClassMap.put(short.class, Short.class);
        primitiveToWrapperClassMap.put(int.class, Integer.class);
        primitiveToWrapperClassMap.put(long.class, Long.class);
        primitiveToWrapperClassMap.put(float.class, Float.class);
        primitiveToWrapperClassMap.put(double.class, Double.class);
    }

    private String[] columnProps;

    private String[] columnNames;

    /**
     * Stays null when the first constructor is used; getDefaultColumnWidth then returns -1.
     */
    private int[] defaultColumnWidths;
    
    /**
     * Maps a column index to the class of the column.
     */
    private Class<?>[] columnClasses;

    private Comparator[] columnComparators;

    private boolean[] disableSorting;

    /**
     * The column count comes from columnNames, while the other arrays are sized from columnProps,
     * so both arrays need the same length.
     */
    public SimpleWrappedBeanTableFormat(Class<C> domainClass, Class<B> wrapperClass, String[] columnProps,
            String[] columnNames) {
        this.columnProps = columnProps;
        this.columnNames = columnNames;

        try {
            // Must be allocated before findColumnClasses runs, because that method skips entries
            // that are already set.
            this.columnClasses = new Class<?>[columnProps.length];
            findColumnClasses(domainClass, wrapperClass, columnProps);
        }
        catch (IntrospectionException ex) {
            throw new IllegalArgumentException("can't determine type of property", ex);
        }
        this.columnComparators = new Comparator[columnProps.length];
        this.disableSorting = new boolean[columnProps.length];
    }

    /**
     * For an unbound spec, the spec's class is used as given. Bound specs, and unbound specs with
     * a null class, have their class derived from the property path.
     */
    protected SimpleWrappedBeanTableFormat(Class<C> domainClass, Class<B> wrapperClass, WrappedBeanColumnSpec[] columnSpecs) {
        this.columnProps = new String[columnSpecs.length];
        this.columnNames = new String[columnSpecs.length];
        this.defaultColumnWidths = new int[columnSpecs.length];
        
        this.columnClasses = new Class[columnProps.length];
        this.columnComparators = new Comparator[columnProps.length];
        this.disableSorting = new boolean[columnProps.length];
        
        for (int i = 0; i < columnSpecs.length; i++) {
            WrappedBeanColumnSpec colSpec = columnSpecs[i];
            this.columnProps[i] = colSpec.getPropertyName();
            this.columnNames[i] = colSpec.getHeaderLabel();
            this.defaultColumnWidths[i] = colSpec.getDefaultColumnWidth();
            if (!colSpec.isBound()) {
                this.columnClasses[i] = colSpec.getColumnClass();
            }
            this.columnComparators[i] = colSpec.getComparator();
            this.disableSorting[i] = colSpec.isDisableSorting();
        }
        
        try {
            findColumnClasses(domainClass, wrapperClass, columnProps);
        }
        catch (IntrospectionException ex) {
            throw new IllegalArgumentException("can't determine type of property", ex);
        }    
    }
    
    private void findColumnClasses(Class<C> domainClass, Class<B> wrapperClass, String[] columnProps) throws IntrospectionException {
        // prepare map of properties available from parent class
        Map<String, Class<?>> wrapperPropNameToClassMap = new HashMap<String, Class<?>>();
        // Using Model as the stop class leaves out properties declared in Model and its
        // superclasses.
        BeanInfo beanInfo = Introspector.getBeanInfo(wrapperClass, Model.class);
        PropertyDescriptor[] pds = beanInfo.getPropertyDescriptors();
        if (pds != null && pds.length > 0) {
            for (PropertyDescriptor pd : pds) {
                wrapperPropNameToClassMap.put(pd.getName(), pd.getPropertyType());
            }
        }

        // Example: "items[2].name" gives firstPart "items" (indexed) and tail "name"; the class of
        // "name" is then looked up in the component type of the "items" array.
        for (int i = 0; i < columnProps.length; i++) {
            if (this.columnClasses[i] != null) {
                // don't overrule an already determined class
                continue;
            }
            // we have a path of potentially nested properties, where the top
            // level (1st part of the path) is in the wrapper class, the lower
            // levels are domain class properties.
            String propPath = columnProps[i];
            
            // Find first part of the path.
            // It is either just the property name, or property name + index.
            int endOfTopLevelProperty = propPath.indexOf('.');
            String firstPart = propPath;
            boolean firstPartIndexed = false;
            if (endOfTopLevelProperty != -1) {
                firstPart = propPath.substring(0, endOfTopLevelProperty);
            }
            int startOfKeyPos = firstPart.indexOf('[');
            if (startOfKeyPos != -1) {
                firstPart = firstPart.substring(0, startOfKeyPos);
                firstPartIndexed = true;
            }
            
            // property path tail is null, if there are no levels beyond the 1st
            String propPathTail = (endOfTopLevelProperty == -1) ? null : propPath
                    .substring(endOfTopLevelProperty + 1);

            // Now find the corresponding wrapper or domain class.
            Class<?> wrapperFirstPartClass = wrapperPropNameToClassMap.get(firstPart);
            Class<?> columnClass;
            // A wrapper property wins over a domain property with the same top-level name.
            if (wrapperFirstPartClass != null) {
                // top level is wrapper property
                if (firstPartIndexed) {
                    if (!wrapperFirstPartClass.isArray()) {
                        throw new IllegalArgumentException("check property path: property '" + firstPart
                                + "' is not an array in class " + wrapperClass.getName());
                    }
                    wrapperFirstPartClass = wrapperFirstPartClass.getComponentType();
                }
                if (propPathTail == null) {
                    // this is the final level of the path
                    columnClass = wrapperFirstPartClass;
                }
                else {
                    // nested path -> need to find nested class 
                    columnClass = findPropertyClass(wrapperFirstPartClass, propPathTail);
                }
            }
            else {
                // top level is domain property
                columnClass = findPropertyClass(domainClass, propPath);
            }
            if (columnClass.isPrimitive()) {
                // use the wrapper class for primitive types
                columnClass = primitiveToWrapperClassMap.get(columnClass);
            }
            this.columnClasses[i] = columnClass;
        }
    }

    /**
     * Resolves one level per call and recurses on the tail. For example, "address.city" returns
     * the type of "city" in the type of "address". An index is allowed only on array properties.
     */
    private Class<?> findPropertyClass(Class<?> clazz, String propPath) throws IntrospectionException {
        // split off the top level property and an optional index
        int endOfTopLevelProperty = propPath.indexOf('.');
        String firstPart = propPath;
        boolean firstPartIndexed = false;
        if (endOfTopLevelProperty != -1) {
            firstPart = propPath.substring(0, endOfTopLevelProperty);
        }
        int startOfKeyPos = firstPart.indexOf('[');
        if (startOfKeyPos != -1) {
            firstPart = firstPart.substring(0, startOfKeyPos);
            firstPartIndexed = true;
        }
        // property path tail is null, if there are no levels beyond the 1st
        String propPathTail = (endOfTopLevelProperty == -1) ? null : propPath
                .substring(endOfTopLevelProperty + 1);
        
        PropertyDescriptor firstPartPD = null;
        // The bean info includes properties inherited up to Object.
        BeanInfo beanInfo = Introspector.getBeanInfo(clazz);
        PropertyDescriptor[] pds = beanInfo.getPropertyDescriptors();
        if (pds != null && pds.length > 0) {
            for (PropertyDescriptor pd : pds) {
                if (pd.getName().equals(firstPart)) {
                    firstPartPD = pd;
                    break;
                }
            }
        }
        // An unknown name at any level fails with an IllegalArgumentException that names the class
        // searched.
        if (firstPartPD == null) {
            throw new IllegalArgumentException("Can't find property '" + firstPart + "' in " + clazz.getName());
        }
        Class<?> firstPartClass = firstPartPD.getPropertyType();
        if (firstPartIndexed) {
            if (!firstPartClass.isArray()) {
                throw new IllegalArgumentException("check property path: property '" + firstPart
                        + "' is not an array in class " + clazz.getName());
            }
            firstPartClass = firstPartClass.getComponentType();
        }
        if (propPathTail == null) {
            return firstPartClass;
        }
        return findPropertyClass(firstPartClass, propPathTail);
    }

    public String getColumnIdentifier(int column) {
        // With the selected approach we can simply return the property name.
        return columnProps[column];
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public String getColumnName(int col) {
        return columnNames[col];
    }
    
    /**
     * @see BDTWrappedBeanTableFormat#getDefaultColumnWidth(int)
     */
    public int getDefaultColumnWidth(int col) {
        // -1 means no default width is configured.
        int defaultColWidth = -1;
        if (this.defaultColumnWidths != null) {
            defaultColWidth = defaultColumnWidths[col];
        }
        return defaultColWidth;
    }

    /**
     * Retrieves the value of the property path of column <code>col</code>
     * from the passed in <code>obj</code> via
     * <code>WrappedBeanModel.getValue</code>. A blank property path (an unbound column whose
     * renderer computes the cell from the row) reads as null.
     */
    public Object getColumnValue(B obj, int col) {
        if (columnProps[col].trim().length() == 0) {
            return null;
        }
        return obj.getValue(columnProps[col]);
    }

    public Class getColumnClass(int column) {
        return columnClasses[column];
    }

    /**
     * Clearing the comparator makes getColumnComparator derive a new one for the new class; this
     * also drops a comparator set explicitly.
     */
    protected void setColumnClass(int column, Class<?> columnClass) {
        this.columnClasses[column] = columnClass;
        this.columnComparators[column] = null;
    }

    /**
     * Returns the configured comparator for this column, if it's not null.
     * Otherwise, if sorting is not disabled for the column, a comparator is
     * derived from the column class and cached; if sorting is disabled,
     * returns {@code null}. Automatically generated comparators are one of:
     * <ul>
     * <li>{@link StringEnumComparator}
     * <li>{@link I18dDescriptionComparator}
     * <li>{@link CaseInsensitiveStringComparator}
     * <li>{@link ComparableComparator}
     * </ul>
     */
    public Comparator getColumnComparator(int column) {
        // The order of the checks matters: StringEnum and i18n descriptions are tested before
        // String and Comparable. If no type matches, null is cached, the column cannot be sorted,
        // and the lookup runs again on the next call.
        Comparator comparator = columnComparators[column];
        if (comparator == null && !disableSorting[column]) {
            Class<?> columnClass = getColumnClass(column);
            if (StringEnum.class.isAssignableFrom(columnClass)) {
                comparator = new StringEnumComparator();
            }
            else if (InternationalizedDescriptionInterface.class.isAssignableFrom(columnClass)) {
                comparator = new I18dDescriptionComparator();
            }
            else if (String.class.equals(columnClass)) {
                comparator = new CaseInsensitiveStringComparator();
            }
            else if (Comparable.class.isAssignableFrom(columnClass)) {
                comparator = new ComparableComparator();
            }
            columnComparators[column] = comparator;
            return comparator;
        }
        return comparator;
    }

    public void setColumnComparator(int column, Comparator comparator) {
        this.columnComparators[column] = comparator;
    }

    public boolean isDisableSorting(int column) {
        return disableSorting[column];
    }

    /**
     * Disables the automatic creation of a comparator for the column.
     */
    public void setDisableSorting(int column, boolean disableSorting) {
        this.disableSorting[column] = disableSorting;
    }

}
