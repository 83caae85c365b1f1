/*
 * Holds a fight manager and a directory so that a later run ends that fight, passing endFight the
 * plugin's Multiverse core, reached through the fight's map, and the stored directory.
 */
package com.Bravino.ClosedCombat.Runners;

import com.Bravino.ClosedCombat.Compoments.FightManager;

import java.io.File;

public class RemoveMapRunner implements  Runnable{

    private final FightManager f;
    private final File dir;

    public RemoveMapRunner(FightManager f, File dir) {
        this.f = f;
        this.dir = dir;
    }

    @Override
    public void run() {
    	f.endFight(f.getMap().getMapManager().getPlugin().getMultiverseCore(), dir);
    }
    
}
