/*
 * Drives whole fights through console lines: each test builds a server with fresh or withFighters,
 * runs lines such as join, click, tick and look, and checks the printed text. A registered map
 * counts down from its join sign at world 0 64 -5, needs the backup zip to start, and is restored
 * from that zip once one fighter is left. Time moves only by tick lines, so TO_START carries a
 * countdown into the fight.
 */
package com.Bravino.ClosedCombat;

import static com.Bravino.ClosedCombat.TestServer.ARENA;
import static com.Bravino.ClosedCombat.TestServer.assertHas;
import static com.Bravino.ClosedCombat.TestServer.assertLacks;
import static com.Bravino.ClosedCombat.TestServer.read;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Join signs, the countdown, the fight and its end, played by players in the stand-in server.
 */
public class FightTest
{
	/** From the first countdown tick to the start of the fight: 120 seconds. */
	private static final String TO_START = "tick 2400";

	@Test
	public void joinSignIsWrittenByAnOpOnAKnownMap() throws Exception
	{
		TestServer server = TestServer.fresh(true);
		assertHas(server.run(ARENA), "[admin] §aSign location set. (arena)");
		assertHas(read("plugins/ClosedCombat/mapmanager.yml"), "sign:\n    world: world\n    x: 0.0\n    y: 64.0\n    z: -5.0");
		// Bob is no op, so his sign is cancelled and 1 64 -5 stays AIR; the admin's sign names a
		// map that was never created.
		assertHas(server.run("join bob\nsign bob 1 64 -5 [CC]|arena\nsign admin 2 64 -5 [ClosedCombat]|nowhere\nlook world 1 64 -5"),
				"[bob] §cYou must be OP to do that !", "sign bob: cancelled", "[admin] §cThis map doesn't exist.",
				"sign admin: cancelled", "world 1 64 -5: AIR");
	}

	@Test
	public void joinSignShowsFightersAndCountdownThenFighting() throws Exception
	{
		TestServer server = TestServer.withFighters();
		// After twenty ticks the sign shows two fighters against the three spawn signs, with 119
		// seconds left; §a is GREEN while preparing and §c is RED when fighting.
		assertHas(server.run("tick 20\nlook world 0 64 -5"), "[[CC]|arena|§a2 / 3|§a119]");
		assertHas(server.run(TO_START + "\ntick 10\nlook world 0 64 -5"), "[[CC]|arena|§c2 / 3|§cFIGHTING]");
	}

	@Test
	public void clickingTheJoinSignRegistersAndUnregisters() throws Exception
	{
		TestServer server = TestServer.fresh(true);
		server.run(ARENA + "\nccmap create pit\nsign admin 0 64 -7 [CC]|pit\njoin alice\njoin bob");
		// A first click on the join sign registers a player, and a second click unregisters them.
		assertHas(server.run("click alice 0 64 -5\nclick bob 0 64 -5"), "[alice] §aalice joined this fight !",
				"[alice] §aYou registered to map : arena", "[alice] §abob joined this fight !");
		assertHas(server.run("click bob 0 64 -5"), "[alice] §cbob left this fight.", "[bob] §aYou unregistered.");
		assertHas(server.run("click alice 0 64 -7"), "[alice] §aYou already are registered in an other map : arena");
		// A fight without a backup never starts, so the backup is what lets the map reach fighting
		// before carol tries to join.
		server.backup();
		server.run("click bob 0 64 -5\n" + TO_START + "\njoin carol");
		assertHas(server.run("click carol 0 64 -5"), "[carol] §aThe map is fighting, you can't join it : arena");
	}

	@Test
	public void onlyAnOpBreaksTheJoinSign() throws Exception
	{
		TestServer server = TestServer.withFighters();
		assertHas(server.run("break bob 0 64 -5"), "[bob] §cYou must be OP to do that !", "break bob: cancelled");
		assertHas(server.run("break admin 0 64 -5\njoin carol\nsign admin 0 64 -5 [CC]|arena"), "[admin] §aRemoved CCSign. (arena)");
		assertHas(read("plugins/ClosedCombat/mapmanager.yml"), "z: -5.0");
	}

	@Test
	public void countdownTellsThePreparingFighters() throws Exception
	{
		TestServer server = TestServer.withFighters();
		// 420 ticks are 21 seconds: 100 is announced, while passing values such as 119 and 101 are
		// not.
		String out = server.run("tick 420");
		assertHas(out, "[alice] §cThe fight is starting in 100 seconds.", "[bob] §cThe fight is starting in 100 seconds.");
		assertLacks(out, "119", "101");
		// The other 1980 ticks finish the 120 seconds: 20 and 10 are announced in words, the last
		// nine seconds as bare numbers, and 30 and 11 not at all.
		out = server.run("tick 1980");
		assertHas(out, "in 20 seconds.", "in 10 seconds.", "[alice] §c9\n", "[bob] §c1\n", "[alice] §cFight is starting ...");
		assertLacks(out, "[alice] §c11\n", "in 30 seconds.");
	}

	@Test
	public void countdownLengthComesFromTheConfig() throws Exception
	{
		TestServer server = TestServer.fresh(true);
		assertHas(read("plugins/ClosedCombat/config.yml"), "cooldownfight: 120");
		server.run(ARENA);
		// Each pass rewrites config.yml with this one key and restarts, so the file is read again.
		for (String length : new String[] {"30", "5"})
		{
			Files.write(new File(TestServer.DIR, "plugins/ClosedCombat/config.yml").toPath(), ("cooldownfight: " + length).getBytes());
			server.restart().run("join alice\nclick alice 0 64 -5");
			// A 30 second countdown announces 20 seconds after 10 seconds; 5 is too short, so 120 is used.
			assertEquals(length.equals("30"), server.run("tick 200").contains("The fight is starting in 20 seconds."));
		}
	}

	@Test
	public void fightStartsWithResetFightersOnTheSpawns() throws Exception
	{
		TestServer server = TestServer.withFighters();
		server.run("give alice IRON_HELMET\ngive alice DIAMOND\neffect alice SPEED\ngamemode alice creative");
		// Items, effects and creative mode given before the start are cleared, and the three spawn
		// signs become AIR.
		assertHas(server.run(TO_START + "\nwhere alice\nlook arena 1 64 1\nlook arena 5 64 5\nlook arena 9 64 1"),
				"[alice] §cFIGHT !", "[bob] §cFIGHT !", "alice: arena ", "SURVIVAL, health 20.0, food 20, inventory [], armour [], effects []",
				"arena 1 64 1: AIR", "arena 5 64 5: AIR", "arena 9 64 1: AIR");
	}

	@Test
	public void fightDoesNotStartAloneOrWithoutBackup() throws Exception
	{
		TestServer server = TestServer.withFighters();
		server.run("quit bob");
		assertHas(server.run(TO_START + "\nwhere alice"), "[alice] §9Not enough players to start fight.", "[alice] §9You unregistered.",
				"alice: world 0.5 64.0 0.5");
		new File(TestServer.DIR, "plugins/ClosedCombat/Backups/BACKUP_arena.zip").delete();
		server.run("join bob\nclick alice 0 64 -5\nclick bob 0 64 -5");
		// Without a backup nobody moves and the spawn sign stays; a second later the sign shows 0
		// of 3, so both fighters were unregistered.
		assertHas(server.run(TO_START + "\nwhere bob\nlook arena 1 64 1\ntick 20\nlook world 0 64 -5"),
				"[bob] §cTHE MAP ISN'T BACKUPED ! You must alert the admin(s) !", "bob: world 0.5 64.0 0.5",
				"arena 1 64 1: SIGN_POST", "|§a0 / 3|");
	}

	@Test
	public void fightersBeyondTheSpawnsAreDropped() throws Exception
	{
		TestServer server = TestServer.withFighters();
		server.run("join c\njoin d\njoin e\njoin f\nclick c 0 64 -5\nclick d 0 64 -5\nclick e 0 64 -5\nclick f 0 64 -5");
		String out = server.run(TO_START);
		// With limit -1 trailing empty parts are kept, so the part count minus one is the number
		// of matches: three matches give four parts.
		assertEquals(3, out.split("Too many players. Next time ... maybe.", -1).length - 1);
		assertEquals(3, out.split("§cFIGHT !", -1).length - 1);
		assertHas(server.run("tick 10\nlook world 0 64 -5"), "|§c3 / 3|");
	}

	@Test
	public void chestsWithALevelItemAreFilledFromThatLevel() throws Exception
	{
		TestServer server = TestServer.fresh(true);
		// The new lines go before save-all and definezone runs again after them, so the saved
		// world, its backup and the zone all hold the new signs.
		server.run(ARENA.replace("save-all", "sign admin 6 64 8 [CCPROVIDE]|266\nsign admin 6 65 9 [CCPROVIDE]|266\n"
				+ "setblock arena 6 64 9 CHEST TORCH\nsetblock arena 4 64 4 CHEST GOLD_INGOT\nsetblock arena 4 64 5 CHEST\n"
				+ "setblock arena 4 64 6 FURNACE DIAMOND\nsign admin 6 66 8 [CCPROVIDE]|999\nsign admin 7 66 9 [CCPROVIDE]|999\n"
				+ "setblock arena 1 64 2 CHEST GLASS\nsetblock arena 1 64 3 CHEST\nas admin ccmap definezone arena\nsave-all"));
		server.backup();
		// A provider whose id is no material, an item of no provider's level and a broken container
		// come before the other containers, which are still filled.
		server.run("join alice\njoin bob\nclick alice 0 64 -5\nclick bob 0 64 -5\nsetblock arena 1 64 3 AIR");
		// GOLD_INGOT is 266, so the chest at 4 64 4 gets the TORCH of the chest that lies between
		// the two 266 signs; the furnace holds DIAMOND, so it gets the BOW and ARROW of the 264
		// source.
		assertHas(server.run(TO_START + "\nlook arena 2 64 2\nlook arena 4 64 4\nlook arena 4 64 5\nlook arena 4 64 6\nlook arena 9 65 9"),
				"arena 2 64 2: CHEST [BOW, ARROW]", "arena 4 64 4: CHEST [TORCH]", "arena 4 64 5: CHEST []",
				"arena 4 64 6: FURNACE [BOW, ARROW]", "arena 9 65 9: CHEST [BOW, ARROW]");
	}

	@Test
	public void fightRulesHoldFightersInTheMap() throws Exception
	{
		TestServer server = TestServer.withFighters();
		assertHas(server.run("hit bob alice\nsetblock arena 6 64 6 DISPENSER"), "hit bob: cancelled");
		server.run(TO_START + "\nmove alice 4.5 65 4.5");
		// Only GLASS may be broken and only TNT placed, as the arena's signs say, so breaking the
		// sign at 0 64 5 is refused.
		assertHas(server.run("break alice 3 64 3\nbreak alice 0 64 5\nplace alice 4 65 4 TNT\nplace alice 4 66 4 STONE\n"
				+ "place alice 4 67 4 STONE FLINT_AND_STEEL\nclick alice 6 64 6\ncraft alice WORKBENCH\nvehicle alice\npainting alice\nhit bob alice"),
				"break alice: done", "[alice] §cYou only can break those blocks : [GLASS (20)]", "place alice: done",
				"[alice] §cYou only can place those blocks : [TNT (46)]", "[alice] §cIt is forbidden to open dispensers in fight.",
				"[alice] §cIt is forbidden to craft in fight !", "[alice] §cIt is forbidden to destroy vehicles.",
				"[alice] §cIt is forbidden to destroy paintings.", "hit bob: done");
		assertHas(server.run("look arena 4 66 4\nlook arena 4 67 4"), "arena 4 66 4: AIR", "arena 4 67 4: STONE");
		// The zone covers blocks 0 to 10 in x and 64 to 70 in y, compared by floored coordinates:
		// 10.9 70.9 0 is inside, x 11 and y 63.5 are stopped, and only the pearl to 2 65 2 lands.
		assertHas(server.run("move alice 10.9 70.9 0\nmove alice 11 65 5\nmove alice 5 63.5 5\npearl alice 30 65 30\npearl alice 2 65 2\nwhere alice"),
				"[alice] §cYou reached the map limit !", "[alice] §cYou can't escape like that, bro !", "alice: arena 2.0 65.0 2.0");
		// -0.1 floors to block -1, which is below minX 0, so that move is cancelled too.
		assertEquals(2, server.run("move alice 11 65 5\nmove alice -0.1 65 5").split("cancelled", -1).length - 1);
	}

	@Test
	public void deathTellsTheOthersAndRespawnsAtTheSpawn() throws Exception
	{
		TestServer server = TestServer.withFighters();
		server.run("join carol\nclick carol 0 64 -5\n" + TO_START);
		// Carol makes three fighters, so bob's death leaves two; bob, and dave who was never a
		// fighter, both respawn at the spawn of world.
		assertHas(server.run("die bob"), "[alice] One more fighter died : 2 remaining fighters.",
				"[carol] One more fighter died : 2 remaining fighters.", "bob respawned at world 0.5 64.0 0.5");
		assertHas(server.run("join dave\ndie dave"), "dave respawned at world 0.5 64.0 0.5");
	}

	@Test
	public void lastFighterWinsAndTheMapIsRestored() throws Exception
	{
		TestServer server = TestServer.withFighters();
		server.run(TO_START + "\nbreak alice 3 64 3\ndie bob");
		// One second after the last death alice wins, the arena is imported from the backup with
		// its GLASS, spawn sign and DIAMOND chest back, and the sign counts 0 of 3 again.
		assertHas(server.run("tick 20\nwhere alice\nlook arena 3 64 3\nlook arena 1 64 1\nlook arena 2 64 2\ntick 10\nlook world 0 64 -5"),
				"[alice] §9YOU WON !", "Imported world correctly.", "alice: world 0.5 64.0 0.5", "arena 3 64 3: GLASS",
				"arena 1 64 1: SIGN_POST [[CCSPAWN]", "arena 2 64 2: CHEST [DIAMOND]", "|§a0 / 3|");
		// The next fight on the restored world starts as the first did.
		server.run("click alice 0 64 -5\nclick bob 0 64 -5");
		assertHas(server.run(TO_START + "\nlook arena 1 64 1\nlook arena 2 64 2"), "[bob] §cFIGHT !", "arena 1 64 1: AIR",
				"arena 2 64 2: CHEST [BOW, ARROW]");
	}

	@Test
	public void joiningInAMapSendsToSpawnAndQuittingLeavesTheFights() throws Exception
	{
		TestServer server = TestServer.withFighters();
		// Joining inside the arena sends carol to the spawn of world, while dave, who joins in
		// world, keeps his place.
		assertHas(server.run("join carol arena 5 65 5\njoin dave world 5 65 5\nwhere carol\nwhere dave"),
				"carol: world 0.5 64.0 0.5", "dave: world 5.0 65.0 5.0");
		server.run(TO_START + "\nquit bob");
		assertHas(server.run("tick 20"), "[alice] §9YOU WON !");
	}
}
