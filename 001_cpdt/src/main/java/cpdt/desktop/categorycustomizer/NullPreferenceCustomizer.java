/*
 * Plugs the null adapter and its nodes-and-editors helper into the generic preference customizer,
 * creating each lazily on first request and reusing it afterwards.
 */
package cpdt.desktop.categorycustomizer;

/**
 * Customizer for managing a null set of customer preferences.
 */
public class NullPreferenceCustomizer extends PreferenceCustomizer<NullPreferenceAdapter,
																   NullPreferenceNodesAndEditors>
{
	private NullPreferenceAdapter nullPreferenceAdapter;
	private NullPreferenceNodesAndEditors nodesAndEditors;

	@Override
	public NullPreferenceAdapter getCustomerPreferenceAdapter() {
		if (nullPreferenceAdapter == null) {
			nullPreferenceAdapter = new NullPreferenceAdapter();
		}
		return nullPreferenceAdapter;
	}

	@Override
	public NullPreferenceNodesAndEditors getPreferenceNodesAndEditors() {
		if (nodesAndEditors == null) {
			// Going through the getter makes the helper share the single adapter instance,
			// creating it first if needed.
			nodesAndEditors = new NullPreferenceNodesAndEditors(getCustomerPreferenceAdapter());
		}

		return nodesAndEditors;
	}

}
