-- Schema of the local database. Every statement can run again on a current database.

-- Key/value settings of the client (ClientPropertyService).
CREATE TABLE IF NOT EXISTS CLIENT_PROPERTY (
    PROP_KEY VARCHAR(200) NOT NULL PRIMARY KEY,
    PROP_VALUE VARCHAR(4000)
);

-- User ids that signed in on this computer (LoginService).
CREATE TABLE IF NOT EXISTS SAVED_USER (
    USER_ID VARCHAR(35) NOT NULL PRIMARY KEY,
    LAST_LOGIN TIMESTAMP NOT NULL
);

-- The proxy settings of this computer (ProxyConfigService), one row.
CREATE TABLE IF NOT EXISTS PROXY_CONFIG (
    CONFIG_ID INT NOT NULL PRIMARY KEY,
    CONFIG_XML CLOB NOT NULL
);
