/*
 * Checks what the plugin does at start and stop: it reads score.yml for the best-score sign,
 * schedules the sign updates that a stop cancels, and refuses to enable without Multiverse-Core
 * while only warning without WorldEdit.
 */
package com.Bravino.ClosedCombat;

import static com.Bravino.ClosedCombat.TestServer.assertHas;
import static com.Bravino.ClosedCombat.TestServer.assertLacks;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Enabling and disabling the plugin, and the best-score sign read from score.yml.
 */
public class PluginLifeTest
{
	@Test
	public void bestScoreSignShowsTheBestPlayersOrNobody() throws Exception
	{
		TestServer server = TestServer.fresh(true);
		server.run("join admin op\nsign admin 3 64 -5 Best");
		File scores = new File(TestServer.DIR, "plugins/ClosedCombat/score.yml");
		String sign = "bestsign:\n  world: world\n  location:\n    x: 3\n    y: 64\n    z: -5\n";
		Files.write(scores.toPath(), sign.getBytes());
		// With no score in the file, the sign shows Nobody and 0.
		assertHas(server.restart().run("tick 20\nlook world 3 64 -5"), "[Best|Nobody||0]");
		Files.write(scores.toPath(), (sign + "alice: 7\nbob: 7\ncarol: 3\n").getBytes());
		String out = server.restart().run("tick 20\nlook world 3 64 -5");
		assertHas(out, "|7]");
		assertLacks(out, "carol", "Nobody");
		// Alice and bob share the best score of 7 and may come in either order, so the text is
		// normalised before the check; carol's 3 is left out.
		assertHas(out.replace("bob|alice", "alice|bob"), "[Best|alice|bob|7]");
	}

	@Test
	public void enableSchedulesTheRunnersAndDisableCancelsThem() throws Exception
	{
		TestServer server = TestServer.fresh(true);
		String out = server.run("ccmap create arena\njoin admin op\nsign admin 0 64 -5 [CC]|arena\ntick 20\nlook world 0 64 -5");
		assertHas(out, "Sign location set. (arena)", "[[CC]|arena|§a0 / 0|§a119]");
		server.stop();
		// After the stop the rewritten sign is not updated within 40 ticks, so both of its lower
		// lines stay empty.
		assertHas(server.run("sign admin 0 64 -5 [CC]|arena\ntick 40\nlook world 0 64 -5"), "[[CC]|arena||]");
	}

	@Test
	public void enableWarnsWithoutWorldEditAndFailsWithoutMultiverse() throws Exception
	{
		String out = TestServer.fresh(false).run("");
		assertHas(out, "[SEVERE] [ClosedCombat] Install WorldEdit to make selections !",
				"Error occurred while enabling ClosedCombat: java.lang.RuntimeException: MultiVerse not found!",
				"[ClosedCombat] Plugin disabled.");
		assertLacks(out, "Plugin enabled.");
		assertLacks(TestServer.fresh(true).run(""), "Install WorldEdit", "SEVERE");
	}
}
