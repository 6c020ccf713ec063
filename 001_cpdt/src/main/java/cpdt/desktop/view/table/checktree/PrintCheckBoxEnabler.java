package cpdt.desktop.view.table.checktree;

/**
 * Implemented by tree nodes whose check box may be disabled; a {@link CheckTreeTable} then
 * neither lets the user check nor uncheck them.
 */
public interface PrintCheckBoxEnabler {

    boolean isCheckBoxEnabled();
}
