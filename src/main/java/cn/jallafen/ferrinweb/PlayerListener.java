/*
 * Checks each player's name after login against the BAT tables named in config, and disconnects a
 * banned player with the configured banReason.
 */
package cn.jallafen.ferrinweb;

import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.event.PostLoginEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class PlayerListener implements Listener{
	
	BAT_Patch plugin;
	  
    public PlayerListener(BAT_Patch plugin){
            this.plugin=plugin;
    }
    
    
    @EventHandler
    public void onPostLogin(PostLoginEvent event){
    	
    	// This is the name as the player typed it, and its letter case may differ from the name
    	// stored by BAT.
    	String pn = event.getPlayer().getName();
  
    	//玩家登录检查
        if (PlayerBanned.isBanned(pn, BAT_Patch.config.getString("mysql.batPlayerTableName"), BAT_Patch.config.getString("mysql.batBanTableName")))
        {
            event.getPlayer().disconnect(new TextComponent(BAT_Patch.config.getString("banReason")));
            System.out.println("§8[§4BAT_Patch§8]§c Player " + pn + " was banned, and trying to login!");
            return;
        }
    	
    }

}
