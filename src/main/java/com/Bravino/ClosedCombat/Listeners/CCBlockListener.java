/*
 * Enforces the plugin's block rules for the combat maps held by its MapManager. Breaking a block
 * registered as a map's CCSign is refused to non-ops; when an op breaks one, the sign is cleared
 * from its map. A player registered as a fighter may break or place only the blocks that their
 * map's allow-lists permit, and a refused action is cancelled with a chat message listing the
 * allowed blocks. The other block event handlers are registered but do nothing.
 */
package com.Bravino.ClosedCombat.Listeners;

import com.Bravino.ClosedCombat.ClosedCombat;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.block.BlockDispenseEvent;
import org.bukkit.event.block.BlockFadeEvent;
import org.bukkit.event.block.BlockFormEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockGrowEvent;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPistonRetractEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.event.block.BlockSpreadEvent;

/**
 * Block listener
 */
public class CCBlockListener implements Listener {
	
    /**
     * Plugin handle that is set once in the constructor and used to reach the shared MapManager on
     * every event.
     */
    private final ClosedCombat plugin;

    public CCBlockListener(final ClosedCombat plugin) {
        this.plugin = plugin;
    }
    
    @EventHandler
    public void onBlock(BlockBreakEvent event) {
    	// A non-op breaking a sign is cancelled and returns here, so the fighter restriction below
    	// is never reached for that player on a sign block.
    	if (plugin.getMapManager().isCCSign(event.getBlock().getLocation())){
    		if (!event.getPlayer().isOp()){
    			event.getPlayer().sendMessage(ChatColor.RED + "You must be OP to do that !");
    			event.setCancelled(true);
    			return;
    		}
    		if (plugin.getMapManager().isCCSign(event.getBlock().getLocation())){
        		// The map is found from the sign's location, and its name is then used to look the
        		// map up again before clearing that map's sign.
        		String map = plugin.getMapManager().getMapByCCSign(event.getBlock().getLocation()).getName();
    			plugin.getMapManager().getMap(map).clearCCSign();
        		event.getPlayer().sendMessage(ChatColor.GREEN + "Removed CCSign. (" + map + ")");
    		}
    	}
    	
    	// On empeche de detruire les blocks non autorises dans le fight.
    	if (plugin.getMapManager().getFighter(event.getPlayer()) != 
    			null && !plugin.getMapManager().getMap(plugin.getMapManager().getFighter(event.getPlayer()).getMap()).canBreakBlock(event.getBlock())){
    		event.setCancelled(true);
    		event.getPlayer().sendMessage(ChatColor.RED + "You only can break those blocks : " + plugin.getMapManager().getMap(plugin.getMapManager().getFighter(event.getPlayer()).getMap()).getBreakStringList());
    	}
    }
    
    @EventHandler
    public void onBlock(BlockPlaceEvent event) {
    	// On empeche de poser les blocks non autorises dans le fight.
    	if (plugin.getMapManager().getFighter(event.getPlayer()) != null && 
    			event.getPlayer().getItemInHand().getType() != Material.FLINT_AND_STEEL && !plugin.getMapManager().getMap(plugin.getMapManager().getFighter(event.getPlayer()).getMap()).canPlaceBlock(event.getBlock())){
    		// A placement made while holding flint and steel is never checked against the map's
    		// place list, so it is never cancelled here.
    		event.setCancelled(true);
    		event.getPlayer().sendMessage(ChatColor.RED + "You only can place those blocks : " + plugin.getMapManager().getMap(plugin.getMapManager().getFighter(event.getPlayer()).getMap()).getPlaceStringList());
    	}
    }
    
    /**
     * Each empty handler below leaves its event unchanged, so these block events pass through
     * without any map rules.
     */
    @EventHandler
    public void onBlock(BlockBurnEvent event) {
    
    }
    
    @EventHandler
    public void onBlock(BlockDamageEvent event) {
    	
    }
    
    @EventHandler
    public void onBlock(BlockDispenseEvent event) {
    	
    }
    
    @EventHandler
    public void onBlock(BlockFadeEvent event) {
    	
    }
    
    @EventHandler
    public void onBlock(BlockFormEvent event) {
    	
    }
    
    @EventHandler
    public void onBlock(BlockFromToEvent event) {
    	
    }
    
    @EventHandler
    public void onBlock(BlockGrowEvent event) {
    	
    }
    
    @EventHandler
    public void onBlock(BlockPhysicsEvent event) {
    	
    }
    
    @EventHandler
    public void onBlock(BlockPistonExtendEvent event) {
    	
    }
    
    @EventHandler
    public void onBlock(BlockPistonRetractEvent event) {
    	
    }
    
    @EventHandler
    public void onBlock(BlockRedstoneEvent event) {
    	
    }
    
    @EventHandler
    public void onBlock(BlockSpreadEvent event) {
    	
    }
}
