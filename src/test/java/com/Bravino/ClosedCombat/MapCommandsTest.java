/*
 * Runs the /ccmap subcommands from the console, and definezone as the admin with a selection, then
 * checks both the printed replies and what mapmanager.yml holds. A subcommand with missing
 * arguments prints its usage, one with an unknown name or extra arguments prints BAD_USE, and a
 * restart shows that the saved maps are loaded again.
 */
package com.Bravino.ClosedCombat;

import static com.Bravino.ClosedCombat.TestServer.ARENA;
import static com.Bravino.ClosedCombat.TestServer.assertHas;
import static com.Bravino.ClosedCombat.TestServer.assertLacks;
import static com.Bravino.ClosedCombat.TestServer.read;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The /ccmap command, run from the console and by an admin in the game.
 */
public class MapCommandsTest
{
	private static final String BAD_USE = "CCMAP : unknown command or bad use";

	@Test
	public void helpAndUsage() throws Exception
	{
		String out = TestServer.fresh(true).run("ccmap\nccmap create\nccmap definezone\nccmap remove\nccmap register\n"
				+ "ccmap setblock\nccmap setblock arena STONE\nccmap fly\nccmap fly arena\nccmap create arena now\nccmap info arena STONE place true");
		assertHas(out, "CCMAP : Command to manage maps.", "/ccmap create <mapname>", "/ccmap definezone <mapname>",
				"/ccmap remove <mapname>", "/ccmap register <mapname>");
		// Both setblock lines lack arguments, one bare and one with only a map and a block, so the
		// usage shows twice.
		assertEquals(2, out.split("/ccmap setblock <mapname> <blockid> <place/break> <true/false>", -1).length - 1);
		// The four BAD_USE lines are fly, fly arena, create with an extra word, and info with four
		// extra words.
		assertEquals(4, out.split(BAD_USE, -1).length - 1);
	}

	@Test
	public void createWritesTheMapsAndRefusesAUsedName() throws Exception
	{
		TestServer server = TestServer.fresh(true);
		assertHas(server.run("ccmap create arena"), "Map created : arena");
		assertHas(read("plugins/ClosedCombat/mapmanager.yml"), "arena:");
		assertHas(server.run("ccmap create arena"), "A map already uses this name : arena");
	}

	@Test
	public void defineZoneReadsTheSignsInTheSelection() throws Exception
	{
		TestServer server = TestServer.fresh(true);
		String out = server.run(ARENA);
		// The selection was made from its maximum to its minimum corner.
		assertHas(out, "[admin] §aSpawn locations found : 3", "Provider : true", "Block break info : [GLASS (20)]",
				"Block place info : [TNT (46)]", "Definezone : Done");
		// The selection from 10 70 10 to 0 64 0 is saved with its minimum corner 0 64 0 and its
		// maximum corner 10 70 10.
		assertHas(read("plugins/ClosedCombat/mapmanager.yml"), "world: arena", "minX: 0.0", "minY: 64.0", "maxX: 10.0", "maxY: 70.0");
	}

	@Test
	public void defineZoneErrors() throws Exception
	{
		TestServer server = TestServer.fresh(true);
		String out = server.run("ccmap create arena\nccmap definezone arena\njoin admin op\nas admin ccmap definezone arena\n"
				+ "as admin ccmap definezone nowhere");
		assertHas(out, "The console can't select an area. Deal with it.", "[admin] §cYou must make a selection first.",
				"[admin] §cThis map doesn't exist : nowhere");
		// None of the three failures wrote a zone, so the zone stays empty in the file.
		assertHas(read("plugins/ClosedCombat/mapmanager.yml"), "zone: {}");
	}

	@Test
	public void infoListsTheMapsAndShowsOne() throws Exception
	{
		TestServer server = TestServer.fresh(true);
		server.run(ARENA + "\nccmap create pit");
		// Info alone lists the map names; with a name it shows that map's rules and counts.
		assertHas(server.run("ccmap info\nccmap info arena\nccmap info nowhere"), "List of maps : arena, pit", " ** Map : arena",
				" - can break: [GLASS (20)]", " - can place: [TNT (46)]", " - 3 spawns locations", " - chest provider : true",
				"This map doesn't exist : nowhere");
	}

	@Test
	public void removeDropsTheMapFromTheFile() throws Exception
	{
		TestServer server = TestServer.fresh(true);
		server.run("ccmap create arena");
		assertHas(server.run("ccmap remove arena\nccmap info\nccmap remove arena"), "Map removed : arena",
				"List of maps : no map found.", "This map doesn't exist : arena");
		assertLacks(read("plugins/ClosedCombat/mapmanager.yml"), "arena");
	}

	@Test
	public void setBlockSavesTheRuleAndRefusesBadArguments() throws Exception
	{
		TestServer server = TestServer.fresh(true);
		server.run("ccmap create arena");
		assertHas(server.run("ccmap setblock arena STONE break true\nccmap setblock arena 46 place true\nccmap info arena"),
				"This block (1;STONE) can be broken in map : arena", "This block (46;TNT) can be placed in map : arena",
				"can break: [STONE (1)]", "can place: [TNT (46)]");
		String saved = read("plugins/ClosedCombat/mapmanager.yml");
		// FOO is no material name, 9999 is no id, and sideways is neither place nor break; the
		// file is then checked to be unchanged.
		assertHas(server.run("ccmap setblock arena FOO break true\nccmap setblock arena 9999 break true\n"
				+ "ccmap setblock arena DIRT sideways true"), "You must give a usable block id/name", "You must specify place or break :");
		assertEquals(saved, read("plugins/ClosedCombat/mapmanager.yml"));
		// A rule set to false is removed again.
		assertHas(server.run("ccmap setblock arena TNT place false\nccmap info arena"), "can place: []");
	}

	@Test
	public void registerNeedsAZoneAndReportsTheBackup() throws Exception
	{
		TestServer server = TestServer.fresh(true);
		assertHas(server.run("ccmap create empty\nccmap register empty\nccmap register nowhere"),
				"The map must have a zone defined.", "This map doesn't exist : nowhere");
		server.run(ARENA);
		// A zone alone is not enough, because register also looks for the backup zip.
		assertHas(server.run("ccmap register arena"), "No backup found. You must create or download it.");
		server.backup();
		assertHas(server.run("ccmap register arena"), "World backup found : arena", "Map backup found : arena");
	}

	@Test
	public void savedMapsAreReadBackOnEnable() throws Exception
	{
		TestServer server = TestServer.fresh(true);
		server.run(ARENA + "\nccmap setblock arena STONE break true\nccmap create pit");
		server.restart();
		String out = server.run("ccmap info arena\njoin alice\nclick alice 0 64 -5\ntick 20\nlook world 0 64 -5");
		// After the restart the rules, spawns and provider are read back, and the join sign counts
		// one fighter against three spawns.
		assertHas(out, " - can break: [GLASS (20),STONE (1)]", " - can place: [TNT (46)]", " - 3 spawns locations",
				" - chest provider : true", "You registered to map : arena", "[[CC]|arena|§a1 / 3|§a119]");
		assertHas(server.run("ccmap info"), "List of maps : arena, pit");
	}
}
