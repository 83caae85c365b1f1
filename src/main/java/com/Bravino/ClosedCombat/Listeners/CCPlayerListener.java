/*
 * Applies the plugin's fight rules to player actions through the shared MapManager. Right-clicking
 * a map's CCSign registers or unregisters the player with that map's fight manager. An op who
 * writes a "[CC]" or "[ClosedCombat]" sign binds it to an existing map, and the MapManager is then
 * saved to the plugin data folder. Fighters who are still preparing take no entity damage.
 * Fighters past preparation cannot leave the map bounds by walking or by ender pearl, and cannot
 * craft, open dispensers or break vehicles and paintings; when one of them dies, the living
 * fighters are told. Joining inside a map and every respawn send the player to the spawn of
 * Multiverse's first spawn world, and quitting removes the player's fighter entries.
 */
package com.Bravino.ClosedCombat.Listeners;

import com.Bravino.ClosedCombat.ClosedCombat;
import com.Bravino.ClosedCombat.Compoments.CombatMap;
import com.Bravino.ClosedCombat.Compoments.FightState;
import com.Bravino.ClosedCombat.Compoments.Fighter;
import com.Bravino.ClosedCombat.Compoments.MapManager;

import java.io.File;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.painting.PaintingBreakByEntityEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.vehicle.VehicleDamageEvent;

/**
 * Player Listener
 */
public class CCPlayerListener implements Listener {
	
    /**
     * Plugin handle that is set once in the constructor and gives access to the MapManager, the
     * server and Multiverse.
     */
    private final ClosedCombat plugin;

    public CCPlayerListener(final ClosedCombat plugin) {
        this.plugin = plugin;
    }
    
    private void saveMapManager(Server bukkit, MapManager mm){
		/* Save Datas from MapManager */
		
		File dir = plugin.getDataFolder(); // Base path for Bukkit plugins, containing 'config.yml' etc.
		
		// The save is called right after a sign is bound to a map, so the new sign location is
		// written out to the data folder.
		mm.save(dir);
    }
    
    @SuppressWarnings("unused")
	@EventHandler
    public void onPlayer(PlayerInteractEvent event) {
    	Block block  = event.getClickedBlock();
    	// On s'inscrit ou se desinscrit via le signe d'entree
		if (event.getAction()== Action.RIGHT_CLICK_BLOCK && block.getState() instanceof Sign) {
            Sign sign = (Sign) block.getState();
            
            if (plugin.getMapManager().isCCSign(sign.getLocation())){
            	// The map name comes from the sign's second line (index 1), which is the same line
            	// the sign-change handler used to bind the sign.
            	String mapname = sign.getLine(1);
            	// On sort de la map.
            	if (plugin.getMapManager().getFighter(event.getPlayer()) != null && plugin.getMapManager().getFighter(event.getPlayer()).isPreparing()){
            		if (plugin.getMapManager().getFighter(event.getPlayer()).getMap().equals(mapname)){
            			plugin.getMapManager().getMap(mapname).getFightManager().unregisterPlayer(event.getPlayer());
            			event.getPlayer().sendMessage(ChatColor.GREEN + "You unregistered.");
            		}else{
            			event.getPlayer().sendMessage(ChatColor.GREEN + "You already are registered in an other map : " + plugin.getMapManager().getFighter(event.getPlayer()).getMap());
            		}
            	}else{
	            	// Joining is refused while the map is FIGHTING, and to a player fighting on a map;
	            	// every other state lets the player register.
	            	if (plugin.getMapManager().getMapByCCSign(sign.getLocation()).getFightManager().getState() == FightState.FIGHTING){
	            		event.getPlayer().sendMessage(ChatColor.GREEN + "The map is fighting, you can't join it : " + mapname);
	            	}else if (plugin.getMapManager().getFighter(event.getPlayer()) != null){
	            		event.getPlayer().sendMessage(ChatColor.GREEN + "You already are registered in an other map : " + plugin.getMapManager().getFighter(event.getPlayer()).getMap());
	            	}else{
	            		plugin.getMapManager().getMap(mapname).getFightManager().registerPlayer(event.getPlayer());
	            		event.getPlayer().sendMessage(ChatColor.GREEN + "You registered to map : " + mapname);
	            	}
            	}
            }
		}
		// Dispensers are blocked only for fighters past preparation; non-fighters and preparing
		// fighters can open them.
		if (event.getAction() == Action.RIGHT_CLICK_BLOCK && block.getType() == Material.DISPENSER){
	    	Fighter f = plugin.getMapManager().getFighter(event.getPlayer());
	    	if (f != null && !f.isPreparing()){
	    		event.setCancelled(true);
	    		event.getPlayer().sendMessage(ChatColor.RED + "It is forbidden to open dispensers in fight.");
	    	}
		}
    }
    
    /**
     * Signes
     * @param event
     */
    @EventHandler
    public void onPlayerSign(SignChangeEvent event) {
    	// The tag on the first line is matched case-insensitively, and signs without either tag
    	// are ignored.
    	if (event.getLine(0).equalsIgnoreCase("[CC]") || event.getLine(0).equalsIgnoreCase("[ClosedCombat]")){
    		if (!event.getPlayer().isOp()){
    			event.getPlayer().sendMessage(ChatColor.RED + "You must be OP to do that !");
    			event.setCancelled(true);
    			return;
    		}
    		
    		String mapName = event.getLine(1);
    		
    		if (plugin.getMapManager().exists(mapName)){
        		plugin.getMapManager().getMap(mapName).setSignLocation(event.getBlock().getLocation());
            	// On save le MapManager.
        		saveMapManager(event.getPlayer().getServer(), plugin.getMapManager());
        		event.getPlayer().sendMessage(ChatColor.GREEN + "Sign location set. (" + mapName + ")");
    		}else{
    			// Cancelling keeps the tagged text from being written when no map has that name.
    			event.setCancelled(true);
    			event.getPlayer().sendMessage(ChatColor.RED + "This map doesn't exist.");
    		}
    	}    	
    }
    
    @EventHandler
    public void onPlayer(PlayerInteractEntityEvent event) {
    }

    @EventHandler
    public void onPlayer(EntityDamageByEntityEvent event) {
    	// Only players as victims are checked, and the attacker is not checked. Preparing fighters
    	// are fully protected, while fighters in the fight take damage as usual.
    	if (event.getEntity() instanceof Player){
    		if (plugin.getMapManager().getFighter((Player)event.getEntity()) != null && plugin.getMapManager().getFighter((Player)event.getEntity()).isPreparing()){
    			event.setCancelled(true);
    		}
    	}
    	
    }

    @EventHandler
    public void onPlayer(PlayerDeathEvent event) {
    	if (plugin.getMapManager().getFighter(event.getEntity()) != null && !plugin.getMapManager().getFighter(event.getEntity()).isPreparing()){
			try {
				// The map name is read before die() is called and is used for every lookup that
				// follows.
				String map = plugin.getMapManager().getFighter(event.getEntity()).getMap();
				plugin.getMapManager().getFighter(event.getEntity()).die();
				// Each fighter returned by updateAliveFighters gets a count taken from a fresh
				// call; for example, with 4 fighters still alive, each of the 4 reads "4 remaining
				// fighters".
				for (Fighter f : plugin.getMapManager().getMap(map).getFightManager().updateAliveFighters()){
					f.getPlayer(plugin.getServer()).sendMessage("One more fighter died : " + plugin.getMapManager().getMap(map).getFightManager().updateAliveFighters().size() + " remaining fighters.");
				}
			} catch (Exception e) {
				// Any exception is printed and swallowed, so the death event itself goes on.
				e.printStackTrace();
			}
    	}
    }

    @EventHandler
    public void onPlayer(PlayerRespawnEvent event) {
    	// Every respawn goes to this location, whether or not the player is a fighter.
    	event.setRespawnLocation(plugin.getMultiverseCore().getMVWorldManager().getFirstSpawnWorld().getSpawnLocation());
    }
    
    @EventHandler
    public void onPlayer(PlayerJoinEvent event) {
    	// getMap by location is non-null when the player logs in inside a combat map, and only
    	// then is the player moved to the spawn.
    	if (plugin.getMapManager().getMap(event.getPlayer().getLocation()) != null){
       		event.getPlayer().teleport(plugin.getMultiverseCore().getMVWorldManager().getFirstSpawnWorld().getSpawnLocation());
    	}
    }
    
    @EventHandler
    public void onPlayer(PlayerQuitEvent event) {
		// Fighter entries are removed by player name, whatever state the fight is in.
		plugin.getMapManager().removeAllFighters(event.getPlayer().getName());
    }
    
    @EventHandler
    public void onPlayer(PlayerMoveEvent event) {
    	Fighter fighter = plugin.getMapManager().getFighter(event.getPlayer());
    	// Only fighters past preparation are limited. Each move's target is tested against the map
    	// bounds, and cancelling the move keeps the player at their previous position.
    	if (fighter != null && !fighter.isPreparing()){
    		CombatMap map = plugin.getMapManager().getMap(fighter.getMap());
    		if (!map.isIn(event.getTo())){
    			event.getPlayer().sendMessage(ChatColor.RED + "You reached the map limit !");
    			event.setCancelled(true);
    		}
    	}
    	
    }
    
    @EventHandler
    public void onPlayer(CraftItemEvent event) {
    	Player p = (Player) event.getWhoClicked();
    	Fighter fighter = null;
    	if (p != null){
    		fighter = plugin.getMapManager().getFighter(p);
    	}
    	// Crafting is blocked only for fighters past preparation, and the warning is sent through
    	// the Fighter's own player lookup.
    	if (fighter != null && !fighter.isPreparing()){
    		event.setCancelled(true);
    		fighter.getPlayer(p.getServer()).sendMessage(ChatColor.RED + "It is forbidden to craft in fight !");
    	}
    }
    
    @EventHandler
    public void onPlayer(VehicleDamageEvent event) {
    	// Only player attackers are considered, so other damage to vehicles is never cancelled
    	// here.
    	if (event.getAttacker() instanceof Player){
    		Fighter fighter = plugin.getMapManager().getFighter((Player)event.getAttacker());
	    	if (fighter != null && !fighter.isPreparing()){
	    		event.setCancelled(true);
	    		((Player)event.getAttacker()).sendMessage(ChatColor.RED + "It is forbidden to destroy vehicles.");
	    	}    		
    	}
    }
    
    @EventHandler
    public void onPlayer(PaintingBreakByEntityEvent event) {
    	// Only paintings removed by players are considered, so any other removal of a painting
    	// goes through.
    	if (event.getRemover() instanceof Player){
    		Fighter fighter = plugin.getMapManager().getFighter((Player)event.getRemover());
	    	if (fighter != null && !fighter.isPreparing()){
	    		event.setCancelled(true);
	    		((Player)event.getRemover()).sendMessage(ChatColor.RED + "It is forbidden to destroy paintings.");
	    	}    		
    	}
    	
    }
    
    @SuppressWarnings("deprecation")
	@EventHandler
    public void onPlayer(PlayerTeleportEvent event) {
		// Only ender pearl teleports are checked against the map bounds, and teleports with any
		// other cause pass unchecked.
		if (event.getCause() == PlayerTeleportEvent.TeleportCause.ENDER_PEARL){
	    	Fighter fighter = plugin.getMapManager().getFighter(event.getPlayer());
	    	if (fighter != null && !fighter.isPreparing()){
	    		CombatMap map = plugin.getMapManager().getMap(fighter.getMap());
	    		if (!map.isIn(event.getTo())){
	    			event.getPlayer().sendMessage(ChatColor.RED + "You can't escape like that, bro !");
	    			event.setCancelled(true);
	    		}
	    	}
		}
    	
    }
}
