/*
 * Countdown that starts waiting fights. Each run takes one off the count held in plugin.timer.
 * When the count reaches zero, preparing fighters are warned, startFights runs over every listed
 * map, and the count goes back to the default. Preparing fighters get countdown messages at
 * multiples of 20, at 10, and at each value from 9 down to 1. With a default of 30, the count runs
 * 29, 28 and so on, announcing 20, 10 and then 9 to 1, and the fights start at 0.
 */
package com.Bravino.ClosedCombat.Runners;

import com.Bravino.ClosedCombat.ClosedCombat;
import com.Bravino.ClosedCombat.Compoments.CombatMap;
import com.Bravino.ClosedCombat.Compoments.FightState;
import com.Bravino.ClosedCombat.Compoments.Fighter;

import org.bukkit.ChatColor;

public class TimerRunner implements Runnable
{
    private final ClosedCombat plugin;
    /**
     * This field is static, so each new TimerRunner replaces the default for every instance. It is
     * the value the count restarts from when it is unset, negative or has just reached zero.
     */
    private static Integer defaulttimer;

    public TimerRunner(ClosedCombat plugin, Integer timeRunnerDelay)
    {
        this.plugin = plugin;
        TimerRunner.defaulttimer = timeRunnerDelay;
    }

    @Override
    public void run()
    {
        try {
            // A null count starts at the default and is reduced by one below, so the first run
            // already reads default minus one.
            if(plugin.timer == null)
            {
                plugin.timer = TimerRunner.defaulttimer;
            }

            if(plugin.timer < 0)
            {
                plugin.timer = TimerRunner.defaulttimer;
            }
            plugin.timer -= 1;

            // The count is reset before the message checks below, so those checks see the default.
            // With a default of 40, the "starting in 40 seconds" message goes out on the same run
            // that started the fights.
            if(plugin.timer == 0)
            {
                plugin.getMapManager().sendMessageToPreparingFighters(ChatColor.RED + "Fight is starting ...", plugin.getServer());
                startFights();
                plugin.timer = TimerRunner.defaulttimer;
            }

            if(plugin.timer == 1 || plugin.timer == 2 || plugin.timer == 3 || plugin.timer == 4 || plugin.timer == 5 ||
                    plugin.timer == 6 || plugin.timer == 7 || plugin.timer == 8 || plugin.timer == 9)
                plugin.getMapManager().sendMessageToPreparingFighters(ChatColor.RED + plugin.timer.toString(), plugin.getServer());

            if(plugin.timer == 10 || plugin.timer % 20 == 0)
                plugin.getMapManager().sendMessageToPreparingFighters(ChatColor.RED + "The fight is starting in " + plugin.timer.toString() + " seconds.", plugin.getServer());
        } catch (Exception e) {
        }


    }

    private void startFights() {
        for (CombatMap m : plugin.getMapManager().getCloneMaps()) {
            // Each map has its own try, so an exception on one map is printed, the other maps
            // still start and the countdown is reset.
            try {

                // A fight starts only on a map in the PREPARING state with more than one alive
                // fighter. Maps in any other state are left alone.
                if (m.getFightManager().getState() == FightState.PREPARING &&
                        m.getFightManager().updateAliveFighters().size() > 1) {

                    plugin.getMapManager().getMap(m.getName()).getFightManager().startFight();

                    continue;

                } else if (m.getFightManager().getState() == FightState.PREPARING) {

                    // A single fighter starts a fight alone only when the player is named
                    // SoloTester.
                    if (m.getFightManager().updateAliveFighters().size() == 1 && m.getFightManager().updateAliveFighters().get(0).getPlayer(plugin.getServer()).getName().equals("SoloTester")) {
                        plugin.getMapManager().getMap(m.getName()).getFightManager().startFight();
                        continue;
                    } else if (m.getFightManager().updateAliveFighters().size() >= 1) {
                        m.getFightManager().updateAliveFighters().get(0).getPlayer(plugin.getServer()).sendMessage(ChatColor.BLUE + "Not enough players to start fight.");
                        m.getFightManager().updateAliveFighters().get(0).getPlayer(plugin.getServer()).sendMessage(ChatColor.BLUE + "You unregistered.");
                    }

                    plugin.getMapManager().getMap(m.getName()).startNewFight();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
