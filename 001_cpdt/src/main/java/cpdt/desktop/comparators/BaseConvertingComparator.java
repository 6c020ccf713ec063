package cpdt.desktop.comparators;

import java.util.Comparator;

/**
 * A base Comparator that simply converts the object type into a comparable and compares using that comparable.  
 */
public abstract class BaseConvertingComparator<T, S extends Comparable> implements Comparator<T>
{
	/**
	 * Return the comparable to compare on
	 * @param obj the object to extract the comparable from
	 * @return the comparable to compare on
	 */
	protected abstract S convert(T obj);
	
	/**
	 * Compare method implementation.
	 * @param obj1 first object to compare
	 * @param obj2 second object to compare
	 * @return the result of the comparison.
	 */
	@Override
	public int compare(T obj1, T obj2) {
		// A null object and a null converted value both count as null, so convert only ever sees
		// non-null objects.
		S c1 = obj1 == null ? null : convert(obj1); 
		S c2 = obj2 == null ? null : convert(obj2);
		
		// Nulls sort before everything else. Two nulls compare equal.
		if (c1 == null) {
			if (c2 == null) {
				return 0;
			}
			return -1;
		}
		
		if (c2 == null) {
			return 1;
		}
		
		// Strings compare ignoring case, so "abc" and "ABC" give 0.
		if (c1 instanceof String) {
			return ((String) c1).compareToIgnoreCase((String) c2);
		}
		
		return c1.compareTo(c2);
	}
}
