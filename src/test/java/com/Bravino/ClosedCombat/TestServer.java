package com.Bravino.ClosedCombat;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.Main;

/**
 * Starts the stand-in server in target/test-server, loads the plugin by its plugin.yml as the
 * server loads a jar, and runs console lines as an admin and players would.
 */
public class TestServer
{
	public static final File DIR = new File("target/test-server");

	/** The arena of the README: three spawns, GLASS to break, TNT to place, a DIAMOND provider. */
	public static final String ARENA = "mv create arena\njoin admin op arena 5 65 5\n"
			+ "sign admin 1 64 1 [CCSPAWN]\nsign admin 5 64 5 [CCSPAWN]\nsign admin 9 64 1 [CCSPAWN]\n"
			+ "sign admin 0 64 5 [CCBREAK]|20\nsign admin 0 64 6 [CCPLACE]|46\n"
			+ "sign admin 8 64 8 [CCPROVIDE]|264\nsign admin 10 66 10 [CCPROVIDE]|264\n"
			+ "setblock arena 9 65 9 CHEST BOW ARROW\nsetblock arena 2 64 2 CHEST DIAMOND\nsetblock arena 3 64 3 GLASS\n"
			+ "ccmap create arena\nselect admin 10 70 10 0 64 0\nas admin ccmap definezone arena\nsave-all\n"
			+ "quit admin\njoin admin op\nsign admin 0 64 -5 [CC]|arena";

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Main main;

	/** A new server in an empty folder, with or without the Multiverse-Core and WorldEdit stand-ins. */
	public static TestServer fresh(boolean hosts) throws Exception
	{
		if (DIR.exists())
			try (Stream<Path> files = Files.walk(DIR.toPath()))
			{
				files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
			}
		return new TestServer().start(hosts);
	}

	/** A new server with the arena saved and backed up, and alice and bob registered on it. */
	public static TestServer withFighters() throws Exception
	{
		TestServer server = fresh(true);
		server.run(ARENA);
		server.backup();
		server.run("join alice\njoin bob\nclick alice 0 64 -5\nclick bob 0 64 -5");
		return server;
	}

	private TestServer start(boolean hosts) throws Exception
	{
		this.main = new Main(DIR, new PrintStream(this.out, true, "UTF-8"));
		if (hosts)
			this.main.addHostPlugins();
		this.main.getServer().loadPlugin(getClass().getClassLoader());
		this.main.enable();
		return this;
	}

	public void stop() throws IOException
	{
		this.main.stop();
	}

	public TestServer restart() throws Exception
	{
		stop();
		return start(true);
	}

	/** Runs the console lines and returns what was printed since the last run, the start included. */
	public String run(String lines)
	{
		for (String line : lines.split("\n"))
			this.main.run(line);
		String printed = new String(this.out.toByteArray(), StandardCharsets.UTF_8);
		this.out.reset();
		return printed;
	}

	/** Zips the saved arena world as the backup that the plugin restores. */
	public void backup() throws IOException
	{
		File backups = new File(DIR, "plugins/ClosedCombat/Backups");
		backups.mkdirs();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(backups, "BACKUP_arena.zip"))))
		{
			zip.putNextEntry(new ZipEntry("arena/level.txt"));
			Files.copy(new File(DIR, "arena/level.txt").toPath(), zip);
		}
	}

	public static String read(String file) throws IOException
	{
		return new String(Files.readAllBytes(new File(DIR, file).toPath()), StandardCharsets.UTF_8);
	}

	public static void assertHas(String text, String... parts)
	{
		for (String part : parts)
			assertTrue("missing <" + part + "> in:\n" + text, text.contains(part));
	}

	public static void assertLacks(String text, String... parts)
	{
		for (String part : parts)
			assertFalse("unexpected <" + part + "> in:\n" + text, text.contains(part));
	}
}
