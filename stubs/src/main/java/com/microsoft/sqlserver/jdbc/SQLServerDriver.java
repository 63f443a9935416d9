/*
 * Stand-in, not the real driver: it takes the place of the SQL Server JDBC driver and of the SQL
 * Server behind it, so that MyDatabaseTest can run on a machine without one. It opens no network
 * connection: every jdbc:sqlserver: URL is handed on to an in-memory H2 database named by the
 * URL's databaseName, in H2's MSSQLServer mode, which runs the script <databaseName>.sql from the
 * classpath (badger3.sql builds the table pdbabygen from badger3.csv).
 */
package com.microsoft.sqlserver.jdbc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public final class SQLServerDriver implements Driver {

	private static final String PREFIX = "jdbc:sqlserver:";

	static {
		try {
			DriverManager.registerDriver(new SQLServerDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		String database = null;
		// The properties follow the first ';' as name=value pairs.
		for (String property : url.split(";")) {
			String[] pair = property.split("=", 2);
			if (pair.length == 2 && pair[0].trim().equalsIgnoreCase("databaseName")) {
				database = pair[1].trim();
			}
		}
		if (database == null) {
			throw new SQLException("No databaseName in " + url);
		}
		return DriverManager.getConnection("jdbc:h2:mem:" + database + ";MODE=MSSQLServer"
				+ ";INIT=RUNSCRIPT FROM 'classpath:/" + database + ".sql'", info);
	} // connect ---------------------------------------------------------------

	@Override
	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	} // acceptsURL ------------------------------------------------------------

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		// This stub returns no properties, unlike the real driver, which describes its connection
		// properties.
		return new DriverPropertyInfo[0];
	} // getPropertyInfo -------------------------------------------------------

	@Override
	public int getMajorVersion() {
		return 1;
	} // getMajorVersion -------------------------------------------------------

	@Override
	public int getMinorVersion() {
		return 0;
	} // getMinorVersion -------------------------------------------------------

	@Override
	public boolean jdbcCompliant() {
		return false;
	} // jdbcCompliant ---------------------------------------------------------

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		// This stub throws, unlike the real driver, which returns its logger.
		throw new SQLFeatureNotSupportedException();
	} // getParentLogger -------------------------------------------------------
} // SQLServerDriver ================================================
