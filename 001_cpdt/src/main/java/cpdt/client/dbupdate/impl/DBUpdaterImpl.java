package cpdt.client.dbupdate.impl;

import cpdt.client.dbupdate.DBUpdater;
import cpdt.client.exception.ClientCommonException;
import cpdt.rule.util.ApplicationMessages;

import javax.sql.DataSource;

import org.springframework.core.io.Resource;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

/**
 * Brings the local database up to date by running the schema script, whose statements can be
 * run again on a database that is already current.
 */
public class DBUpdaterImpl implements DBUpdater {

    private final DataSource dataSource;
    private final Resource schema;

    public DBUpdaterImpl(DataSource dataSource, Resource schema) {
        this.dataSource = dataSource;
        this.schema = schema;
    }

    @Override
    public void updateClientDatabase() {
        try {
            new ResourceDatabasePopulator(schema).execute(dataSource);
        } catch (DataAccessException e) {
            throw new ClientCommonException(ApplicationMessages.CANT_ACCESS_LOCAL_DATABASE, e);
        }
    }
}
