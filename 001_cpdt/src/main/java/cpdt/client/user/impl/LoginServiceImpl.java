package cpdt.client.user.impl;

import cpdt.client.user.LoginService;
import cpdt.client.util.ApplicationEventListener;

import java.sql.Timestamp;
import java.util.List;

import javax.sql.DataSource;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Signs in through the server's login service and remembers, in the table SAVED_USER of the local
 * database, each user id that signed in successfully; the most recent comes first. After each
 * successful sign-in every {@link ApplicationEventListener} bean of the context is told.
 */
public class LoginServiceImpl implements LoginService, ApplicationContextAware {

    private final LoginService remoteLoginService;
    private final JdbcTemplate jdbcTemplate;
    private ApplicationContext applicationContext;

    public LoginServiceImpl(LoginService remoteLoginService, DataSource dataSource) {
        this.remoteLoginService = remoteLoginService;
        this.jdbcTemplate = new JdbcTemplate(dataSource);
    }

    @Override
    public void login(String userName, String password) {
        remoteLoginService.login(userName, password);
        jdbcTemplate.update("MERGE INTO SAVED_USER (USER_ID, LAST_LOGIN) KEY (USER_ID) VALUES (?, ?)",
                userName, new Timestamp(System.currentTimeMillis()));
        for (ApplicationEventListener listener
                : applicationContext.getBeansOfType(ApplicationEventListener.class).values()) {
            listener.onSuccesfulLogin();
        }
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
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
