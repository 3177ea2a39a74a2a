/*
 * Wraps one JDBC connection, opened by the constructor, through which query runs SELECT statements
 * until close releases it.
 */
package cn.jallafen.ferrinweb;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

public class MySQL {
	
	private Connection connection;
	
	public MySQL(String host, String database, String username, String password, int port){
		try {
			connection = DriverManager.getConnection("jdbc:mysql://" + host + ":" + port + "/" + database, username, password);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	//每次查询使用新的Statement, 以免关闭仍在读取的ResultSet
	public ResultSet query(String sql) throws SQLException{
		return connection.createStatement().executeQuery(sql);
	}
	
	public void close(){
		try {
			connection.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
}
