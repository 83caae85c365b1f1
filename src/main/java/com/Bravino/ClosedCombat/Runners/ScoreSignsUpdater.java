package com.Bravino.ClosedCombat.Runners;

import com.Bravino.ClosedCombat.ClosedCombat;

import java.util.ArrayList;

import org.bukkit.block.Sign;

public class ScoreSignsUpdater implements Runnable{

	private final ClosedCombat plugin;

	public ScoreSignsUpdater(ClosedCombat plugin) {
		this.plugin = plugin;
	}

	@Override
	public void run() {
		// Update Sign
		if(plugin.getScoreManager().getBestSignLocation()==null)
			return;
		ArrayList<String> bestlist = plugin.getScoreManager().getBestsList(); 
		// Only two name lines exist, so with more than two entries the randomized list is read
		// instead of the ordered one.
		if(bestlist.size()>2)
			bestlist = plugin.getScoreManager().getBestListRandomized();
		Sign sign = (Sign) plugin.getScoreManager().getBestSignLocation().getBlock().getState();
		//update sign
		if(bestlist.size()>0)
			sign.setLine(1, bestlist.get(0));
		else
			sign.setLine(1, "Nobody");
		if(bestlist.size()>1)
			sign.setLine(2, bestlist.get(1));
		else 
			sign.setLine(2, "");

		sign.setLine(3, plugin.getScoreManager().getBestScore().toString());
		// The setLine calls change only the block state snapshot; update writes them back to the
		// sign in the world.
		sign.update();
	}

}
