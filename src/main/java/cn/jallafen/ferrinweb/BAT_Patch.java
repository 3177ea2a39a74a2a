/*
 * Sets up the plugin when the proxy enables it: makes sure the data folder and a default
 * config.yml exist, loads that YAML, opens the MySQL connection from its mysql section and
 * registers the login listener. The configuration and the connection are kept in static fields so
 * that PlayerBanned and PlayerListener can reach them by class name. onEnable must therefore
 * finish before any login is checked. onDisable closes the connection and clears the
 * configuration.
 */
package cn.jallafen.ferrinweb;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class BAT_Patch extends Plugin{
	
	/**
	 * Shared with the other classes, and it stays null if loading config.yml throws.
	 */
	public static Configuration config;
	public static ConfigurationProvider cProvider;
	public static File cFile;
	public static MySQL mysql;
	
	@Override
	public void onEnable(){
		
		//检查插件配置文件夹
        File cFolder = new File(getDataFolder(),"");
        // mkdir creates only the last folder, so the parent folder must already exist.
        if(!(cFolder.exists())){
                cFolder.mkdir();
        }
        cFile = new File(getDataFolder() + "/config.yml");
        // The default file is written only when no file exists, so a server owner's edits are kept
        // across restarts.
        if(!(cFile.exists())){
            try {
                String file = "";
                file += "# BungeeAdminTool's database info\n";
                // Keys indented by two spaces nest under mysql, so they are read back as
                // mysql.host, mysql.port and so on.
                file += "mysql:\n"; 
                file += "  username: username\n";
                file += "  password: password\n";
                file += "  database: database\n";
                file += "  host: localhost\n";
                file += "  port: 3306\n";
                file += "  # bat_players table name in BAT's database\n";
                file += "  batPlayerTableName: bat_players\n";
                file += "  # bat_ban table name in BAT's database\n";
                file += "  batBanTableName: bat_ban\n";
                file += "# Message will be send to player who has been banned when he try to login again\n# through changing his id to capital or Lowercase letters\n";
                file += "banReason: '§4This ID has been banned, do not try to bypass the ban by modifying the id letter size!'";
                FileWriter fw = new FileWriter(cFile);
                BufferedWriter out = new BufferedWriter(fw);
                out.write(file);
                // Closing the BufferedWriter first flushes its buffered text into the FileWriter
                // before that writer is closed.
                out.close();
                fw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        }
        //config.yml配置文件
        cProvider = ConfigurationProvider.getProvider(YamlConfiguration.class);
        try {
                config = cProvider.load(cFile);
        } catch (IOException e1) {
                e1.printStackTrace();
        }
		
		// This must run after the load, because it reads the host, database, credentials and port
		// from config.
		ConnectMySQL();
		
		//加载事件监听
		getProxy().getPluginManager().registerListener(this, new PlayerListener(this));
		
		getLogger().info("§8[§4BAT_Patch§8]§a BAT_Patch enabled!");
		
	}
	
	public void ConnectMySQL(){
			mysql = new MySQL(config.getString("mysql.host"), config.getString("mysql.database"), config.getString("mysql.username"), config.getString("mysql.password"), config.getInt("mysql.port"));
	}

	@Override
	public void onDisable(){

		mysql.close();
		config = null;
		getLogger().info("§8[§4BAT_Patch§8]§a BAT_Patch disabled!.");
		
	}
	
}
