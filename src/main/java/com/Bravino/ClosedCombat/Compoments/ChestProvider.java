/*
 * Refills one container from a chest in a provider zone. The chests found in the zone are the
 * sources, and provide copies one source's slots into the target and clears the rest. CombatMap
 * builds each provider from a pair of signs and picks one by its level.
 */
package com.Bravino.ClosedCombat.Compoments;

import java.util.ArrayList;
import java.util.Collections;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Chest;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class ChestProvider {
	
	private Zone zone;
	private Material level;
	
	public ChestProvider(Zone zone, Material level)
	{
		this.zone = zone;
		this.level = level;
	}
	
	public void provide(Location location)
	{
		
		ArrayList<Inventory> chests= getProviderChests();
		ArrayList<Inventory> chestsR =new ArrayList<Inventory>(chests);
		
		// Only chests and furnaces are filled, and only when the zone still holds at least one
		// chest.
		if(chestsR.size() > 0 && (location.getBlock().getType() ==Material.CHEST || location.getBlock().getType() == Material.FURNACE))
			{
					if(((InventoryHolder)location.getBlock().getState()).getInventory().getContents()[0].getType() == level)
					{
						// When the target's first slot holds the level item, the source is picked
						// at random; otherwise the first chest in zone order is used.
						Collections.shuffle(chestsR);
					}
					
					 ItemStack[] invtouse = chestsR.get(0).getContents().clone();	
					 // Slot 0, which held the level item, is overwritten too. A target smaller
					 // than the source takes only the source's first slots, up to its own size.
					 for(int i =0; i < ((InventoryHolder)location.getBlock().getState()).getInventory().getSize(); i++)
					 {
						// Copy the provider's slot, or clear slots beyond its size
						 
						 if(invtouse.length > i)
						{ 
							((InventoryHolder)location.getBlock().getState()).getInventory().setItem(i, invtouse[i]);
						} 
						
						 else	
							 ((InventoryHolder)location.getBlock().getState()).getInventory().setItem(i, null);
					 }
						
					location.getBlock().getState().update();
			}
					 

	}
	
	
	public Material getLevel() {
		return level;
	}

	
	

	public Zone getZone() {
		return zone;
	}
	
	
	public ArrayList<Inventory> getProviderChests()
	{
		ArrayList<Inventory> invs = new ArrayList<Inventory>();
		for(Location temploc : this.zone.getAllLocations())
		{
			if(temploc.getBlock().getType() == Material.CHEST)
			{
				Chest chest = (Chest)temploc.getBlock().getState();
				invs.add(chest.getInventory());
			}
				
		}
		
		return invs;			
	}

}
