/*
 * JUnit tests that run the built plug-in inside a real PluginManager behind a Mockito-mocked
 * ProxyServer, checking its config file, its login kicks and its MySQL connections. The mocked
 * proxy is registered once for the class. Each test calls enable first, which points the plugins
 * folder at a fresh temporary folder and loads the jars. login then fires PostLoginEvent and
 * captures any kick text, and sessions counts open MySQL connections. stop uses the manager that
 * enable created, so every test must call enable.
 */
package cn.jallafen.ferrinweb;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.logging.Logger;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.PostLoginEvent;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;

//需要 stubs/bat.sql 的数据库; 插件从 target 中的jar加载, 与BungeeCord相同
public class BAT_PatchTest {
	
	/**
	 * Shared by all tests; enable restubs its plugins folder and manager for each test.
	 */
	static ProxyServer proxy = mock(ProxyServer.class);
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	PluginManager pm;
	
	@BeforeClass
	public static void start(){
		when(proxy.getLogger()).thenReturn(Logger.getLogger("BungeeCord"));
		ProxyServer.setInstance(proxy);
	}
	
	void enable(){
		// The plug-in's data folder BAT_Patch lives under this folder, so it is empty unless the
		// test prepared it.
		when(proxy.getPluginsFolder()).thenReturn(folder.getRoot());
		pm = new PluginManager(proxy);
		// Stubbed before loading so plug-ins asking the proxy for its manager get this one.
		when(proxy.getPluginManager()).thenReturn(pm);
		pm.detectPlugins(new File("target"));
		pm.loadPlugins();
		pm.enablePlugins();
	}
	
	@After
	public void stop(){
		for (Plugin plugin : pm.getPlugins()) {
			plugin.onDisable();
		}
	}
	
	String login(String name){
		// One-element array so the lambda can write it; null after the event means no disconnect.
		String[] reason = {null};
		ProxiedPlayer player = mock(ProxiedPlayer.class);
		when(player.getName()).thenReturn(name);
		doAnswer(a -> reason[0] = a.<BaseComponent>getArgument(0).toPlainText()).when(player).disconnect(any(BaseComponent.class));
		// Event dispatch runs the listeners before callEvent returns, so reason[0] is already set.
		pm.callEvent(new PostLoginEvent(player, null, (e, t) -> {}));
		return reason[0];
	}
	
	//同一用户的其他会话数
	int sessions() throws Exception{
		try (Connection c = DriverManager.getConnection("jdbc:mysql://localhost:3306/database", "username", "password")) {
			// With the plug-in's connection and this check's own open, two rows exist; excluding
			// our own gives 1.
			ResultSet rs = c.createStatement().executeQuery("SELECT COUNT(*) FROM information_schema.PROCESSLIST WHERE ID <> CONNECTION_ID()");
			rs.next();
			return rs.getInt(1);
		}
	}
	
	@Test
	public void enableWritesDefaultConfigAndConnects() throws Exception{
		enable();
		String config = new String(Files.readAllBytes(folder.getRoot().toPath().resolve("BAT_Patch/config.yml")), "UTF-8");
		// The default file must nest host and port under a section with two-space indentation.
		assertTrue(config.contains("host: localhost\n  port: 3306\n"));
		assertEquals(1, sessions());
	}
	
	@Test
	public void enableKeepsExistingConfig() throws Exception{
		String yml = "mysql:\n  username: username\n  password: password\n  database: database\n  host: localhost\n  port: 3306\n"
				+ "  batPlayerTableName: bat_players\n  batBanTableName: bat_ban\nbanReason: Go away\n";
		Path config = folder.newFolder("BAT_Patch").toPath().resolve("config.yml");
		Files.write(config, yml.getBytes("UTF-8"));
		enable();
		// The existing file must come back byte for byte unchanged.
		assertEquals(yml, new String(Files.readAllBytes(config), "UTF-8"));
		// The banReason from the config file is the kick text rather than the default message.
		assertEquals("Go away", login("sTEVE"));
	}
	
	@Test
	public void loginKicksOnlyGlobalBanInAnyCase(){
		enable();
		assertTrue(login("sTEVE").startsWith("§4This ID has been banned"));
		assertNull(login("ALEX"));
		assertNull(login("Nobody"));
	}
	
	@Test
	public void disableClosesConnection() throws Exception{
		enable();
		assertEquals(1, sessions());
		pm.getPlugin("BAT_Patch").onDisable();
		// Polls up to 50 times at 100 ms, about five seconds, for the server to drop the closed
		// session.
		for (int i = 0; i < 50 && sessions() > 0; i++) {
			Thread.sleep(100);
		}
		assertEquals(0, sessions());
	}
	
}
