/*
 * Decides whether a name belongs to a globally banned account. It looks the name up in the player
 * table, then looks that player's UUID up in the ban table.
 */
package cn.jallafen.ferrinweb;

import java.sql.ResultSet;
import java.sql.SQLException;

public class PlayerBanned {
	
	public static boolean isBanned(String username, String playerTableName, String banTableName){
        //转义玩家名中的反斜杠和单引号
        String safeName = username.replace("\\", "\\\\").replace("'", "''");
        String psql = "SELECT UUID, BAT_player FROM " + playerTableName +  " WHERE BAT_player like '" + safeName + "'";
        try {
            ResultSet rsn = BAT_Patch.mysql.query(psql);
            while(rsn.next()) {
                    String pn = rsn.getString("BAT_player");
                    // Only a stored name equal to the given one when case is ignored, such as
                    // steve for Steve, leads to a ban lookup.
                    if(pn.equalsIgnoreCase(username)) {
                            String uuid = rsn.getString("UUID");
                            
                            //在BAT的封禁表中根据UUID进行查询
                            String usql = "SELECT * FROM " + banTableName + " WHERE UUID = '" + uuid +"' and ban_server = '(global)' and ban_state = 1";
                            ResultSet rsu = BAT_Patch.mysql.query(usql);
                            // Any row with ban_server (global) and ban_state 1 means banned.
                            // Otherwise the loop tries the next row, and false is returned at the
                            // end, also after an SQLException.
                            if (rsu.next()){
                                return true;
                            }
                    
                    }
            }
    } catch (SQLException e) {
            e.printStackTrace();
    } 
		return false;
	}
	
}
