/*
 * Answers the print settings screens from two sources: the print services that the Java print API
 * finds on this machine, and tables of the local database reached through a JdbcTemplate built
 * from the injected DataSource. The signed-in user's id and the client locale are read from
 * ClientState on each call, so results follow the state at that moment. User choices are read and
 * replaced per user, and document and paper type lookups pick the French or English description
 * column.
 */
package cpdt.client.print.service.impl;

import cpdt.client.print.UserPrinterConfig;
import cpdt.client.print.service.PrintConfigurationService;
import cpdt.client.state.ClientState;
import cpdt.client.state.ClientStateData;
import cpdt.domain.print.DocumentType;
import cpdt.domain.print.DocumentTypeId;
import cpdt.domain.print.DocumentTypePaperOptions;
import cpdt.domain.print.PaperType;
import cpdt.domain.print.PaperTypeId;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The printers are the print services installed on this computer. The document and paper types
 * are the reference tables of the local database (PRINT_DOCUMENT_TYPE, PRINT_PAPER_TYPE,
 * PRINT_DOCUMENT_PAPER), described in the client's language; each user's printer and paper per
 * document type is kept in USER_PRINTER_CONFIG.
 */
public class PrintConfigurationServiceImpl implements PrintConfigurationService {

    private final JdbcTemplate jdbcTemplate;
    private final ClientState clientState;

    public PrintConfigurationServiceImpl(DataSource dataSource, ClientState clientState) {
        this.jdbcTemplate = new JdbcTemplate(dataSource);
        this.clientState = clientState;
    }

    @Override
    public List<UserPrinterConfig> getUserPrintConfig() {
        // Rows come back ordered by document type id, one config per row, and a null PAPER_TYPE_ID
        // stays null instead of becoming an id. When no user id is available the bound value is
        // null, and since USER_ID = NULL is never true in SQL, the list is then empty.
        return jdbcTemplate.query("SELECT DOCUMENT_TYPE_ID, PRINTER, PAPER_TYPE_ID FROM USER_PRINTER_CONFIG"
                + " WHERE USER_ID = ? ORDER BY DOCUMENT_TYPE_ID", (rs, rowNum) -> {
                    UserPrinterConfig config = new UserPrinterConfig();
                    config.setDocumentTypeId(new DocumentTypeId(rs.getString(1)));
                    config.setPrinter(rs.getString(2));
                    String paperType = rs.getString(3);
                    config.setPaperType(paperType == null ? null : new PaperTypeId(paperType));
                    return config;
                }, getUserId());
    }

    /**
     * Replaces the signed-in user's stored choices with the given ones.
     */
    @Override
    public void saveUserPrintConfig(List<UserPrinterConfig> userPrinterConfigs) {
        String userId = getUserId();
        // Deleting first and then inserting each entry makes the given list the user's whole new
        // set, so an empty list leaves no stored choices. The statements run one by one and this
        // method opens no transaction of its own.
        jdbcTemplate.update("DELETE FROM USER_PRINTER_CONFIG WHERE USER_ID = ?", userId);
        for (UserPrinterConfig config : userPrinterConfigs) {
            // Every config needs a document type id, because its getId() is read without a null
            // check; a missing paper type is stored as NULL.
            jdbcTemplate.update("INSERT INTO USER_PRINTER_CONFIG (USER_ID, DOCUMENT_TYPE_ID, PRINTER, PAPER_TYPE_ID)"
                    + " VALUES (?, ?, ?, ?)", userId, config.getDocumentTypeId().getId(), config.getPrinter(),
                    config.getPaperType() == null ? null : config.getPaperType().getId());
        }
    }

    @Override
    public List<String> getPrinters() {
        List<String> printers = new ArrayList<String>();
        // The two null arguments ask for every print service regardless of flavor or attributes,
        // so an empty list means none was found.
        for (PrintService service : PrintServiceLookup.lookupPrintServices(null, null)) {
            printers.add(service.getName());
        }
        return printers;
    }

    @Override
    public List<DocumentTypePaperOptions> getDocumentTypePaperOptions() {
        // The LinkedHashMap keeps document types in query order (the document type's SORT_ORDER),
        // and each list keeps its paper types in the link table's SORT_ORDER. For example, rows
        // (A, P1), (A, P2), (B, P3) give two options: A with [P1, P2] and B with [P3]. The inner
        // join leaves out document types that have no paper type.
        Map<String, List<PaperTypeId>> paperTypes = new LinkedHashMap<String, List<PaperTypeId>>();
        jdbcTemplate.query("SELECT d.DOCUMENT_TYPE_ID, p.PAPER_TYPE_ID FROM PRINT_DOCUMENT_TYPE d"
                + " JOIN PRINT_DOCUMENT_PAPER p ON p.DOCUMENT_TYPE_ID = d.DOCUMENT_TYPE_ID"
                + " ORDER BY d.SORT_ORDER, p.SORT_ORDER", rs -> {
                    paperTypes.computeIfAbsent(rs.getString(1), id -> new ArrayList<PaperTypeId>())
                            .add(new PaperTypeId(rs.getString(2)));
                });
        List<DocumentTypePaperOptions> options = new ArrayList<DocumentTypePaperOptions>();
        for (Map.Entry<String, List<PaperTypeId>> entry : paperTypes.entrySet()) {
            DocumentTypePaperOptions option = new DocumentTypePaperOptions();
            option.setDocument(new DocumentTypeId(entry.getKey()));
            option.setPaperTypes(entry.getValue());
            options.add(option);
        }
        return options;
    }

    /**
     * The document type with its description in the client's language, or null when it is unknown.
     */
    @Override
    public DocumentType getDocumentType(DocumentTypeId id) {
        // The two queries differ only in the description column; if several rows matched, the
        // first one would be used.
        List<String> descriptions = jdbcTemplate.queryForList(isFrench()
                ? "SELECT DESCRIPTION_FR FROM PRINT_DOCUMENT_TYPE WHERE DOCUMENT_TYPE_ID = ?"
                : "SELECT DESCRIPTION_EN FROM PRINT_DOCUMENT_TYPE WHERE DOCUMENT_TYPE_ID = ?", String.class, id.getId());
        if (descriptions.isEmpty()) {
            return null;
        }
        DocumentType documentType = new DocumentType();
        documentType.setId(id);
        documentType.setDescription(descriptions.get(0));
        return documentType;
    }

    /**
     * The paper type with its description in the client's language, or null when it is unknown.
     */
    @Override
    public PaperType getPaperType(PaperTypeId id) {
        List<String> descriptions = jdbcTemplate.queryForList(isFrench()
                ? "SELECT DESCRIPTION_FR FROM PRINT_PAPER_TYPE WHERE PAPER_TYPE_ID = ?"
                : "SELECT DESCRIPTION_EN FROM PRINT_PAPER_TYPE WHERE PAPER_TYPE_ID = ?", String.class, id.getId());
        if (descriptions.isEmpty()) {
            return null;
        }
        PaperType paperType = new PaperType();
        paperType.setId(id);
        paperType.setDescription(descriptions.get(0));
        return paperType;
    }

    /**
     * Returns null when ClientState holds no data yet.
     */
    private String getUserId() {
        ClientStateData data = clientState.getClientStateData();
        return data == null ? null : data.getUserId();
    }

    private boolean isFrench() {
        Locale locale = clientState.getLocale();
        // Only the language part is compared, so fr_CA and fr_FR both count as French; a null
        // locale falls back to English.
        return locale != null && Locale.FRENCH.getLanguage().equals(locale.getLanguage());
    }
}
