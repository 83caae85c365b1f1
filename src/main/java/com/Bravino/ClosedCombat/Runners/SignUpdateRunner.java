/*
 * Runnable that calls updateSignLocation on each listed map. An exception from one map is dropped
 * silently, so the remaining maps still update.
 */
package com.Bravino.ClosedCombat.Runners;

import com.Bravino.ClosedCombat.ClosedCombat;
import com.Bravino.ClosedCombat.Compoments.CombatMap;

public class SignUpdateRunner implements Runnable
{
	private final ClosedCombat plugin;

	public SignUpdateRunner(ClosedCombat plugin)
	{
		this.plugin = plugin;
	}

	@Override
	public void run() {
		for(CombatMap i: plugin.getMapManager().getCloneMaps()){
			try{
				i.updateSignLocation();
			}
			catch(Exception e){
			}
		}
	}
}
