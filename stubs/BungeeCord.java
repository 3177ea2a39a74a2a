// Stand-in for the BungeeCord proxy: loads the plug-in jars in a folder, logs in each named player, then stops.
// java -cp CLASSPATH stubs/BungeeCord.java PLUGINS_FOLDER NAME...
import static org.mockito.Mockito.*;

import java.io.File;
import java.util.logging.Logger;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.PostLoginEvent;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;

public class BungeeCord {
	
	public static void main(String[] args){
		ProxyServer proxy = mock(ProxyServer.class);
		when(proxy.getLogger()).thenReturn(Logger.getLogger("BungeeCord"));
		when(proxy.getPluginsFolder()).thenReturn(new File(args[0]));
		ProxyServer.setInstance(proxy);
		PluginManager pm = new PluginManager(proxy);
		when(proxy.getPluginManager()).thenReturn(pm);
		pm.detectPlugins(new File(args[0]));
		pm.loadPlugins();
		pm.enablePlugins();
		for (int i = 1; i < args.length; i++) {
			String[] reason = {null};
			ProxiedPlayer player = mock(ProxiedPlayer.class);
			when(player.getName()).thenReturn(args[i]);
			// Disconnect only stores the kick text for printing here; BungeeCord itself would
			// close the player's connection.
			doAnswer(a -> reason[0] = a.<BaseComponent>getArgument(0).toPlainText()).when(player).disconnect(any(BaseComponent.class));
			pm.callEvent(new PostLoginEvent(player, null, (e, t) -> {}));
			System.out.println(args[i] + (reason[0] == null ? " passed" : " disconnected: " + reason[0]));
		}
		for (Plugin plugin : pm.getPlugins()) {
			plugin.onDisable();
		}
	}
	
}
