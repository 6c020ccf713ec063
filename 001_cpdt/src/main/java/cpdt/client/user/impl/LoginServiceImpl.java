package cpdt.client.user.impl;

import cpdt.client.user.LoginService;

import java.sql.Timestamp;
import java.util.List;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Signs in through the server's login service and remembers, in the table SAVED_USER of the local
 * database, each user id that signed in successfully; the most recent comes first.
 */
public class LoginServiceImpl implements LoginService {

    private final LoginService remoteLoginService;
    private final JdbcTemplate jdbcTemplate;

    public LoginServiceImpl(LoginService remoteLoginService, DataSource dataSource) {
        this.remoteLoginService = remoteLoginService;
        this.jdbcTemplate = new JdbcTemplate(dataSource);
    }

    @Override
    public void login(String userName, String password) {
        remoteLoginService.login(userName, password);
        jdbcTemplate.update("MERGE INTO SAVED_USER (USER_ID, LAST_LOGIN) KEY (USER_ID) VALUES (?, ?)",
                userName, new Timestamp(System.currentTimeMillis()));
    }

    @Override
    public void connect() {
        remoteLoginService.connect();
    }

    @Override
    public List<String> getSavedUserIds() {
        return jdbcTemplate.queryForList("SELECT USER_ID FROM SAVED_USER ORDER BY LAST_LOGIN DESC, USER_ID",
                String.class);
    }
}
